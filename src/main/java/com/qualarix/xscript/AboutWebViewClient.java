package com.qualarix.xscript;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AboutWebViewClient extends WebViewClient {
    final AboutFragment about;

    AboutWebViewClient(AboutFragment about) {
        this.about = about;
    }

    /**
     * Returning true after loadUrl keeps every link inside this same WebView.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
