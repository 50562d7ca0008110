package com.qualarix.xscript;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * After boot, starts the script the detail page stored under "run_on_boot", if any.
 */
public final class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            return;
        }
        String path = OnlineConfigManager.getInstance(context).getString("run_on_boot", "");
        if (!TextUtils.isEmpty(path)) {
            PlayerService.sendBootCommand(path);
        }
    }
}
