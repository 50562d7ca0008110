/*
 * BaseAdapter over a list that uses the holder pattern. getView creates a holder through the
 * subclass when no recycled view is given and stores it in the row's tag, then reuses that tag for
 * recycled rows. Binding always goes through bindViewHolder. Item ids equal positions, and items
 * must be non-null for getCount and getItem.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListBaseAdapter<VH extends ViewHolder, T> extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    public List<T> items;

    public ListBaseAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }

    public final View inflate(int layoutId, ViewGroup parent) {
        return inflater.inflate(layoutId, parent, false);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = createViewHolder(parent);
            holder.itemView.setTag(holder);
        } else {
            // Relies on every recycled row coming from this adapter, whose tag was set when the
            // holder was created.
            holder = (ViewHolder) convertView.getTag();
        }
        // Unchecked cast: it holds because the holder came from this adapter's createViewHolder.
        bindViewHolder((VH) holder, position);
        return holder.itemView;
    }

    public abstract VH createViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(VH viewHolder, int position);
}
