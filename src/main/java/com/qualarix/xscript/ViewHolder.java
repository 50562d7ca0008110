/*
 * Wraps a row's root view; ListBaseAdapter stores the holder in that view's tag.
 */
package com.qualarix.xscript;

import android.view.View;

public class ViewHolder {

    View itemView;

    public ViewHolder(View itemView) {
        this.itemView = itemView;
    }
}
