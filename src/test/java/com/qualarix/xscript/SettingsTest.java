/*
 * Drives the settings page and the pages opened from it through the real Main activity under
 * Robolectric, with a StartHost stepping the main looper and delivering started services between
 * user actions. Each test opens Main and steps once, then clicks the bottom bar's settings button
 * and steps twice before checking that the router landed on SettingsFragment. Rows are reached by
 * adapter position and tapped with synthesized touch pairs. Results are checked in the two stores
 * the app and the assertions share: PropertiesUtil's file in the files directory and
 * OnlineConfigManager.
 */
package com.qualarix.xscript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarix.xscript.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;

/**
 * The settings page's jobs, the About, API docs and PC address pages, each opened from Main as a
 * user opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = StartHost.RealSleepClock.class)
public class SettingsTest {
    // The settings rows, in the order SettingsFragment builds them.
    private static final int COMPATIBLE = 0, VOL_KEYS = 1, WAKE_ON_PLAY = 2, PAUSE_ON_CALLS = 3, PC_CONNECT = 4,
            API_DOC = 5, ABOUT = 6, BUG_REPORT = 7;

    private Application app;
    private StartHost host;
    /**
     * Path of the "properties" file in the app's files directory, where isCompatible and
     * vol_key_control are read and written.
     */
    private String properties;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A new host per test also empties the static FloatToast queue that an earlier test may
        // have left, as its constructor does.
        host = new StartHost();
        properties = new File(app.getFilesDir(), "properties").getPath();
    }

    /**
     * setup() runs create, start and resume; the one step then delivers the services the launch
     * started and runs 50 ms of main-looper time.
     */
    private Main openMain() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        host.step();
        return main;
    }

    /**
     * Fails here if the router did not reach SettingsFragment; otherwise returns the page's list
     * with id mylist, whose rows the other helpers read.
     */
    private ListView openSettings(Main main) throws Exception {
        main.findViewById(R.id.nav_settings).performClick();
        host.step();
        host.step();
        assertTrue(main.router.currentPage instanceof SettingsFragment);
        return (ListView) main.router.currentPage.getView().findViewById(R.id.mylist);
    }

    /**
     * getChildAt takes an index among the laid-out children, so the adapter position is shifted by
     * the first visible one: position 6 with first visible 2 gives child 4. A row scrolled off
     * screen gives null.
     */
    private static View row(ListView list, int position) {
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * The switch is the first child of the row's view with id frame; a different row layout makes
     * this cast fail.
     */
    private static ToggleSwitchView toggle(ListView list, int position) {
        return (ToggleSwitchView) ((ViewGroup) row(list, position).findViewById(R.id.frame)).getChildAt(0);
    }

    /**
     * A DOWN and an UP 50 ms later at (10, 10), dispatched straight to the view, so the row's or
     * switch's own touch handling decides, not the list's item click.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /**
     * Reads the checked flag of the first five rows, COMPATIBLE through PC_CONNECT, so those rows
     * must all be laid out.
     */
    private boolean[] shownToggles(ListView list) {
        boolean[] shown = new boolean[5];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = toggle(list, i).checked;
        }
        return shown;
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given one; null when
     * none matches.
     */
    private static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void togglesShowTheStoredValuesAndATapOnRowOrSwitchStoresTheNewOne() throws Exception {
        // Stored before Main opens, so the page reads these values when it builds its rows.
        PropertiesUtil.writeProperty(properties, "isCompatible", "0");
        OnlineConfigManager.getInstance(app).putBoolean("wake_on_play", false);
        Main main = openMain();
        ListView list = openSettings(main);
        // vol_key_control, pause_on_incoming_calls and allow_pc_connect are not set here, so they
        // show the page's fallbacks: off, on, off.
        assertArrayEquals(new boolean[]{false, false, false, true, false}, shownToggles(list));

        // drops the services the start asked for, so the next one is the settings' push
        while (shadowOf(app).getNextStartedService() != null) {
            // Each call pops one recorded intent; the loop ends when the record is empty.
            continue;
        }
        tap(row(list, COMPATIBLE));
        tap(row(list, VOL_KEYS));
        // The first two taps must have started a service with CMD_UPDATE_CONFIG set to true.
        Intent push = shadowOf(app).getNextStartedService();
        assertNotNull(push);
        assertTrue(push.getBooleanExtra("CMD_UPDATE_CONFIG", false));
        // Two switches are tapped directly and the other rows as a whole, so both touch paths are
        // covered.
        tap(toggle(list, WAKE_ON_PLAY));
        tap(row(list, PAUSE_ON_CALLS));
        tap(toggle(list, PC_CONNECT));
        // Lets the looper and service delivery run before the stored values are read.
        host.step();

        assertEquals("1", PropertiesUtil.readProperty(properties, "isCompatible"));
        assertEquals("1", PropertiesUtil.readProperty(properties, "vol_key_control"));
        OnlineConfigManager config = OnlineConfigManager.getInstance(app);
        assertTrue(config.getBoolean("wake_on_play", false));
        assertFalse(config.getBoolean("pause_on_incoming_calls", true));
        assertTrue(config.getBoolean("allow_pc_connect", false));
        // Every one of the five is flipped from the first reading.
        assertArrayEquals(new boolean[]{true, true, true, false, true}, shownToggles(list));

        // tapping the compatibility row again turns it back off
        tap(row(list, COMPATIBLE));
        assertEquals("0", PropertiesUtil.readProperty(properties, "isCompatible"));
        // a touch the list takes over (a scroll) toggles nothing
        long now = SystemClock.uptimeMillis();
        // A DOWN followed by a CANCEL with no UP, as when a parent intercepts the gesture.
        row(list, VOL_KEYS).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        row(list, VOL_KEYS).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        assertEquals("1", PropertiesUtil.readProperty(properties, "vol_key_control"));

        // the app opened again shows what was stored
        ListView reopened = openSettings(openMain());
        // A second Main in the same test: compatibility is off again after the tap above, the
        // other four keep what the taps stored.
        assertArrayEquals(new boolean[]{false, true, true, false, true}, shownToggles(reopened));
    }

    /**
     * The first log posted to the stand-in server that unpacks ("[GZ" and a gzip stream) to a
     * text holding marker, else null.
     */
    private static String postedLog(String marker) {
        // listFiles gives null when the folder does not exist; the empty array then makes the
        // method return null instead of throwing.
        File[] files = StubServer.LOGS.listFiles();
        for (File file : files == null ? new File[0] : files) {
            try {
                byte[] body = Files.readAllBytes(file.toPath());
                // Only bodies longer than the three-byte "[GZ" prefix are unpacked; others are
                // skipped.
                if (body.length > 3 && "[GZ".equals(new String(body, 0, 3, "US-ASCII"))) {
                    // The gzip stream starts right after the prefix, at offset 3.
                    GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(body, 3, body.length - 3));
                    ByteArrayOutputStream log = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // read gives -1 at the end of the stream, which ends the loop.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        log.write(buffer, 0, n);
                    }
                    if (log.toString("UTF-8").contains(marker)) {
                        return log.toString("UTF-8");
                    }
                }
            } catch (IOException e) {
                // still being written
            }
        }
        return null;
    }

    @Test
    public void bugReportPostsTheCollectedLogAndShowsTheHint() throws Exception {
        // The server starts before Main so the upload has a receiver.
        StubServer.start();
        Main main = openMain();
        // Logged after the launch and before the report, so the collected log must hold this
        // marker.
        XscriptLogger.logError("settings test marker");
        ListView list = openSettings(main);

        tap(row(list, BUG_REPORT));
        // Checked right after the tap with no step, so the hint toast is shown before the upload
        // finishes.
        assertEquals(app.getString(R.string.log_uploaded_hint), ShadowToast.getTextOfLatestToast());
        // Polls for up to 5000 ms as runUntil counts it, 100 per step, so at most 50 steps.
        assertTrue(host.runUntil(new StartHost.Condition() {
            @Override
            public boolean met() {
                return postedLog("settings test marker") != null;
            }
        }, 5000));
        // Sending the report leaves the user on the settings page.
        assertTrue(main.router.currentPage instanceof SettingsFragment);
    }

    @Test
    public void aboutLoadsItsPageAndBackClosesIt() throws Exception {
        Main main = openMain();
        ListView list = openSettings(main);

        tap(row(list, ABOUT));
        host.step();
        assertTrue(main.router.currentPage instanceof AboutFragment);
        AboutFragment about = (AboutFragment) main.router.currentPage;
        // The About page loads its HTML from the app's assets.
        assertEquals("file:///android_asset/about.html", shadowOf(about.getWebView()).getLastLoadedUrl());

        // Back goes through Main's key handling, as a device delivers it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.step();
        assertTrue(main.router.currentPage instanceof SettingsFragment);
        // Closing About also removes its page from the router's map, so it is rebuilt on the next
        // open.
        assertFalse(main.router.pages.containsKey(AboutFragment.class));
    }

    @Test
    public void apiDocsListCategoriesAndFunctionsAndShowThePickedSignature() throws Exception {
        // The page is first reached from the home button and destroyed, so the settings row must
        // bring it up again after a destroy.
        Main main = openMain();
        main.findViewById(R.id.loaded_scripts).performClick();
        host.step();
        assertTrue(main.router.currentPage instanceof ApiDocFragment);
        main.router.destroyPage(ApiDocFragment.class);

        ListView list = openSettings(main);
        tap(row(list, API_DOC));
        host.step();
        assertTrue(main.router.currentPage instanceof ApiDocFragment);
        View page = main.router.currentPage.getView();
        ListView categories = (ListView) page.findViewById(R.id.submenu);
        GridView functions = (GridView) page.findViewById(R.id.content);
        assertTrue(categories.getCount() > 1);
        // Picks the last category, so the click below moves off the first one.
        String category = (String) categories.getAdapter().getItem(categories.getCount() - 1);
        // The category row is found by its exact text and clicked as a view.
        findText(categories, category).performClick();
        host.step();
        // The grid's first function after the category is picked; its name must be shown.
        ApiInfo api = (ApiInfo) functions.getAdapter().getItem(0);
        assertNotNull(findText(functions, api.apiName));
        // a parameter documented without a description
        api.params.get(0).description = null;
        // The signature must still be built with that null description and hold "print".
        functions.getChildAt(0).performClick();
        host.step();
        TextView signature = (TextView) page.findViewById(R.id.tv_signature);
        // The signature's text is the failure message, so a failed run shows what was built.
        assertTrue(signature.getText().toString(), signature.getText().toString().contains("print"));
    }

    @Test
    public void pcAddressShowsTheStoredValueAndOkSavesTheTrimmedEntry() throws Exception {
        // Stored before Main opens, so the page shows it in its field.
        OnlineConfigManager.getInstance(app).putString("pc_ip", "192.0.2.1");
        Main main = openMain();
        main.findViewById(R.id.pc_tool).performClick();
        host.step();
        assertTrue(main.router.currentPage instanceof PcIpFragment);
        View page = main.router.currentPage.getView();
        // The address field is the first child of the container with id container_et_ip.
        EditText ip = (EditText) ((ViewGroup) page.findViewById(R.id.container_et_ip)).getChildAt(0);
        assertEquals("192.0.2.1", ip.getText().toString());

        // Surrounding spaces are trimmed before OK stores the address.
        ip.setText(" 192.0.2.7 ");
        page.findViewById(R.id.btn_ok).performClick();
        assertEquals("192.0.2.7", OnlineConfigManager.getInstance(app).getString("pc_ip", null));

        // An empty entry is stored as an empty string, not removed: the null default is not
        // returned.
        ip.setText("");
        page.findViewById(R.id.btn_ok).performClick();
        assertEquals("", OnlineConfigManager.getInstance(app).getString("pc_ip", null));
    }
}
