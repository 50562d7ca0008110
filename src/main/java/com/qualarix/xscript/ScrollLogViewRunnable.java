/*
 * Runs when the log tab is picked: shows descContainer, which refreshDescription hid, and scrolls
 * the page back to the top.
 */
package com.qualarix.xscript;

import android.view.View;

final class ScrollLogViewRunnable implements Runnable {
    final ScriptDetailFragment owner;

    ScrollLogViewRunnable(ScriptDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.descContainer.getVisibility() != View.VISIBLE) {
            owner.descContainer.setVisibility(View.VISIBLE);
        }
        if(owner.scrollView != null) {
            owner.scrollView.scrollTo(0, 0);
        }
    }
}
