/*
 * Click handler for a DraggableDialog's negative button that forwards each click to the owning
 * DialogBuilder.
 */
package com.qualarix.xscript;

import android.content.DialogInterface;
import android.view.View;

final class NegativeButtonListener implements View.OnClickListener {
    final DialogBuilder owner;
    final DraggableDialog dialog;

    NegativeButtonListener(DialogBuilder owner, DraggableDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * The clicked view is ignored; owner.negativeListener is read at click time and must be set by
     * then.
     */
    public final void onClick(View view) {
        // Reports BUTTON_NEGATIVE with the dialog as the interface.
        this.owner.negativeListener.onClick(this.dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
