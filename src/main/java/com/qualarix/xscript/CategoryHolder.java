/*
 * Caches one grid cell's category label, stored on the cell through setTag.
 */
package com.qualarix.xscript;

import android.widget.TextView;

final class CategoryHolder {
    final CategoryAdapter adapter;
    TextView label;

    CategoryHolder(CategoryAdapter adapter) {
        this.adapter = adapter;
    }
}
