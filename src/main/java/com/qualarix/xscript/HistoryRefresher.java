/*
 * Runs in the background from onMessage and chooses between the cached release list and a fresh
 * request. A cached row for the script's path that is under two minutes old goes straight to
 * loadHistory. Otherwise it requests the script_list API by display name and user name. The reply
 * goes through ScriptListCallback to the fragment's onLoaded or onResponseError. Before each new
 * call starts, the call held in the static HttpCallHolder is cancelled.
 */
package com.qualarix.xscript;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

final class HistoryRefresher implements Runnable {
    final ScriptDetailFragment owner;

    HistoryRefresher(ScriptDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The old list is dropped first, so the page holds no stale history while this runs.
        owner.history = null;
        if (owner.script == null) {
            return;
        }
        BaseGreenDaoProvider provider = XscriptApp.getInstance().getDaoProvider();
        final String path = owner.script.scriptFile.getAbsolutePath();
        ScriptHistoryItem item = provider.scriptFilePojoDao.load(path);
        long savedTime = 0;
        if (item != null) {
            Date time = item.timestamp;
            // A row without a timestamp counts as time 0, so its age is the whole clock value and
            // it is always refreshed.
            long lastUpdateTime = time == null ? savedTime : time.getTime();
            long nowTime = new Date().getTime();
            // the cached list is reused for two minutes
            boolean needUpdate = Math.abs(lastUpdateTime - nowTime) >= 120000L;
            // Example: a row saved 100000 ms ago is under 120000 and is reused; at 130000 ms a new
            // request is made.
            if (!needUpdate) {
                owner.loadHistory();
                return;
            }
        }
        if (owner.script == null) {
            return;
        }
        ScriptInfo script = owner.script;
        // Both names are needed to build the query; without them nothing is requested and history
        // stays null.
        if (script == null || TextUtils.isEmpty(script.getDisplayName()) || TextUtils.isEmpty(script.userName)) {
            return;
        }
        Request request = null;
        try {
            // Both values are URL-encoded as UTF-8, so a space in a name is sent as "+".
            request = new Request.Builder()
                    .url(String.format("http://stats.example:88/account/api.php?func=script_list&script_name=%s&username=%s", URLEncoder.encode(script.getDisplayName(), "utf-8"), URLEncoder.encode(script.userName, "utf-8")))
                    .build();
        } catch (UnsupportedEncodingException e) {
            owner.onResponseError();
        }
        ScriptListCallback callback = null;
        ScriptListListener listener = owner;
        if (listener != null) {
            callback = new ScriptListCallback(listener);
        }
        if (HttpCallHolder.currentCall != null) {
            HttpCallHolder.currentCall.cancel();
        }
        Call call = new OkHttpClient().newCall(request);
        HttpCallHolder.currentCall = call;
        call.enqueue(callback);
    }
}
