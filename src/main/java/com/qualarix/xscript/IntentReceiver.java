/*
 * Forwards each local broadcast matching the router's registered action to handleIntent and
 * ignores the boolean that handleIntent returns.
 */
package com.qualarix.xscript;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class IntentReceiver extends BroadcastReceiver {
    final PageRouter router;

    IntentReceiver(PageRouter router) {
        this.router = router;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.router.handleIntent(intent);
    }
}
