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
        return 0;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder2 hodler;
        if (convertView == null) {
            hodler = new ViewHolder2(this);
            if (inflater == null) {
                inflater = (LayoutInflater) this.fragment.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            convertView = inflater.inflate(R.layout.fragment_script_history_item, null);
            hodler.titleView = (TextView) convertView.findViewById(R.id.title);
            hodler.descView = (TextView) convertView.findViewById(R.id.desc);
            hodler.timeView = (TextView) convertView.findViewById(R.id.time);
            LinearLayout buttonWrapper = (LinearLayout) convertView.findViewById(R.id.button_wrapper);

            hodler.button = XButton.inflate(this.fragment.fragmentContext);
            buttonWrapper.addView(hodler.button.wrapper);
            convertView.setTag(hodler);
        }
        final ReleaseInfo item = this.items.get(position);
        if (item != null) {
            hodler = (ViewHolder2) convertView.getTag();
            if (hodler != null) {
                hodler.titleView.setText(Html.fromHtml(item.name));
                hodler.descView.setText(Html.fromHtml(item.version));
                hodler.timeView.setText(DateFormatter.formatDate("yyyy-MM-dd", new Date(item.time * 1000L)));
                if (this.fragment.script.version.equals(item.version)) {
                    hodler.button.setText("已安装");
                    hodler.button.setEnabled(false);
                } else {
                    String size = FileUtils.formatSize(item.size);
                    hodler.button.setText("安装/" + size);
                    hodler.button.setEnabled(true);
                }
                hodler.button.setOnClickListener(new ItemButtonClickListener(this, position));
            }
        }
        return convertView;
    }

    private LayoutInflater inflater;
}
