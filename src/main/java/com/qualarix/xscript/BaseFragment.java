/*
 * Base page shown by PageRouter. It wraps subclass content in a shared root layout that also holds
 * an optional loading box and a text overlay, and it connects the page's option list to the
 * router's menu host. setOptions creates an OptionListHelper whose host and listener are this
 * page, so item clicks come back through onOptionSelected and dismissals through onListDismiss.
 * onResume and onPause act only while the router reports this page as current, and the back key
 * first closes an open menu and then returns to backTarget.
 */
package com.qualarix.xscript;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BaseFragment extends Fragment implements OptionListener, ListHost {
    /**
     * Set by PageRouter.getOrCreatePage right after instantiation; onPause and onResume
     * dereference it without a null check, so it must be set before they run.
     */
    public PageRouter router;
    /**
     * Checked first by getContext, ahead of the attached activity and the application context.
     */
    public Context context;

    /**
     * Created on the first non-null setOptions and never cleared, so hasOptions stays true from
     * then on.
     */
    private OptionListHelper listHelper;
    /**
     * Last array passed to setOptions, replayed by reloadOptions.
     */
    private ActionItem[] options;

    private boolean menuEnabled = false;
    /**
     * Set once onCreateView has run; onResume queues ResumeTask only after that.
     */
    private boolean viewCreated = false;

    /**
     * Page that the back key returns to; PageRouter.switchPage overwrites it only with a non-null
     * value.
     */
    public Class<? extends BaseFragment> backTarget;

    private FrameLayout rootLayout;
    private FrameLayout overlayLayout;
    private TextView overlayText;
    /**
     * Non-null exactly while the loading box is attached to rootLayout.
     */
    private View loadingView;

    private String title;

    /**
     * True between onResume and onPause of the current page; switchPage queues a resume only while
     * it is false.
     */
    boolean resumed;

    /**
     * Goes through the helper to onListDismiss, which tells the router's menu host that the menu
     * is closed.
     */
    void dismiss() {
        if (listHelper != null) {
            listHelper.dismiss();
        }
    }

    private boolean isLoadingShown() {
        return loadingView != null;
    }

    public abstract View createContentView(LayoutInflater inflater, FrameLayout frameLayout);

    /**
     * Delivered on the main thread with null args, and dropped if the page is no longer added by
     * the time the task runs.
     */
    public final void dispatchEvent(int code) {
        ThreadUtil.runOnMainThread(new DeliverMessageTask(this, code));
    }

    /**
     * Each call starts its own thread, which sleeps for delayMs and then goes through
     * dispatchEvent.
     */
    public final void dispatchEventDelayed(int code, long delayMs) {
        new Thread(new DelayedEventTask(this, delayMs, code)).start();
    }

    /**
     * Receives codes from dispatchEvent, which passes null args, and from PageRouter broadcasts.
     */
    public void onEvent(int eventCode, Bundle args) {
    }

    /**
     * Receives messages posted with PageRouter.postMessage, including those passed to switchPage.
     */
    public void onMessage(FragmentMessage message, Object payload) {
    }

    /**
     * Called by the option helper to bind its adapter to the shared menu host; skipped when the
     * router or its host is not set yet.
     */
    @Override
    public final void setAdapter(OptionAdapter adapter) {
        if (router == null) {
            return;
        }
        if (router.contentHost == null) {
            return;
        }
        router.contentHost.setMenuAdapter(adapter);
    }

    /**
     * Receives the ActionItem id from OptionListHelper.onItemClick.
     */
    @Override
    public void onOptionSelected(int id) {
    }

    public final void setMenuButtonVisible(boolean shown) {
        if (router == null) {
            return;
        }

        router.setMenuButtonShown(shown);
    }

    /**
     * items are stored for reloadOptions even when menuEnabled is set. In that case they are not
     * bound, and only the menu button and lock are refreshed.
     */
    public final void setOptions(ActionItem[] items) {
        options = items;
        if (menuEnabled) {
            setMenuButtonVisible(true);
            setMenuEnabled(true);
        } else {
            setMenuEnabled(false);
            if (items == null) {
                setMenuButtonVisible(false);
                return;
            }

            // The helper is reused across calls, so a change of items only replaces its adapter.
            if (listHelper == null) {
                listHelper = new OptionListHelper(getContext(), this);
            }

            OptionListHelper helper = listHelper;
            helper.optionListener = this;
            // Binding goes through helper.host, which is this page, and ends at the router's menu
            // host adapter.
            helper.adapter = new OptionAdapter(helper, items);
            if (helper.host != null) {
                helper.host.setAdapter(helper.adapter);
            }

            setMenuButtonVisible(true);
        }
    }

    /**
     * True once any helper has been created, even if options were later set to null.
     */
    public final boolean hasOptions() {
        return listHelper != null;
    }

    /**
     * Without a backTarget the key is never consumed.
     */
    public boolean handleBackKey(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return false;
        }

        if (backTarget == null) {
            return false;
        }

        // An open option menu is closed first
        if (hasOptions()) {
            boolean menuOpen = false;
            if (router != null) {
                OptionMenuHost host = router.contentHost;
                if (host != null) {
                    menuOpen = host.isMenuOpen();
                }
            }
            if (menuOpen) {
                dismiss();
                return true;
            }
        }

        if (router == null) {
            return false;
        }

        // When the current page can go back by itself, the key is left unhandled here.
        if (router.canGoBack()) {
            return false;
        }

        // Paused while still current, so page end tracking and PauseTask run before the switch.
        onPause();
        router.closePage(backTarget);
        // Cleared so that a second back press on this page is not consumed.
        backTarget = null;

        return true;
    }

    public final void showLoading(String text) {
        // Does nothing before onCreateView has built the root.
        if (rootLayout == null) {
            return;
        }

        if (!isLoadingShown()) {
            Context tempContext = getContext();
            Resources res = tempContext.getResources();

            int loadingWidth = res.getDimensionPixelOffset(R.dimen.loadingWidth);
            int loadingHeight = res.getDimensionPixelOffset(R.dimen.loadingHeight);
            int loadingBoxWidth = res.getDimensionPixelOffset(R.dimen.loadingBoxSize);
            int loadingBoxHeight = res.getDimensionPixelOffset(R.dimen.loadingBoxHeight);
            int loadingPadding = DensityUtil.dpToPx(5.0F);

            CircularLoadingView spinner = new CircularLoadingView(tempContext);
            LinearLayout loadingLayout = new LinearLayout(tempContext);
            loadingLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            loadingLayout.setGravity(Gravity.CENTER);
            TextView textView = new TextView(tempContext);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(14.0F);
            textView.setTextColor(Color.WHITE);
            // Side padding is 5 dp and top padding is twice that, 10 dp, which separates the text
            // from the spinner.
            textView.setPadding(loadingPadding, loadingPadding * 2, loadingPadding, 0);
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
            textView.setLines(2);
            textView.setIncludeFontPadding(false);

            FontManager.setTextViewTypeface(textView, FontManager.getInstance().getFont());
            textView.setTypeface(FontManager.getInstance().getFont());

            LinearLayout loadingBox = new LinearLayout(tempContext);
            loadingBox.setLayoutParams(new LinearLayout.LayoutParams(loadingBoxWidth, loadingBoxHeight));
            loadingBox.setBackgroundResource(R.drawable.loading_box);
            loadingBox.setGravity(Gravity.CENTER);
            loadingBox.setOrientation(LinearLayout.VERTICAL);
            loadingBox.setPadding(0, loadingPadding, 0, 0);
            spinner.setLayoutParams(new ViewGroup.LayoutParams(loadingWidth, loadingHeight));
            loadingBox.addView(spinner);
            loadingBox.addView(textView);
            loadingLayout.addView(loadingBox);

            // The text view is kept as tag so the message can be updated later
            loadingLayout.setTag(textView);
            loadingView = loadingLayout;
            if (loadingView != null) {
                // Added last to the root FrameLayout, so it draws over the content and the
                // overlay.
                rootLayout.addView(loadingView);
            }
        } else {
            updateLoadingText(text);
        }
    }

    /**
     * The flag is stored even without a router, so later setOptions calls honour it; true locks
     * the host menu.
     */
    public final void setMenuEnabled(boolean enabled) {
        menuEnabled = enabled;
        if (router == null) {
            return;
        }

        if (router.contentHost == null) {
            return;
        }

        router.contentHost.setLocked(enabled);
    }

    /**
     * Read by PageRouter to show or hide the title bar back arrow.
     */
    public boolean hasBackAction() {
        return false;
    }

    public final void updateLoadingText(String text) {
        if (isLoadingShown()) {
            TextView textView = (TextView) loadingView.getTag();
            if (textView != null) {
                textView.setText(text);
            }
        }
    }

    /**
     * Read through PageRouter.canGoBack; returning true makes handleBackKey leave the back key
     * unhandled.
     */
    public boolean canGoBack() {
        return false;
    }

    /**
     * A value of 0 means no title, which getTitle turns into an empty string.
     */
    public abstract int getTitleResId();

    /**
     * Needs onCreateView to have run, because the overlay views are looked up there.
     */
    public final void showOverlay(String text) {
        overlayText.setText(text);
        overlayLayout.setVisibility(View.VISIBLE);
    }

    public void reloadOptions() {
        setOptions(options);
    }

    /**
     * Hook that PauseTask runs after this page pauses as the current page.
     */
    public void onPageHidden() {
    }

    public Context getContext() {
        Context tempContext = context;
        if (tempContext != null) {
            return tempContext;
        }

        tempContext = getActivity();
        if (tempContext != null) {
            return tempContext;
        }

        return XscriptApp.getAppContext();
    }

    /**
     * Reached from OptionListHelper.dismiss; marks the host menu as closed.
     */
    @Override
    public final void onListDismiss() {
        if (router == null) {
            return;
        }

        if (router.contentHost == null) {
            return;
        }

        router.contentHost.setMenuOpen(false);
    }

    public final void removeLoadingView() {
        if (isLoadingShown()) {
            rootLayout.removeView(loadingView);
            loadingView = null;
        }
    }

    /**
     * A title resource of 0 yields an empty string and is not cached, so the resource id is
     * checked again on every call.
     */
    public final String getTitle() {
        if (title != null) {
            return title;
        }

        Context currentContext = getContext();
        if (currentContext == null) {
            currentContext = XscriptApp.getAppContext();
        }

        int titleResId = getTitleResId();
        if (titleResId == 0) {
            return "";
        }
        String loadedTitle = currentContext.getString(titleResId);
        title = loadedTitle;

        return loadedTitle;
    }

    /**
     * setOptions(null) runs first to reset the menu button and menu lock before any content exists.
     */
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setOptions(null);
        rootLayout = (FrameLayout) inflater.inflate(R.layout.fragment_base, null);
        FrameLayout contentLayout = rootLayout.findViewById(R.id.rightContent);

        overlayLayout = rootLayout.findViewById(R.id.overlay);
        overlayText = rootLayout.findViewById(R.id.hintText);

        // Subclass content goes into rightContent; a null view leaves it empty.
        View view = createContentView(inflater, contentLayout);
        if (view != null) {
            contentLayout.addView(view);
        }

        viewCreated = true;

        return rootLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loading view went with the old root, so showLoading builds a new one.
        loadingView = null;
        if (listHelper != null) {
            // Clearing the adapter turns later item clicks in the helper into no-ops.
            listHelper.adapter = null;

            if (listHelper.host != null) {
                listHelper.dismiss();

                // Unbinds the menu host adapter through this page's setAdapter.
                listHelper.host.setAdapter(null);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Only the router's current page reports page end and queues onPageHidden.
        if (router.isCurrentPage(this)) {
            resumed = false;
            String text = getTitle();
            if (!TextUtils.isEmpty(text)) {
                PageTracker.onPageEnd(text);
            }
            ThreadUtil.runOnMainThread(new PauseTask(this));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (router.isCurrentPage(this)) {
            resumed = true;
            String text = getTitle();
            if (!TextUtils.isEmpty(text)) {
                PageTracker.onPageStart(text);
            }
            // ResumeTask closes any open menu and reapplies the stored options once the view has
            // been built.
            if (viewCreated) {
                ThreadUtil.runOnMainThread(new ResumeTask(this));
            }
        }
    }
}
