package com.qualarix.xscript;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {

    final UserCommandHandler owner;

    PositiveClickListener(UserCommandHandler iAmOwner) {
        this.owner = iAmOwner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int throwAway) {
        // The done button reports onDialogShown to the addListener listener. With no listener, the
        // click does nothing.
        if (this.owner.callback != null) {
            this.owner.callback.onDialogShown(this.owner);
        }
    }
}
