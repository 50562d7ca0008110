/*
 * Gives an activity a transparent status bar with dark status text, then pads a placeholder view
 * by the bar's height. Dark text is tried in order: two vendor hooks in StatusBarHelper, then the
 * Android M light-status-bar flag. Only if one of them succeeds is the window made transparent,
 * and only then are the static height and the layout changed.
 */
package com.qualarix.xscript;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class TranslucentStatusBarHelper {

    public static int statusBarHeight = 0;
    /**
     * 使状态栏透明化
     */
    public static void applyTranslucentStatusBar(Activity activity) {
        boolean applied = false;
        int statusBarHeight = com.qualarix.xscript.DeviceUtils.getStatusBarHeight(activity);
        // A height of 0 or less leaves the window untouched and statusBarHeight at its previous
        // value.
        if (statusBarHeight > 0) {
            int systemVersion = Build.VERSION.SDK_INT;
            int style = StatusBarStyle.NONE;
            if (systemVersion >= Build.VERSION_CODES.KITKAT) {
                // 修改miui状态栏字体为黑色
                if (StatusBarHelper.setMiuiDarkStatusBar(activity.getWindow())) {
                    style = StatusBarStyle.MIUI;
                }
                // 修改魅族状态栏为黑色
                else if (StatusBarHelper.setMeizuDarkStatusBar(activity.getWindow())) {
                    style = StatusBarStyle.MEIZU;
                }
                // 安卓6.0可以通过设置window属性状态栏黑字
                else if (systemVersion >= Build.VERSION_CODES.M) {
                    View decorView = activity.getWindow().getDecorView();
                    // Dark status icons, plus a layout that extends under the status bar.
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    style = StatusBarStyle.ANDROID_M;
                }
            }

            // 设置状态栏透明化
            if (style != StatusBarStyle.NONE) {
                // Lollipop and later clear the translucent flag and paint the bar transparent.
                // Below that only the translucent flag exists, and that path is reached on KitKat
                // only through a vendor hook, because the M flag needs API 23.
                if (systemVersion >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = activity.getWindow();
                    // 设置状态栏为透明
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                    window.setNavigationBarColor(Color.BLACK);
                    applied = true;
                } else if (systemVersion >= Build.VERSION_CODES.KITKAT) {
                    // 设置状态栏为透明
                    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    applied = true;
                }
            }

            if (applied) {
                // Set only on success, so readers see 0 when nothing was ever applied.
                TranslucentStatusBarHelper.statusBarHeight = statusBarHeight;
                // Both views must already be in the activity's content (setContentView must have
                // run), or findViewById returns null and the height change throws.
                View containerWrapper = activity.findViewById(R.id.container_wrapper);
                View statusBarView = activity.findViewById(R.id.status_bar_view);
                // 填充空白
                statusBarView.getLayoutParams().height = statusBarHeight;
                // 调低总布局高度
                containerWrapper.getLayoutParams().height -= DensityUtil.dpToPx(6.0f);
            }
        }
    }
}
