/*
 * Switches the status bar to dark icons on two vendor systems by reflection. Each method returns
 * true only when every reflective step succeeded. A missing class, field or method throws, and the
 * catch turns that into false, so a caller can try one method and then the other.
 */
package com.qualarix.xscript;

import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Dark status bar text through the vendor APIs of MIUI and Flyme; false on other systems.
 */
public final class StatusBarHelper {

    public static boolean setMiuiDarkStatusBar(Window window) {
        if (window == null) {
            return false;
        }
        try {
            // This class exists only on MIUI; elsewhere forName throws and the method returns
            // false.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the argument passed to getInt is ignored.
            int darkModeFlag = field.getInt(layoutParams);
            // setExtraFlags is looked up on the window's runtime class, since the framework Window
            // type does not declare it.
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean setMeizuDarkStatusBar(Window window) {
        if (window == null) {
            return false;
        }
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Both fields are hidden, hence getDeclaredField and setAccessible.
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag is static and read with getInt(null). It is ORed into the attributes'
            // meizuFlags so other bits survive, and the change takes effect only once
            // setAttributes writes lp back.
            meizuFlags.setInt(lp, meizuFlags.getInt(lp) | darkFlag.getInt(null));
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
