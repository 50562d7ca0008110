/*
 * Removes a floating button's entry from XFloatingButton's window collection, addressed by the
 * hash code of its info id. Any exception is reported instead of thrown.
 */
package com.qualarix.xscript;

import com.qualarix.xscript.view.floating.XFloatingButton;

public final class RemoveButtonRunnable implements Runnable {
    final XFloatingButton button;

    public RemoveButtonRunnable(XFloatingButton button) {
        this.button = button;
    }

    @Override
    public final void run() {
        try {
            XFloatingButton.getWindows().remove(XFloatingButton.getInfo(button).id.hashCode());
        } catch (Exception e) {
            XscriptLogger.reportException(e);
        }
    }
}
