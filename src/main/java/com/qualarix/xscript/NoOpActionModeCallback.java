package com.qualarix.xscript;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * onCreateActionMode returns false, which cancels every selection action mode, so no text toolbar
 * ever opens.
 */
final class NoOpActionModeCallback implements ActionMode.Callback {

    final EditTextItem owner;
    NoOpActionModeCallback(EditTextItem editTextItem) {
        owner = editTextItem;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }
}
