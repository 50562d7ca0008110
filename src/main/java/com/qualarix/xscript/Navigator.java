package com.qualarix.xscript;

/**
 * The title bar's texts (router.noteBar): page title and the back label that leads to backTarget.
 */
public interface Navigator {
    void setTitleText(String title);

    /**
     * Sets the back label's text, the back target's title.
     */
    void setBackTitle(String backTitle);

    void setBackEnabled(boolean enabled);

    /**
     * The page a tap on the back label returns to; null for none.
     */
    void setBackTarget(Class<? extends BaseFragment> backTarget);
}
