/*
 * Shows a script's release history and installs a chosen release. A
 * FRAGMENT_SCRIPT_HISTORY_UPDATE_LIST message supplies the installed script and releases for the
 * adapter. A tap runs installScript in the background, which shows the installing overlay,
 * prepares the cache download folder and starts an HTTP download. Its callback chain then unzips
 * and verifies the script.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.io.File;
import java.util.List;

public class ScriptHistoryFragment extends BaseFragment implements OnItemClickListener {

    private ListView listView;
    ScriptHistoryAdapter adapter;
    List<ReleaseInfo> items;
    /**
     * Captured when the view is created; installScript uses it for the cache directory and the
     * adapter for button inflation.
     */
    Context fragmentContext;
    ScriptInfo script;

    @Override
    public final View createContentView(LayoutInflater inflater, FrameLayout container) {
        fragmentContext = getContext();
        View root = inflater.inflate(R.layout.fragment_script_history, null);
        listView = (ListView) root.findViewById(R.id.listview);

        listView.setOnItemClickListener(this);
        adapter = new ScriptHistoryAdapter(this);
        listView.setAdapter(adapter);
        return root;
    }

    @Override
    public final void onMessage(FragmentMessage message, Object payload) {
        switch (message) {
            case FRAGMENT_SCRIPT_HISTORY_UPDATE_LIST:
                Object[] array = (Object[]) payload;
                // Payload must be an Object array of at least two: index 0 the ScriptInfo, index 1
                // the release list; anything shorter is ignored.
                if (array != null && array.length >= 2) {
                    this.script = (ScriptInfo) array[0];
                    this.items = (List<ReleaseInfo>) array[1];
                    adapter.setItems(items);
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
        return R.string.script_history_title;
    }

    @Override
    public final void onPageHidden() {
        super.onPageHidden();
        // Leaving the page drops any loading overlay and resets the list to the top for the next
        // visit.
        removeLoadingView();
        if (this.listView != null) {
            this.listView.setSelection(0);
            this.listView.scrollTo(0, 0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.adapter != null) {
            ThreadUtil.runInBackground(new HistoryItemClickRunnable(this, (ReleaseInfo) this.adapter.getItem(position) ));
        }
    }

    void installScript(ReleaseInfo item) {
        // Synchronizing on the fragment lets only one background click set up a download at a
        // time.
        synchronized (this) {
            ThreadUtil.runOnUiThread(new ShowInstallingRunnable(this));
            File cacheDir = fragmentContext.getCacheDir();
            File downloadDir = new File(cacheDir, "download");
            if (!downloadDir.exists()) {
                downloadDir.mkdirs();
            }

            // relative download paths are resolved against the account server
            if (item.url.startsWith("./")) {
                // For example './a/b.zip' loses its first two characters and becomes the fixed
                // base plus 'a/b.zip'; the rewritten url stays on the release object.
                item.url = "http://analytic.example:88/account/" + item.url.substring(2, item.url.length());
            }
            HttpRequests.get(item.url)
                    .tag(this).execute(new ScriptDownloadCallback(this, downloadDir.getAbsolutePath(), "script/script.zip", item));
        }
    }
}
