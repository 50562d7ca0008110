package com.qualarix.xscript;

/**
 * Told when a script dialog is shown (onBind) and when it is cancelled by the back key or an
 * outside touch (onUnbind).
 */
public interface DialogCallback {

    void onBind(DialogHost host);

    void onUnbind();
}
