package com.qualarix.xscript;

final class ScreenshotRunnable implements Runnable {
    final ScreenshotAnimation request;
    final PlayerService service;

    ScreenshotRunnable(PlayerService arg1, ScreenshotAnimation arg2) {
        super();
        this.service = arg1;
        this.request = arg2;
    }

    /**
     * Message 37 and clearScriptReady happen on the calling thread; the saving work moves to a new
     * thread.
     */
    public final void run() {
        this.service.uiHandler.sendEmptyMessage(37);
        PlayerService.clearScriptReady(this.service);
        new Thread(new ScreenshotSaveRunnable(this)).start();
    }
}
