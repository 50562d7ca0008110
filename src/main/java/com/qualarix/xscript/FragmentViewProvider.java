/*
 * Routes view lookups through a ViewFragment's current root view. findViewById throws
 * IllegalStateException while the fragment has no view, so callers should check hasView first.
 */
package com.qualarix.xscript;

import android.view.View;

final class FragmentViewProvider extends ViewProvider {

    FragmentViewProvider(ViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final View findViewById(int id) {
        if (this.fragment.view == null) {
            throw new IllegalStateException("Fragment does not have a view");
        }
        return this.fragment.view.findViewById(id);
    }

    @Override
    public final boolean hasView() {
        return this.fragment.view != null;
    }

    final ViewFragment fragment;
}
