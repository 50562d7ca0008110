package com.qualarix.xscript;

import android.app.Activity;

/**
 * Base of the photo screens: only the call that PhotoBaseHandler makes.
 */
public class PhotoBaseActivity extends Activity {
    static void access$3000() { }
}
