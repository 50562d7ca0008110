/*
 * Base activity that rejects request codes using more than 16 bits before passing an intent sender
 * on, unless skipRequestCodeCheck is set or the code is -1. closeActivity runs the inherited
 * back-press.
 */
package com.qualarix.xscript;

import android.content.Intent;
import android.content.IntentSender;

public abstract class RequestCodeActivity extends BaseInflaterActivity {

    boolean skipRequestCodeCheck;

    RequestCodeActivity() {
    }

    public static void checkRequestCode(int requestCode) {
        // ~0xffff keeps only the bits above the low 16: 65535 passes, while 65536 and any negative
        // code such as -2 throw.
        if ((~0xffff & requestCode) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
    }

    @Override
    public void startIntentSenderForResult(IntentSender intent, int requestCode,
                                           Intent fillInIntent, int flagsMask, int
                                                   flagsValues, int extraFlags) throws IntentSender.SendIntentException {
        if (!skipRequestCodeCheck && requestCode != -1) {

            checkRequestCode(requestCode);
        }
        super.startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags);
    }

    @Override
    public final void closeActivity() {
        super.onBackPressed();
    }

}
