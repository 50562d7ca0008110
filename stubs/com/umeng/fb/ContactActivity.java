/*
 * Stand-in for the Umeng feedback SDK's contact screen (com.umeng.fb, a closed SDK that is not
 * served here): an empty Activity, so the settings page that names it compiles.
 */
package com.umeng.fb;

import android.app.Activity;

public class ContactActivity extends Activity {
}
