/*
 * UI-thread step after RunLuaScriptRunnable succeeds. It clears scriptContainer, reloads
 * scriptView's layout from the script file and adds its layout view. It then shows both containers
 * and clears the loading flag, so refreshRunState removes the loading view.
 */
package com.qualarix.xscript;

import android.view.View;

final class ShowLoadedViewRunnable implements Runnable {
    final RunLuaScriptRunnable owner;

    ShowLoadedViewRunnable(RunLuaScriptRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        XscriptLogger.warmUp();
        if (owner.owner.scriptContainer != null && owner.owner.descContainer != null) {
            if (owner.owner.scriptContainer.getChildCount() > 0) {
                // Old children are removed first, so a panel from an earlier build does not stay
                // next to the new one.
                owner.owner.scriptContainer.removeAllViews();
            }
            XscriptLogger.warmUp();
            if (owner.owner.script != null && owner.owner.script.scriptFile != null) {
                owner.owner.scriptView.setLayout(CommandEngine.loadLayout(owner.owner.getContext(), owner.owner.script.scriptFile.getAbsolutePath()));
            }
            XscriptLogger.warmUp();
            owner.owner.scriptContainer.addView(owner.owner.scriptView.layoutView);
            if (owner.owner.scriptContainer.getVisibility() != View.VISIBLE) {
                owner.owner.scriptContainer.setVisibility(View.VISIBLE);
            }
            XscriptLogger.warmUp();
            if (owner.owner.descContainer.getVisibility() != View.VISIBLE) {
                owner.owner.descContainer.setVisibility(View.VISIBLE);
            }
        }
        XscriptLogger.warmUp();
        owner.owner.loading = false;
        owner.owner.refreshRunState();
    }
}
