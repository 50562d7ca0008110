/*
 * Caches one API row's title and subtitle views, stored on the row through setTag.
 */
package com.qualarix.xscript;

import android.widget.TextView;

final class ApiItemHolder {
    final ApiListAdapter adapter;
    TextView titleView;
    TextView subtitleView;

    ApiItemHolder(ApiListAdapter adapter) {
        this.adapter = adapter;
    }
}
