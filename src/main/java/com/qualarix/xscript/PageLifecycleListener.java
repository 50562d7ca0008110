package com.qualarix.xscript;

/**
 * Puts router pages on screen: called when a page is created, removed, shown or hidden.
 */
public interface PageLifecycleListener {
    void onPageAttached(BaseFragment fragment);

    void onPageDetached(BaseFragment fragment);

    void onPageShown(BaseFragment fragment);

    void onPageHidden(BaseFragment fragment);
}
