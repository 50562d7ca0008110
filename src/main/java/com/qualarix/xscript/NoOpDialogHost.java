package com.qualarix.xscript;

import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * The dialog class of the settings panel: the panel shows the engine's layout in the detail page,
 * so no window is made and every call does nothing.
 */
public final class NoOpDialogHost implements DialogHost {

    private final String id;

    public NoOpDialogHost(Context context, View view, String id, String title, boolean userCustomViewMode) {
        this.id = id;
    }

    @Override
    public void startCountdown() {
    }

    @Override
    public void setTitleBackground(int color) {
    }

    @Override
    public void setCallback(DialogCallback callback) {
    }

    @Override
    public void addListener(DialogListener listener) {
    }

    @Override
    public void setTitle(String text) {
    }

    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public void show() {
    }

    @Override
    public void dismiss() {
    }

    @Override
    public Window getWindow() {
        return null;
    }

    @Override
    public String getId() {
        return id;
    }
}
