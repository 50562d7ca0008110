/*
 * Holds the child views of one option row and handles its touches. The constructor finds the
 * views, adds a ToggleSwitchView it creates itself into the row's frame, and hooks a
 * QueryTextWatcher to the input field. onTouch fades a highlight overlay in on press and out on
 * release or cancel; a release also drives the toggle and calls the list view's item click
 * listener with the holder's current position.
 */
package com.qualarix.xscript;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

final class OptionViewHolder implements View.OnTouchListener {

	final View itemView;

	final OptionItemAdapter adapter;
	TextView titleView;
	TextView subtitleView;
	ToggleSwitchView toggleView;
	View leadingView;
	View trailingView;
	ImageView iconView;
	View arrowView;
	View expandView;

	// 文本输入框
	EditText inputField;
	View inputContainer;
	TextView valueView;
	TextView hintView;
	final View highlightView;
	View footerView;

	/**
	 * Set by the adapter on each bind; the value passed to the item click listener.
	 */
	int position;

	public OptionViewHolder(OptionItemAdapter adapter, View itemView) {
		this.adapter = adapter;
		position = 0;
		titleView = itemView.findViewById(R.id.title);
		iconView = itemView.findViewById(R.id.icon);
		subtitleView = itemView.findViewById(R.id.subtitle);
		leadingView = itemView.findViewById(R.id.leading);
		trailingView = itemView.findViewById(R.id.trailing);
		arrowView = itemView.findViewById(R.id.arrow);
		expandView = itemView.findViewById(R.id.expand_layout);
		// 文本输入框
		inputField = itemView.findViewById(R.id.et_text);
		inputContainer = itemView.findViewById(R.id.comment_info);
		valueView = itemView.findViewById(R.id.tv_value);
		hintView = itemView.findViewById(R.id.tv_hint);
		highlightView = itemView.findViewById(R.id.overlay);
		footerView = itemView.findViewById(R.id.footer);

		FrameLayout frameLayout = itemView.findViewById(R.id.frame);

		toggleView = new ToggleSwitchView(adapter.context);
		// Built in code rather than inflated, so each holder owns exactly one toggle.
		frameLayout.addView(this.toggleView);

		itemView.setBackgroundColor(Color.WHITE);
		itemView.setOnTouchListener(this);
		itemView.setClickable(true);

		this.itemView = itemView;
		inputField.addTextChangedListener(new QueryTextWatcher(this, adapter));
	}

	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				highlightView.animate().alpha(1f).setDuration(20);
				break;
			}
			case MotionEvent.ACTION_UP:
			// A cancelled touch (the list took the gesture) only fades the highlight: no toggle, no
			// click.
			case MotionEvent.ACTION_CANCEL: {
				highlightView.animate().alpha(0f).setDuration(200);
				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					break;
				}
				if (toggleView != null) {
					// Opens when currently unchecked, otherwise closes; the listener stores the new value
					// and checks the toggle. Without a listener, passes 4 or 1.
					boolean state = !toggleView.checked;
					if (toggleView.toggleListener != null) {
						if (state) {
							toggleView.toggleListener.onOpened();
						} else {
							toggleView.toggleListener.onClosed();
						}
					} else {
						toggleView.setState(state ? 4 : 1);
					}
				}
				AdapterView.OnItemClickListener onItemClickListener = adapter.listView.getOnItemClickListener();
				if (onItemClickListener != null) {
					// Passes null for the parent view and the position again as the id.
					onItemClickListener.onItemClick(null, itemView, position, position);
				}
				break;
			}
		}
		// Returning false lets the row's own touch handling run after this listener.
		return false;
	}
}
