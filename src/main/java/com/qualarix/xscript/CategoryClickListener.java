/*
 * Switches the API list to the tapped category by pointing ApiListAdapter.items at that category's
 * list, shared rather than copied. A category with no list changes nothing.
 */
package com.qualarix.xscript;

import android.view.View;

import java.util.List;

final class CategoryClickListener implements View.OnClickListener {

    final CategoryAdapter adapter;
    final String category;

    CategoryClickListener(CategoryAdapter adapter, String category) {
        this.adapter = adapter;
        this.category = category;
    }

    public final void onClick(View view) {
        List<ApiInfo> catalog = this.adapter.apisByCategory.get(this.category);
        if (catalog != null) {
            this.adapter.apiAdapter.items = catalog;
            this.adapter.apiAdapter.notifyDataSetChanged();

        }
    }
}
