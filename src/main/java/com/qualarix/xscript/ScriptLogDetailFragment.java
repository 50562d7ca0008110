/*
 * Shows one log file's text in a scrolling TextView, with share and delete options. A
 * FRAGMENT_SCRIPT_LOG_DETAIL_UPDATE_SCRIPT_PATH message sets the file, clears the text and starts
 * a background read whose result is posted back. Deleting removes the file, asks the log list to
 * refresh and destroys this page; going back also destroys it.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;

public class ScriptLogDetailFragment extends BaseFragment {

    private File logFile;
    TextView contentView;

    @Override
    public final View createContentView(LayoutInflater inflater, FrameLayout container) {
        Context context = getContext();
        ScrollView scrollView = new ScrollView(context);
        contentView = new TextView(context);
        contentView.setTextSize(12);
        // 2 dp of padding on the left and right only.
        int padding = (int) DensityUtil.dpToPx(2.0F);
        scrollView.setPadding(padding, 0, padding, 0);
        scrollView.addView(this.contentView);
        super.setOptions(new ActionItem[]{
                new ActionItem(R.string.share_log, R.drawable.ic_share_black, getContext().getString(R.string.share_log)),
                new ActionItem(R.string.delete_log, R.drawable.ic_delete_black, context.getString(R.string.delete_log))});

        return scrollView;
    }

    @Override
    public final void onMessage(FragmentMessage message, Object payload) {
        switch (message) {
            case FRAGMENT_SCRIPT_LOG_DETAIL_UPDATE_SCRIPT_PATH:
                // A message arriving before createContentView has built contentView is dropped,
                // file included.
                if (contentView != null) {
                    this.logFile = (File) payload;
                    File file = this.logFile;
                    if (contentView != null) {
                        // Cleared first so the previous log's text doesn't show while the new one
                        // loads.
                        contentView.setText("");
                    }
                    if (file != null) {
                        ThreadUtil.runInBackground(new ReadLogFileRunnable(this, file));
                    }
                }
        }
    }

    @Override
    public final void onOptionSelected(int option) {
        switch (option) {
            // Option ids are the string resource ids given to the ActionItems.
            case  R.string.share_log:
                FileSharer.shareFile(getContext(), logFile);
                break;
            case R.string.delete_log:
                if (this.logFile != null) {
                    this.logFile.delete();
                    super.router.postMessage(ScriptLogFragment.class, FragmentMessage.FRAGMENT_SCRIPT_LOG_REFRESH, null);
                    super.router.destroyPage(this.getClass());
                }
                break;
        }
    }

    @Override
    public final boolean hasBackAction() {
        return true;
    }

    @Override
    public final boolean canGoBack() {
        // Back always succeeds and destroys this page first.
        super.router.destroyPage(this.getClass());
        return true;
    }

    @Override
    public final int getTitleResId() {
        return R.string.script_log_title;
    }
}
