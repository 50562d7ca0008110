/*
 * Shows a three-second toast on the detail page saying a newer version can be installed from the
 * history page.
 */
package com.qualarix.xscript;

final class ShowNewVersionHintRunnable implements Runnable {

    ShowNewVersionHintRunnable(ScriptDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ToastHelper.makeText(this.fragment.getContext(), "发现新版本, 请前往\"历史版本\"中安装", 3000);
    }

    final ScriptDetailFragment fragment;
}
