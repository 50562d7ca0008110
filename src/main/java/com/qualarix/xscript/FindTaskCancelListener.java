/*
 * Cancelling the search dialog sets the task's cancelled flag, which stops its match loops, and
 * cancels the task without interrupting its thread.
 */
package com.qualarix.xscript;

import android.content.DialogInterface;

final class FindTaskCancelListener implements DialogInterface.OnCancelListener {

    FindTaskCancelListener(FindTask findTask) {
        this.findTask = findTask;
    }

    final FindTask findTask;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        findTask.cancelled = true;
        findTask.cancel(false);
    }
}
