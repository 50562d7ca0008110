/*
 * Writes a tap on a row's toggle back to the model: sets the item's expanded flag, reports the row
 * position to the adapter's listener when one is set, then sets the toggle to match.
 */
package com.qualarix.xscript;

final class ExpandStateListener implements ToggleListener {
	final ExpandAnimationRunnable runnable;

	ExpandStateListener(ExpandAnimationRunnable runnable) {
		this.runnable = runnable;
	}

	public final void onOpened() {
		runnable.option.expanded = true;
		if (runnable.adapter.listener != null) {
			runnable.adapter.listener.onPositionSelected(runnable.position);
		}
		runnable.holder.toggleView.setChecked(true);
	}

	public final void onClosed() {
		runnable.option.expanded = false;
		if (runnable.adapter.listener != null) {
			runnable.adapter.listener.onPositionSelected(runnable.position);
		}
		runnable.holder.toggleView.setChecked(false);
	}
}
