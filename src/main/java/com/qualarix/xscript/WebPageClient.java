/*
 * Mirrors page loads into its BaseWebFragment. Starting a remote page shows the loading view and
 * sets loading; finishing any page removes the view and clears the flag.
 */
package com.qualarix.xscript;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebPageClient extends WebViewClient {

    final BaseWebFragment page;

    WebPageClient(BaseWebFragment page) {
        this.page = page;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.page.removeLoadingView();
        this.page.loading = false;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (!url.startsWith("file:///android_asset/")) {
            this.page.showLoading("载入中...");
            this.page.loading = true;
        } else {
            this.page.loading = false;
        }
    }
}
