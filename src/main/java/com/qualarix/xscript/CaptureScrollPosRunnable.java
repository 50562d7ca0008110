/*
 * Records scrollContent's Y as the fragment's scroll position once layout has run, then reveals
 * contentLayout; it does nothing until both views exist.
 */
package com.qualarix.xscript;

import android.view.View;

final class CaptureScrollPosRunnable implements Runnable {
    final ScriptDetailFragment owner;

    CaptureScrollPosRunnable(ScriptDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.scrollContent == null || owner.contentLayout == null) {
            return;
        }
        // The float Y is cut to whole pixels, so 312.7 is stored as 312.
        owner.scrollPosition = (int) owner.scrollContent.getY();
        owner.contentLayout.setVisibility(View.VISIBLE);
    }
}
