package com.qualarix.xscript;

import android.view.View;

final class NeutralButtonListener implements View.OnClickListener {

    final DialogBuilder owner;
    final DraggableDialog dialog;

    NeutralButtonListener(DialogBuilder owner, DraggableDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        // Reports -3, the DialogInterface.BUTTON_NEUTRAL value, with the dialog as the interface.
        this.owner.neutralListener.onClick(this.dialog, -3);
    }
}
