/*
 * Stand-in for the remote command service the player polls at init (CommandPollRunnable): the
 * commands it hands out are the app's switches for this device. There is no such service here,
 * so a fetch yields an empty command set; its presence is what lets the script log be written.
 */
package com.qualarix.xscript.center;

import com.qualarix.xscript.PlayerService;

public final class Command {

    /** The command set in force, null until fetched. */
    public static volatile Command current;
    public static volatile boolean fetched;

    public static void fetch(PlayerService service) {
        current = new Command();
        fetched = true;
    }

    /** A debug attach starts from a fresh command set. */
    public static void reset() {
        current = new Command();
        fetched = true;
    }
}
