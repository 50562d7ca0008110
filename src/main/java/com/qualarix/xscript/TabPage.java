/*
 * Pairs a tab title with the view shown on that page of the pager.
 */
package com.qualarix.xscript;

import android.view.View;

public final class TabPage {

    public TabPage(String title, View view)
    {
        this.title = title;
        this.view = view;
    }
    String title;
    View view;

}
