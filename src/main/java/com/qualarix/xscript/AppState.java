package com.qualarix.xscript;

public final class AppState {

    static PlaybackListener listener;
    private static ThemePreset theme;
    public static ScrollState settings;
    public static PlayerConfig config;

    /**
     * Falls back to ThemePreset.defaultTheme on first use. The check is not synchronised.
     */
    public static ThemePreset getTheme() {
        if (theme == null) {
            theme = ThemePreset.defaultTheme;
        }
        return theme;
    }
}
