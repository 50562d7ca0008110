/*
 * Lists the APIs of the current category, one row per ApiInfo. It also holds the state that the
 * row click handler and text watchers share: the signature view, the function bar callback and the
 * signature being edited. Rows are inflated once, then reused through an ApiItemHolder kept in the
 * view tag. CategoryClickListener switches categories by replacing items and calling
 * notifyDataSetChanged.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public final class ApiListAdapter extends BaseAdapter {

    final Context context;
    private final int darkerGray;
    /**
     * Replaced wholesale by CategoryClickListener. getCount reads it directly, so it must be
     * non-null.
     */
    List<ApiInfo> items = null;
    private LayoutInflater inflater;
    private LinearLayout container;

    public ApiListAdapter(Context context, List<ApiInfo> items, LinearLayout container, TextView signatureView) {
        this.context = context;
        this.container = container;
        this.signatureView = signatureView;
        this.items = items;
        this.darkerGray = this.context.getResources().getColor(android.R.color.darker_gray);
    }

    /**
     * Rebuilt on each row tap, and text watchers write into it and re-render signatureView from
     * it.
     */
    public FunctionSignature currentFunction;
    /**
     * Null until assigned, and every use in the row click handler checks for null first.
     */
    public FunctionBarCallback callback;
    TextView signatureView;

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ApiItemHolder itemHolder = new ApiItemHolder(this);
            if (this.inflater == null) {
                this.inflater = (LayoutInflater) this.context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            convertView = this.inflater
                    .inflate(R.layout.layout_list_item_doc_func, null);

            {
                // The title view is a MarqueeTextView created in code and placed into
                // frame_wrapper, so it is added once per inflated row, not on each bind.
                FrameLayout frameWrapper = (FrameLayout) convertView.findViewById(R.id.frame_wrapper);
                itemHolder.titleView = new MarqueeTextView(this.context);
                frameWrapper.addView(itemHolder.titleView);
            }
            itemHolder.subtitleView = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(itemHolder);
        }
        if (convertView == null) {
            return null;
        }

        // Reused rows carry the holder that was stored when they were inflated.
        ApiItemHolder itemHolder = (ApiItemHolder) convertView.getTag();
        {
            ApiInfo api = this.items.get(position);
            if (api != null && api.title != null) {
                itemHolder.titleView.setText(api.apiName);
                itemHolder.subtitleView.setText(api.apiShortDesc);
                // A new listener is attached on every bind so a reused row acts on the API it now
                // shows.
                convertView.setOnClickListener(new ApiItemClickListener(this, api));
            }
        }
        return convertView;
    }


}
