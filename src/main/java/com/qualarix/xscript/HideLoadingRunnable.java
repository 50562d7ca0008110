/*
 * Runs on the UI thread when RunLuaScriptRunnable finds no script or no settings page. It hides
 * the settings and description containers, then clears the loading flag so the loading view can go
 * away.
 */
package com.qualarix.xscript;

import android.view.View;

final class HideLoadingRunnable implements Runnable {
    final RunLuaScriptRunnable owner;

    HideLoadingRunnable(RunLuaScriptRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        XscriptLogger.warmUp();
        if (owner.owner.scriptContainer != null && owner.owner.descContainer != null) {
            if (owner.owner.scriptContainer.getVisibility() != View.GONE) {
                owner.owner.scriptContainer.setVisibility(View.GONE);
            }
            if (owner.owner.descContainer.getVisibility() != View.GONE) {
                owner.owner.descContainer.setVisibility(View.GONE);
            }
        }
        XscriptLogger.warmUp();
        // The flag is cleared before refreshRunState posts its UI update, so that update sees
        // loading as finished.
        owner.owner.loading = false;
        owner.owner.refreshRunState();
    }
}
