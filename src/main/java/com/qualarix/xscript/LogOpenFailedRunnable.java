/*
 * Runs on the UI thread when the log can't be read: shows a toast and closes the detail page
 * toward backTarget.
 */
package com.qualarix.xscript;

final class LogOpenFailedRunnable implements Runnable {

    LogOpenFailedRunnable(ReadLogFileRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ToastHelper.makeText(this.owner.fragment.getContext(), "日志无法打开", 1500);
        this.owner.fragment.router.closePage(owner.fragment.backTarget);
    }

    final ReadLogFileRunnable owner;
}
