package com.qualarix.xscript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the device's part where Robolectric does not: started services are only recorded there,
 * so each recorded intent is delivered to a service built with Robolectric.buildService; and
 * SystemClock.sleep really sleeps (Robolectric would jump the clock, firing the home page's 90 s
 * timeout at once). Time on the main looper moves only in short idleFor steps.
 */
final class StartHost {
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId = 0;

    /**
     * Each test stands for a new start of the app's process, but the toast queue is static: the
     * toasts a former test left waiting would throttle this test's main thread.
     */
    StartHost() {
        if (FloatToast.messageQueue != null) {
            FloatToast.messageQueue.clear();
        }
    }

    /**
     * SystemClock.sleep blocks the calling thread for real, as on a device.
     */
    @Implements(SystemClock.class)
    public static class RealSleepClock extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    interface Condition {
        boolean met();
    }

    /**
     * Hands every recorded started-service intent to its service.
     */
    @SuppressWarnings("unchecked")
    void deliverServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            ServiceController<? extends Service> controller = services.get(component.getClassName());
            if (controller == null) {
                Class<? extends Service> serviceClass = (Class<? extends Service>) Class.forName(component.getClassName());
                controller = Robolectric.buildService(serviceClass, intent).create();
                services.put(component.getClassName(), controller);
            }
            controller.withIntent(intent).startCommand(0, ++startId);
        }
    }

    Service service(Class<? extends Service> serviceClass) {
        ServiceController<? extends Service> controller = services.get(serviceClass.getName());
        return controller == null ? null : controller.get();
    }

    /**
     * One short step: services get their intents, the main looper runs 50 ms of its time, and
     * background threads get 50 ms of real time.
     */
    void step() throws Exception {
        deliverServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(50);
    }

    /**
     * Steps until the condition holds or maxMillis of steps have passed; returns whether it held.
     */
    boolean runUntil(Condition condition, long maxMillis) throws Exception {
        for (long waited = 0; waited < maxMillis; waited += 100) {
            step();
            if (condition.met()) {
                return true;
            }
        }
        return condition.met();
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        // Rows' swipe menus sit outside the screen until a row is swiped.
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Draws the activity's window into a PNG.
     */
    static File saveScreen(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens", name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }
}
