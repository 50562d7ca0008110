/*
 * Reads a log file's whole text on a background thread and posts the outcome to the UI thread.
 * Success goes to SetLogTextRunnable; an IOException or Error goes to LogOpenFailedRunnable.
 */
package com.qualarix.xscript;

import java.io.File;
import java.io.IOException;

final class ReadLogFileRunnable implements Runnable {

    ReadLogFileRunnable(ScriptLogDetailFragment fragment, File file) {
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public final void run() {
        String content;
        try {
            content = FileUtils.readText(file);
            ThreadUtil.runOnUiThread(new SetLogTextRunnable(this, content));
        } catch (IOException | Error e) {
            ThreadUtil.runOnUiThread(new LogOpenFailedRunnable(this));
        }
    }

    final File file;
    final ScriptLogDetailFragment fragment;
}
