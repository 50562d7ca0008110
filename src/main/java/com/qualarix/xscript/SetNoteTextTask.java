/*
 * Writes text into the touch-point fragment's note label, doing nothing if the label has not been
 * created. It is run on the UI thread.
 */
package com.qualarix.xscript;

final class SetNoteTextTask implements Runnable {

    final String text;

    final TouchPointFragment fragment;

    SetNoteTextTask(TouchPointFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void run() {
        if (fragment.noteView != null) {
            fragment.noteView.setText(this.text);
        }
    }
}
