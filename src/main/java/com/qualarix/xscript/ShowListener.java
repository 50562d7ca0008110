package com.qualarix.xscript;

import android.content.DialogInterface;

final class ShowListener implements DialogInterface.OnShowListener {

    final UserCommandHandler owner;

    ShowListener(UserCommandHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // Every show of the dialog calls onShown with this host, if a callback is set.
        if (owner.callback != null) {
            owner.callback.onShown(owner);
        }
    }
}
