/*
 * Lists the log files of one selected script and lets each row be swiped open to delete its file.
 * loadLogsFor reads the app's script/log directory through LogNameFilter, turns the file names
 * into short labels, sorts them newest first, and shows the fragment's header view when nothing
 * matched. Each row is an ItemSwipeLayout whose delete button carries the row's LogViewHolder as
 * its tag, so one shared click handler knows which file to remove. After a delete it posts a
 * refresh message to ScriptLogFragment instead of editing the list itself.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LogListAdapter extends BaseAdapter implements View.OnClickListener {

    private List<LogFileItem> logs = new ArrayList<>();
    /**
     * Name of the script file last passed to loadLogsFor that existed on disk.
     */
    private String selectedName;

    final ScriptLogFragment fragment;

    protected LogListAdapter(ScriptLogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Appends one item per file and then re-sorts the whole list. A null array, which listFiles
     * returns when the directory is missing or can't be read, leaves the list unchanged.
     */
    private void addLogItems(File[] files) {
        if (files == null) {
            return;
        }
        for (File file : files) {
            LogFileItem item = new LogFileItem(this);
            item.file = file;
            // Lowercases the name, then strips everything up to the last '.xpk_' or '.lua_' and
            // every '.log'. For example, 'xlog__Demo.lua_20.log' becomes 'xlog__demo.lua_20.log',
            // then '20.log', then '20'.
            item.name = file.getName()
                    .toLowerCase()
                    .replaceAll("xlog__.+\\.xpk_", "")
                    .replaceAll("xlog__.+\\.lua_", "")
                    .replace(".log","")
            ;
            item.size = FileUtils.formatSize(file.length());
            this.logs.add(item);
        }
        // Sorting by LogModifiedComparator puts the most recently modified files first.
        Collections.sort(this.logs, new LogModifiedComparator(this));
    }

    public final void loadLogsFor(File selectedFile) {
        // Old rows are cleared first, so a null or missing file leaves an empty list with the
        // header shown.
        this.logs.clear();
        if (selectedFile == null || !selectedFile.exists()) {
            this.fragment.headerView.setVisibility(View.VISIBLE);
        } else {
            String name = selectedFile.getName();
            // Keeps only files in filesDir/script/log whose names start with 'xlog_' and contain
            // the selected file's name. For example, selecting 'demo.lua' matches
            // 'xlog__demo.lua_1.log'. The name match is case-sensitive.
            File[] list = new File(this.fragment.getContext().getFilesDir(), "script/log").listFiles(
                    new LogNameFilter(this, name));
            this.selectedName = name;
            addLogItems(list);
            // The header stays visible whenever no log matched, including when the directory can't
            // be listed.
            if (list != null && list.length > 0) {
                this.fragment.headerView.setVisibility(View.GONE);
            } else {
                this.fragment.headerView.setVisibility(View.VISIBLE);
            }
        }
        // Called on every path, so the list also redraws when it has only been cleared.
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.logs.size();
    }

    public Object getItem(int position) {
        return this.logs.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row wraps the inflated log layout in an ItemSwipeLayout with an 80dp delete-button
        // menu. A recycled row reuses the holder stored in its tag.
        LogViewHolder holder;
        if (convertView == null) {
            Context context = this.fragment.getContext();
            View layout = LayoutInflater.from(context).inflate(R.layout.list_item_log1, null);
            ItemSwipeLayout swipeLayout = new ItemSwipeLayout(context);
            swipeLayout.setContentView(layout);
            TextView deleteButton = new TextView(context);
            deleteButton.setBackgroundResource(R.drawable.item_selector_red);
            deleteButton.setText(R.string.delete);
            deleteButton.setTextColor(Color.WHITE);
            deleteButton.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams deleteParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            int dp1 = DensityUtil.dpToPx(1);
            // Leaves a 1dp gap above and below the delete button inside its slot.
            deleteParams.setMargins(0, dp1, 0, dp1);
            swipeLayout.addMenuView(deleteButton, deleteParams);
            swipeLayout.setMenuWidth(DensityUtil.dpToPx(80));
            // This adapter is the single listener for every row's delete button. Which row was
            // clicked comes from the button's tag, set during binding.
            deleteButton.setOnClickListener(this);
            // The holder must be built after addMenuView, because its constructor reads
            // getMenuView as the delete button.
            swipeLayout.setTag(new LogViewHolder(this, swipeLayout));
            convertView = swipeLayout;
        }
        // A recycled view that carries no holder tag is returned unbound.
        if (convertView == null || (holder = (LogViewHolder) convertView.getTag()) == null) {
            return convertView;
        }
        LogFileItem item = this.logs.get(position);
        if (item != null) {
            holder.nameView.setText(item.name);
            holder.sizeView.setText(item.size);
            holder.file = item.file;
            // Tagging the button with this row's holder is how onClick finds the file shown at
            // this position.
            holder.deleteButton.setTag(holder);
            ((ItemSwipeLayout) convertView).close();
            return convertView;
        }
        // A null item blanks the row and drops the button tag, so pressing delete on this row
        // removes nothing.
        holder.file = null;
        holder.deleteButton.setTag(null);
        holder.nameView.setText("");
        holder.sizeView.setText("");
        return convertView;
    }

    public void onClick(View v) {
        // A missing tag ends the handler at once. A file that no longer exists skips the delete
        // and the refresh, but the row's menu is still closed.
        LogViewHolder holder = (LogViewHolder) v.getTag();
        if (holder == null) {
            return;
        }
        File file = holder.file;
        if (file != null && file.exists()) {
            file.delete();
            // The list is not changed here. ScriptLogFragment is sent a refresh message instead.
            this.fragment.router.postMessage(ScriptLogFragment.class,
                    FragmentMessage.FRAGMENT_SCRIPT_LOG_REFRESH, null);
        }
        if (holder.itemView != null) {
            holder.itemView.close();
        }
    }
}
