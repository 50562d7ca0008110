/*
 * Robolectric tests that drive the real Main activity through its page router and check the script
 * detail page end to end. They cover file details, the loop and boot boxes, the run button's
 * service start, the option menu, release history and installs from the server, script logs, and
 * starting on boot. setUp starts the server, builds Main and writes a demo script at version 1.0.
 * Each test opens the page, clicks views, and advances the main looper with idle or waitUntil,
 * because fetches and installs run on background threads.
 */
package com.qualarix.xscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The script detail page's jobs, each from the page as the home list opens it (switchPage with
 * FRAGMENT_SCRIPT_DETAIL_UPDATE_SCRIPT_PATH), its history on the stand-in server. SystemClock.sleep
 * sleeps for real (StartHost), so the home page's 90 s timeout thread does not jump the clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartHost.RealSleepClock.class)
public class DetailTest {
    /**
     * One day in seconds, because release times are epoch seconds. It dates the second release a
     * day after the first.
     */
    private static final long DAY = 86400L;

    private Application app;
    private Main main;
    private File script;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Emptying the server after starting it keeps releases from an earlier test out of this
        // one.
        StubServer.clear();
        // The home page's demos-zip check toasts every 100 ms; its static queue would fill up
        // over the tests of this class and block the main thread.
        FloatToast.messageQueue.clear();
        app = RuntimeEnvironment.getApplication();
        // setup takes the activity through create, start and resume. idle then lets its posted
        // work run before any page is opened.
        main = Robolectric.buildActivity(Main.class).setup().get();
        idle();
        File dir = new File(app.getFilesDir(), "scripts/demo");
        dir.mkdirs();
        // Every test works on files/scripts/demo/demo.lua at version 1.0. Its header gives the
        // name, version and author that the page must show.
        script = write(new File(dir, "demo.lua"), source("1.0"));
    }

    private static String source(String version) {
        // A header of comment lines with name, version and author, then a body that prints the
        // version. Two versions therefore differ in both header and content.
        return "----------\n-- Script name: Demo\n-- Script version: " + version + "\n-- Script author: Ann\n----------\nprint('" + version + "')\n";
    }

    private static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void idle() {
        // Five steps of 100 ms let delayed posts of up to half a second run, such as reposted page
        // switches and toasts.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Lets background threads and the main looper run until done holds, at most about 10 s. */
    private static void waitUntil(Callable<Boolean> done) throws Exception {
        // Each of up to 250 rounds sleeps 20 ms for real and then advances the main looper 20 ms.
        // Worker threads get time to finish, and their posted results get delivered. The last
        // check fails the test if done never held.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.call());
    }

    /** What the home list does on a tap. */
    private ScriptDetailFragment open(ScriptInfo info) {
        // ScriptListFragment as sender plus the update-path message is the same call a tap on the
        // home list makes. The page object is then taken from the router's page map.
        main.router.switchPage(ScriptDetailFragment.class, ScriptListFragment.class, FragmentMessage.FRAGMENT_SCRIPT_DETAIL_UPDATE_SCRIPT_PATH, info);
        idle();
        return (ScriptDetailFragment) main.router.pages.get(ScriptDetailFragment.class);
    }

    /** The back key, as the user leaves the page. */
    private void back() {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** A script whose xpk attachment named its uploader, so its history can be fetched. */
    private ScriptInfo uploaded() {
        ScriptInfo info = new ScriptInfo(script);
        // With an uploader name set, the page has someone to ask the server about.
        info.userName = "ann";
        return info;
    }

    private static View view(BaseFragment page, int id) {
        return page.getView().findViewById(id);
    }

    private static String text(BaseFragment page, int id) {
        return ((TextView) view(page, id)).getText().toString();
    }

    /** Picks an entry of the current page's option menu in Main. */
    private void chooseOption(int position) {
        ListView menu = (ListView) main.findViewById(R.id.menu_list);
        // With a null view, performItemClick goes straight to the list's item click listener with
        // the given position.
        menu.performItemClick(null, position, 0);
        idle();
    }

    private Intent nextService(String extra) {
        Intent intent;
        // Drains started services until one carries the extra, either directly or inside its data
        // bundle. Services passed over on the way are consumed, so a later call sees only newer
        // ones. Returns null when none match.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Bundle data = intent.getBundleExtra("data");
            if (intent.hasExtra(extra) || (data != null && data.containsKey(extra))) {
                return intent;
            }
        }
        return null;
    }

    private ScriptHistoryFragment openHistory(ScriptDetailFragment page) throws Exception {
        // The history button needs the page's history, which loads off the main thread. After the
        // click, the helper waits for exactly two rows, which the callers' data give.
        waitUntil(() -> page.history != null);
        view(page, R.id.fragment_script_detail_history_button).performClick();
        idle();
        ScriptHistoryFragment history = (ScriptHistoryFragment) main.router.pages.get(ScriptHistoryFragment.class);
        waitUntil(() -> history.adapter.getCount() == 2);
        return history;
    }

    @Test
    public void openShowsScriptAndKeepsLoopAndBootBoxes() throws Exception {
        // The description page sits in .desc.html beside the script, the loop flag in a .prop file
        // beside it, and the boot script is the path stored under run_on_boot. All three must show
        // up on opening.
        File desc = write(new File(script.getParentFile(), ".desc.html/index.html"), "<p>Demo</p>");
        write(new File(script.getPath() + ".prop"), "loop=true\n");
        OnlineConfigManager.getInstance(app).putString("run_on_boot", script.getAbsolutePath());

        // opened from a background thread: the router reposts the switch with its message
        Thread opener = new Thread(() -> main.router.switchPage(ScriptDetailFragment.class, ScriptListFragment.class, FragmentMessage.FRAGMENT_SCRIPT_DETAIL_UPDATE_SCRIPT_PATH, new ScriptInfo(script)));
        opener.start();
        // join makes sure the switch has been posted before idle runs the main looper that
        // delivers it.
        opener.join();
        idle();
        ScriptDetailFragment page = (ScriptDetailFragment) main.router.pages.get(ScriptDetailFragment.class);
        assertEquals("Demo", text(page, R.id.fragment_script_detail_name));
        assertEquals("Ann", text(page, R.id.fragment_script_detail_author));
        // The expected size comes from the app's own formatter applied to the file length, so the
        // check does not depend on the exact format.
        assertEquals(FileUtils.formatSize(script.length()), text(page, R.id.fragment_script_detail_size));
        WebView web = (WebView) view(page, R.id.fragment_script_detail_desc);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("file://" + desc.getAbsolutePath(), shadowOf(web).getLastLoadedUrl());
        CheckBox loop = (CheckBox) view(page, R.id.fragment_script_detail_loop_check_box);
        CheckBox boot = (CheckBox) view(page, R.id.fragment_script_detail_boot_check_box);
        assertTrue(loop.isChecked());
        assertTrue(boot.isChecked());

        loop.performClick();
        boot.performClick();
        // Unchecking writes loop=false into the .prop file and empties run_on_boot right away,
        // before any looper work.
        assertEquals("false", PropertiesUtil.readProperty(script.getPath() + ".prop", "loop"));
        assertEquals("", OnlineConfigManager.getInstance(app).getString("run_on_boot", null));
        back();
        open(new ScriptInfo(script));
        // The boxes held from the first opening are read again after back and reopen, and must now
        // match the saved, unchecked settings.
        assertFalse(loop.isChecked());
        assertFalse(boot.isChecked());
    }

    @Test
    public void runStartsPlayerServiceAndFollowsItsState() throws Exception {
        // A 1.0 release that matches the installed script, so the page finds no newer version.
        StubServer.addRelease("Demo", "ann", "1.0", 1700000000L, "demo.lua", source("1.0").getBytes(StandardCharsets.UTF_8));
        ScriptDetailFragment page = open(uploaded());
        // The version label fills in only after the release fetch returns from its background
        // thread.
        waitUntil(() -> "1.0".equals(text(page, R.id.fragment_script_detail_version)));
        view(page, R.id.fragment_script_detail_run_button).performClick();
        // the installed version is the latest: no new-version hint
        assertFalse(FloatToast.messageQueue.stream().anyMatch(m -> m.text.contains("新版本")));
        // The player service must be started with the script path, and with autoPlay true inside
        // its data bundle.
        Intent intent = nextService("filePath");
        assertNotNull(intent);
        assertEquals(PlayerService.class.getName(), intent.getComponent().getClassName());
        Bundle data = intent.getBundleExtra("data");
        assertEquals(script.getAbsolutePath(), data.getString("filePath"));
        assertTrue(data.getBoolean("autoPlay"));
        View spinner = view(page, R.id.fragment_script_detail_script_log);
        // The log spinner stays visible while the run waits for a state from the service.
        assertEquals(View.VISIBLE, spinner.getVisibility());

        Bundle state = new Bundle();
        state.putSerializable(ScriptState.State.name(), ProcessState.Running);
        // An event with code 100, carrying Running under the State key, goes to Main. Once it is
        // delivered, the page must hide the spinner.
        PageRouter.sendEvent(app, Main.class, 100, state);
        idle();
        assertEquals(View.GONE, spinner.getVisibility());
    }

    @Test
    public void menuSharesEditsAndUninstalls() throws Exception {
        open(new ScriptInfo(script));
        // Menu entries by position: 0 shares the file through a chooser wrapping ACTION_SEND, 1
        // opens ScriptEditor with the path, and 2 asks before uninstalling.
        chooseOption(0);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(script), send.getParcelableExtra(Intent.EXTRA_STREAM));

        chooseOption(1);
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(ScriptEditor.class.getName(), edit.getComponent().getClassName());
        assertEquals(script.getAbsolutePath(), edit.getStringExtra("filePath"));

        chooseOption(2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(script.exists());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(script.exists());
        // Confirming deletes the file and returns to the script list.
        assertTrue(main.router.currentPage instanceof ScriptListFragment);
    }

    @Test
    public void historyComesFromServerThenFromCache() throws Exception {
        StubServer.addRelease("Demo", "ann", "1.0", 1700000000L, "demo.lua", source("1.0").getBytes(StandardCharsets.UTF_8));
        StubServer.addRelease("Demo", "ann", "2.0", 1700000000L + DAY, "demo.lua", source("2.0").getBytes(StandardCharsets.UTF_8));
        ScriptDetailFragment page = open(uploaded());
        waitUntil(() -> "2.0".equals(text(page, R.id.fragment_script_detail_version)));
        // The newest release, 2.0, sets the date: (1700000000 + 86400) seconds times 1000 gives
        // the milliseconds that are formatted as yyyy-MM-dd.
        assertEquals(DateFormatter.formatDate("yyyy-MM-dd", new java.util.Date((1700000000L + DAY) * 1000L)), text(page, R.id.fragment_script_detail_date));

        // Within two minutes the list comes from the database, not from the server.
        StubServer.clear();
        back();
        open(uploaded());
        ScriptHistoryFragment history = openHistory(page);
        ReleaseInfo latest = (ReleaseInfo) history.adapter.getItem(0);
        assertEquals("2.0", latest.version);
        ListView list = (ListView) view(history, R.id.listview);
        HistoryViewHolder newer = (HistoryViewHolder) history.adapter.getView(0, null, list).getTag();
        HistoryViewHolder installed = (HistoryViewHolder) history.adapter.getView(1, null, list).getTag();
        // Rows run newest first, so row 0 is 2.0 with an install button, and row 1 is the
        // installed 1.0, whose button is disabled.
        assertTrue(newer.button.getText().toString().startsWith("安装/"));
        assertEquals("已安装", installed.button.getText().toString());
        assertFalse(installed.button.isEnabled());
    }

    @Test
    public void installReplacesScriptAndReloadsPage() throws Exception {
        StubServer.addRelease("Demo", "ann", "2.0", 1700000000L, "demo.lua", source("2.0").getBytes(StandardCharsets.UTF_8));
        ScriptDetailFragment page = open(uploaded());
        ScriptHistoryFragment history = openHistory(page);
        // getView with no convertView inflates a fresh row whose tag is its holder. Clicking that
        // row's button installs the 2.0 release.
        HistoryViewHolder row = (HistoryViewHolder) history.adapter.getView(0, null, (ListView) view(history, R.id.listview)).getTag();
        row.button.performClick();
        // the page holds the new version and the list holds it as the installed one
        waitUntil(() -> "2.0".equals(page.script.version) && history.adapter.getCount() == 1);
        assertEquals(source("2.0"), read(script));
    }

    @Test
    public void installWithWrongMd5RestoresScript() throws Exception {
        StubServer.Release release = StubServer.addRelease("Demo", "ann", "2.0", 1700000000L, "demo.lua", source("2.0").getBytes(StandardCharsets.UTF_8));
        release.md5 = "0";
        // save writes the changed checksum to the server, so the download no longer matches what
        // the app checks it against.
        release.save();
        ScriptDetailFragment page = open(uploaded());
        ScriptHistoryFragment history = openHistory(page);
        HistoryViewHolder row = (HistoryViewHolder) history.adapter.getView(0, null, (ListView) view(history, R.id.listview)).getTag();
        row.button.performClick();
        // downloaded (a failed install keeps the zip) and the backup taken for the restore is gone
        File zip = new File(app.getCacheDir(), "download/script/script.zip");
        File backup = new File(app.getCacheDir(), script.getName());
        // The zip was downloaded, the backup copied to the cache before installing has been
        // removed, and the script file exists again.
        waitUntil(() -> zip.exists() && !backup.exists() && script.exists());
        // A further real sleep lets any late write land before the content check, so the check
        // sees the final file.
        Thread.sleep(300);
        assertEquals(source("1.0"), read(script));
        // Both rows stay, because nothing new was installed.
        assertEquals(2, history.adapter.getCount());
    }

    @Test
    public void logsListNewestFirstAndOpenShareDeleteThenBackToThePagesOwnMenu() throws Exception {
        File logDir = new File(app.getFilesDir(), "script/log");
        File older = write(new File(logDir, "xlog__demo.lua_run1.log"), "first run");
        File newer = write(new File(logDir, "xlog__demo.lua_run2.log"), "second run");
        // Two logs of demo.lua and one of other.lua. Only the first two may be listed.
        write(new File(logDir, "xlog__other.lua_run1.log"), "other script");
        older.setLastModified(1000000000000L);
        // Modification times a hundred billion milliseconds apart fix the order, and the newer log
        // must come first.
        newer.setLastModified(1100000000000L);
        ScriptDetailFragment page = open(new ScriptInfo(script));
        view(page, R.id.fragment_script_detail_log_button).performClick();
        idle();
        ScriptLogFragment logs = (ScriptLogFragment) main.router.pages.get(ScriptLogFragment.class);
        ListView list = (ListView) view(logs, R.id.listview);
        LogListAdapter adapter = (LogListAdapter) list.getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals(newer, ((LogFileItem) adapter.getItem(0)).file);

        // swipe menu's delete button of the older row
        LogViewHolder holder = (LogViewHolder) adapter.getView(1, null, list).getTag();
        holder.deleteButton.performClick();
        idle();
        assertFalse(older.exists());
        assertEquals(1, adapter.getCount());

        // Tapping the remaining row opens its detail page, which loads the text off the main
        // thread.
        list.performItemClick(null, 0, 0);
        idle();
        ScriptLogDetailFragment detail = (ScriptLogDetailFragment) main.router.pages.get(ScriptLogDetailFragment.class);
        waitUntil(() -> "second run".equals(detail.contentView.getText().toString()));
        // On the log detail page, entry 0 shares the file and entry 1 deletes it and returns to
        // the log list.
        chooseOption(0);
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(newer), send.getParcelableExtra(Intent.EXTRA_STREAM));
        back();
        // Back from the log detail leads to the very same log list object.
        assertEquals(logs, main.router.currentPage);
        list.performItemClick(null, 0, 0);
        idle();
        chooseOption(1);
        assertFalse(newer.exists());
        assertEquals(0, adapter.getCount());
        assertTrue(main.router.currentPage instanceof ScriptLogFragment);

        // back on the detail page, the Menu opens with the page's own entries
        back();
        main.findViewById(R.id.menu_button).performClick();
        ListView menu = (ListView) main.findViewById(R.id.menu_list);
        assertEquals(page, main.router.currentPage);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Three entries again means the menu was rebuilt for the detail page after the log pages.
        // Entry 2 still uninstalls.
        assertEquals(3, menu.getAdapter().getCount());
        chooseOption(2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(script.exists());
    }

    @Test
    public void bootCompletedStartsTheBootScript() throws Exception {
        ScriptDetailFragment page = open(new ScriptInfo(script));
        view(page, R.id.fragment_script_detail_boot_check_box).performClick();
        // No intent carries a none extra, so this drains every service started so far, and the
        // next lookup sees only what the broadcast started.
        nextService("none");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        Intent intent = nextService("ON_BOOT");
        assertNotNull(intent);
        // Boot completion must start a service whose CMD_START extra is the path just checked as
        // the boot script.
        assertEquals(script.getAbsolutePath(), intent.getStringExtra("CMD_START"));
    }
}
