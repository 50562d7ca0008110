/*
 * Stand-in for the Umeng feedback SDK's conversation screen (com.umeng.fb, a closed SDK that is not
 * served here): an empty Activity, so the settings page that names it compiles and can start it.
 */
package com.umeng.fb;

import android.app.Activity;

public class ConversationActivity extends Activity {
}
