/*
 * Handler on the looper it is given, holding the router without overriding handleMessage; the
 * router uses it for post and for looper thread checks.
 */
package com.qualarix.xscript;

import android.os.Handler;
import android.os.Looper;

final class RouterHandler extends Handler {
    final PageRouter router;

    RouterHandler(PageRouter router, Looper looper) {
        super(looper);
        this.router = router;
    }
}
