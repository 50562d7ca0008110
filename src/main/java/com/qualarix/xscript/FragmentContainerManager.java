package com.qualarix.xscript;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

/**
 * Carries out page lifecycle events by running one FragmentManager transaction per call. Attach
 * adds the fragment to the container with id cv, detach removes it, and show and hide change only
 * its visibility. Each transaction is committed on its own.
 */
public final class FragmentContainerManager implements PageLifecycleListener {
    private final int containerId;
    private final LifecycleHost host;
    private final FragmentManager fragmentManager;

    public FragmentContainerManager(Activity activity, LifecycleHost host) {
        this.host = host;
        fragmentManager = activity.getFragmentManager();
        // Every fragment added by this manager goes into this one container.
        containerId = R.id.cv;
    }

    @Override
    public final void onPageAttached(BaseFragment fragment) {
        // Every call acts only while host.isStateLocked() is false; once it is locked, all four
        // calls do nothing.
        if (!host.isStateLocked()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(containerId, fragment);
            // commit schedules the transaction to run later rather than running it inside this
            // call.
            transaction.commit();
        }
    }

    @Override
    public final void onPageDetached(BaseFragment fragment) {
        if (!host.isStateLocked()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
    }

    @Override
    public final void onPageShown(BaseFragment fragment) {
        if (!host.isStateLocked()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Show and hide leave the fragment added, so its state survives switching between
            // pages.
            transaction.show(fragment);
            transaction.commit();
        }
    }

    @Override
    public final void onPageHidden(BaseFragment fragment) {
        if (!host.isStateLocked()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(fragment);
            transaction.commit();
        }
    }
}
