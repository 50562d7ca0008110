package com.qualarix.xscript;

/**
 * The host's option menu, as the router and its pages drive it (router.contentHost).
 */
public interface OptionMenuHost {

    /**
     * Puts the adapter in the menu list; clicks go to adapter.helper. null empties the menu.
     */
    void setMenuAdapter(OptionAdapter adapter);

    boolean isMenuOpen();

    /**
     * A locked menu keeps its button but does not open.
     */
    void setLocked(boolean locked);

    /**
     * false closes the menu, true opens it.
     */
    void setMenuOpen(boolean open);

    /**
     * Shows or hides the menu button.
     */
    void setMenuButtonShown(boolean shown);

    void refreshMenu();
}
