/*
 * Static helpers over a shared Stack of activities that is assigned elsewhere. findActivityByName
 * iterates it without a null check, so the stack must be set first, whereas finishActivities
 * tolerates null. getInstance lazily creates a single instance without synchronization.
 */
package com.qualarix.xscript;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Stack;

public final class ActivityStack {

    private ActivityStack() {

    }

    public static Stack<Activity> stack;

    private static ActivityStack instance;

    /**
     * Matches the fully qualified runtime class name and returns the first hit in Stack iteration
     * order, which starts at the bottom.
     */
    public static Activity findActivityByName(String className) {
        for (Activity activity : stack) {
            if (activity != null && TextUtils.equals(activity.getClass().getName(), className)) {
                return activity;
            }
        }
        return null;
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public static void finishActivities(Class<?> cls) {
        if (stack != null) {
            // Iterator.remove allows removal during traversal without a
            // ConcurrentModificationException, and only the exact class matches, not subclasses.
            Iterator<Activity> it = stack.iterator();
            while (it.hasNext()) {
                Activity activity = it.next();
                if (activity != null && activity.getClass().equals(cls)) {
                    activity.finish();
                    it.remove();
                }
            }
        }
    }
}
