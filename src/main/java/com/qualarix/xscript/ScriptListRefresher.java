package com.qualarix.xscript;

import java.util.List;

final class ScriptListRefresher implements Runnable {
    final ScriptListFragment owner;

	ScriptListRefresher(ScriptListFragment paramScriptListFragment) {
		owner = paramScriptListFragment;
	}

	/**
	 * Runs on the UI thread; it replaces the adapter items with the current scripts and redraws.
	 */
	public final void run() {
		FileListAdapter localFileListAdapter = owner.adapter;
		List<ScriptInfo> localObject = owner.scripts;
		localFileListAdapter.items.clear();
		localFileListAdapter.items.addAll(localObject);
		localFileListAdapter.notifyDataSetChanged();
	}
}
