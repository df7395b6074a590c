/*
 * Downloads from a URL into a target File, reporting through an IDownloadAgent, which is also an
 * OnDownloadListener.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.update.inter;

import com.aldemex.xsxt.zxj.zxjlibrary.update.agent.IDownloadAgent;

import java.io.File;

    public interface IUpdateDownloader {
        void download(IDownloadAgent agent, String url, File target);
    }
