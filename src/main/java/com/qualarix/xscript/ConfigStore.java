package com.qualarix.xscript;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * Typed access to the settings file behind OnlineConfigManager, and the place of the screenshot
 * that the engine writes.
 */
public final class ConfigStore {

    /** An unset float reads as the editor's default text size, the one float kept here. */
    static final float DEFAULT_FLOAT = 20.0f;

    private final Context context;
    private final SharedPreferences prefs;
    public final Storage storage;

    ConfigStore(Context context, SharedPreferences prefs) {
        this.context = context;
        this.prefs = prefs;
        this.storage = new Storage();
    }

    public static ConfigStore getInstance() {
        return OnlineConfigManager.getInstance(XscriptApp.getContext()).configStore;
    }

    /** The online configuration service is not part of the app: nothing is loaded. */
    public static void load() {
    }

    public boolean isAvailable() {
        return prefs != null;
    }

    public float getFloat(String key) {
        return prefs.getFloat(key, DEFAULT_FLOAT);
    }

    /**
     * files/screenshot.png, into which the root shell captures the screen (screencap) first; the
     * capture blocks, so it is called off the main thread (ScreenshotAnimation.captureScreen).
     */
    public File getScreenshotFile() {
        File file = new File(context.getFilesDir(), "screenshot.png");
        CommandRunner.run(new String[]{"screencap -p '" + file.getAbsolutePath() + "'"}, true);
        return file;
    }

    public final class Storage {

        /** Stores a Boolean, Integer, Long, Float or String under key; other values as text. */
        public void put(String key, Object value) {
            SharedPreferences.Editor editor = prefs.edit();
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else {
                editor.putString(key, String.valueOf(value));
            }
            editor.apply();
        }
    }
}
