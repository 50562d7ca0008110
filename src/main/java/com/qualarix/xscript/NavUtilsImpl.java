package com.qualarix.xscript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

/**
 * The navigation steps CompatNavImpl implements (the support library keeps its own interface package-private).
 */
public interface NavUtilsImpl {
    Intent getParentActivityIntent(Activity activity);

    String getParentActivityName(Context context, ActivityInfo activityInfo);

    void navigateUpTo(Activity activity, Intent intent);

    boolean shouldUpRecreateTask(Activity activity, Intent intent);
}
