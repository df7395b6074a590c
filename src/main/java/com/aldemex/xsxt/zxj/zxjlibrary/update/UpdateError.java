package com.aldemex.xsxt.zxj.zxjlibrary.update;

/**
 * Why a version check or a download failed. Codes below 3000 come from the check, the others from
 * the download.
 */
public class UpdateError extends Throwable {

    public static final int UPDATE_NO_NEWER = 1001;

    public static final int CHECK_NO_WIFI = 2001;
    public static final int CHECK_NO_NETWORK = 2002;
    public static final int CHECK_HTTP_STATUS = 2003;
    public static final int CHECK_NETWORK_IO = 2004;
    public static final int CHECK_PARSE = 2005;

    public static final int DOWNLOAD_HTTP_STATUS = 3001;
    public static final int DOWNLOAD_NETWORK_IO = 3002;

    public final int code;

    public UpdateError(int code) {
        this(code, null);
    }

    /**
     * @param detail appended to the message in brackets, e.g. the HTTP status; may be null
     */
    public UpdateError(int code, String detail) {
        // E.g. DOWNLOAD_HTTP_STATUS with detail "404" gives the message "下载失败(404)".
        super(messageOf(code) + (detail == null ? "" : "(" + detail + ")"));
        this.code = code;
    }

    public boolean isDownloadError() {
        // Holds only while every download code is 3000 or above and every check code below it; new
        // codes must keep that split.
        return code >= DOWNLOAD_HTTP_STATUS;
    }

    private static String messageOf(int code) {
        switch (code) {
            case UPDATE_NO_NEWER:
                return "已经是最新版了";
            case CHECK_NO_WIFI:
                return "没有 WIFI";
            case CHECK_NO_NETWORK:
                return "没有网络";
            case CHECK_HTTP_STATUS:
            case CHECK_NETWORK_IO:
                return "查询更新失败";
            case CHECK_PARSE:
                return "查询更新失败：数据格式错误";
            // Both download codes and any unlisted code get the download message.
            default:
                return "下载失败";
        }
    }
}
