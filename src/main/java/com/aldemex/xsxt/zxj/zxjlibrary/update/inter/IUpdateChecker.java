/*
 * Runs a check against a URL and hands the outcome to an ICheckAgent.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.update.inter;

import com.aldemex.xsxt.zxj.zxjlibrary.update.agent.ICheckAgent;

    public interface IUpdateChecker {
        void check(ICheckAgent agent, String url);
    }
