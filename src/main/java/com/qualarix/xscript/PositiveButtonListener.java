/*
 * Click handler for a DraggableDialog's positive button that forwards each click to the owning
 * DialogBuilder.
 */
package com.qualarix.xscript;

import android.content.DialogInterface;
import android.view.View;

final class PositiveButtonListener implements View.OnClickListener {

    final DialogBuilder owner;
    final DraggableDialog dialog;

    PositiveButtonListener(DialogBuilder owner, DraggableDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * The clicked view is ignored; owner.positiveListener is read at click time and must be set by
     * then.
     */
    public final void onClick(View view) {
        // Reports BUTTON_POSITIVE with the dialog as the interface.
        this.owner.positiveListener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
