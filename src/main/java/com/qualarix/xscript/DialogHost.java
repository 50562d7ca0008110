package com.qualarix.xscript;

import android.view.Window;

/**
 * A script dialog as CommandEngine keeps it in its dialogs map. CallbackTask creates the host by
 * reflection from CommandEngine.dialogClass with the constructor (Context, View, String, String,
 * boolean).
 */
public interface DialogHost {

    void startCountdown();

    void setTitleBackground(int color);

    void setCallback(DialogCallback callback);

    void addListener(DialogListener listener);

    void setTitle(String text);

    boolean isShowing();

    void show();

    void dismiss();

    Window getWindow();

    String getId();
}
