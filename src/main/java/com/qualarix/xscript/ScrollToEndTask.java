/*
 * Runnable that scrolls the breadcrumb bar fully right, so the deepest path label stays in view.
 */
package com.qualarix.xscript;

import android.view.View;

final class ScrollToEndTask implements Runnable {
    final ScriptListFragment owner;

	ScrollToEndTask(ScriptListFragment owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.pathScrollView.fullScroll(View.FOCUS_RIGHT);
	}
}
