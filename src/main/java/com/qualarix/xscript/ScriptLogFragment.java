/*
 * Lists a script's log files and opens one on tap. FRAGMENT_SCRIPT_LOG_UPDATE_SCRIPT_PATH stores
 * the script and loads its logs into the adapter. FRAGMENT_SCRIPT_LOG_REFRESH, posted after a log
 * is deleted, reloads the stored script's logs. A tap switches to ScriptLogDetailFragment and then
 * sends it the chosen file.
 */
package com.qualarix.xscript;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

public class ScriptLogFragment extends BaseFragment implements OnItemClickListener {

    private ScriptInfo script;
    TextView headerView;
    private LogListAdapter adapter;

    @Override
    public final View createContentView(LayoutInflater inflater, FrameLayout container) {
        View root = inflater.inflate(R.layout.fragment_script_logs, null);
        ListView listView = (ListView) root.findViewById(R.id.listview);
        this.headerView = (TextView) root.findViewById(R.id.header);

        listView.setOnItemClickListener(this);
        adapter = new LogListAdapter(this);
        listView.setAdapter(adapter);
        return root;
    }

    @Override
    public final void onMessage(FragmentMessage message, Object payload) {
        switch (message) {
            case FRAGMENT_SCRIPT_LOG_UPDATE_SCRIPT_PATH:
                // Ignored until the view, and so the adapter, exists; a null script keeps the
                // previous one.
                if (adapter != null) {
                    ScriptInfo script = (ScriptInfo) payload;
                    if (script != null) {
                        this.script = script;
                        this.adapter.loadLogsFor(script.scriptFile);
                    }
                }
                break;
            case FRAGMENT_SCRIPT_LOG_REFRESH:
                // Needs an earlier update message; before one arrives, refresh does nothing.
                if (this.script != null) {
                    this.adapter.loadLogsFor(this.script.scriptFile);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final boolean hasBackAction() {
        return true;
    }

    @Override
    public final int getTitleResId() {
        return R.string.script_log_title;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.adapter != null) {
            LogFileItem item = (LogFileItem) this.adapter.getItem(position);
            // The detail page drops the file message until its content view exists, so the page is
            // switched to before the file is posted.
            super.router.switchPage(ScriptLogDetailFragment.class, ScriptLogFragment.class);
            super.router.postMessage(ScriptLogDetailFragment.class, FragmentMessage.FRAGMENT_SCRIPT_LOG_DETAIL_UPDATE_SCRIPT_PATH, item.file);
        }
    }
}
