package com.qualarix.xscript;

import android.app.Activity;

/**
 * Photo preview screen, closed by PhotoPreviewCloseListener.
 */
public class PhotoPreviewActivity extends Activity {
}
