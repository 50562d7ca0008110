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
        // The source file is deleted afterwards even if the copy failed; then only the console
        // message remains.
        if(!FileUtils.copyFile(new File(this.parent.parent.request.filePath), this.file)) {
            ToastHelper.printToConsole(this.parent.parent.service.getString(2131230968) + this.file.getAbsolutePath());
        }

        new File(this.parent.parent.request.filePath).delete();
    }
}
