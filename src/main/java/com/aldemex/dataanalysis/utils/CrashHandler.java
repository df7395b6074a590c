package com.aldemex.dataanalysis.utils;

import android.content.Context;

import com.aldemex.dataanalysis.database.AnalysisDatabaseHelper;
import com.aldemex.dataanalysis.database.DBManager;
import com.aldemex.dataanalysis.entity.AppErrorLog;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Records every uncaught exception as a row of table_error_log, reported with the next batch, and
 * then hands it on to the handler that was installed before, so the app still ends as it would.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Created when the class loads, so getInstance never returns null and all callers share one
     * handler.
     */
    private static CrashHandler mInstance = new CrashHandler();

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return mInstance;
    }

    /**
     * Installs this handler as the default one. A repeated call only updates the context, so the
     * previous handler is never replaced by this one.
     */
    public void init(Context context) {
        mContext = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Guards a repeated init: storing this as the previous handler would make
        // uncaughtException call itself without end.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            // Runs on the crashing thread; the insert has to finish before the hand-off below,
            // since on Android the previous handler normally kills the process.
            AppErrorLog errorLog = new AppErrorLog();
            errorLog.setErrorBrief(throwable.toString());
            StringWriter detail = new StringWriter();
            // The full trace, causes included, goes through a StringWriter because printStackTrace
            // has no String-returning form.
            throwable.printStackTrace(new PrintWriter(detail));
            errorLog.setErrorDetail(detail.toString());
            errorLog.setDeviceStyle(DeviceUtil.getBrand());
            errorLog.setOsType(DeviceUtil.getSystemVersion());
            DBManager.getInstance(mContext).insertObject(AnalysisDatabaseHelper.errorTableName, errorLog);
        } catch (Exception e) {
            // Recording must not hide the original error from the previous handler.
            e.printStackTrace();
        }
        // With no previous handler the method just returns, so nothing here ends the process.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        }
    }
}
