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

    /**
     * Return null to let the platform's default inflation build the view for this tag.
     */
    public abstract View createView(View arg1, String arg2, Context arg3, AttributeSet arg4);

    void closeActivity() {
        this.finish();
    }

    /**
     * The factory is installed before super.onCreate, because a LayoutInflater accepts a factory
     * only once.
     */
    public void onCreate(Bundle arg3) {
        // Older platforms need the activity installed as the inflater factory explicitly
        if((Build.VERSION.SDK_INT < 11) && (this.getLayoutInflater().getFactory() == null)) {
            this.getLayoutInflater().setFactory(this);
        }

        super.onCreate(arg3);
    }

    /**
     * Subclasses get the first chance to build each view; a null from createView falls back to the
     * default inflation.
     */
    public View onCreateView(String arg2, Context arg3, AttributeSet arg4) {
        View v1 = this.createView(null, arg2, arg3, arg4);
        View v0 = v1;
        if(v1 == null) {
            v0 = super.onCreateView(arg2, arg3, arg4);
        }

        return v0;
    }
}
