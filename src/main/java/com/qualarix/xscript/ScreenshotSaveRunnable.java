/*
 * Prepares a screenshot's destination and hands the copying to another thread. It makes sure the
 * screenshot folder under the script directory exists as a directory and builds a PNG file name
 * stamped with the current time. It then prints the target path to the console and starts
 * ScreenshotCopyRunnable on a new thread. Any exception along the way is logged and reported with
 * a failure message.
 */
package com.qualarix.xscript;

import android.os.SystemClock;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

final class ScreenshotSaveRunnable implements Runnable {
    final ScreenshotRunnable parent;

    ScreenshotSaveRunnable(ScreenshotRunnable arg1) {
        super();
        this.parent = arg1;
    }

    public final void run() {
        long v2 = SystemClock.uptimeMillis();
        try {
            String v0 = this.parent.service.getString(R.string.screenshot_folder);
            FileUtils.getInstance();
            File v1 = new File(FileUtils.getScriptDir(this.parent.service), v0);
            // Make sure the target is a writable directory
            if((v1.exists())) {
                if((v1.isFile())) {
                    v1.delete();
                    v1.mkdirs();
                }
                else if(!v1.canWrite()) {
                    v1.delete();
                    v1.mkdirs();
                }
            }
            else {
                v1.mkdirs();
            }

            // The file name is the folder name, then the time as yyyy-MM-dd HH-mm-ss, then .png.
            File v3_1 = new File(v1 + File.separator + v0 + new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(new Date()) + ".png");
            StringBuilder v0_1 = new StringBuilder();
            // The path is printed before the copy starts, so it appears even if the copy later
            // fails; ScreenshotCopyRunnable reports that failure separately.
            ToastHelper.printToConsole(v0_1.append(this.parent.service.getString(R.string.screenshot_saved_to)).append("\n ").append(v3_1.getAbsolutePath()).toString());
            new Thread(new ScreenshotCopyRunnable(this, v3_1)).start();
            new StringBuilder("capture screen copy file use =").append(SystemClock.uptimeMillis() - v2).toString();
            XscriptLogger.warmUp();
            return;
        }
        catch(Exception v0_2) {
            XscriptLogger.warmUp();
            XscriptLogger.logError(v0_2);
            ToastHelper.printToConsole(this.parent.service.getString(R.string.screenshot_save_failed));
        }
    }
}
