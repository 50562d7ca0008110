/*
 * Final UI-thread step of BuildHistoryListRunnable: replaces the adapter's whole item list with
 * the sorted one and notifies the list view.
 */
package com.qualarix.xscript;

import java.util.List;

final class NotifyDataChangedRunnable implements Runnable {

    NotifyDataChangedRunnable(BuildHistoryListRunnable owner, List sortedList) {
        this.owner = owner;
        this.sortedList = sortedList;
    }

    @Override
    public final void run() {
        this.owner.adapter.items = this.sortedList;
        this.owner.adapter.notifyDataSetChanged();
    }

    final BuildHistoryListRunnable owner;
    final List sortedList;
}
