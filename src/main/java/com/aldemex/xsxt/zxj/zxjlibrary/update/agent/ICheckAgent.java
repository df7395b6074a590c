/*
 * Receives the outcome of an update check: either an info string or an UpdateError.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.update.agent;

import com.aldemex.xsxt.zxj.zxjlibrary.update.UpdateError;

    public interface ICheckAgent {
        void setInfo(String info);

        void setError(UpdateError error);
    }
