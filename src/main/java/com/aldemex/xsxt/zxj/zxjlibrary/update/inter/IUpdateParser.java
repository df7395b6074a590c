/*
 * Turns a source string into UpdateInfo; any failure surfaces as a thrown Exception.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.update.inter;

import com.aldemex.xsxt.zxj.zxjlibrary.update.UpdateInfo;

    public interface IUpdateParser {
        UpdateInfo parse(String source) throws Exception;
    }
