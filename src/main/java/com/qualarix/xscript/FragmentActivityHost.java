package com.qualarix.xscript;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import java.io.PrintWriter;

/**
 * Adapts a FragmentActivity to FragmentHost by forwarding each call to the wrapped activity.
 */
public final class FragmentActivityHost extends FragmentHost<FragmentActivity> {
    final FragmentActivity activity;

    public FragmentActivityHost(final FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.activity = fragmentActivity;
    }

    @Override
    public final View findView(final int n) {
        return this.activity.findViewById(n);
    }

    @Override
    public final void requestPermissions(final HostedFragment fragment, final String[] array, final int n) {
        FragmentActivity.a(this.activity, fragment, array, n);
    }

    @Override
    public final void dump(final String s, final PrintWriter printWriter, final String[] array) {
        this.activity.dump(s, null, printWriter, array);
    }

    @Override
    public final boolean hasDecorView() {
        final Window window = this.activity.getWindow();
        // peekDecorView never creates the decor view, so this check does not change the window.
        // Returns false while the activity has no window.
        return window != null && window.peekDecorView() != null;
    }

    @Override
    public final boolean hasPermission(final String s) {
        return ActivityCompat.shouldShowRequestPermissionRationale(this.activity, s);
    }

    @Override
    public final boolean isNotFinishing() {
        return !this.activity.isFinishing();
    }

    @Override
    public final LayoutInflater getLayoutInflater() {
        // Cloned so that changes made to the returned inflater leave the activity's own inflater
        // untouched.
        return this.activity.getLayoutInflater().cloneInContext(this.activity);
    }

    @Override
    public final void notifyHostDestroyed() {
        this.activity.c();
    }

    @Override
    public final boolean hasWindow() {
        return this.activity.getWindow() != null;
    }

    @Override
    public final int getWindowAnimations() {
        final Window window = this.activity.getWindow();
        int windowAnimations;
        // Before the activity has a window, 0 is returned in place of an animation resource.
        if (window == null) {
            windowAnimations = 0;
        }
        else {
            windowAnimations = window.getAttributes().windowAnimations;
        }
        return windowAnimations;
    }
}
