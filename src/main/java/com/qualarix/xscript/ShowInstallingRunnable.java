/*
 * Shows the history fragment's loading overlay with an installing message; installScript posts it
 * before starting the download.
 */
package com.qualarix.xscript;

final class ShowInstallingRunnable implements Runnable {

    ShowInstallingRunnable(ScriptHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.showLoading("载入中...");
        this.fragment.updateLoadingText("正在安装...");
    }

    final ScriptHistoryFragment fragment;
}
