package com.qualarix.xscript;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;

/**
 * Carries out page lifecycle events by inflating each page's view straight into one FrameLayout,
 * without fragment transactions. viewMap links each attached page to its view. Attach ignores a
 * page that is already in the map, while detach, show and hide do nothing for a page that is not.
 * Pages are shown and hidden by switching their view between VISIBLE and GONE.
 */
public final class ViewContainerManager implements PageLifecycleListener {
    private final Context context;
    private final FrameLayout container;
    /**
     * Fetched on the first attach and reused after that.
     */
    private LayoutInflater inflater;
    private final HashMap<BaseFragment, View> viewMap;

    public ViewContainerManager(Context context, FrameLayout container) {
        this.context = context;
        this.container = container;
        viewMap = new HashMap<BaseFragment, View>();
    }

    @Override
    public final void onPageAttached(BaseFragment fragment) {
        if (!viewMap.containsKey(fragment)) {
            if (inflater == null) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            // The context is set before createContentView runs, so the page already has it while
            // building its view.
            fragment.context = context;
            View view = fragment.createContentView(inflater, container);
            container.addView(view);
            viewMap.put(fragment, view);

            // onAttach(Context) is only called from API level 23 up; on older devices it is
            // skipped.
            if (Build.VERSION.SDK_INT >= 23) {
                fragment.onAttach(context);
            }

            // Passing null means the page always starts without saved state.
            fragment.onActivityCreated(null);
            return;
        }
    }

    @Override
    public final void onPageDetached(BaseFragment fragment) {
        View view = viewMap.get(fragment);
        if (view != null) {
            container.removeView(view);
            // The view leaves the layout before onDestroyView is called. The map entry is then
            // dropped, so a later attach builds a fresh view.
            fragment.onDestroyView();
            viewMap.remove(fragment);
            return;
        }
    }

    @Override
    public final void onPageShown(BaseFragment fragment) {
        View view = viewMap.get(fragment);
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            return;
        }
    }

    @Override
    public final void onPageHidden(BaseFragment fragment) {
        View view = viewMap.get(fragment);
        if (view != null && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
            return;
        }
    }
}
