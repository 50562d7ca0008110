package com.qualarix.xscript;

import android.view.View;

final class NegativeButtonListener implements View.OnClickListener {
    final DialogBuilder owner;
    final DraggableDialog dialog;

    NegativeButtonListener(DialogBuilder owner, DraggableDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        // Reports -2, the DialogInterface.BUTTON_NEGATIVE value, with the dialog as the interface.
        this.owner.negativeListener.onClick(this.dialog, -2);
    }
}
