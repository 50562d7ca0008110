package com.qualarix.xscript;

import android.content.DialogInterface;

final class CloseClickListener implements DialogInterface.OnClickListener {

    final UserCommandHandler owner;

    CloseClickListener(UserCommandHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The close button reports onCloseClicked to the addListener listener. With no
        // listener, the click does nothing.
        if (this.owner.listener != null) {
            this.owner.listener.onCloseClicked(this.owner);
        }
    }
}
