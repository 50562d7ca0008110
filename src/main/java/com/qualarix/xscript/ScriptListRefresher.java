/*
 * Runnable that replaces the adapter's items with the fragment's current scripts list and then
 * notifies the list view to redraw.
 */
package com.qualarix.xscript;

import java.util.List;

final class ScriptListRefresher implements Runnable {
    final ScriptListFragment owner;

	ScriptListRefresher(ScriptListFragment owner) {
		this.owner = owner;
	}

	public final void run() {
		FileListAdapter adapter = owner.adapter;
		List<ScriptInfo> scripts = owner.scripts;
		adapter.items.clear();
		adapter.items.addAll(scripts);
		adapter.notifyDataSetChanged();
	}
}
