/*
 * Provides a static logger that filters messages by a numeric level, passes each accepted
 * message's tag and level to an optional listener, echoes it to Logcat and appends it to rolling
 * text files in external storage. init works out the log and zip directories and creates a shared
 * cached thread pool, and write records nothing until init has succeeded. intializeLogUtil is the
 * usual entry point: it runs init, then sets the level and the output switches. getZipLogFile
 * packs the log directory into a timestamped zip on the pool and reports through ZipFileListener,
 * and cleanLogFile deletes log files seven or more days old on the same pool. dispose closes the
 * writers and clears isInit, so init must run again before anything else is written.
 */
package com.baijiayun.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * All state is static, so every caller in the process shares one level, one set of switches, one
 * open log file and one pool.
 */
public class LogUtil {

    /**
     * init runs first, so the level and switches are set even when init fails, for example with a
     * null context. In that case file output stays off in practice, because write returns while
     * isInit is false.
     */
    public static void intializeLogUtil(Context context, int currentLevel, boolean isOutToLogcat, boolean isWriteToFile) {
        Log.d(TAG, "intializeLogUtil: level-" + currentLevel + ", out2logcat-" + isOutToLogcat + ", write2File-" + isWriteToFile);
        init(context);

        // Clamps the requested level into 2..8: 10 becomes 8, 0 becomes 2, and 5 is kept.
        if (currentLevel > 8) {
            LogUtil.currentLevel = 8;
        } else if (currentLevel < 2) {
            LogUtil.currentLevel = 2;
        } else {
            LogUtil.currentLevel = currentLevel;
        }
        LogUtil.isOutToLogcat = isOutToLogcat;
        LogUtil.isWriteToFile = isWriteToFile;
    }

    /**
     * Unlike intializeLogUtil, this stores the value without clamping. Any value above ERROR's
     * value then suppresses every level.
     */
    public static void setCurrentLevel(int currentLevel) {
        LogUtil.currentLevel = currentLevel;
    }

    public static void setOut2logcat(boolean isOutToLogcat) {
        LogUtil.isOutToLogcat = isOutToLogcat;
    }

    public static void setWrite2File(boolean isWriteToFile) {
        LogUtil.isWriteToFile = isWriteToFile;
    }

    public static void setBRTCLogListener(BRTCLogListener brtcLogListener) {
        LogUtil.brtcLogListener = brtcLogListener;
    }

    /**
     * Idempotent: after one success it returns true at once without touching any path. A null
     * context on a first call returns false and sets nothing up.
     */
    public static boolean init(Context context) {
        Log.d(TAG, "init: " + isInit);
        if (isInit) return true;
        if (context == null) return isInit;
        if (mExecutor == null) {
            mExecutor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
        }
        // Each path is filled in only while it is still empty, so a directory set earlier through
        // setLogDirPath survives init.
        if (absFile == null || absFile.isEmpty()) {
            File file = context.getExternalFilesDir(null);
            if (file != null && file.exists()) {
                absFile = file.getPath();
            } else {
                // Falls back to the shared external storage root when the app-specific directory
                // is unavailable.
                absFile = Environment.getExternalStorageDirectory().getPath();
            }
        }
        if (sZip2FatherFilePath == null || sZip2FatherFilePath.isEmpty()) {
            sZip2FatherFilePath = absFile + "/BrtcLogZip";//设置压缩路径
        }
        if (sLogFileDirName == null || sLogFileDirName.isEmpty()) {
            sLogFileDirName = absFile + childDir;
        }
        File dir = new File(sLogFileDirName);
        File zipDir = new File(sZip2FatherFilePath);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                // This report goes only to Logcat and the listener: write still sees isInit as
                // false at this point and records nothing.
                e(TAG, "Failed to create folder: " + sLogFileDirName);
            }
        }
        if (!zipDir.exists()) {
            if (!zipDir.mkdirs()) {
                e(TAG, "Failed to create folder: " + sZip2FatherFilePath);
            }
        }
        // Success depends only on the pool and the three paths being non-empty, not on whether the
        // directories could be created.
        isInit = mExecutor != null && !absFile.isEmpty() && !sZip2FatherFilePath.isEmpty()
                && !sLogFileDirName.isEmpty();
        Log.d(TAG, "init: sLogFileDirName-" + sLogFileDirName + ", sZip2FatherFilePath-" + sZip2FatherFilePath);
        return isInit;
    }

    /**
     * Returns false for a null or empty path, or when the directory is missing and cannot be
     * created. Success also turns file output on. A writer that is already open keeps writing its
     * current file until write opens the next one.
     */
    public static boolean setLogDirPath(String path) {
        if (path == null || path.length() == 0)
            return false;
        File dir = new File(path);
        d(TAG, "setLogDirPath: " + path);
        if (!dir.exists() && dir.mkdirs() == false)
            return false;
        sLogFileDirName = path;
        isWriteToFile = true;
        d(TAG, "set log dir success, path is: " + sLogFileDirName);
        return true;
    }

    /**
     * onZipFileReady runs on a pool thread. onHandleLogError may run on the caller's thread
     * (missing zip directory in getZipLogFile) or on a pool thread.
     */
    public interface ZipFileListener {
        void onZipFileReady(String[] list);

        void onHandleLogError(Errors error, Exception e);
    }

    /**
     * Returns without any callback when init fails or when the external files directory is
     * unavailable. Otherwise the zip directory is re-derived from that directory, replacing any
     * earlier value.
     */
    public static void getZipLogFile(Context context, final ZipFileListener zipFileListener) {
        if (!init(context)) {
            e(TAG, "Failed to initialize logutil resources");
            return;
        }
        File file = context.getExternalFilesDir(null);
        if (file != null && file.exists()) {
            sZip2FatherFilePath = file.getPath() + "/BrtcLogZip";
            if (!new File(sZip2FatherFilePath).exists()) {
                zipFileListener.onHandleLogError(Errors.E30003, null);
                return;
            }

            String phoneModel = Build.MODEL;
            if (phoneModel != null) {
                // Spaces are removed so the model is safe in a file name: a model "AB 12" becomes
                // "AB12".
                phoneModel = phoneModel.replaceAll(" ", "");
            } else {
                phoneModel = "unknown";
            }

            SimpleDateFormat sp = new SimpleDateFormat(format_filename);
            String time = sp.format(new Date(System.currentTimeMillis())).toString();
            // Gives names such as "<yyyyMMdd-HHmmss>_AB12.zip", which sort by creation time.
            String name = time + "_" + phoneModel + ".zip";
            BJYzip(sZip2FatherFilePath + File.separator + name, zipFileListener);
        }
    }

    /**
     * The checks and the zipping run on the pool, so this returns at once. Results come only
     * through the listener.
     */
    private static void BJYzip(final String targetFilePath, final ZipFileListener zipFileListener) {
        if (mExecutor == null) {
            mExecutor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
        }
        try {
            mExecutor.execute(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A null log directory ends the task silently, with no listener
                                // callback.
                                if (sLogFileDirName == null) return;
                                File file = new File(sLogFileDirName);
                                if (!file.exists()) {
                                    zipFileListener.onHandleLogError(Errors.E30003, null);
                                    return;
                                }
                                LogUtil.d(TAG, "in Zip Method,");
                                String[] fileList = file.list();
                                // An empty log directory is reported as E30002 and no zip is
                                // written.
                                if (fileList == null || fileList.length == 0) {
                                    zipFileListener.onHandleLogError(Errors.E30002, null);
                                    return;
                                }
                                zip(sLogFileDirName, targetFilePath);
                                // Passes bare file names, not full paths, of everything in the zip
                                // directory, so earlier zips are listed as well. No callback fires
                                // if that list comes back empty.
                                String[] list = getZipFileList();
                                if (list != null && list.length != 0) {
                                    zipFileListener.onZipFileReady(list);
                                }

                            } catch (Exception e) {
                                // IOExceptions raised while writing entries are caught inside zip
                                // and zipFileOrDirectory, so they do not reach this handler. Other
                                // runtime exceptions do, and are reported as E30004.
                                zipFileListener.onHandleLogError(Errors.E30004, e);
                                e.printStackTrace();
                            }
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the zip directory does not exist, and may also return null if it cannot be
     * listed.
     */
    private static String[] getZipFileList() {
        File zipFileList = new File(sZip2FatherFilePath);
        if (zipFileList.exists()) {
            return zipFileList.list();
        }
        return null;
    }

    /**
     * Closes the writers and stops the pool. init runs fully again afterwards because isInit is
     * cleared. The log file name is cleared too, so write opens a fresh file on its next call.
     */
    public static void dispose() {
        clearFOS();
        logFileName = null;
        if (null != mExecutor) {
            // shutdown lets tasks already queued finish but refuses new ones. Dropping the
            // reference lets BJYzip and cleanLogFile create a fresh pool later.
            mExecutor.shutdown();
            mExecutor = null;
        }
        isInit = false;
    }

    /**
     * Precondition: sLogFileDirName must already be set by init or setLogDirPath. The file list is
     * taken on the calling thread, and only deletions run on the pool.
     */
    public static void cleanLogFile() {
        File file = new File(sLogFileDirName);
        if (!file.exists()) return;
        // Day number counted since the epoch (baseTime is one day in milliseconds). Files are
        // compared by whole-day numbers, not exact ages.
        final long base = System.currentTimeMillis() / (baseTime);
        final String[] children = file.list();
        if (children == null) return;
        if (mExecutor == null) {
            mExecutor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
        }
        try {
            mExecutor.execute(
                    new Runnable() {
                        @Override
                        public void run() {
                            for (String f : children) {
                                    /*
                                     该文件必须满足logUtil生成的文件，否则使其不做处理
                                     */
                                if (f.endsWith(suffix_filename)) {
                                    // For a name like "<yyyyMMdd-HHmmss>_log.txt", element 0 is
                                    // the timestamp write put at the front.
                                    String[] ss = f.split("_");
                                    if (ss == null) break;
                                    if (sSp == null) {
                                        sSp = new SimpleDateFormat(format_filename);
                                    }
                                    try {
                                        // Example: a file stamped on day 19000 and checked on day
                                        // 19007 gives a difference of 7, which reaches
                                        // fileSaveTime and is deleted; on day 19006 the difference
                                        // is 6 and it is kept.
                                        long fileBase = sSp.parse(ss[0]).getTime() / baseTime;
                                        // abs keeps a file stamped in the future by the same
                                        // number of days from surviving either.
                                        long size = Math.abs(base - fileBase);
                                        if (size >= fileSaveTime) {
                                            File e = new File(sLogFileDirName + File.separator + f);
                                            if (e.delete()) {
                                                d(TAG, "delete logfile success" + e.getName());
                                            } else {
                                                d(TAG, "delete logfile fail" + e.getName());
                                            }
                                        }
                                    } catch (ParseException e) {
                                        // A name whose prefix does not parse is skipped and the
                                        // file is kept.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void zip(String src, String dest) throws IOException {
        // 提供了一个创建ZIP文件的方法
        File file = new File(src);
        if (file.exists()) {
            file.delete();
        }
        // The stream is closed in finally even when adding an entry fails, so the zip file handle
        // is released.
        ZipOutputStream out = null;
        try {
            File outFile = new File(dest);// 定义压缩文件名称
            File fileOrDirectory = new File(src);// 定义要压缩的文件
            out = new ZipOutputStream(new FileOutputStream(outFile));// 创建ZIP压缩流
            if (fileOrDirectory.isFile()) {
                zipFileOrDirectory(out, fileOrDirectory, "");
            } else {
                // Each child is added at the zip root with an empty prefix, so the archive holds
                // the directory's contents rather than a top-level folder named after it.
                File[] entries = fileOrDirectory.listFiles();
                for (File child : entries) {
                    zipFileOrDirectory(out, child, "");// 递归压缩文件
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                // 关闭流
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 递归压缩方法
     *
     * @param out           压缩流
     * @param fileOrFolder 文件夹或文件
     * @param baseDir      ZIP内的目录前缀
     * @throws IOException
     */
    private static void zipFileOrDirectory(ZipOutputStream out, File fileOrFolder, String baseDir) throws IOException {
        FileInputStream in = null;
        try {
            // A regular file becomes one entry named prefix plus file name, copied in 4096-byte
            // chunks.
            if (!fileOrFolder.isDirectory()) {
                byte[] buffer = new byte[4096];
                int bytes_read;
                in = new FileInputStream(fileOrFolder);
                ZipEntry entry = new ZipEntry(baseDir + fileOrFolder.getName());
                out.putNextEntry(entry);
                while ((bytes_read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, bytes_read);
                }
                out.closeEntry();
            } else {
                // A directory adds nothing itself: its name and File.separator extend the prefix
                // for its children. A folder "a" holding "b.txt" yields the entry "a/b.txt" on
                // Android, and empty folders leave no entry.
                File[] entries = fileOrFolder.listFiles();
                for (int i = 0; i < entries.length; i++) {
                    // 递归压缩各个文件
                    zipFileOrDirectory(out, entries[i], baseDir + fileOrFolder.getName() + File.separator);
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Closes the three stream fields in order. Each field is set to null only when its close call
     * returns normally.
     */
    private static void clearFOS() {
        if (fos != null) {
            try {
                fos.close();
                fos = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (osWritter != null) {
            try {
                osWritter.close();
                osWritter = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bw != null) {
            try {
                bw.close();
                bw = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens a new file when none has been chosen yet, or when the current one has reached 10 MiB
     * (10485760 bytes). When logFileName is empty the size check is never reached, which keeps
     * file.length() from running on a null file. A new stream is opened only when the file did not
     * already exist or no writer is open, so a name collision within the same second keeps using
     * the previous writer.
     */
    private static void write(String tag, String msg, String class_name, Throwable tr) {
        if (!isInit) return;
        // The order of conditions matters: file is read only once a log file name exists.
        if (logFileName == null || logFileName.isEmpty() || file.length() >= fileMaxSize) {
            if (sSp == null) {
                sSp = new SimpleDateFormat("yyyyMMdd-HHmmss");
            }
            // The "_log.txt" ending matches suffix_filename, which lets cleanLogFile recognize and
            // age these files.
            logFileName = sSp.format(new Date(System.currentTimeMillis())) + "_log" + ".txt";
            file = new File(sLogFileDirName + File.separator + logFileName);
            if (!file.exists() || bw == null) {
                try {
                    file.createNewFile();
                    // Append mode, so a file that already exists under the same name is extended
                    // rather than truncated.
                    fos = new FileOutputStream(file, true);
                    osWritter = new OutputStreamWriter(fos);
                    bw = new BufferedWriter(osWritter);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format_log);
        String date = sdf.format(new Date(System.currentTimeMillis()));
        try {
            if (bw != null) {
                // A record reads "<MM-dd HH:mm:ss.SSS> <thread> <level>/<tag>:<msg>". Callers pass
                // the level label as class_name and the resolved tag as tag, so d("Net","x") on
                // the main thread gives "... main Debug/Net:x".
                bw.write(date + " " + Thread.currentThread().getName() + " " + class_name + File.separator + tag + ":");
                bw.write(msg);
                // Adds a line break only when the message lacks one, so each record ends with
                // exactly one.
                if (!msg.endsWith("\n")) {
                    bw.newLine();
                }
                bw.flush();
            }
            // Flushing the whole chain after each record keeps the file current if the process
            // dies, and leaves no buffered data behind when clearFOS closes the streams.
            if (osWritter != null) osWritter.flush();
            if (fos != null) fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (tr != null) {
            // The stack trace is written after the message line, through the same buffered writer.
            solveTheException(tr);
        }
    }

    /**
     * Wraps bw in a PrintWriter that is flushed but never closed, because closing it would also
     * close bw. Each cause is printed again on its own, in addition to the "Caused by" part that
     * printStackTrace already writes.
     */
    private static void solveTheException(Throwable tr) {
        // 获取错误或异常信息
        PrintWriter p = new PrintWriter(bw);
        tr.printStackTrace(p);
        Throwable throwable = tr.getCause();
        // 跟进获取最原始的Cause
        while (throwable != null) {
            throwable.printStackTrace(p);
            throwable = throwable.getCause();
        }
        p.flush();
    }

    public static void write(String tag, String msg, String class_name) {
        write(tag, msg, class_name, null);
    }

    /**
     * Set only by init and cleared by dispose; write records nothing while it is false.
     */
    private static boolean isInit = false;

    /**
     * Directory that holds the generated zips, set by init or by getZipLogFile.
     */
    private static String sZip2FatherFilePath;

    /**
     * Directory that receives log files, and the source that is zipped and cleaned.
     */
    private static String sLogFileDirName;

    private static final String TAG = "LogUtil";

    private static final String suffix_filename = "_log.txt";

    private static final String format_filename = "yyyyMMdd-HHmmss";

    private static final String format_log = "MM-dd HH:mm:ss.SSS";

    /**
     * Size threshold for rotation: 10485760 bytes.
     */
    private static final long fileMaxSize = 10 * 1024 * 1024;// 10M

    /**
     * One day in milliseconds (86400000), used to turn timestamps into day numbers.
     */
    private static final long baseTime = 24 * 60 * 60 * 1000;

    /**
     * Age in days at which cleanLogFile deletes a log file.
     */
    private static final int fileSaveTime = 7;

    /**
     * A message is recorded only when this value is at most the message level's value, so raising
     * it silences the lower levels.
     */
    private static int currentLevel = LogLevel.VERBOSE.val;

    private static boolean isOutToLogcat = false;

    private static boolean isWriteToFile = false;

    /**
     * One pool shared by zipping and cleanup, created lazily by init, BJYzip or cleanLogFile.
     */
    private static ThreadPoolExecutor mExecutor;

    /**
     * Receives the tag, the level value and a fixed source name for each accepted message, but
     * never the message text.
     */
    private static BRTCLogListener brtcLogListener;

    /**
     * Current log file, checked for rotation. fos, osWritter and bw below wrap one another over
     * this file.
     */
    private static File file = null;

    private static FileOutputStream fos = null;

    private static OutputStreamWriter osWritter = null;

    private static BufferedWriter bw = null;

    private static String logFileName;

    private static String absFile;

    /**
     * Shared by write and cleanLogFile. Both use the pattern "yyyyMMdd-HHmmss", so whichever
     * creates it first gives the same result.
     */
    private static SimpleDateFormat sSp;

    private static final String childDir = "/bjyLogFile/log/brtc";

    /**
     * The two-argument overloads take the file switch from the isWriteToFile field at the moment
     * of the call.
     */
    public static void v(Object tag, String msg) {
        v(tag, msg, isWriteToFile);
    }

    public static void d(Object tag, String msg) {
        d(tag, msg, isWriteToFile);
    }

    public static void i(Object tag, String msg) {
        i(tag, msg, isWriteToFile);
    }

    public static void w(Object tag, String msg) {
        w(tag, msg, isWriteToFile);
    }

    public static void e(Object tag, String msg) {
        e(tag, msg, isWriteToFile);
    }

    /**
     * The boolean parameter hides the field of the same name, so this call alone decides file
     * output while Logcat still follows isOutToLogcat.
     */
    public static void v(Object tag, String msg, boolean isWriteToFile) {
        if (currentLevel > LogLevel.VERBOSE.val)
            return;

        String className = "";

        // Tag resolution: a String is used as is, a Class gives its simple name, and any other
        // object gives its fully qualified class name. A null tag fails at getClass.
        if (tag instanceof String) {
            className = tag.toString();
        } else if (tag instanceof Class<?>) {
            Class<?> temp = (Class<?>) tag;
            className = temp.getSimpleName();
        } else {
            className = tag.getClass().getName();
        }

        // Order of outputs: listener first, then Logcat, then file, all after the level check.
        if (null != brtcLogListener) {
            brtcLogListener.onLog(className, LogLevel.VERBOSE.val, "BRTCSDK");
        }

        if (isOutToLogcat) {
            Log.v(className, msg);
        }
        if (isWriteToFile) {
            write(className, msg, "Verbose");
        }
    }

    public static void d(Object tag, String msg, boolean isWriteToFile) {
        if (currentLevel > LogLevel.DEBUG.val)
            return;

        String className = "";
        if (tag instanceof String) {
            className = tag.toString();
        } else if (tag instanceof Class<?>) {
            Class<?> temp = (Class<?>) tag;
            className = temp.getSimpleName();
        } else {
            className = tag.getClass().getName();
        }

        if (null != brtcLogListener) {
            brtcLogListener.onLog(className, LogLevel.DEBUG.val, "BRTCSDK");
        }

        if (isOutToLogcat) {
            Log.d(className, msg);
        }
        if (isWriteToFile) {
            write(className, msg, "Debug");
        }
    }

    public static void i(Object tag, String msg, boolean isWriteToFile) {
        if (currentLevel > LogLevel.INFO.val)
            return;

        String className = "";
        if (tag instanceof String) {
            className = tag.toString();
        } else if (tag instanceof Class<?>) {
            Class<?> temp = (Class<?>) tag;
            className = temp.getSimpleName();
        } else {
            className = tag.getClass().getName();
        }

        if (null != brtcLogListener) {
            brtcLogListener.onLog(className, LogLevel.INFO.val, "BRTCSDK");
        }

        if (isOutToLogcat) {
            Log.i(className, msg);
        }
        if (isWriteToFile) {
            write(className, msg, "Info");
        }
    }

    public static void w(Object tag, String msg, boolean isWriteToFile) {
        if (currentLevel > LogLevel.WARN.val)
            return;

        String className = "";

        if (tag instanceof String) {
            className = tag.toString();
        } else if (tag instanceof Class<?>) {
            Class<?> temp = (Class<?>) tag;
            className = temp.getSimpleName();
        } else {
            className = tag.getClass().getName();
        }

        if (null != brtcLogListener) {
            brtcLogListener.onLog(className, LogLevel.WARN.val, "BRTCSDK");
        }

        if (isOutToLogcat) {
            Log.w(className, msg);
        }
        if (isWriteToFile) {
            write(className, msg, "Warn");
        }
    }

    /**
     * is2File plays the same role as isWriteToFile in the other boolean overloads.
     */
    public static void e(Object tag, String msg, boolean is2File) {
        if (currentLevel > LogLevel.ERROR.val)
            return;

        String className = "";
        if (tag instanceof String) {
            className = tag.toString();
        } else if (tag instanceof Class<?>) {
            Class<?> temp = (Class<?>) tag;
            className = temp.getSimpleName();
        } else {
            className = tag.getClass().getName();
        }

        if (null != brtcLogListener) {
            brtcLogListener.onLog(className, LogLevel.ERROR.val, "BRTCSDK");
        }

        if (isOutToLogcat) {
            Log.e(className, msg);
        }
        if (is2File) {
            write(className, msg, "Error");
        }
    }

    /**
     * The exception is only written to the file, after the message. Logcat and the listener
     * receive just the tag and message.
     */
    public static void v(Object tag, String msg, Exception e) {
        if (currentLevel > LogLevel.VERBOSE.val)
            return;

        String className = "";
        if (tag instanceof String) {
            className = tag.toString();
        } else if (tag instanceof Class<?>) {
            Class<?> temp = (Class<?>) tag;
            className = temp.getSimpleName();
        } else {
            className = tag.getClass().getName();
        }

        if (null != brtcLogListener) {
            brtcLogListener.onLog(className, LogLevel.VERBOSE.val, "BRTCSDK");
        }

        if (isOutToLogcat) {
            Log.v(className, msg);
        }
        if (isWriteToFile) {
            write(className, msg, "Verbose", e);
        }
    }

    public static void d(Object tag, String msg,
                         Exception e) {
        if (currentLevel > LogLevel.DEBUG.val)
            return;

        String className = "";
        if (tag instanceof String) {
            className = tag.toString();
        } else if (tag instanceof Class<?>) {
            Class<?> temp = (Class<?>) tag;
            className = temp.getSimpleName();
        } else {
            className = tag.getClass().getName();
        }

        if (null != brtcLogListener) {
            brtcLogListener.onLog(className, LogLevel.DEBUG.val, "BRTCSDK");
        }

        if (isOutToLogcat) {
            Log.d(className, msg);
        }
        if (isWriteToFile) {
            write(className, msg, "Debug", e);
        }
    }

    public static void i(Object tag, String msg,
                         Exception e) {
        if (currentLevel > LogLevel.INFO.val)
            return;

        String className = "";
        if (tag instanceof String) {
            className = tag.toString();
        } else if (tag instanceof Class<?>) {
            Class<?> temp = (Class<?>) tag;
            className = temp.getSimpleName();
        } else {
            className = tag.getClass().getName();
        }

        if (null != brtcLogListener) {
            brtcLogListener.onLog(className, LogLevel.INFO.val, "BRTCSDK");
        }

        if (isOutToLogcat) {
            Log.i(className, msg);
        }
        if (isWriteToFile) {
            write(className, msg, "Info", e);
        }
    }

    public static void w(Object tag, String msg,
                         Exception e) {
        if (currentLevel > LogLevel.WARN.val)
            return;

        String className = "";
        if (tag instanceof String) {
            className = tag.toString();
        } else if (tag instanceof Class<?>) {
            Class<?> temp = (Class<?>) tag;
            className = temp.getSimpleName();
        } else {
            className = tag.getClass().getName();
        }

        if (null != brtcLogListener) {
            brtcLogListener.onLog(className, LogLevel.WARN.val, "BRTCSDK");
        }

        if (isOutToLogcat) {
            Log.w(className, msg);
        }
        if (isWriteToFile) {
            write(className, msg, "Warn", e);
        }
    }

    /**
     * Takes any Throwable, unlike the other level methods here, which take Exception. Its stack
     * trace and each cause are appended to the file.
     */
    public static void e(Object tag, String msg,
                         Throwable e) {
        if (currentLevel > LogLevel.ERROR.val)
            return;

        String className = "";
        if (tag instanceof String) {
            className = tag.toString();
        } else if (tag instanceof Class<?>) {
            Class<?> temp = (Class<?>) tag;
            className = temp.getSimpleName();
        } else {
            className = tag.getClass().getName();
        }

        if (null != brtcLogListener) {
            brtcLogListener.onLog(className, LogLevel.ERROR.val, "BRTCSDK");
        }

        if (isOutToLogcat) {
            Log.e(className, msg);
        }
        if (isWriteToFile) {
            write(className, msg, "Error", e);
        }
    }
}
