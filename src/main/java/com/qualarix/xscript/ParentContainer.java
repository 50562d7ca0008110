package com.qualarix.xscript;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A row of a script dialog (commands 408 and 436): a horizontal LinearLayout that holds the
 * widgets' wrappers.
 */
public class ParentContainer extends LinearLayout {

    public ParentContainer(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /**
     * Gravity of the row's children, as the item commands set it.
     */
    public void setChildGravity(int gravity) {
        setGravity(gravity);
    }

    /**
     * Gravity a script gives one widget (command 424); it places the widget's wrapper in the row.
     */
    public void setContentGravity(int gravity) {
        setGravity(gravity);
    }

    public void applyDefaultStyle() {
        int padding = DensityUtil.dpToPx(2);
        setPadding(padding, padding, padding, padding);
    }
}
