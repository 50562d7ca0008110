/*
 * Shows floating buttons as windows of the StandOut window service. Each button is drawn from a
 * FloatingButtonConfig that arrives as the "info" extra of a start intent or in data sent with
 * request code 1122. getParams takes the window rectangle from the config, and createAndAttachView
 * takes the image, background and label from it. createAndAttachView also registers the instance
 * in a process-wide map keyed by the hash of the config's id. While touchable is set, body touches
 * are recorded in order as named positions. Closing appends a close record and schedules removal
 * two seconds later, and restartAll re-sends a show intent for every registered key.
 */
package com.qualarix.xscript.view.floating;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.qualarix.xscript.ThreadUtil;
import com.qualarix.xscript.XscriptLogger;
import com.qualarix.xscript.RemoveButtonRunnable;
import com.qualarix.xscript.FloatingButtonConfig;
import com.qualarix.xscript.FloatingButtonPosition;
import com.qualarix.xscript.WindowFlags;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

public class XFloatingButton extends StandOutWindow {
    // global
    private static SparseArray<XFloatingButton> windows = new SparseArray<>();

    public static FloatingButtonConfig getInfo(XFloatingButton w) {
        return w.info;
    }

    /**
     * Matches on hashCode alone, the same key that createAndAttachView stores under.
     */
    public static XFloatingButton findByKey(String key) {
        int id = key.hashCode();
        return windows.get(id);
    }

    public static SparseArray getWindows() {
        return windows;
    }


    public static void restartAll(Context context) {
        synchronized (XFloatingButton.class) {
            // Show intents for all keys are collected first and sent afterwards, all while holding
            // the class lock.
            List<Intent> startList = new ArrayList<>();
            for (int i = 0; i<windows.size(); i++) {
                Intent restartIntent = StandOutWindow.getShowIntent(
                        context, XFloatingButton.class, windows.keyAt(i));
                startList.add(restartIntent);
            }
            for (Intent intent : startList) {
                context.startService(intent);
            }
        }
    }


    // instance
    public boolean touchable = true;

    /**
     * Grows by one record per down, up or move on the body and one more on close. Nothing here
     * removes entries.
     */
    public List<FloatingButtonPosition> touchEvents = new ArrayList<>();

    public FloatingButtonConfig info;

    @Override
    public final String getAppName() {
        return null;
    }

    @Override
    public final void onReceiveData(int id, int requestCode, Bundle data, Class<? extends StandOutWindow> fromCls, int fromId) {
        super.onReceiveData(id, requestCode, data, fromCls, fromId);
        // Only request code 1122 is examined, after the base class has seen the data. Here a
        // missing or non-config "info" clears the config, unlike onStartCommand, where a missing
        // extra keeps it.
        switch (requestCode) {
            case 1122: {
                Serializable infoObject = data.getSerializable("info");
                new StringBuilder("infoObject=").append(infoObject).toString();
                XscriptLogger.trace();
                if (infoObject instanceof FloatingButtonConfig) {
                    this.info = (FloatingButtonConfig) infoObject;
                    break;
                }
                this.info = null;
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final boolean onTouchHandleMove(int id, Window window, View view, MotionEvent event) {
        if (this.touchable) {
            return super.onTouchHandleMove(id, window, view, event);
        }
        return false;
    }

    @Override
    public final boolean onTouchBody(int id, Window window, View view, MotionEvent event) {
        if (!touchable) {
            return false;
        }
        // Coordinates are relative to the touched view and truncated to whole pixels. Other
        // actions, such as cancel, are not recorded but still reach the base class.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchEvents.add(new FloatingButtonPosition(this, "onTouchDown", (int) event.getX(), (int) event.getY()));
                break;
            }
            case MotionEvent.ACTION_UP: {
                touchEvents.add(new FloatingButtonPosition(this, "onTouchUp", (int) event.getX(), (int) event.getY()));
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                touchEvents.add(new FloatingButtonPosition(this, "onTouchMove", (int) event.getX(), (int) event.getY()));
                break;
            }
        }
        return super.onTouchBody(id, window, view, event);
    }

    @Override
    public final int getFlags(int id) {
        return WindowFlags.NO_DECORATION | WindowFlags.BODY_MOVABLE | WindowFlags.KEEP_IN_SCREEN;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a window that had a config logs its close, and its removal runs 2000 ms after
        // destruction.
        if (info != null) {
            touchEvents.add(new FloatingButtonPosition(this, "onWindowClosed", 0, 0));
            ThreadUtil.runDelayed(2000L, new RemoveButtonRunnable(this));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Serializable infoObject = intent.getSerializableExtra("info");
        new StringBuilder("infoObject=").append(infoObject).toString();
        XscriptLogger.trace();
        // A start without the extra (a restart or a close) keeps the config; an extra that is no
        // config clears it.
        if (infoObject instanceof FloatingButtonConfig ) {
            this.info = (FloatingButtonConfig) infoObject;
        } else if (intent.hasExtra("info")) {
            this.info = null;
        }
        // info is set before the intent reaches the base class, so any work the base class does
        // for this intent reads the new config.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final StandOutLayoutParams getParams(int id) {
        int x = 0, y = 0, width = 0, height = 0;
        // Without info the window is 0 by 0 at the origin. Size is the distance between the two
        // corners, and the origin the smaller of each: x1=100 and x2=40 give x=40, width=60.
        if (info != null) {
            x = Math.min(info.x1, info.x2);
            y = Math.min(info.y1, info.y2);
            width = Math.abs(info.x1 - info.x2);
            height = Math.abs(info.y1 - info.y2);
        }
        return new StandOutLayoutParams(id, width, height, x, y);
    }

    @Override
    public final int getAppIcon() {
        return 0;
    }

    @Override
    public final int getNotificationId() {
        return super.getNotificationId();
    }

    @Override
    public final void createAndAttachView(FrameLayout frame) {
        // Without a config the frame stays empty and the window is not registered in the map.
        if (info != null) {
            TextView tv = new TextView(this);
            tv.setText(info.text);
            // The casts narrow the stored colour values to the int ARGB form that the view setters
            // take.
            tv.setTextColor((int) info.textColor);
            tv.setTextSize(info.textSize);
            tv.setGravity(Gravity.CENTER);

            ImageView img = new ImageView(this);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setBackgroundColor((int) info.backgroundColor);
            frame.addView(img, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            // Added after the image, so the label draws on top of it; both views fill the frame.
            frame.addView(tv, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));


            // Glide loads the picture asynchronously from the configured path, and once loaded it
            // is drawn over the background colour.
            RequestManager imageManager = Glide.with(this);
            String imagePath = info.imagePath;
            ((DrawableTypeRequest) imageManager.from(String.class).load(imagePath)).into(img);
            windows.put(info.id.hashCode(), this);
            touchable = true;
        }
    }
}
