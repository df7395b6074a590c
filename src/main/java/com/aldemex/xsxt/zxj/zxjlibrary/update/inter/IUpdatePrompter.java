/*
 * Acts on an update through the agent, which exposes its UpdateInfo and offers update() or
 * ignore().
 */
package com.aldemex.xsxt.zxj.zxjlibrary.update.inter;

import com.aldemex.xsxt.zxj.zxjlibrary.update.agent.IUpdateAgent;

    public interface IUpdatePrompter {
        void prompt(IUpdateAgent agent);
    }
