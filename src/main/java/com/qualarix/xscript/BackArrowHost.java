package com.qualarix.xscript;

/**
 * The title bar's back arrow (router.titleBar): showBackArrow shows it, hideBackArrow hides it.
 */
public interface BackArrowHost {
    void showBackArrow();

    void hideBackArrow();
}
