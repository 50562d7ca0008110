package com.qualarix.xscript;

/**
 * Told when a script dialog is shown (onShown) and when it is cancelled by the back key or an
 * outside touch (onCancelled).
 */
public interface DialogCallback {

    void onShown(DialogHost host);

    void onCancelled();
}
