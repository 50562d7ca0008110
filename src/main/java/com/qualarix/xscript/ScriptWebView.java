package com.qualarix.xscript;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

/**
 * Web view held in its own LinearLayout (wrapper), used by a script dialog (command 437) and by
 * the web pages of the app.
 */
public class ScriptWebView extends WebView {

    public static String typeName() {
        return "#12";
    }

    public static void addWebViewClient(ScriptWebView view, WebViewClient client) {
        view.setWebViewClient(client);
    }

    public static void removeWebViewClient(ScriptWebView view, WebViewClient client) {
        view.setWebViewClient(new WebViewClient());
    }

    public String id;
    public LinearLayout wrapper;

    public ScriptWebView(Context context, String id) {
        super(context);
        this.id = id;
        this.wrapper = new LinearLayout(context);
        this.wrapper.addView(this);
    }

    /**
     * Only positive sizes are converted from dp, so -1 and -2 keep their layout meaning. The web
     * view fills the wrapper, and the wrapper carries the size.
     */
    public void setSize(int width, int height) {
        if (width > 0) {
            width = DensityUtil.dpToPx(width);
        }
        if (height > 0) {
            height = DensityUtil.dpToPx(height);
        }
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        wrapper.setLayoutParams(new LayoutSize(width, height));
    }

    public String getValue() {
        return getUrl();
    }
}
