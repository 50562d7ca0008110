/*
 * Shows the loading overlay with an install-failed message carrying the error code, then schedules
 * its removal after two seconds; ScriptInstallCallback passes codes 1, 2 and 3.
 */
package com.qualarix.xscript;

final class InstallFailedRunnable implements Runnable {

    InstallFailedRunnable(ScriptHistoryFragment fragment, int errorCode) {
        this.fragment = fragment;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        this.fragment.showLoading("载入中...");
        this.fragment.updateLoadingText("安装失败了, ID:" + this.errorCode);
        ThreadUtil.runOnUiThreadDelayed(2000L, new FinishAfterFailureRunnable(this));
    }

    final int errorCode;
    final ScriptHistoryFragment fragment;
}
