/*
 * Shows the category names in the given order, one grid cell each. It wires each label to a
 * CategoryClickListener that swaps the API list. It does not render APIs itself. It keeps the
 * category map and the ApiListAdapter that those clicks refill.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public final class CategoryAdapter extends BaseAdapter {

    private final Context context;
    private LayoutInflater inflater;
    private List<String> categories = null;
    private GridView gridView;
    Map<String, List<ApiInfo>> apisByCategory;
    ApiListAdapter apiAdapter;

    public CategoryAdapter(Context context, GridView gridView, Map<String, List<ApiInfo>> apisByCategory, List<String> order) {
        this.context = context;
        this.gridView = gridView;
        this.apisByCategory = apisByCategory;
        this.categories = order;
        // Takes the grid's current adapter, so the grid must already hold an ApiListAdapter when
        // this is built, and any other adapter type fails the cast here.
        this.apiAdapter = (ApiListAdapter) gridView.getAdapter();
    }

    @Override
    public final int getCount() {
        return this.categories.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.categories.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            CategoryHolder itemHolder = new CategoryHolder(this);
            if (this.inflater == null) {
                this.inflater = (LayoutInflater) this.context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            convertView = this.inflater
                    .inflate(R.layout.layout_grid_item_doc_api, null);

            // The label is looked up by the frame_wrapper id and used as a TextView.
            itemHolder.label = (TextView) convertView.findViewById(R.id.frame_wrapper);

            convertView.setTag(itemHolder);
        }
        if (convertView == null) {
            return null;
        }

        CategoryHolder itemHolder = (CategoryHolder) convertView.getTag();
        {
            String category = this.categories.get(position);
            if (category != null) {
                itemHolder.label.setText(category);
                // The listener goes on the label, not the whole cell. It is replaced on each bind,
                // so a reused cell targets the category it now shows.
                itemHolder.label.setOnClickListener(new CategoryClickListener(this, category));
            }
        }
        return convertView;
    }
}
