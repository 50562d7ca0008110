package com.qualarix.xscript;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * A GET request built in steps, run asynchronously on a shared okhttp client.
 */
public final class HttpRequests {
    private static final OkHttpClient client = new OkHttpClient();

    private final String url;
    private Object tag;

    private HttpRequests(String url) {
        this.url = url;
    }

    public static HttpRequests get(String url) {
        return new HttpRequests(url);
    }

    public final HttpRequests tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * A URL that cannot be parsed is reported to the callback like a failed download.
     */
    public final void execute(FileDownloadCallback callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).tag(tag).build();
        } catch (IllegalArgumentException e) {
            callback.onDownloaded(null, null);
            return;
        }
        client.newCall(request).enqueue(callback);
    }
}
