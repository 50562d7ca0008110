/*
 * Wraps one private SharedPreferences file with typed getters and setters, shared through a
 * singleton tied to the application context; configStore and preferences are the same ConfigStore
 * over that file. Writes use apply, so later reads see them at once while the disk write happens
 * in the background. Also compares dotted version strings part by part as numbers.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file. configStore and preferences read and
 * write the same file.
 */
public final class OnlineConfigManager {

    static final String PREFS_NAME = "xscript_settings";

    private static OnlineConfigManager instance;

    private final Context context;
    private final SharedPreferences prefs;
    public final ConfigStore configStore;
    public final ConfigStore preferences;

    private OnlineConfigManager(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.configStore = new ConfigStore(context, prefs);
        this.preferences = configStore;
    }

    /**
     * Synchronized so concurrent first calls build one manager; when the application context
     * differs from the stored one, a new manager replaces the old, and a null application context
     * falls back to the given context.
     */
    public static synchronized OnlineConfigManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        if (instance == null || instance.context != appContext) {
            instance = new OnlineConfigManager(appContext);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /** 0 when unset. */
    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** True when newVersion is a higher dotted version than oldVersion, e.g. 1.2 < 1.10. */
    public static boolean isVersionNewer(String oldVersion, String newVersion) {
        // Null or blank input becomes a single empty part read as 0, so isVersionNewer(null, "1")
        // is true.
        String[] oldParts = (oldVersion == null ? "" : oldVersion.trim()).split("\\.");
        String[] newParts = (newVersion == null ? "" : newVersion.trim()).split("\\.");
        // Missing trailing parts count as 0, so 1.2 against 1.2.0 is equal and returns false.
        int count = Math.max(oldParts.length, newParts.length);
        for (int i = 0; i < count; i++) {
            long oldNumber = i < oldParts.length ? leadingNumber(oldParts[i]) : 0;
            long newNumber = i < newParts.length ? leadingNumber(newParts[i]) : 0;
            if (newNumber != oldNumber) {
                return newNumber > oldNumber;
            }
        }
        return false;
    }

    private static long leadingNumber(String part) {
        int end = 0;
        // Only leading digits count, capped at 18 so the value fits in a long: "3beta" reads as 3
        // and "beta" as 0.
        while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }

    /** The online configuration service is not part of the app: nothing is fetched. */
    public static void loadConfig(Context context) {
    }

    /** Rotation fixes came with the online configuration: nothing to apply. */
    public static void fixRotation(Context context) {
    }
}
