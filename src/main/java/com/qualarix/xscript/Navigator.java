package com.qualarix.xscript;

/**
 * The title bar's texts (router.noteBar): page title and the back label that leads to backTarget.
 */
public interface Navigator {
    void setName(String title);

    /**
     * Sets the back label's text, the back target's title.
     */
    void openUrl(String backTitle);

    void setCancelable(boolean cancelable);

    /**
     * The page a tap on the back label returns to; null for none.
     */
    void openPage(Class<? extends BaseFragment> backTarget);
}
