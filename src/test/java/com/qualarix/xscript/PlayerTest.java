/*
 * Drives the floating player end to end under Robolectric. Each test starts PlayerService through
 * StartHost, plays a small Lua script written to the script directory, then steps the host until
 * the engine's playState, the service's views or the overlay windows reach the expected shape.
 * setUp clears the static flag and the instance fields of PhoneCallMonitor and DialogManager, and
 * records home-page broadcasts into homeEvents; tearDown stops an engine that is still active.
 * play, waitFor and until wrap StartHost.runUntil with a 15-second limit, while overlays and
 * window read the views the shadow WindowManager holds.
 */
package com.qualarix.xscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarix.xscript.view.floating.XFloatingButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

/**
 * The floating player's jobs as the app joins them: PlayerService started by its init (code 3),
 * a script played with code 0 as the detail page's Run sends it, then the bar, its panel, the
 * notification, the engine's states and the script's commands, calls, the touch-point page and
 * a script's floating button. Overlay windows are read back from the WindowManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartHost.RealSleepClock.class)
public class PlayerTest {

    /**
     * Delivers started services and advances the clock; service() hands back the instances it
     * created, which is how the tests reach PlayerService, FloatingPanel and the rest.
     */
    private final StartHost host = new StartHost();
    /**
     * Filled only by the receiver registered in setUp, from broadcasts whose "cd" extra is 100;
     * the engine-state test scans these bundles.
     */
    private final List<Bundle> homeEvents = new ArrayList<>();
    private Context app;
    private WindowManager windowManager;
    /**
     * The instance started by setUp's code 3; tests read its state fields directly rather than
     * through the UI.
     */
    private PlayerService service;

    @Before
    public void setUp() throws Exception {
        // a host without su: the root shell is sh; each test is a fresh process
        System.setProperty("xscript.su", "sh");
        // The static flag is cleared before any app code runs, so a value set by an earlier test
        // cannot leak into this one.
        ScriptConfig.webServerStarted = false;
        // Both classes keep a static field named instance; nulling it by reflection drops any
        // object left over from an earlier test.
        for (Class<?> singleton : new Class<?>[]{PhoneCallMonitor.class, DialogManager.class}) {
            Field field = singleton.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Registered before the service is started, so events sent while it starts are caught too.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getIntExtra("cd", -1) == 100) {
                    homeEvents.add(intent.getBundleExtra("ar"));
                }
            }
        }, new IntentFilter(Main.class.getName() + ":" + PageRouter.class.getName()));
        // Order matters: the data is sent first, deliverServices then starts what was queued, and
        // idling the main looper runs work posted during the start, so host.service finds the
        // created instance.
        StandOutWindow.sendData(app, PlayerService.class, 3, null);
        host.deliverServices();
        shadowOf(Looper.getMainLooper()).idle();
        service = (PlayerService) host.service(PlayerService.class);
    }

    @After
    public void tearDown() throws Exception {
        // no engine outlives its test
        if (service.playState != ProcessState.EngineStopped && service.playState != ProcessState.Unknow) {
            PlayerService.sendStopCommand();
            waitFor(ProcessState.EngineStopped);
        }
    }

    /**
     * Writes the Lua as UTF-8 into the app's script directory, creating missing parent directories
     * and overwriting an existing file, so each play reuses player.lua.
     */
    private File script(String name, String lua) throws Exception {
        File file = new File(FileUtils.getScriptDir(app), name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(lua.getBytes("UTF-8"));
        out.close();
        return file;
    }

    /** The detail page's Run: code 0 with the script's path; returns once the engine runs it. */
    private void play(String lua) throws Exception {
        Bundle data = new Bundle();
        data.putString("filePath", script("player.lua", lua).getAbsolutePath());
        data.putBoolean("autoPlay", true);
        StandOutWindow.sendData(app, PlayerService.class, 0, data);
        // The test fails here if the engine does not reach EngineRunning within 15 seconds.
        assertTrue(waitFor(ProcessState.EngineRunning));
    }

    /**
     * Polls service.playState through until. It returns false rather than throwing when the state
     * never arrives, which is why callers wrap it in assertTrue.
     */
    private boolean waitFor(final ProcessState state) throws Exception {
        return until(new StartHost.Condition() {
            @Override
            public boolean met() {
                return service.playState == state;
            }
        });
    }

    private boolean until(StartHost.Condition condition) throws Exception {
        // The 15000 ms limit applies to every wait in this class.
        return host.runUntil(condition, 15000);
    }

    private Window bar() {
        // This returns the player's own window even when it is not attached; the engine-state test
        // therefore checks overlays().contains on its own.
        return service.getWindow(service.getWindowId());
    }

    private List<View> overlays() {
        // These are the views currently added to the WindowManager, as held by Robolectric's
        // shadow; a removed window is no longer listed.
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    /**
     * Returns the first attached Window whose cls is the given class, or null when there is none;
     * tests rely on that null to prove a window has closed.
     */
    private Window window(Class<? extends StandOutWindow> cls) {
        for (View view : overlays()) {
            if (view instanceof Window && ((Window) view).cls == cls) {
                return (Window) view;
            }
        }
        return null;
    }

    /**
     * Each event gets down time and event time equal to now and is dispatched straight to the
     * view, then recycled. A gesture is formed only by the sequence of action codes across calls,
     * and the trailing 0 is the meta state.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Looked up by the service's own notification id; the result is null once the service cancels
     * it, which the code 11 test relies on.
     */
    private Notification notification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(service.getNotificationId());
    }

    private View notificationView() {
        // Applying the RemoteViews into a throwaway FrameLayout gives real views whose ids and
        // drawables can be inspected.
        return notification().contentView.apply(app, new FrameLayout(app));
    }

    @Test
    public void playShowsTheBarItsLogAndTheNotification() throws Exception {
        play("print('hello bar')\nwhile true do sleep(50) end\n");
        // Waiting for the log view to show gives the print time to reach it before its text is
        // read.
        assertTrue(until(new StartHost.Condition() {
            @Override
            public boolean met() {
                return service.logView.getVisibility() == View.VISIBLE;
            }
        }));

        Window bar = bar();
        assertTrue(overlays().contains(bar));
        // A visibility of 1 means the StandOut window is shown; the engine-state test waits for 0
        // after the script hides the bar.
        assertEquals(1, bar.visibility);
        assertTrue(service.logView.getText().toString().contains("hello bar"));
        // While the script plays, the right control is shown and the left one is gone; the pause
        // test checks the reverse.
        assertEquals(View.VISIBLE, service.controlRight.getVisibility());
        assertEquals(View.GONE, service.controlLeft.getVisibility());
        // the bar starts at the right edge, a quarter down the screen
        assertTrue(bar.getLayoutParams().x > service.screenWidth / 2);
        assertEquals(service.screenHeight / 4, bar.getLayoutParams().y);

        View content = notificationView();
        assertEquals("player", ((TextView) content.findViewById(R.id.notification_subtitle)).getText().toString());
        // a playing script offers pause, and stop
        ImageView pause = (ImageView) content.findViewById(R.id.notification_pause);
        assertEquals(R.drawable.notification_pause, shadowOf(pause.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, content.findViewById(R.id.notification_stop).getVisibility());
    }

    @Test
    public void notificationButtonsPauseResumeAndStop() throws Exception {
        play("while true do sleep(50) end\n");
        // The same ButtonId 0, sent twice, moves the engine from running to paused and back again;
        // ButtonId 1 stops it.
        app.sendBroadcast(new Intent(service.getButtonAction()).putExtra("ButtonId", 0));
        assertTrue(waitFor(ProcessState.EnginePaused));
        assertTrue(until(new StartHost.Condition() {
            @Override
            public boolean met() {
                return service.controlLeft.getVisibility() == View.VISIBLE;
            }
        }));
        assertTrue(service.isPaused);
        assertEquals(View.GONE, service.controlRight.getVisibility());

        app.sendBroadcast(new Intent(service.getButtonAction()).putExtra("ButtonId", 0));
        assertTrue(waitFor(ProcessState.EngineRunning));
        app.sendBroadcast(new Intent(service.getButtonAction()).putExtra("ButtonId", 1));
        assertTrue(waitFor(ProcessState.EngineStopped));
        // isPlaying is polled separately from playState, since it is only checked after
        // EngineStopped has been seen.
        assertTrue(until(new StartHost.Condition() {
            @Override
            public boolean met() {
                return !service.isPlaying;
            }
        }));
    }

    @Test
    public void dragSnapsTheBarAndATapOpensThePanelThatPausesWhileOpen() throws Exception {
        play("while true do sleep(50) end\n");
        final Window bar = bar();
        // The drag shifts x by 30 - startX and y by 60 - 10 = 50. For example, a bar at x 900 ends
        // at x 30, left of centre, so it snaps to the left edge at 0, while y keeps the full 50
        // shift.
        int startX = bar.getLayoutParams().x;
        int startY = bar.getLayoutParams().y;
        touch(bar, MotionEvent.ACTION_DOWN, 10, 10);
        touch(bar, MotionEvent.ACTION_MOVE, 10 - startX + 40, 60);
        touch(bar, MotionEvent.ACTION_UP, 10 - startX + 40, 60);
        // Two host steps advance the clock before polling for the snap.
        host.step();
        host.step();
        assertTrue(until(new StartHost.Condition() {
            @Override
            public boolean met() {
                return bar.getLayoutParams().x == 0;
            }
        }));
        assertEquals(startY + 50, bar.getLayoutParams().y);

        // A down and an up only one pixel apart act as a tap rather than a drag, and the tap opens
        // FloatingPanel.
        touch(bar, MotionEvent.ACTION_DOWN, 10, 10);
        touch(bar, MotionEvent.ACTION_UP, 11, 10);
        host.step();
        final FloatingPanel panel = (FloatingPanel) host.service(FloatingPanel.class);
        assertNotNull(window(FloatingPanel.class));
        // open, it holds the running script paused; closed, the script runs on
        assertTrue(waitFor(ProcessState.EnginePaused));
        // The panel opens on index 0 with its content already filled.
        assertEquals(0, panel.currentIndex);
        assertTrue(panel.contentLayout.getChildCount() > 0);
        // The close button removes the panel's window at once, and the engine goes back to
        // EngineRunning.
        window(FloatingPanel.class).findViewById(R.id.panel_close).performClick();
        assertNull(window(FloatingPanel.class));
        assertTrue(waitFor(ProcessState.EngineRunning));
    }

    @Test
    public void panelScreenshotCapturesTheScreenAndSavesACopy() throws Exception {
        // frames run as the clock moves, so each step sees the animation's frame of its time
        ShadowChoreographer.setPaused(true);
        // The panel is shown on its own, with no script playing.
        StandOutWindow.show(app, FloatingPanel.class);
        host.step();
        window(FloatingPanel.class).findViewById(R.id.panel_screenshot).performClick();
        // The click closes the panel right away.
        assertNull(window(FloatingPanel.class));
        final File capture = new File(app.getFilesDir(), "screenshot.png");
        final File folder = new File(FileUtils.getScriptDir(app), app.getString(R.string.screenshot_folder));
        // Keeps the smallest background alpha seen over all polls. Starting at 0 means the final
        // check passes only if no poll ever saw a value below 0.
        final float[] lowest = {0};
        assertTrue(until(new StartHost.Condition() {
            @Override
            public boolean met() {
                // the drop-in animation's background fades in from 0, never below it
                for (View view : overlays()) {
                    View background = view.findViewById(R.id.screenshot_background);
                    lowest[0] = Math.min(lowest[0], background == null ? 0 : background.getAlpha());
                }
                String[] saved = folder.list();
                // The wait ends once the folder holds exactly one file and screenshot.png in the
                // files directory is gone, meaning the copy was saved and the capture removed.
                return saved != null && saved.length == 1 && !capture.exists();
            }
        }));
        // The saved name is Screenshot followed by the date and the time with dashes, then .png.
        assertTrue(folder.list()[0].matches("Screenshot\\d{4}-\\d\\d-\\d\\d \\d\\d-\\d\\d-\\d\\d\\.png"));
        assertTrue(new File(folder, folder.list()[0]).length() > 0);
        for (View view : overlays()) {
            // No overlay still holds the screenshot image, so the preview has been taken down.
            assertNull(view.findViewById(R.id.screenshot_image));
        }
        assertEquals(0, lowest[0], 0);
    }

    @Test
    public void aFailedScreenshotCopyKeepsTheCapture() throws Exception {
        // the copy's target names, for the next seconds, are taken by folders
        File folder = new File(FileUtils.getScriptDir(app), app.getString(R.string.screenshot_folder));
        // Creates 30 directories, one for each second from now, each named as a copy target would
        // be. A copy made within the next 30 seconds therefore finds its name already taken by a
        // directory.
        for (int i = 0; i < 30; i++) {
            String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(new java.util.Date(System.currentTimeMillis() + i * 1000));
            new File(folder, "Screenshot" + time + ".png").mkdirs();
        }
        StandOutWindow.show(app, FloatingPanel.class);
        host.step();
        window(FloatingPanel.class).findViewById(R.id.panel_screenshot).performClick();
        // The failure is detected through a log line that names the folder's path; the wait ends
        // at the first such line.
        final String target = folder.getPath();
        assertTrue(until(new StartHost.Condition() {
            @Override
            public boolean met() {
                for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                    if (item.msg.contains(target)) {
                        return true;
                    }
                }
                return false;
            }
        }));
        host.step();
        // When the copy fails, the capture in the files directory is kept with its content,
        // whereas in the success test it is deleted.
        assertTrue(new File(app.getFilesDir(), "screenshot.png").length() > 0);
    }

    @Test
    public void engineStatesAndScriptCommandsReachTheBarAndTheHomePage() throws Exception {
        // The two notify.bar calls run before the endless loop, and after them the bar ends up
        // hidden.
        play("notify.bar(1003)\nnotify.bar(1005)\nwhile true do sleep(50) end\n");
        assertTrue(until(new StartHost.Condition() {
            @Override
            public boolean met() {
                return bar().visibility == 0;
            }
        }));
        assertFalse(overlays().contains(bar()));
        // With the bar hidden, the log's scroll view is gone as well.
        assertEquals(View.GONE, service.logScroll.getVisibility());
        boolean running = false;
        // State events reach the home page as bundles keyed by ScriptState.State's name; at least
        // one of them must carry EngineRunning.
        for (Bundle event : homeEvents) {
            running |= event.getSerializable(ScriptState.State.name()) == ProcessState.EngineRunning;
        }
        assertTrue(running);
    }

    @Test
    public void anIncomingCallPausesTheScriptUntilItEnds() throws Exception {
        play("while true do sleep(50) end\n");
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow TelephonyManager's call state is what the app sees: a ringing call pauses the
        // engine, and going back to idle resumes it.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(waitFor(ProcessState.EnginePaused));
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(waitFor(ProcessState.EngineRunning));
    }

    @Test
    public void touchPointPageMarksThePointAndShowsTheMarker() throws Exception {
        // A real Main activity hosts the router, so the page is built the same way the app builds
        // it.
        final Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.router.switchPage(TouchPointFragment.class, null);
        host.step();
        final TouchPointFragment page = (TouchPointFragment) main.router.pages.get(TouchPointFragment.class);
        // The center-point view is found from the root of the page's window, and its parent is the
        // view that receives the touch.
        View root = page.noteView.getRootView().findViewById(R.id.center_point_drawable);
        View pageRoot = (View) root.getParent();
        // A single down at (120, 300) is enough: the marker view shows at once, then the page
        // closes and a FloatingWindow marker appears.
        touch(pageRoot, MotionEvent.ACTION_DOWN, 120, 300);
        assertEquals(View.VISIBLE, root.getVisibility());
        assertTrue(until(new StartHost.Condition() {
            @Override
            public boolean met() {
                return window(FloatingWindow.class) != null;
            }
        }));
        assertNotNull(TouchPointFragment.touchPoint);
        assertNull(main.router.pages.get(TouchPointFragment.class));
        Window marker = window(FloatingWindow.class);
        // The marker is centred horizontally on the point: its x plus half its width equals
        // touchPoint.x. For example, a point at x 500 with a marker 40 wide puts the window at x
        // 480.
        assertEquals(TouchPointFragment.touchPoint.x, marker.getLayoutParams().x + marker.getLayoutParams().width / 2);

        // Tapping the marker closes its window.
        touch(marker, MotionEvent.ACTION_DOWN, 5, 5);
        touch(marker, MotionEvent.ACTION_UP, 5, 5);
        assertTrue(until(new StartHost.Condition() {
            @Override
            public boolean met() {
                return window(FloatingWindow.class) == null;
            }
        }));
    }

    @Test
    public void aScriptFloatingButtonShowsItsConfigAndRecordsTouches() throws Exception {
        FloatingButtonConfig config = new FloatingButtonConfig("ok", "OK", 0xffffffffL, 0xff1e88e5L, "", 14f, 100, 200, 40, 260);
        // The window id is the hashCode of config.id, and the config travels under the "info"
        // extra.
        app.startService(StandOutWindow.getShowIntent(app, XFloatingButton.class, config.id.hashCode()).putExtra("info", config));
        host.step();
        Window button = window(XFloatingButton.class);
        assertNotNull(button);
        assertEquals(40, button.getLayoutParams().x);
        assertEquals(60, button.getLayoutParams().width);
        assertTrue(StartHost.texts(button).contains("OK"));
        // The service is looked up by the config's id, "ok".
        XFloatingButton service = XFloatingButton.findByKey("ok");
        touch(button, MotionEvent.ACTION_DOWN, 5, 5);
        touch(button, MotionEvent.ACTION_UP, 5, 5);
        // Each touch appends an event to touchEvents in order: first the down, then the up.
        assertEquals("onTouchDown", service.touchEvents.get(0).type);
        assertEquals("onTouchUp", service.touchEvents.get(1).type);
        // a script's stop restarts the buttons without their config; they keep it
        XFloatingButton.restartAll(app);
        host.step();
        // onDestroy is called by hand after restartAll; it appends onWindowClosed as the third
        // event, after the two touches.
        service.onDestroy();
        assertEquals("onWindowClosed", service.touchEvents.get(2).type);
    }

    @Test
    public void code11StopsTheScriptAndRemovesTheBarAndTheNotification() throws Exception {
        play("while true do sleep(50) end\n");
        assertNotNull(notification());
        // Code 11 is sent with no data bundle.
        StandOutWindow.sendData(app, PlayerService.class, 11, null);
        assertTrue(waitFor(ProcessState.EngineStopped));
        assertNull(window(PlayerService.class));
        // The notification is null once the service has cancelled it.
        assertNull(notification());
    }
}
