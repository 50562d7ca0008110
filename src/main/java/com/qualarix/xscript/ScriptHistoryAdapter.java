/*
 * Feeds the release-history list view. setItems hands new releases to BuildHistoryListRunnable,
 * which later replaces items on the UI thread. getView binds each release to a recycled row and
 * labels its button as installed or offers an install with the size.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarix.xscript.view.xui.XButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class ScriptHistoryAdapter extends BaseAdapter {
    protected ScriptHistoryAdapter(ScriptHistoryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Starts empty, so getCount is 0 until the first background build finishes;
     * NotifyDataChangedRunnable replaces it as a whole.
     */
    List<ReleaseInfo> items = new ArrayList();
    final ScriptHistoryFragment fragment;

    public final void setItems(List<ReleaseInfo> items) {
        ThreadUtil.runInBackground(new BuildHistoryListRunnable(this, items));
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are unused; every row reports 0.
        return 0;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder;
        if (convertView == null) {
            holder = new HistoryViewHolder(this);
            if (inflater == null) {
                inflater = (LayoutInflater) this.fragment.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            convertView = inflater.inflate(R.layout.fragment_script_history_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.descView = (TextView) convertView.findViewById(R.id.desc);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            LinearLayout buttonWrapper = (LinearLayout) convertView.findViewById(R.id.button_wrapper);

            // The install button is built in code and added to the row's button wrapper only when
            // a new row is inflated; recycled rows keep it.
            holder.button = XButton.inflate(this.fragment.fragmentContext);
            buttonWrapper.addView(holder.button.wrapper);
            convertView.setTag(holder);
        }
        final ReleaseInfo item = this.items.get(position);
        if (item != null) {
            holder = (HistoryViewHolder) convertView.getTag();
            if (holder != null) {
                holder.titleView.setText(Html.fromHtml(item.name));
                holder.descView.setText(Html.fromHtml(item.version));
                // Release time is in seconds and is scaled to milliseconds, e.g. 1700000000
                // becomes 1700000000000.
                holder.timeView.setText(DateFormatter.formatDate("yyyy-MM-dd", new Date(item.time * 1000L)));
                // A row whose version equals the installed script's is disabled as installed;
                // others show the formatted download size.
                if (this.fragment.script.version.equals(item.version)) {
                    holder.button.setText("已安装");
                    holder.button.setEnabled(false);
                } else {
                    String size = FileUtils.formatSize(item.size);
                    holder.button.setText("安装/" + size);
                    holder.button.setEnabled(true);
                }
                // A new listener on every bind, since a recycled row now shows a different
                // position.
                holder.button.setOnClickListener(new ItemButtonClickListener(this, position));
            }
        }
        return convertView;
    }

    private LayoutInflater inflater;
}
