/*
 * Runs from refreshDescription when the description HTML exists: makes the WebView visible and
 * scrolls the page back to the top.
 */
package com.qualarix.xscript;

import android.view.View;

final class ScrollWebViewRunnable implements Runnable {
    final ScriptDetailFragment owner;

    ScrollWebViewRunnable(ScriptDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.descWebView.getVisibility() != View.VISIBLE) {
            owner.descWebView.setVisibility(View.VISIBLE);
        }
        if(owner.scrollView != null) {
            owner.scrollView.scrollTo(0, 0);
        }
    }
}
