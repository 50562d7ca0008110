/*
 * List adapter for option menu rows, built by BaseFragment.setOptions over an ActionItem array.
 * Arrays.asList wraps the array without copying, so itemArray must be non-null and later writes to
 * it show in the list. Every item id is 0, so clicks are resolved by position through getItem.
 */
package com.qualarix.xscript;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Arrays;
import java.util.List;

public final class OptionAdapter extends BaseAdapter {

    private final List<ActionItem> items;

    final OptionListHelper helper;

    public OptionAdapter(OptionListHelper helper, ActionItem[] itemArray) {
        this.helper = helper;
        this.items = Arrays.asList(itemArray);
    }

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
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ItemViewHolder holder = new ItemViewHolder(this);
            // Rows are inflated once and then reused; the holder kept as the view's tag saves the
            // view lookups on later binds.
            convertView = LayoutInflater.from(helper.context).inflate(R.layout.item_list, null);
            holder.title = convertView.findViewById(R.id.text550);
            holder.icon = convertView.findViewById(R.id.image539);
            convertView.setTag(holder);
        }
        if (convertView == null) {
            return null;
        }

        ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
        ActionItem item = items.get(position);
        holder.icon.setImageResource(item.iconRes);
        holder.title.setText(item.label);
        holder.title.setTextColor(item.textColor);
        return convertView;
    }
}
