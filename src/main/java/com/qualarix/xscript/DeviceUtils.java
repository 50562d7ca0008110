package com.qualarix.xscript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Device probes (MIUI, BlueStacks, x86, language, status bar) and the wake lock held while a
 * script plays.
 */
public final class DeviceUtils {

    private static DeviceUtils instance;
    /** Held while a script plays, when "wake_on_play" is on. */
    public static PowerManager.WakeLock wakeLock;
    private static boolean x86;

    public static DeviceUtils getInstance() {
        if (instance == null) {
            instance = new DeviceUtils();
        }
        return instance;
    }

    /** Reads the primary ABI for isX86(). */
    public static void init() {
        String[] abis = Build.SUPPORTED_ABIS;
        x86 = abis != null && abis.length > 0 && abis[0] != null && abis[0].startsWith("x86");
    }

    public static boolean isX86() {
        return x86;
    }

    /** The MIUI version number, e.g. 8 for "V8"; 0 when the system is not MIUI. */
    public static int getMiuiVersion() {
        String name = getSystemProperty("ro.miui.ui.version.name");
        if (name == null) {
            return 0;
        }
        String digits = name.replaceAll("[^0-9]", "");
        if (digits.length() == 0 || digits.length() > 9) {
            return 0;
        }
        return Integer.parseInt(digits);
    }

    public static boolean isMiui() {
        return getMiuiVersion() > 0;
    }

    /** The BlueStacks emulator leaves this file on its system. */
    public static boolean isBlueStacks() {
        return new File("/data/.bluestacks.prop").exists();
    }

    public static boolean isChineseLanguage() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    /** Opens MIUI's root manager; false when nothing answers the intent. */
    public static boolean openMiuiRootManager(Context context) {
        Intent intent = new Intent("miui.intent.action.ROOT_MANAGER");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            XscriptLogger.logError(e);
            return false;
        }
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void releaseWakeLock() {
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = null;
        }
    }

    /** Switching the input method back needs the root shell of the device: nothing to do here. */
    public void restoreInputMethod() {
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            return value == null || value.length() == 0 ? null : value;
        } catch (Exception e) {
            return null;
        }
    }
}
