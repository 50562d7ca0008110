package com.qualarix.xscript;

import android.content.DialogInterface;

final class DoneClickListener implements DialogInterface.OnClickListener {

    final UserCommandHandler owner;

    DoneClickListener(UserCommandHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The done button reports onDoneClicked to the addListener listener. With no listener, the
        // click does nothing.
        if (this.owner.listener != null) {
            this.owner.listener.onDoneClicked(this.owner);
        }
    }
}
