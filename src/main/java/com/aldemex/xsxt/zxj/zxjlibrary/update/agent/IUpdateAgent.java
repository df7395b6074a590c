/*
 * Passed to a prompter, it exposes the UpdateInfo and offers the update or ignore choice.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.update.agent;

import com.aldemex.xsxt.zxj.zxjlibrary.update.UpdateInfo;

    public interface IUpdateAgent {
        UpdateInfo getInfo();

        void update();

        void ignore();
    }
