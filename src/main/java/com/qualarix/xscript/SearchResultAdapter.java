/*
 * Lists ApiInfo entries as text rows built in code. Each row shows the API name with every
 * occurrence of the current query word wrapped in bold tags, under its short description when that
 * is not empty, and the text is parsed as HTML. getItem builds a new SearchResultItem on each
 * call, pairing the entry with the query in force at that moment.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class SearchResultAdapter extends BaseAdapter {
	public final List<ApiInfo> items = new ArrayList<>();
	public EditorMetrics highlightQuery;
	private final Context context;

	public SearchResultAdapter(Context context) {
		this.context = context;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		SearchResultItem item = new SearchResultItem();
		item.api = items.get(position);
		item.highlightQuery = highlightQuery;
		return item;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			SearchResultHolder holder = new SearchResultHolder(this);

			holder.label = new TextView(context);
			// Size is in scaled pixels, the unit setTextSize uses by default.
			holder.label.setTextSize(9);
			int dp2 = DensityUtil.dpToPx(2.0F);
			holder.label.setPadding(dp2, 0, dp2, 0);
			LinearLayout layout = new LinearLayout(context);
			layout.addView(holder.label);

			convertView = layout;
			convertView.setTag(holder);
		}

		if (convertView != null) {

			SearchResultHolder holder = (SearchResultHolder)convertView.getTag();

			ApiInfo item = items.get(position);
			String signature = item.apiName;

			if (signature != null) {
				if (highlightQuery != null) {
					// String.replace is literal and case-sensitive, so only exact matches of the
					// word are bolded.
					signature = signature.replace(highlightQuery.word, "<B>" + highlightQuery.word + "</B>");
				}
				// Only an empty description drops the first line; any other value is shown above
				// the name.
				if ("".equals(item.apiShortDesc)) {
					holder.label.setText(Html.fromHtml(signature));
				} else {
					holder.label.setText(Html.fromHtml(item.apiShortDesc + "<br/>" + signature));
				}
			}
		}

		return convertView;
	}
}
