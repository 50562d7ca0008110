package com.qualarix.xscript;

/**
 * Told when the Done (onDoneClicked) or Close (onCloseClicked) button of a script dialog is
 * pressed.
 */
public interface DialogListener {

    void onDoneClicked(DialogHost host);

    void onCloseClicked(DialogHost host);
}
