package com.qualarix.xscript;

import android.content.DialogInterface;

final class CloseClickListener implements DialogInterface.OnClickListener {

    final UserCommandHandler owner;

    CloseClickListener(UserCommandHandler iAmOwner) {
        this.owner = iAmOwner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int throwAway) {
        // The close button reports onDialogDismissed to the addListener listener. With no
        // listener, the click does nothing.
        if (this.owner.callback != null) {
            this.owner.callback.onDialogDismissed(this.owner);
        }
    }
}
