/*
 * Builds the script's settings panel on the thread that onMessage starts. It creates a new
 * CommandEngine in scriptView and runs the script's settings page as Lua UI code. On success it
 * hands over to ShowLoadedViewRunnable on the UI thread. Without a script or page, it posts
 * HideLoadingRunnable instead.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.text.TextUtils;

import org.keplerproject.luajava.LuaState;

final class RunLuaScriptRunnable implements Runnable {
    final ScriptDetailFragment owner;

    RunLuaScriptRunnable(ScriptDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        XscriptLogger.warmUp();
        if (owner.script == null) {
            XscriptLogger.warmUp();
            ThreadUtil.runOnUiThread(new HideLoadingRunnable(this));
            return;
        }
        String settingsPage = owner.script.settingsPage;
        if (TextUtils.isEmpty(settingsPage)) {
            XscriptLogger.warmUp();
            ThreadUtil.runOnUiThread(new HideLoadingRunnable(this));
            return;
        }
        try {
            XscriptLogger.warmUp();
            // The flag is set before the engine is built, so switching tabs during the build shows
            // the loading view.
            owner.loading = true;
            Context context = owner.getContext();
            owner.scriptView = new CommandEngine(context, NoOpDialogHost.class);
            XscriptLogger.warmUp();
            // The settings page string is run with the script's absolute path and a
            // CommandExecutor bound to the new scriptView.
            LuaState.runLuaUiString(context, new CommandExecutor(context, owner.scriptView), settingsPage, owner.script.scriptFile.getAbsolutePath());
            XscriptLogger.warmUp();
            Thread.sleep(0);
            ThreadUtil.runOnUiThread(new ShowLoadedViewRunnable(this));

            XscriptLogger.warmUp();
        } catch (Exception | Error e) {
            // No UI runnable is posted on failure, so the flag is cleared here; refreshRunState
            // does its own posting to the UI thread.
            XscriptLogger.logError(e);
            owner.loading = false;
            owner.refreshRunState();
        }
        XscriptLogger.warmUp();
    }
}
