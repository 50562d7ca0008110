package com.qualarix.xscript;

/**
 * One entry of a page's option menu. id is what OptionListener receives.
 */
public final class ActionItem {
    public final int id;
    public final int iconRes;
    public final String label;
    public final int textColor;

    public ActionItem(int id, int iconRes, String label) {
        // Dark text on the menu's light background; the 4-argument form can grey an entry out.
        this(id, iconRes, label, 0xFF212121);
    }

    public ActionItem(int id, int iconRes, String label, int textColor) {
        this.id = id;
        this.iconRes = iconRes;
        this.label = label;
        this.textColor = textColor;
    }
}
