package com.qualarix.xscript;

/**
 * Shows a developer reply to the user's feedback as a console line.
 */
final class ActivityLauncherListener implements ActivityLauncher.ReplyListener {
    final ActivityLauncher launcher;

    ActivityLauncherListener(ActivityLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onReply(String text) {
        ToastHelper.printToConsole(text);
    }
}
