/*
 * Resolves and performs up navigation for an activity from the parent name declared in its
 * manifest meta-data. getParentActivityName reads that meta-data and expands a relative name,
 * getParentActivityIntent turns the name NavUtils reports into an intent, and navigateUpTo starts
 * such an intent and finishes the current activity. shouldUpRecreateTask decides from the current
 * intent's action whether the parent needs a new task.
 */
package com.qualarix.xscript;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.support.v4.app.NavUtils;
import android.support.v4.content.IntentCompat;
import android.util.Log;

public class CompatNavImpl implements NavUtilsImpl
{
    @Override
    public Intent getParentActivityIntent(final Activity activity) {
        final String parentActivityName = NavUtils.getParentActivityName(activity);
        // An activity with no declared parent gets null, so callers must handle a missing intent.
        if (parentActivityName == null) {
            return null;
        }
        final ComponentName componentName = new ComponentName(activity, parentActivityName);
        try {
            // If the parent declares no parent of its own, the intent comes from
            // IntentCompat.makeMainActivity. Otherwise a plain explicit intent is built.
            if (NavUtils.getParentActivityName(activity, componentName) == null) {
                return IntentCompat.makeMainActivity(componentName);
            }
            return new Intent().setComponent(componentName);
        }
        catch (NameNotFoundException ex) {
            // A parent name that cannot be resolved is logged and reported as null rather than
            // thrown.
            Log.e("NavUtils", "getParentActivityIntent: bad parentActivityName '" + parentActivityName + "' in manifest");
            return null;
        }
    }
    
    @Override
    public String getParentActivityName(final Context context, final ActivityInfo activityInfo) {
        // Missing meta-data and a missing PARENT_ACTIVITY key both mean no parent, so null.
        if (activityInfo.metaData == null) {
            return null;
        }
        final String parentActivity = activityInfo.metaData.getString("android.support.PARENT_ACTIVITY");
        if (parentActivity == null) {
            return null;
        }
        // A leading dot means the name is relative to the application package
        if (parentActivity.charAt(0) == '.') {
            // For example, package com.example.app and ".Main" give com.example.app.Main.
            return context.getPackageName() + parentActivity;
        }
        return parentActivity;
    }
    
    @Override
    public void navigateUpTo(final Activity activity, final Intent intent) {
        // Activities above the target are cleared before it is started.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        // Finishing after the start removes the current activity from the back stack.
        activity.finish();
    }
    
    @Override
    public boolean shouldUpRecreateTask(final Activity activity, final Intent intent) {
        final String action = activity.getIntent().getAction();
        // A null action or ACTION_MAIN keeps the current task; any other action, such as VIEW,
        // asks for a recreated task.
        return action != null && !action.equals(Intent.ACTION_MAIN);
    }
}
