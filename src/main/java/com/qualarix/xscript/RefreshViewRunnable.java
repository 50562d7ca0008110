/*
 * Resets the script detail page for the current script. It clears the container, scrolls to the
 * top and refreshes the description, then queues the HTML description load. Last it sets the loop
 * and run-on-boot checkboxes and updates the options menu.
 */
package com.qualarix.xscript;

import android.widget.ScrollView;

import java.io.File;

final class RefreshViewRunnable implements Runnable {

    RefreshViewRunnable(ScriptDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {

        if (this.fragment.scriptContainer != null && this.fragment.scriptContainer.getChildCount() > 0) {
            this.fragment.scriptContainer.removeAllViews();
        }
        if (this.fragment.scrollView != null) {
            this.fragment.scrollView.fullScroll(ScrollView.FOCUS_UP);
        }

        this.fragment.refreshDescription();
        if (this.fragment.descWebView != null) {
            // Posting to the WebView defers LoadDescriptionRunnable until the view's own message
            // queue runs it.
            this.fragment.descWebView.post(new LoadDescriptionRunnable(this));
        }

        if (this.fragment.loopCheckBox != null){
            this.fragment.loopCheckBox.setChecked(this.fragment.script.isLoop());
        }
        if (this.fragment.bootCheckBox != null) {
            try {
                // Canonical paths are compared, so different spellings of the same file still
                // match; any failure is reported and leaves the box unchanged.
                this.fragment.bootCheckBox.setChecked(new File(OnlineConfigManager.getInstance(this.fragment.getContext()).getString("run_on_boot", "")).getCanonicalFile().equals(this.fragment.script.scriptFile.getCanonicalFile()));
            } catch (Exception | Error e) {
                XscriptLogger.reportException(e);
            }
        }

        ScriptDetailFragment.updateOptionMenu(this.fragment);
    }

    final ScriptDetailFragment fragment;
}
