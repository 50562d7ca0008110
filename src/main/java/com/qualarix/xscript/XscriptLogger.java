package com.qualarix.xscript;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App log: every entry goes to logcat and is appended to files/xscript.log, the log that the bug
 * report collects and uploads.
 */
public final class XscriptLogger {

    private static final String TAG = "Xscript";
    private static final String LOG_FILE_NAME = "xscript.log";
    private static final String UPLOAD_URL = "http://logs.example/logger.php";

    /** Left where log calls were stripped; does nothing. */
    public static void warmUp() {
    }

    /** Left where log calls were stripped; does nothing. */
    public static void trace() {
    }

    /** Logs a Throwable with its stack trace, or the given parts joined by spaces. */
    public static void logError(Object... args) {
        write("E", toLogString(args));
    }

    public static void logException(Object... args) {
        logError(args);
    }

    /** The crash-report service is not part of the app, so the exception is logged here. */
    public static void reportException(Throwable t) {
        write("E", toLogString(t));
    }

    public static void reportLog(Object... args) {
        write("W", toLogString(args));
    }

    /** Logs an error code, message or exception met while the given context worked. */
    public static void exportLog(Context context, Object... args) {
        write("E", toLogString(args));
    }

    public static void report(Context context, Object... args) {
        exportLog(context, args);
    }

    /** Joins the parts with spaces; a Throwable gives its stack trace, a nested array its parts. */
    public static String toLogString(Object... args) {
        if (args == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            if (arg instanceof Throwable) {
                sb.append(Log.getStackTraceString((Throwable) arg));
            } else if (arg instanceof Object[]) {
                sb.append(toLogString((Object[]) arg));
            } else {
                sb.append(arg);
            }
        }
        return sb.toString();
    }

    /** The text of the given log file, of the app log when null; "" when there is none. */
    public static String collectLog(File file) {
        if (file == null) {
            file = getLogFile();
        }
        if (file == null || !file.isFile()) {
            return "";
        }
        try {
            return FileUtils.readText(file);
        } catch (Exception e) {
            Log.e(TAG, "collectLog", e);
            return "";
        }
    }

    /** Sends the message followed by the app log to the log server, off the calling thread. */
    public static void uploadLog(final String message) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpHelper.post(UPLOAD_URL, message + "\n" + collectLog(null));
            }
        }).start();
    }

    private static File getLogFile() {
        Context context = XscriptApp.getContext();
        return context == null ? null : new File(context.getFilesDir(), LOG_FILE_NAME);
    }

    private static synchronized void write(String level, String text) {
        if ("E".equals(level)) {
            Log.e(TAG, text);
        } else {
            Log.w(TAG, text);
        }
        File file = getLogFile();
        if (file == null) {
            return;
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, true);
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            writer.write(time + " " + level + " " + text + "\n");
        } catch (IOException e) {
            Log.e(TAG, "log file", e);
        } finally {
            FileUtils.closeQuietly(writer);
        }
    }
}
