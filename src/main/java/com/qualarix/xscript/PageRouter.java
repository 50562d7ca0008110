/*
 * Keeps one page instance per class, creates pages on demand and switches which one is current,
 * updating the title bars, the menu host and the lifecycle listener as it goes. Calls made off the
 * main thread are re-posted to the main looper through uiHandler. Other components reach the
 * router through local broadcasts whose extras carry a code, a Bundle and a target class;
 * handleIntent either switches to the target, delivers the code to that page alone, or delivers it
 * to every created page with the current page first.
 */
package com.qualarix.xscript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PageRouter {

    /**
     * Bound to the main looper; switchPage and destroyPage compare the calling thread against this
     * looper's thread.
     */
    public final Handler uiHandler;
    /**
     * Holds the pages created by getOrCreatePage, keyed by class, until destroyPage removes them.
     */
    public final Map<Class<? extends BaseFragment>, BaseFragment> pages = new ConcurrentHashMap<Class<? extends BaseFragment>, BaseFragment>();
    public PageStackListener stackListener;
    public OptionMenuHost contentHost;
    private PageLifecycleListener lifecycleListener;
    public Navigator noteBar;
    public BackArrowHost titleBar;
    public TypeFilter interceptor;
    /**
     * Page last passed through switchPage; BaseFragment.onResume and onPause act only for this
     * page.
     */
    public BaseFragment currentPage;
    /**
     * Pages that switchPage ignores until enable is called for them.
     */
    private final Set<Class<? extends BaseFragment>> disabledPages = Collections.newSetFromMap(new ConcurrentHashMap<Class<? extends BaseFragment>, Boolean>());
    private final IntentReceiver receiver = new IntentReceiver(this);

    /**
     * The receiver's action uses this object's runtime class name, while sendIntent and sendBackTo
     * use PageRouter's own name, so those broadcasts match only a router whose runtime class is
     * PageRouter.
     */
    public PageRouter(Class activityClass, PageLifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
        uiHandler = new RouterHandler(this, Looper.getMainLooper());
        // Broadcasts are addressed by "<activity class>:<router class>"
        LocalBroadcastManager.getInstance(XscriptApp.getAppContext()).registerReceiver(receiver, new IntentFilter(activityClass.getName() + ":" + getClass().getName()));
    }

    /**
     * Skips pages that are missing, not added or detached.
     */
    private static void dispatchToPage(BaseFragment page, int code, Bundle args) {
        if (page == null || !page.isAdded() || page.isDetached()) {
            return;
        }
        page.onEvent(code, args);
    }

    /**
     * Carries no target, so handleIntent delivers the code to every created page; null args become
     * an empty Bundle.
     */
    public static boolean sendEvent(Context context, Class<? extends Activity> activityClass, int code, Bundle args) {
        return sendIntent(context, activityClass, null, code, args);
    }

    /**
     * Sends code 3 to the target with empty args; handleIntent passes it to that page's onEvent
     * only if the page already exists.
     */
    public static boolean sendNavigation(Context context, Class<? extends Activity> activityClass, Class<? extends BaseFragment> target) {
        return sendIntent(context, activityClass, target, 3, null);
    }

    private static boolean sendIntent(Context context, Class<? extends Activity> activityClass, Class<? extends BaseFragment> pageTarget, int code, Bundle args) {
        // An empty Bundle keeps targeted events from being dropped by handleIntent's null args
        // check.
        if (args == null) {
            args = new Bundle();
        }

        Intent intent = new Intent(activityClass.getName() + ":" + PageRouter.class.getName());
        intent.putExtra("cd", code);
        intent.putExtra("ar", args);
        intent.putExtra("tg", pageTarget);

        try {
            // A true result means only that the broadcast was handed over, not that any page
            // received it.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            return true;
        } catch (Exception | Error e) {
            XscriptLogger.reportLog(e);
            return false;
        }
    }

    public static boolean sendBackTo(Context context, Class<? extends Activity> activityClass, Class<? extends BaseFragment> backTarget) {
        Intent intent = new Intent(activityClass.getName() + ":" + PageRouter.class.getName());
        // Code -1 is handled before the args check in handleIntent, so no args are needed.
        intent.putExtra("cd", -1);
        intent.putExtra("tg", backTarget);

        try {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            return true;
        } catch (Exception | Error e) {
            XscriptLogger.reportLog(e);
            return false;
        }
    }

    /**
     * The page class needs an accessible no-argument constructor; on InstantiationException or
     * IllegalAccessException the error is logged and null is returned.
     */
    public final BaseFragment getOrCreatePage(Class<? extends BaseFragment> pageClass) {
        if (!pages.containsKey(pageClass)) {
            try {
                BaseFragment fragment = pageClass.newInstance();
                fragment.router = this;
                // onFirstPageAdded fires when the map is empty just before this put.
                if (pages.size() == 0 && stackListener != null) {
                    stackListener.onFirstPageAdded();
                }

                synchronized (PageRouter.class) {
                    pages.put(pageClass, fragment);
                }
                lifecycleListener.onPageAttached(fragment);
                return fragment;
            } catch (InstantiationException e) {
                XscriptLogger.logError(e);
            } catch (IllegalAccessException e) {
                XscriptLogger.logError(e);
            }
        }

        return pages.get(pageClass);
    }


    /**
     * Delivered later on the main looper, and only if the page is still in the map by then.
     */
    public final void postMessage(Class<? extends BaseFragment> pageClass, FragmentMessage fragmentMessage, Object dataPayload) {
        if (fragmentMessage == null) {
            return;
        }

        uiHandler.post(new MessageDispatchTask(this, pageClass, fragmentMessage, dataPayload));
    }

    public final void switchPage(Class<? extends BaseFragment> pageClass, Class<? extends BaseFragment> backTarget) {
        switchPage(pageClass, backTarget, null, null);
    }

    public final void switchPage(Class<? extends BaseFragment> fragmentClass, Class<? extends BaseFragment> backTarget, FragmentMessage messageType, Object messageData) {
        // Off the main thread, the whole call is re-posted with SwitchPageTask and runs later.
        if (Thread.currentThread() != uiHandler.getLooper().getThread()) {
            uiHandler.post(new SwitchPageTask(this, fragmentClass, backTarget, messageType, messageData));
            return;
        }

        // Disabled pages are ignored and currentPage does not change.
        if (disabledPages.contains(fragmentClass)) {
            return;
        }

        BaseFragment fragment = getOrCreatePage(fragmentClass);
        if (fragment == null) {
            return;
        }

        // An already visible page skips the showing steps and only becomes current.
        if (!fragment.isVisible()) {
            // A null backTarget keeps the page's earlier one, so closePage does not erase it.
            if (backTarget != null) {
                fragment.backTarget = backTarget;
            }

            lifecycleListener.onPageShown(fragment);
            // postMessage drops a null message.
            postMessage(fragmentClass, messageType, messageData);
            setMenuButtonShown(fragment.hasOptions());

            // Queued, so that it runs once this page is the current one.
            if (!fragment.resumed) {
                ThreadUtil.post(new ResumePageTask(this, fragment));
            }

            if (noteBar != null) {
                noteBar.setTitleText(fragment.getTitle());
                if (fragment.backTarget != null) {
                    // The back page is looked up through getOrCreatePage, which creates it if it
                    // is not in the map yet.
                    noteBar.setBackTitle(getOrCreatePage(fragment.backTarget).getTitle());
                    noteBar.setBackEnabled(true);
                    noteBar.setBackTarget(fragment.backTarget);
                } else {
                    noteBar.setBackTitle("");
                    noteBar.setBackEnabled(false);
                    noteBar.setBackTarget(null);
                }
            }

            if (titleBar != null) {
                if (fragment.hasBackAction()) {
                    titleBar.showBackArrow();
                } else {
                    titleBar.hideBackArrow();
                }
            }
        }

        BaseFragment current = currentPage;
        // PauseCurrentTask and onPageHidden run only when the current page actually changes.
        if (current != null && current != fragment) {
            ThreadUtil.runOnMainThread(new PauseCurrentTask(this));
            lifecycleListener.onPageHidden(current);
        }
        currentPage = fragment;
    }

    /**
     * Called when the activity is destroyed, so that the router and its pages stop receiving broadcasts.
     */
    public final void release() {
        LocalBroadcastManager.getInstance(XscriptApp.getAppContext()).unregisterReceiver(receiver);
    }

    public final void disable(Class<? extends BaseFragment> pageClass) {
        disabledPages.add(pageClass);
    }

    public final void enable(Class<? extends BaseFragment> pageClass) {
        disabledPages.remove(pageClass);
    }

    public final void setMenuButtonShown(boolean shown) {
        OptionMenuHost host = contentHost;
        if (host != null) {
            host.setMenuButtonShown(shown);
        }
    }

    /**
     * Asks the current page, and returns false when no page is current.
     */
    public final boolean canGoBack() {
        BaseFragment fragment = currentPage;
        if (fragment != null) {
            return fragment.canGoBack();
        }
        return false;
    }

    public final boolean handleIntent(Intent intent) {
        if (intent == null) {
            return false;
        }

        // -2 marks a missing code, -1 asks to show the target page
        int code = intent.getIntExtra("cd", -2);
        Bundle args = intent.getBundleExtra("ar");
        Class targetClass = (Class) intent.getSerializableExtra("tg");

        if (targetClass != null) {
            // The interceptor gets the first chance at a targeted intent; a true result from
            // canHandle consumes it.
            if (interceptor != null && interceptor.canHandle(targetClass, code)) {
                return true;
            }

            // A back request switches to the target page and creates it if needed.
            if (code == -1) {
                closePage(targetClass);
                return true;
            }

            if (args == null || code == -2) {
                return false;
            }

            // A targeted code reaches only an already created page, yet true is returned even when
            // that page is absent.
            if (pages.containsKey(targetClass)) {
                dispatchToPage(pages.get(targetClass), code, args);
            }

            return true;
        }

        // An untargeted code reaches the current page first and then every other page, and false
        // is returned anyway; for example, sendEvent with code 7 gives the current page onEvent(7,
        // empty Bundle) before the rest get it.
        dispatchToPage(currentPage, code, args);

        for (Map.Entry<Class<? extends BaseFragment>, BaseFragment> entry : pages.entrySet()) {
            BaseFragment page = entry.getValue();
            if (page != currentPage) {
                dispatchToPage(page, code, args);
            }
        }

        return false;
    }

    /**
     * Offers the key to visible pages in the map's iteration order, which ConcurrentHashMap leaves
     * unspecified, and stops at the first page that consumes it.
     */
    public final boolean dispatchKey(KeyEvent event) {
        Iterator<Map.Entry<Class<? extends BaseFragment>, BaseFragment>> iterator = pages.entrySet().iterator();
        while (iterator.hasNext()) {
            BaseFragment page = iterator.next().getValue();
            if (page != null && page.isVisible() && page.handleBackKey(event)) {
                return true;
            }
        }
        return false;
    }

    public final boolean isCurrentPage(BaseFragment page) {
        return page == currentPage;
    }

    /**
     * Shows the page without touching its backTarget.
     */
    public final void closePage(Class<? extends BaseFragment> pageClass) {
        switchPage(pageClass, null, null, null);
    }

    public final void destroyPage(Class<? extends BaseFragment> target) {
        // Off the main thread, the removal is re-posted with RemovePageTask.
        if (Thread.currentThread() != uiHandler.getLooper().getThread()) {
            uiHandler.post(new RemovePageTask(this, target));
            return;
        }

        if (pages.containsKey(target)) {
            BaseFragment removingPage = getOrCreatePage(target);
            if (removingPage != null) {
                BaseFragment current = currentPage;
                // Removing the current page hands currentPage to its back page, or to null when no
                // back page is set or it was never created.
                if (current != null && current == removingPage) {
                    if (removingPage.backTarget != null) {
                        currentPage = pages.get(removingPage.backTarget);
                    } else {
                        currentPage = null;
                    }
                }
                BaseFragment newCurrent = currentPage;
                if (newCurrent != null) {
                    if (titleBar != null) {
                        if (newCurrent.hasBackAction()) {
                            titleBar.showBackArrow();
                        } else {
                            titleBar.hideBackArrow();
                        }
                    }
                    // currentPage already points at the replacement, so switchPage does not pause
                    // the removed page; if the removed page was not current, the current page
                    // simply stays current.
                    switchPage(currentPage.getClass(), currentPage.backTarget);
                }
                // The page is detached and removed from the map only after its replacement is
                // shown.
                lifecycleListener.onPageDetached(removingPage);
            }
            synchronized (PageRouter.class) {
                pages.remove(target);
            }
        }
        // Also fires when target was not in the map and no page is current.
        if (currentPage == null && stackListener != null) {
            stackListener.onNoPageLeft();
        }
    }
}
