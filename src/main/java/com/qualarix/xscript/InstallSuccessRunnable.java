/*
 * Shows an install-succeeded message in the history fragment's loading overlay, then schedules
 * FinishAfterSuccessRunnable to remove it after two seconds.
 */
package com.qualarix.xscript;

final class InstallSuccessRunnable implements Runnable {

    InstallSuccessRunnable(ScriptInstallCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.downloadCallback.fragment.showLoading("载入中...");
        this.callback.downloadCallback.fragment.updateLoadingText("安装成功");
        ThreadUtil.runOnUiThreadDelayed(2000L, new FinishAfterSuccessRunnable(this));
    }

    final ScriptInstallCallback callback;
}
