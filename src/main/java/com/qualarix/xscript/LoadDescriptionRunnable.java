/*
 * Shows or hides the detail page's HTML description. It looks for .desc.html/index.html beside the
 * script file and loads it into the WebView, making the view visible. With no script file or no
 * such page it blanks and hides the view.
 */
package com.qualarix.xscript;

import android.view.View;

import java.io.File;

final class LoadDescriptionRunnable implements Runnable {

    LoadDescriptionRunnable(RefreshViewRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        File scriptFile = parent.fragment.script.scriptFile;
        if (scriptFile != null) {
            File descFile = new File(scriptFile.getParentFile(), ".desc.html/index.html");
            if (descFile.exists()) {
                parent.fragment.descWebView.loadUrl("file://" + descFile.getAbsolutePath());
                if (parent.fragment.descWebView.getVisibility() != View.VISIBLE) {
                    parent.fragment.descWebView.setVisibility(View.VISIBLE);
                }
                return;
            }
        }

        // Blanked and hidden only when not already gone, so repeated refreshes without a
        // description skip reloading empty content.
        if (parent.fragment.descWebView.getVisibility() != View.GONE) {
            parent.fragment.descWebView.loadData("", "text/html; charset=UTF-8", null);
            parent.fragment.descWebView.setVisibility(View.GONE);
        }
    }

    final RefreshViewRunnable parent;
}
