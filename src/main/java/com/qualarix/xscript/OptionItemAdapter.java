/*
 * Feeds a ListView with option rows held in a private list that setOptions replaces as a whole.
 * getView reuses a row view with its OptionViewHolder in the view's tag, then picks one of three
 * layouts from the item: an input field when hintRes is nonzero, a value and summary line when
 * summaryRes is nonzero, otherwise a titled row. Titled rows with no target page get an
 * ExpandAnimationRunnable posted to their toggle, which syncs it and wires its taps. The holder
 * and runnable read this adapter's context, list view and listener fields.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public final class OptionItemAdapter extends BaseAdapter {

	final Context context;

	private final List<OptionItem> options;
	final ListView listView;
	/**
	 * Set by callers; told a row's position when its toggle opens or closes, and skipped while
	 * null.
	 */
	public OnOptionSelectedListener listener;

	public OptionItemAdapter(Context context, ListView listView) {
		this.context = context;
		options = new ArrayList<>();
		this.listView = listView;
	}

	public OptionItem getOption(int position) {
		return options.get(position);
	}

	public void setOptions(List<OptionItem> optionItems) {
		options.clear();
		// The items are copied into the adapter's list, so later changes to the caller's list are
		// not seen until setOptions is called again.
		options.addAll(optionItems);
		notifyDataSetChanged();
	}

	public int getCount() {
		return options.size();
	}

	public Object getItem(int position) {
		return getOption(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.option_list_item, null);
			// The holder made here stays in the view's tag and is fetched again each time the view
			// is reused.
			convertView.setTag(new OptionViewHolder(this, convertView));
		}

		if (convertView != null) {

			OptionViewHolder holder = (OptionViewHolder) convertView.getTag();
			// Must be refreshed on every bind because a reused view may have shown another row;
			// taps report this value.
			holder.position = position;
			OptionItem item = getOption(position);


			if (item != null) {
				// 动态设置值，判断是否正常显示
				if (item.titleRes != 0) {
					holder.leadingView.setVisibility(View.VISIBLE);
					holder.subtitleView.setText(item.titleRes);
					holder.subtitleView.setVisibility(View.VISIBLE);
					holder.arrowView.setVisibility(View.GONE);
				} else {
					holder.leadingView.setVisibility(View.GONE);
					holder.subtitleView.setVisibility(View.GONE);
					if (position == getCount() - 1) {
						holder.arrowView.setVisibility(View.VISIBLE);
					} else {
						holder.arrowView.setVisibility(View.GONE);
					}
				}

				// 文本输入框
				if (item.hintRes != 0) {
					if (holder.expandView.getVisibility() != View.VISIBLE) {
						holder.expandView.setVisibility(View.VISIBLE);
					}
					if (holder.inputContainer.getVisibility() != View.GONE) {
						holder.inputContainer.setVisibility(View.GONE);
					}
					if (holder.footerView.getVisibility() != View.GONE) {
						holder.footerView.setVisibility(View.GONE);
					}
					// The item goes into the field's tag before setText, so the watcher fired by
					// setText writes the text into this item and not into the one the view showed
					// before.
					holder.inputField.setTag(item);
					holder.inputField.setText(item.text);
					holder.inputField.setHint(item.hintRes);
				} else if (item.summaryRes != 0) {
					if (holder.inputContainer.getVisibility() != View.VISIBLE) {
						holder.inputContainer.setVisibility(View.VISIBLE);
					}
					if (holder.expandView.getVisibility() != View.GONE) {
						holder.expandView.setVisibility(View.GONE);
					}
					if (holder.footerView.getVisibility() != View.GONE) {
						holder.footerView.setVisibility(View.GONE);
					}
					holder.valueView.setText(item.summaryRes);
					holder.hintView.setText(item.summary);
					if (item.tint != null) {
						holder.hintView.setTextColor(item.tint);
					} else {
						holder.hintView.setTextColor(0xFF939397);
					}
				} else {
					if (holder.expandView.getVisibility() != View.GONE) {
						holder.expandView.setVisibility(View.GONE);
					}
					if (holder.inputContainer.getVisibility() != View.GONE) {
						holder.inputContainer.setVisibility(View.GONE);
					}
					if (holder.footerView.getVisibility() != View.VISIBLE) {
						holder.footerView.setVisibility(View.VISIBLE);
					}
					if (item.targetPage != null) {
						holder.titleView.setText(context.getString(item.labelRes));
						holder.toggleView.setVisibility(View.GONE);
						holder.iconView.setVisibility(View.VISIBLE);
						holder.toggleView.setChecked(false);
					} else {
						holder.titleView.setText(context.getString(item.labelRes));
						// Posted rather than run at once, so it runs from the view's message queue
						// after this bind returns.
						holder.toggleView.post(new ExpandAnimationRunnable(this, item, holder, position));
						holder.iconView.setVisibility(View.GONE);
					}
				}

				// Runs after the kind branches and can override them: toggleable rows always show
				// the leading area, subtitle and trailing view, with an empty subtitle when no
				// title is set.
				if (item.toggleable) {
					holder.leadingView.setVisibility(View.VISIBLE);
					if (item.titleRes == 0) {
						holder.subtitleView.setText("");
					} else {
						holder.subtitleView.setText(item.titleRes);
					}
					holder.subtitleView.setVisibility(View.VISIBLE);
					holder.trailingView.setVisibility(View.VISIBLE);
				} else {
					// Non-toggleable rows keep what the title branch set, hiding the subtitle
					// again only when there is no title.
					if (item.titleRes == 0) {
						holder.subtitleView.setVisibility(View.GONE);
					}
					holder.trailingView.setVisibility(View.GONE);
				}
			}
		}

		return convertView;
	}
}
