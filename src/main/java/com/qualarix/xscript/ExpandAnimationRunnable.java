/*
 * Posted to a row's toggle by the adapter, it sets the toggle to match the item's expanded flag,
 * shows it, and attaches an ExpandStateListener that writes later taps back to the same item and
 * position.
 */
package com.qualarix.xscript;

import android.view.View;

final class ExpandAnimationRunnable implements Runnable {
	final OptionItem option;
	final OptionViewHolder holder;
	final OptionItemAdapter adapter;
	final int position;

	ExpandAnimationRunnable(OptionItemAdapter adapter, OptionItem option, OptionViewHolder holder, int position) {
		this.adapter = adapter;
		this.option = option;
		this.holder = holder;
		this.position = position;
	}

	public final void run() {
		if (option.expanded) {
			// Turning it off first leaves off as the last state, so the next call is a real
			// off-to-on change.
			holder.toggleView.setChecked(false);
			holder.toggleView.setChecked(true);
		} else {
			holder.toggleView.setChecked(false);
		}

		holder.toggleView.setVisibility(View.VISIBLE);
		holder.toggleView.toggleListener = new ExpandStateListener(this);
	}
}
