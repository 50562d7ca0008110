package com.qualarix.xscript;

import android.app.AlertDialog;
import android.os.Build;
import android.view.WindowManager;

/**
 * Holds the one dialog the player shows a script's error in. It is made with the application
 * context as an overlay window, so it shows above whatever app the script drives.
 */
public final class DialogManager {
    private static DialogManager instance;

    public final AlertDialog dialog;

    private DialogManager() {
        dialog = new AlertDialog.Builder(XscriptApp.getContext())
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.getWindow().setType(Build.VERSION.SDK_INT >= 26
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE);
    }

    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }
}
