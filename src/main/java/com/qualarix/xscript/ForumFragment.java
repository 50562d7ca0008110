/*
 * Forum page that wraps the shared web view in a scroll view, sets a single-column layout and
 * bottom padding, and starts loading the forum address. If the web view could not be created, it
 * reports an exception and returns an empty scroll view.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ScrollView;

public class ForumFragment extends BaseWebFragment {

    private Context pageContext;

    @Override
    public final View createContentView(LayoutInflater layoutInflater, FrameLayout frameLayout) {
        this.pageContext = this.getContext();
        ScrollView scrollView = new ScrollView(this.pageContext);
        ScriptWebView scriptWebView = this.getWebView();
        if (scriptWebView != null) {
            scriptWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            scrollView.setPadding(0, 0, 0, this.getResources().getDimensionPixelOffset(R.dimen.debug_confirm_extraButtonPadding));
            scriptWebView.loadUrl("http://forum.example");
            // The web view's wrapper, not the web view itself, is what gets added, sized to fill
            // the scroll view.
            scrollView.addView(scriptWebView.wrapper, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            XscriptLogger.reportException(new Exception("web view null 1"));
        }
        return scrollView;
    }

    @Override
    public final int getTitleResId() {
        return R.string.pref_cate_forum;
    }
}
