/*
 * Owns the overlay window, its views and the state that the animation listener classes read
 * through package-private fields. The constructor inflates the layout, builds full-screen
 * translucent system-alert window params, and measures the display to derive baseScale.
 * ScreenshotTask calls captureScreen to load the bitmap. ScreenshotStartRunnable then adds
 * rootView to the window manager and runs the animators. ScreenshotEndListener recycles the bitmap
 * and removes the view when the set ends.
 */
package com.qualarix.xscript;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.File;

public final class ScreenshotAnimation {

    public String filePath;

    public String fileName;
    /**
     * Set by ScreenshotTask from captureScreen. Null means loading failed, so
     * ScreenshotStartRunnable skips the animation and only runs the callback.
     */
    Bitmap screenshotBitmap;
    /**
     * Replaced on each run. A set left from an earlier run is ended and stripped of listeners
     * before the new one is built.
     */
    AnimatorSet animatorSet;
    ImageView backgroundView;
    ImageView screenshotView;
    ImageView flashView;
    View rootView;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    Context context;
    DisplayMetrics metrics;
    /**
     * Pixel margin from resources. Example: 48 px on a 1080 px wide screen gives baseScale 48 /
     * 1080 ≈ 0.044, added to every scale the listeners set.
     */
    float margin;
    float baseScale;

    public ScreenshotAnimation(Context context) {

        Resources res = context.getResources();

        this.context = context;
        View rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.screenshot_animation, null);

        this.rootView = rootView;

        backgroundView = rootView.findViewById(R.id.screenshot_background);
        screenshotView = rootView.findViewById(R.id.screenshot_image);

        flashView = rootView.findViewById(R.id.screenshot_flash);

        // Being focusable lets ScreenshotStartRunnable's requestFocus take effect on the overlay.
        rootView.setFocusable(true);

        rootView.setOnTouchListener(new ScreenshotTouchListener(this));

        // The window covers the whole screen as a system alert above other windows, shows over the
        // lock screen, and is translucent so the dimmed background and flash blend with what lies
        // beneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, 0, 0, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, PixelFormat.TRANSLUCENT);
        this.layoutParams = params;
        params.setTitle("ScreenshotAnimation");
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.windowManager = manager;
        this.display = manager.getDefaultDisplay();
        this.metrics = new DisplayMetrics();
        // getRealMetrics (API 17+) includes system bar areas, so the overlay math uses the full
        // panel size. Older versions fall back to getMetrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.display.getRealMetrics(this.metrics);
        } else {
            this.display.getMetrics(this.metrics);
        }

        margin = res.getDimensionPixelSize(R.dimen.screenshot_animation_margin);
        baseScale = this.margin / this.metrics.widthPixels;
    }

    /**
     * Loads the image from the file that ConfigStore names rather than reading pixels itself, and
     * records that file's name and path. It returns null after printing a console message when the
     * file is absent, when decoding throws, or when memory runs out.
     */
    public final Bitmap captureScreen() {
        SystemClock.uptimeMillis();

        try {

            File file = ConfigStore.getInstance().getScreenshotFile();
            this.fileName = file.getName();
            this.filePath = file.getAbsolutePath();

            Bitmap bitmap = null;

            if(new File(this.filePath).exists()) {
                bitmap = FileUtils.getInstance().decodeBitmapFile(this.filePath);
            }else {
                ToastHelper.printToConsole("无法截图");
            }
            return bitmap;
        } catch (Exception e) {
            XscriptLogger.logError(e);
            ToastHelper.printToConsole("截图失败");
        } catch (OutOfMemoryError e) {
            ToastHelper.printToConsole("内存不足");
        }

        return null;
    }

    /**
     * Frees the pixels unless the bitmap is null or already recycled. The field still points at
     * the recycled bitmap, so callers clear it, as ScreenshotEndListener does.
     */
    public final void recycleBitmap() {
        try {
            if (this.screenshotBitmap != null && !this.screenshotBitmap.isRecycled()) {
                this.screenshotBitmap.recycle();
            }
        } catch (Exception | OutOfMemoryError e) {
            XscriptLogger.logError(e);
        }

    }

    /**
     * Default display, read only in the constructor to fill metrics.
     */
    private Display display;
}
