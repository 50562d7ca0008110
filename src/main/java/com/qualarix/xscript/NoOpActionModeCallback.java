/*
 * Blocks the text selection action mode for an EditTextItem. onCreateActionMode returns false,
 * which cancels the mode, so no copy, cut or paste bar appears; the other callbacks do nothing.
 */
package com.qualarix.xscript;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

final class NoOpActionModeCallback implements ActionMode.Callback {

    final EditTextItem owner;
    NoOpActionModeCallback(EditTextItem editTextItem) {
        owner = editTextItem;
    }

    @Override
    public boolean onActionItemClicked(ActionMode p1, MenuItem p2) {
        return false;
    }
    @Override
    public boolean onCreateActionMode(ActionMode p1, Menu p2) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode p1) {

    }

    @Override
    public boolean onPrepareActionMode(ActionMode p1, Menu p2) {
        return false;
    }
}
