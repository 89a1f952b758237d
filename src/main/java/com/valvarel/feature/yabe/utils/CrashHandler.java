/*
 * Handles an uncaught exception by showing a toast, pausing two seconds, building a report with
 * the time, thread name and id and the stack trace, and appending it to crash.log through
 * CrashLogWriter. Afterwards the crash is passed to the handler that was the default when this
 * object was constructed, or the process is killed.
 */
package com.valvarel.feature.yabe.utils;

import android.content.Context;
import android.os.Process;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private boolean handlingCrash = false;
    private Context appContext;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Context appContext) {
        // Captured at construction, so it holds whatever handler was the default before this one
        // is installed.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.appContext = appContext.getApplicationContext();
    }

    private void writeLog(final String log) {
        // Nothing is written when external storage is not mounted.
        if (FileUtils.isExternalStorageMounted()) {
            String rootPath = AndroidUtils.getExternalStoragePath();

            final String logFilePath = rootPath + StoragePaths.rootDir + "crash.log";

            File logFile = new File(logFilePath);
            // run is called directly rather than on a new thread, so the file is written before
            // the process is ended.
            new CrashLogWriter(this, logFile, log).run();
        }
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable ex) {
        ByteArrayOutputStream baos = null;
        PrintStream printStream = null;

        StringBuilder sb = new StringBuilder();

        final String pattern = "很抱歉，程序遭遇异常，即将退出！";
        CommonUtils.showToast(appContext, pattern);

        try {
            // The pause gives the toast time to appear before the process goes down.
            Thread.sleep(2000);

            baos = new ByteArrayOutputStream();
            printStream = new PrintStream(baos);
            ex.printStackTrace(printStream);
            byte[] data = baos.toByteArray();

            Throwable cause = ex.getCause();
            while (cause != null) {
                cause.printStackTrace(printStream);
                cause = cause.getCause();
            }

            sb.append("Exception time:" + dateFormat.format(new Date()) + " Thread Name:" + thread.getName() + " Thread id:" + thread.getId() + "\n");
            sb.append(new String(data) + "\n");

            final String log = sb.toString();
            writeLog(log);

        } catch (Exception e) {
        } finally {
            try {
                if (printStream != null)
                    printStream.close();

                if (baos != null)
                    baos.close();
            } catch (Exception e) {
            }
        }

        long time = System.currentTimeMillis();

        if (handlingCrash || StoragePaths.enabled) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            Process.killProcess(Process.myPid());
        }
    }
}
