/*
 * Rebuilds the history adapter's release list off the UI thread. It copies the given releases and
 * swaps any entry matching the installed version for one made from the local script file. It then
 * sorts by version and posts the result to the UI thread for the adapter.
 */
package com.qualarix.xscript;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class BuildHistoryListRunnable implements Runnable {

    BuildHistoryListRunnable(ScriptHistoryAdapter adapter, List<ReleaseInfo> items) {
        this.adapter = adapter;
        this.list = items;
    }

    @Override
    public final void run() {
        // Filtering and sorting run on a copy, so the caller's list stays untouched; a null input
        // still yields the local entry when a script is set.
        List<ReleaseInfo> list = new ArrayList<>();
        {
            if (this.list != null) {
                list.addAll(this.list);
            }
            // drop releases matching the installed version; it is re-added from the local file below
            ScriptInfo script = this.adapter.fragment.script;
            if (script != null) {
                String localVer = script.version;
                if (!TextUtils.isEmpty(localVer)) {
                    Iterator<ReleaseInfo> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        ReleaseInfo releaseItem = iterator.next();
                        if (localVer.equals(releaseItem.version)) {
                            iterator.remove();
                        }
                    }
                }
            }
            if (this.adapter.fragment.script != null) {
                ReleaseInfo localCurActiveItem = new ReleaseInfo();
                localCurActiveItem.name = this.adapter.fragment.script.getDisplayName();
                // File time is in milliseconds; dividing by 1000 stores seconds, which the adapter
                // multiplies back when formatting the date.
                localCurActiveItem.time = this.adapter.fragment.script.scriptFile.lastModified() / 1000;
                localCurActiveItem.version = this.adapter.fragment.script.version;
                localCurActiveItem.url = "";
                list.add(localCurActiveItem);
            }
            // Order comes from VersionComparator, which ranks entries with
            // OnlineConfigManager.isVersionNewer.
            Collections.sort(list, new VersionComparator(this));
        }

        ThreadUtil.runOnUiThread(new NotifyDataChangedRunnable(this, list));
    }

    final List<ReleaseInfo> list;
    final ScriptHistoryAdapter adapter;
}
