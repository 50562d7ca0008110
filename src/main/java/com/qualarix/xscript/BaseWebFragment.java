/*
 * Base for pages that show a ScriptWebView. The view is built on first use with JavaScript, DOM
 * storage, file access and a cache-first policy. One WebPageClient per fragment reports page
 * starts and finishes back through the package-visible loading flag. reloadOptions and
 * onPageHidden use that flag to show or drop the loading view, and onDestroy detaches the client.
 */
package com.qualarix.xscript;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

@SuppressLint("SetJavaScriptEnabled")
public abstract class BaseWebFragment extends BaseFragment {

    private ScriptWebView webView;
    private WebViewClient webViewClient;
    /**
     * Written by WebPageClient and true while a non-asset page is loading, so reloadOptions can
     * put the loading view back when the page is shown again.
     */
    boolean loading;

    public BaseWebFragment() {
        this.loading = false;
        // Created before any web view exists, so getWebView adds, and onDestroy removes, the same
        // client instance.
        this.webViewClient = new WebPageClient(this);
    }

    @Override
    public final void reloadOptions() {
        super.reloadOptions();
        if (this.loading) {
            this.showLoading("载入中...");
        } else {
            this.removeLoadingView();
        }
    }

    @Override
    public void onPageHidden() {
        super.onPageHidden();
        this.removeLoadingView();
    }

    // Creates the web view on first use; returns null if creation failed
    public final ScriptWebView getWebView() {
        try {
            if (this.webView == null) {
                ScriptWebView scriptWebView = new ScriptWebView(this.getContext(), this.getClass().getSimpleName());
                WebSettings webSettings = scriptWebView.getSettings();
                try {
                    webSettings.setJavaScriptEnabled(true);
                } catch (Exception ex) {
                }
                webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                webSettings.setSavePassword(true);
                webSettings.setUseWideViewPort(true);
                webSettings.setDomStorageEnabled(true);
                // 8 * 1024 * 1024 = 8388608 bytes of app cache, kept in the context's cache
                // directory.
                webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
                webSettings.setAppCachePath(this.getContext().getCacheDir().getAbsolutePath());
                webSettings.setAllowFileAccess(true);
                webSettings.setAppCacheEnabled(true);
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                ScriptWebView.addWebViewClient(scriptWebView, this.webViewClient);
                this.webView = scriptWebView;
            }
        } catch (Exception | Error ex) {
            // Any Exception or Error is reported, and the field stays null or keeps an earlier
            // view, so callers must check for null.
            XscriptLogger.reportException(ex);
        }
        return this.webView;
    }

    @Override
    public void onDestroy() {
        ScriptWebView scriptWebView = this.getWebView();
        if (scriptWebView != null) {
            ScriptWebView.removeWebViewClient(scriptWebView, this.webViewClient);
        }
        super.onDestroy();
    }
}
