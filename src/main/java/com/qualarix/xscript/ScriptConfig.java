package com.qualarix.xscript;

/**
 * Engine file names and run-time switches shared by the player and the installer.
 */
public final class ScriptConfig {

    /** Core library, extracted to files/lib/main/<abi>/. */
    public static String coreLibName = "libxscriptcore.so";
    /** Daemon library, extracted to files/lib/service/<abi>/. */
    public static String daemonLibName = "libxscriptdaemon.so";
    /** Native library, as packed under lib/<abi>/ in the APK and extracted to files/. */
    public static String libName = "libxscript.so";
    /** The x86 copy of libName in files/. */
    public static String x86LibName = "libxscript_x86.so";
    /** The engine shell as packed under lib/<abi>/ in the APK. */
    public static String envLibName = "libxscriptenv.so";
    /** The engine shell extracted to files/ for each ABI. */
    public static String x86LuaName = "xlua_x86";
    public static String armLuaName = "xlua_arm";

    /** Folder the script to play is copied to; set by XscriptApp.onCreate. */
    public static String cacheDir;
    public static boolean webServerStarted = false;
    /** False while the script is paused. */
    public static boolean enabled = true;
    /** State of the player window: 0 shown, 1 hidden, 2 closed. */
    public static int playerWindowState;
}
