package com.qualarix.xscript;

/**
 * Told when the Done (onDialogShown) or Close (onDialogDismissed) button of a script dialog is
 * pressed.
 */
public interface DialogListener {

    void onDialogShown(DialogHost host);

    void onDialogDismissed(DialogHost host);
}
