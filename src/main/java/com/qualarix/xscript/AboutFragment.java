/*
 * Loads the bundled about.html into the web view from BaseWebFragment, or returns an empty view
 * when there is none.
 */
package com.qualarix.xscript;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class AboutFragment extends BaseWebFragment {

    @Override
    public View createContentView(LayoutInflater layoutInflater, FrameLayout frameLayout) {
        ScriptWebView webView = getWebView();
        if (webView != null) {
            webView.loadUrl("file:///android_asset/about.html");
            // The web view's wrapper, not the web view itself, becomes the page content.
            return webView.wrapper;
        }
        return new View(getContext());
    }

    @Override
    public boolean hasBackAction() {
        return true;
    }

    @Override
    public boolean canGoBack() {
        // Asking whether back is possible also destroys this page in the router, before the base
        // class gives its answer.
        router.destroyPage(getClass());
        return super.canGoBack();
    }

    @Override
    public int getTitleResId() {
        return R.string.about;
    }

    @Override
    public void onPageHidden() {
        super.onPageHidden();
    }
}
