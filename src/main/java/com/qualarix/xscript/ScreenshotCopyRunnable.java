package com.qualarix.xscript;

import java.io.File;

final class ScreenshotCopyRunnable implements Runnable {
    final File file;
    final ScreenshotSaveRunnable parent;

    ScreenshotCopyRunnable(ScreenshotSaveRunnable arg1, File arg2) {
        super();
        this.parent = arg1;
        this.file = arg2;
    }

    public final void run() {
        FileUtils.getInstance();
        // The source file is deleted only once the copy succeeded; a failed copy keeps it and
        // prints the console message.
        if(!FileUtils.copyFile(new File(this.parent.parent.request.filePath), this.file)) {
            ToastHelper.printToConsole(this.parent.parent.service.getString(R.string.screenshot_copy_failed) + this.file.getAbsolutePath());
        }
        else {
            new File(this.parent.parent.request.filePath).delete();
        }
    }
}
