package com.qualarix.xscript;

import java.io.File;

/**
 * Runs once per process before PlayerService handles its first request: makes sure the script
 * cache directory is set and exists.
 */
public final class ServiceInitializer {

    private static boolean done = false;

    public static void init(PlayerService service) {
        synchronized (ServiceInitializer.class) {
            if (done) {
                return;
            }
            try {
                if (ScriptConfig.cacheDir == null) {
                    ScriptConfig.cacheDir = new File(service.getCacheDir(), "script").getAbsolutePath();
                }
                new File(ScriptConfig.cacheDir).mkdirs();
                done = true;
            } catch (Exception e) {
                XscriptLogger.logError(e);
            }
        }
    }
}
