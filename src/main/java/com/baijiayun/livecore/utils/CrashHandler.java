/*
 * Captures uncaught exceptions for the whole process through one shared handler instance.
 * initCrashHandler installs it as the default handler and remembers the handler it replaced. On a
 * crash it writes a timestamped report with user agent, SDK version, stack trace and room info to
 * a file in the app's external cache, then passes the exception on to that previous handler.
 * destroy puts the previous handler back.
 */
package com.baijiayun.livecore.utils;

import android.content.Context;

import com.baijiayun.livecore.alilog.AliYunLogHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 错误崩溃的异常处理
 * 单例模式
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final CrashHandler mInstance = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultUncaughtExceptionHandler;
    private Context context;

    private CrashHandler() {

    }

    public static CrashHandler getInstance() {
        return mInstance;
    }

    /**
     * printStackTrace includes causes and suppressed exceptions, so the string holds the whole
     * chain as Java prints it.
     */
    private String obtainExceptionInfo(Throwable throwable) {
        StringWriter mStringWriter = new StringWriter();
        PrintWriter mPrintWriter = new PrintWriter(mStringWriter);
        throwable.printStackTrace(mPrintWriter);
        mPrintWriter.close();

        return mStringWriter.toString();
    }

    /**
     * Restores the handler saved at init time; if called before init, it sets the default handler
     * to null.
     */
    public void destroy() {
        context = null;
        Thread.setDefaultUncaughtExceptionHandler(mDefaultUncaughtExceptionHandler);
    }

    /**
     * Call once per install: a second call without destroy would save this handler as the previous
     * one, and a crash would then pass the exception back to itself. Keeping the application
     * context means no Activity is held for the life of the process.
     */
    public void initCrashHandler(Context context) {
        this.context = context.getApplicationContext();
        mDefaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        String mExceptionInfo = obtainExceptionInfo(e);

        String userAgent = System.getProperty("http.agent") + "|" + LPSdkVersionUtils.getSdkVersion();
        String crashInfo = "Crash at " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date())
                + "\nUserAgent: " + userAgent + "\nCrash stack: " + mExceptionInfo + "\nRoomInfo: " + AliYunLogHelper.getInstance().getRoomInfo();

        try {
            File exceptionFile = new File(context.getExternalCacheDir(), "bjy_crash.txt");
            if (!exceptionFile.exists()) {
                exceptionFile.createNewFile();
            }
            // FileWriter truncates the file, so bjy_crash.txt holds only the latest crash; only an
            // IOException is caught here.
            FileWriter writer = new FileWriter(exceptionFile);
            writer.write(crashInfo);
            writer.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // Passing the exception on lets the previous handler's crash handling run after the report
        // is saved; with no previous handler, nothing further happens here.
        if (mDefaultUncaughtExceptionHandler != null) {
            mDefaultUncaughtExceptionHandler.uncaughtException(t, e);
        }
    }
}
