/*
 * Click handler for a DraggableDialog's neutral button that forwards each click to the owning
 * DialogBuilder.
 */
package com.qualarix.xscript;

import android.content.DialogInterface;
import android.view.View;

final class NeutralButtonListener implements View.OnClickListener {

    final DialogBuilder owner;
    final DraggableDialog dialog;

    NeutralButtonListener(DialogBuilder owner, DraggableDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * The clicked view is ignored; owner.neutralListener is read at click time and must be set by
     * then.
     */
    public final void onClick(View view) {
        // Reports BUTTON_NEUTRAL with the dialog as the interface.
        this.owner.neutralListener.onClick(this.dialog, DialogInterface.BUTTON_NEUTRAL);
    }
}
