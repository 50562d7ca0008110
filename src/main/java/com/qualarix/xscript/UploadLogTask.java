/*
 * Runs on a background thread and posts the collected log to a fixed logging endpoint. Any failure
 * is passed to XscriptLogger.logError rather than thrown.
 */
package com.qualarix.xscript;

final class UploadLogTask implements Runnable {

    final SettingsFragment fragment;

    UploadLogTask(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            HttpHelper.getInstance();
            HttpHelper.post("http://logs.example/logger.php", XscriptLogger.collectLog(null));
        } catch (Exception e) {
            XscriptLogger.logError(e);
        }
    }
}
