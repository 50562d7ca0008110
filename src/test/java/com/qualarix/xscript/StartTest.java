/*
 * Runs each test from the app's launch: setUp resets the static engineReady flag, builds Main and
 * steps a StartHost until the home ScriptListFragment is initialized and lists Welcome, recording
 * whether a loading text ever showed. Tests then act as a user through helpers that read the
 * list's display names, click rows by name through performItemClick, press back through Main's key
 * handler, and idle for five host steps so services and the main looper catch up. Results are
 * checked against screen texts, files under the script root taken from the home page's rootPath,
 * and the activities, services and dialogs Robolectric records.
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
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The start's jobs, each from the app's start: Main launched as the launcher activity, the home
 * page as the router opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = StartHost.RealSleepClock.class)
public class StartTest {
    private Main main;
    private StartHost host;
    private ScriptListFragment home;
    private File root;
    /**
     * Set once any loading text appears during launch and kept, since the loading view is gone by
     * the time launch ends.
     */
    private boolean sawLoading;

    @Before
    public void launch() throws Exception {
        // Each test is a new process, whose engine is not ready yet.
        ScriptListFragment.engineReady = false;
        main = Robolectric.buildActivity(Main.class).setup().get();
        host = new StartHost();
        // Steps until the condition holds, at most 200 steps, since runUntil counts 100 of its
        // 20000 ms per step; the result is not checked here and later assertions catch an
        // unfinished launch.
        host.runUntil(() -> {
            List<String> texts = screen();
            // The |= keeps an earlier sighting even when a later step no longer shows any loading
            // text.
            sawLoading |= texts.contains(main.getString(R.string.xscript_initializing_desc))
                    || texts.contains(main.getString(R.string.xscript_extracting_desc))
                    || texts.contains(main.getString(R.string.xscript_initialized_desc));
            ScriptListFragment page = (ScriptListFragment) main.router.pages.get(ScriptListFragment.class);
            // Welcome in the list marks that the root folder has been listed after unpacking.
            return page != null && page.initialized && names().contains("Welcome");
        }, 20000);
        home = (ScriptListFragment) main.router.pages.get(ScriptListFragment.class);
        // Every file check in the tests resolves under this root.
        root = new File(home.rootPath);
    }

    /**
     * Null until Main's layout holds the script list; names() handles that case.
     */
    private ListView list() {
        return (ListView) main.findViewById(R.id.script_list);
    }

    /**
     * Display names in adapter order; empty when the list is missing, so indexOf then gives -1.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        ListView list = list();
        for (int i = 0; list != null && i < list.getCount(); i++) {
            names.add(((ScriptInfo) list.getItemAtPosition(i)).getDisplayName());
        }
        return names;
    }

    private List<String> screen() {
        return StartHost.texts(main.getWindow().getDecorView());
    }

    /**
     * Five steps, about 250 ms of main-looper time and 250 ms of real time for background threads.
     */
    private void idle() throws Exception {
        for (int i = 0; i < 5; i++) {
            host.step();
        }
    }

    /**
     * Taps the row of the given name, as the list's item click does.
     */
    private void tap(String name) throws Exception {
        // A missing name fails here with the whole list in the message, rather than clicking
        // position -1.
        int position = names().indexOf(name);
        assertTrue(name + " in " + names(), position >= 0);
        // A fresh row view from the adapter is passed, with the position also used as the item id.
        list().performItemClick(list().getAdapter().getView(position, null, list()), position, position);
        idle();
    }

    /**
     * Returns the laid-out row for the name; null when the row is off screen or the name is
     * absent.
     */
    private View row(String name) {
        ListView list = list();
        int position = names().indexOf(name);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private void backKey() throws Exception {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void launchShowsTheHomePage() {
        assertTrue(home.isVisible());
        assertEquals(home, main.router.currentPage);
        // a transparent status bar: its colour shows, not a translucent scrim
        assertEquals(0, main.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        List<String> texts = screen();
        assertTrue(texts.toString(), texts.contains("Xscript"));
        // Each of the six buttons on the home page and the bottom bar must be on screen.
        for (int id : new int[]{R.id.new_js, R.id.loaded_scripts, R.id.sdcard_scripts, R.id.pc_tool, R.id.nav_scripts, R.id.nav_settings}) {
            assertTrue(main.findViewById(id).isShown());
        }
    }

    @Test
    public void firstRunUnpacksTheAssetsAndListsTheRoot() {
        // Files from the unpacked assets, at the root and in two subfolders.
        assertTrue(new File(root, "welcome.lua").isFile());
        assertTrue(new File(root, "Tools/main.lua").isFile());
        assertTrue(new File(root, "Demos/hello.lua").isFile());
        // WEB/ fills the files folder, the engine's web root.
        assertTrue(new File(main.getFilesDir(), "index.html").isFile());
        // The loading view showed; PlayerService got code 3 and reported the engine ready (event 7),
        // which hid it.
        assertTrue(sawLoading);
        // PlayerService exists only if the host delivered an intent the launch started.
        assertNotNull(host.service(PlayerService.class));
        assertTrue(ScriptListFragment.engineReady);
        List<String> texts = screen();
        assertFalse(texts.toString(), texts.contains(main.getString(R.string.xscript_initializing_desc)));
        // Neither the loading text nor the timeout text remains on screen.
        assertFalse(texts.contains(main.getString(R.string.timeout_initializing_desc)));
        assertTrue(names().containsAll(java.util.Arrays.asList("Demos", "Tools", "Welcome", "Timer")));
    }

    @Test
    public void browseOpensFoldersTheBreadcrumbAndBackGoesUp() throws Exception {
        // Opening a folder lists its scripts by display name, with each script's description
        // shown.
        tap("Demos");
        assertTrue(names().containsAll(java.util.Arrays.asList("Hello", "Count", "Table sort", "sample")));
        List<String> texts = screen();
        assertTrue(texts.toString(), texts.contains("Prints a greeting to the console"));
        // The breadcrumb shows the opened folder after " / ", with a leading space.
        assertTrue(texts.contains(" / Demos"));

        // The breadcrumb's root segment goes back to the root.
        ViewGroup path = (ViewGroup) main.findViewById(R.id.path);
        // The breadcrumb's first child is its root segment.
        path.getChildAt(0).performClick();
        idle();
        assertTrue(names().contains("Welcome"));

        tap("Tools");
        // Compared as absolute paths, so a relative currentPath still matches.
        assertEquals(new File(root, "Tools").getAbsolutePath(), new File(home.currentPath).getAbsolutePath());
        backKey();
        assertTrue(names().contains("Welcome"));
        // Back from a subfolder goes up a level and does not close the activity.
        assertFalse(main.isFinishing());

        // "SD card" opens root/<package_path_last_name>.
        File sdcard = new File(root, main.getString(R.string.package_path_last_name));
        // The folder is made by hand so the button has something to open; mine.lua shows without
        // its extension.
        sdcard.mkdirs();
        assertTrue(new File(sdcard, "mine.lua").createNewFile());
        main.findViewById(R.id.sdcard_scripts).performClick();
        idle();
        // Only the new script is listed, so the button opened that folder and not the root.
        assertEquals(java.util.Collections.singletonList("mine"), names());
    }

    @Test
    public void newScriptAndFolderAreCreatedOpenedAndListed() throws Exception {
        // The first field is the name and the second the description; the positive button creates
        // a script.
        main.findViewById(R.id.new_js).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<MaterialEditText> fields = new ArrayList<>();
        findEdits(dialog.getWindow().getDecorView(), fields);
        fields.get(0).setText("mine");
        fields.get(1).setText("my words");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        File created = new File(root, "mine.lua");
        // The new file holds a header line carrying the given name.
        assertTrue(FileUtils.readText(created).contains("-- 脚本名称:mine"));
        // Creating a script also launches ScriptEditor.
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(ScriptEditor.class.getName(), editor.getComponent().getClassName());
        assertTrue(names().contains("mine"));
        // The description typed in the dialog shows on the new row.
        assertTrue(screen().contains("my words"));

        main.findViewById(R.id.new_js).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        fields.clear();
        findEdits(dialog.getWindow().getDecorView(), fields);
        fields.get(0).setText("pack");
        // The negative button makes a folder named after the entry, holding a main.lua.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(new File(root, "pack/main.lua").isFile());
        assertTrue(names().contains("pack"));
    }

    /**
     * Collects depth first, so index 0 is the first field in the dialog's layout order.
     */
    private static void findEdits(View view, List<MaterialEditText> out) {
        if (view instanceof MaterialEditText) {
            out.add((MaterialEditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findEdits(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void swipeRevealsDeleteWhichDeletesTheFileAndReloads() throws Exception {
        // A leftward drag from x 600 to 400, 200 px in all, through the list so it reaches the row
        // as a real swipe does.
        ItemSwipeLayout row = (ItemSwipeLayout) row("Welcome");
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        ListView list = list();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 600, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, 560, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 400, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 30, MotionEvent.ACTION_UP, 400, y, 0));
        // Once opened, the row is scrolled by exactly its menu's width.
        assertTrue(row.isOpened());
        assertEquals(row.menuWidth, row.getScrollX());

        // Clicking the revealed menu deletes the script's file and reloads the list.
        row.getMenuView().performClick();
        idle();
        assertFalse(new File(root, "welcome.lua").exists());
        assertFalse(names().contains("Welcome"));
        // The other rows stay listed after the reload.
        assertTrue(names().contains("Timer"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pngRowAndPreviewShowThePictureAndOfferDeleteShareAndClose() throws Exception {
        tap("Demos");
        // inJustDecodeBounds decodes only the picture's size into outWidth and outHeight.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(root, "Demos/sample.png").getPath(), size);
        // The row's holder, kept as its tag, gives the thumbnail view.
        ImageView thumbnail = ((FileViewHolder) row("sample").getTag()).icon;
        // Glide loads off the main thread, so steps run until the drawable arrives or 3000 ms
        // pass.
        host.runUntil(() -> thumbnail.getDrawable() instanceof GlideDrawable, 3000);
        assertTrue(String.valueOf(thumbnail.getDrawable()), thumbnail.getDrawable() instanceof GlideDrawable);
        tap("sample");
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView preview = (ImageView) dialog.getCustomView();
        host.runUntil(() -> preview.getDrawable() != null, 3000);
        // the picture, fitted to the dialog's width
        int width = preview.getDrawable().getIntrinsicWidth();
        assertTrue(width > 0);
        // Height is expected as outHeight * width / outWidth with integer division and a tolerance
        // of 1: a 400 × 300 picture shown 900 wide gives 300 * 900 / 400 = 675.
        assertEquals(size.outHeight * width / size.outWidth, preview.getDrawable().getIntrinsicHeight(), 1);
        assertEquals("Delete", dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
        assertEquals("Share", dialog.getActionButton(DialogAction.NEUTRAL).getText().toString());
        assertEquals("Close", dialog.getActionButton(DialogAction.NEGATIVE).getText().toString());

        // Share starts a chooser through the application and dismisses the dialog.
        dialog.getActionButton(DialogAction.NEUTRAL).performClick();
        Intent chooser = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertFalse(dialog.isShowing());

        // The dialog is opened again and its positive button deletes the file.
        tap("sample");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertFalse(new File(root, "Demos/sample.png").exists());
        assertFalse(names().contains("sample"));
    }

    @Test
    public void pageFrameShowsTitlesMenuOverlaysAndRoutesTheBackKey() throws Exception {
        tap("Welcome");
        BaseFragment detail = main.router.pages.get(ScriptDetailFragment.class);
        assertEquals(detail, main.router.currentPage);
        List<String> texts = screen();
        // The detail page's title and the app's name both show in the page frame.
        assertTrue(texts.toString(), texts.contains(detail.getTitle()));
        assertTrue(texts.contains("Xscript"));

        // The option menu: its button opens the page's entries; back closes it first.
        View menuButton = main.findViewById(R.id.menu_button);
        assertTrue(menuButton.isShown());
        menuButton.performClick();
        ListView menu = (ListView) main.findViewById(R.id.menu_list);
        assertTrue(main.isMenuOpen());
        // The detail page's menu holds three entries.
        assertEquals(3, menu.getCount());
        // The first back only closes the menu; the page stays.
        backKey();
        assertFalse(main.isMenuOpen());
        assertEquals(detail, main.router.currentPage);

        // The second back returns home, where the back label is hidden.
        backKey();
        assertEquals(home, main.router.currentPage);
        assertFalse(main.findViewById(R.id.back_text).isShown());

        // A router event shows the page's hint overlay.
        PageRouter.sendEvent(main, Main.class, 9, null);
        idle();
        assertTrue(screen().contains(main.getString(R.string.rooted_tips)));

        // At the root a first back only arms the exit (for 2 s), a second one exits.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The first back only arms the exit; the activity keeps running.
        assertTrue(main.pendingExit);
        assertFalse(main.isFinishing());
        // A second back within the 2 s window finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aDestroyedMainsRouterNoLongerRoutes() throws Exception {
        // A second Main is fully destroyed; the event must reach only the live one.
        org.robolectric.android.controller.ActivityController<Main> old = Robolectric.buildActivity(Main.class).setup();
        old.pause().stop().destroy();
        PageRouter.sendBackTo(main, Main.class, SettingsFragment.class);
        idle();
        assertTrue(main.router.currentPage instanceof SettingsFragment);
        assertFalse(old.get().router.currentPage instanceof SettingsFragment);
    }

    @Test
    public void rootFailureOnMiuiOpensTheFloatingPlayerWhichExitsThroughCode5() throws Exception {
        // The override makes the device read as running MIUI.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V12");
        Application app = RuntimeEnvironment.getApplication();
        // Cleared so the next recorded service intent is the one this event starts.
        shadowOf(app).clearStartedServices();
        // Code 4 is sent to Main through the router.
        PageRouter.sendEvent(main, Main.class, 4, null);
        // No host steps here: code 5 would end the process, so the recorded intent is only read.
        for (int i = 0; i < 10; i++) {
            // Ten idles of 20 ms, 200 ms of looper time, without delivering services.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        BaseFragment player = main.router.pages.get(FloatingPlayerFragment.class);
        assertEquals(player, main.router.currentPage);
        assertTrue(screen().contains(main.getString(R.string.floating_player_tips)));
        Intent code5 = shadowOf(app).getNextStartedService();
        assertEquals(PlayerService.class.getName(), code5.getComponent().getClassName());
        // The recorded intent for PlayerService carries requestCode 5.
        assertEquals(5, code5.getIntExtra("requestCode", -1));
        // While it shows, the home page cannot be switched to.
        main.router.switchPage(ScriptListFragment.class, null);
        assertEquals(player, main.router.currentPage);
    }
}
