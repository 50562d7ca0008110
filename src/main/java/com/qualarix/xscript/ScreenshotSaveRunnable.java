package com.qualarix.xscript;

import android.os.SystemClock;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

final class ScreenshotSaveRunnable implements Runnable {
    final ScreenshotRunnable parent;

    ScreenshotSaveRunnable(ScreenshotRunnable parent) {
        super();
        this.parent = parent;
    }

    /**
     * Prepares the screenshot folder under the script directory and starts the copy on another
     * thread. Any failure is logged and reported on the console.
     */
    public final void run() {
        long startTime = SystemClock.uptimeMillis();
        try {
            String folderName = this.parent.service.getString(R.string.screenshot_folder);
            FileUtils.getInstance();
            File folder = new File(FileUtils.getScriptDir(this.parent.service), folderName);
            // Make sure the target is a writable directory
            if((folder.exists())) {
                // A plain file, or a folder that cannot be written, with this name is deleted and
                // created again as a directory.
                if((folder.isFile())) {
                    folder.delete();
                    folder.mkdirs();
                }
                else if(!folder.canWrite()) {
                    folder.delete();
                    folder.mkdirs();
                }
            }
            else {
                folder.mkdirs();
            }

            // The file name is the folder name, then the time as yyyy-MM-dd HH-mm-ss, then .png.
            File file = new File(folder + File.separator + folderName + new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(new Date()) + ".png");
            StringBuilder message = new StringBuilder();
            ToastHelper.printToConsole(message.append(this.parent.service.getString(R.string.screenshot_saved_to)).append("\n ").append(file.getAbsolutePath()).toString());
            // The copy runs on yet another thread, so this method returns before the file exists.
            new Thread(new ScreenshotCopyRunnable(this, file)).start();
            new StringBuilder("capture screen copy file use =").append(SystemClock.uptimeMillis() - startTime).toString();
            XscriptLogger.warmUp();
            return;
        }
        catch(Exception e) {
            XscriptLogger.warmUp();
            XscriptLogger.logError(e);
            ToastHelper.printToConsole(this.parent.service.getString(R.string.screenshot_save_failed));
        }
    }
}
