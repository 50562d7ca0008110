/*
 * Fetches commands for the player service, blocking its thread while it waits. It fetches once at
 * once, then at most twice more, each after a 30-second sleep. It stops early once Command.fetched
 * is set, so the worst case is three fetches over about 60 seconds.
 */
package com.qualarix.xscript;

import android.os.SystemClock;

import com.qualarix.xscript.center.Command;

final class CommandPollRunnable implements Runnable {
    final PlayerService service;

    CommandPollRunnable(PlayerService arg1) {
        super();
        this.service = arg1;
    }

    public final void run() {
        Command.fetch(this.service);
        // Retry twice more, 30 seconds apart, until the commands have arrived
        int v0 = 1;
        while(v0 < 3) {
            SystemClock.sleep(30000);
            if(Command.fetched) {
                break;
            }

            Command.fetch(this.service);
            ++v0;
        }
    }
}
