package com.qualarix.xscript;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the running script's log lines to files/script/log/xlog__<script file name>_<run>.log,
 * one file per engine run (the process id in files/.pid), as the log pages list them.
 */
public final class ScriptLogWriter {

    private static String currentRun;
    private static File currentFile;

    /**
     * Appends "date level [line] msg"; the line tag only for a positive lineNo. Nothing is written
     * while no script is loaded.
     */
    public static void writeLog(String dateString, String level, int lineNo, String msg) {
        synchronized (ScriptLogWriter.class) {
            FileOutputStream out = null;
            try {
                PlayerService service = PlayerService.getInstance();
                Context context = XscriptApp.getContext();
                if (service == null || service.scriptPath == null || context == null) {
                    return;
                }
                File script = new File(service.scriptPath);
                String pid = "";
                File pidFile = new File(context.getFilesDir(), ".pid");
                if (pidFile.exists()) {
                    pid = FileUtils.readText(pidFile).trim();
                }
                String run = service.scriptPath + "|" + pid;
                if (!run.equals(currentRun) || currentFile == null) {
                    File dir = new File(context.getFilesDir(), "script/log");
                    dir.mkdirs();
                    String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
                    currentFile = new File(dir, "xlog__" + script.getName() + "_" + stamp + ".log");
                    currentRun = run;
                }
                StringBuilder line = new StringBuilder();
                line.append(dateString);
                if (level != null && level.length() > 0) {
                    line.append(level).append(' ');
                }
                if (lineNo > 0) {
                    line.append('[').append(lineNo).append("] ");
                }
                line.append(msg).append('\n');
                out = new FileOutputStream(currentFile, true);
                out.write(line.toString().getBytes("UTF-8"));
            } catch (Exception e) {
                XscriptLogger.logError(e);
            } finally {
                FileUtils.closeQuietly(out);
            }
        }
    }
}
