/*
 * Activity base that lets subclasses supply their own views during layout inflation. onCreateView
 * asks the abstract createView first and falls back to the platform default only when createView
 * returns null. On older platforms, onCreate installs the activity as the inflater factory so
 * these calls reach onCreateView.
 */
package com.qualarix.xscript;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public abstract class BaseInflaterActivity extends Activity {
    BaseInflaterActivity() {
        super();
    }

    public abstract View createView(View parent, String name, Context context, AttributeSet attrs);

    void closeActivity() {
        this.finish();
    }

    public void onCreate(Bundle savedInstanceState) {
        // Older platforms need the activity installed as the inflater factory explicitly
        if((Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) && (this.getLayoutInflater().getFactory() == null)) {
            this.getLayoutInflater().setFactory(this);
        }

        // The factory is installed before super.onCreate runs, so it is in place before any layout
        // is inflated during creation.
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // The parent is passed as null because this onCreateView overload receives no parent view.
        View view = this.createView(null, name, context, attrs);
        if(view == null) {
            view = super.onCreateView(name, context, attrs);
        }

        return view;
    }
}
