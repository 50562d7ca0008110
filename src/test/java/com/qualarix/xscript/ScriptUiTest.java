/*
 * Exercises a script's UI path under Robolectric. Lua calls ui.send with a batch of commands
 * separated by '|', each made of fields separated by '~', and the engine builds either dialogs or
 * the detail page's settings panel from that batch. Texts inside a batch are Base64 of UTF-8,
 * produced by b64. Some tests launch Main and step StartHost until the list, the page or the Lua
 * console shows the expected state; others build a single CommandEngine through runDialog and idle
 * the main looper. Widget values are read back by keys such as "#03,name", from the saved .ui
 * file, engine.views and engine.viewValues.
 */
package com.qualarix.xscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarix.xscript.view.xui.XButton;
import com.qualarix.xscript.view.xui.XSpinner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.keplerproject.luajava.LuaState;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * What a script builds on screen: its settings panel in the detail page and its dialogs at run
 * time, each from the script's Lua through LuaState, CommandExecutor, CommandEngine and
 * CallbackTask as the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartHost.RealSleepClock.class)
public class ScriptUiTest {

    /**
     * NO_WRAP keeps the Base64 on one line, so no newline ends up inside a batch or inside the Lua
     * string that carries it.
     */
    private static String b64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** A dialog with a title row, an edit field, a check box, a radio group and a drop-down list. */
    private static final String PAGE = "407~" + b64("main") + "~0~300~-2"
            + "|408~row1~-1~-2|409~label~" + b64("Name") + "~14~-2~-2|410~name~" + b64("Bob") + "~-1~-2"
            + "|408~row2~-1~-2|415~fast~" + b64("Fast") + "~1~-2~-2"
            + "|408~row3~-1~-2|414~mode~1~-2~-2~" + b64("Easy") + "~" + b64("Hard")
            + "|408~row4~-1~-2|412~level~9~-2~-2~" + b64("low") + "~" + b64("mid") + "~" + b64("top");

    private static void idle() {
        // Each call advances the main looper's clock by 100 ms and runs whatever falls due,
        // including work posted with a short delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Walks the view tree depth-first, root included, and collects every view of the type in tree
     * order; tests take get(0) as the first one found.
     */
    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(root, type, out);
        return out;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    /**
     * Returns the first TextView whose whole text equals the string, or null when there is none,
     * which assertNotNull then reports.
     */
    private static TextView text(View root, String text) {
        for (TextView view : find(root, TextView.class)) {
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void settingsPanelShowsTheWidgetsAndKeepsTheirValuesForRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File script = new File(app.getFilesDir(), "demo.lua");
        Files.write(script.toPath(), "print('run')\n".getBytes(StandardCharsets.UTF_8));
        // A value saved by an earlier run comes back in its widget.
        File uiFile = new File(script.getPath() + ".ui");
        // The .ui file sits beside the script with ".ui" appended to its path, and its JSON maps
        // widget keys to values.
        Files.write(uiFile.toPath(), "{\"#03,name\":\"Zed\"}".getBytes(StandardCharsets.UTF_8));
        final Main main = Robolectric.buildActivity(Main.class).setup().get();
        StartHost host = new StartHost();
        ScriptInfo info = new ScriptInfo(script);
        // settingsPage is Lua that sends PAGE, so the panel is built from that batch.
        info.settingsPage = "ui.send('" + PAGE + "')";
        main.router.switchPage(ScriptDetailFragment.class, ScriptListFragment.class,
                FragmentMessage.FRAGMENT_SCRIPT_DETAIL_UPDATE_SCRIPT_PATH, info);
        final ScriptDetailFragment page = (ScriptDetailFragment) main.router.pages.get(ScriptDetailFragment.class);
        // The wait needs both a filled container and loading cleared before any widget is read.
        assertTrue(host.runUntil(() -> page.scriptContainer != null && page.scriptContainer.getChildCount() > 0
                && !page.loading, 5000));

        View panel = page.scriptContainer;
        assertNotNull(text(panel, "Name"));
        assertNotNull(text(panel, "Fast"));
        assertNotNull(text(panel, "Easy"));
        EditTextItem name = find(panel, EditTextItem.class).get(0);
        assertEquals("Zed", name.getText().toString());
        // Selection 9 of three entries is the last one.
        assertEquals("top", find(panel, XSpinner.class).get(0).getLabel());

        name.setText("Ann");
        // check(2) leaves Hard as the saved value, as the assertion below shows.
        find(panel, RadioGroupItem.class).get(0).check(2);
        find(panel, CheckBoxItem.class).get(0).setChecked(false);
        main.findViewById(R.id.fragment_script_detail_run_button).performClick();
        // One step lets the Run click's save reach the file before it is read back.
        host.step();
        JSONObject saved = new JSONObject(new String(Files.readAllBytes(uiFile.toPath()), StandardCharsets.UTF_8));
        assertEquals("Ann", saved.getString("#03,name"));
        // The check box is saved as the JSON array text "[false]", not as a plain boolean.
        assertEquals("[false]", saved.getString("#06,fast"));
        assertEquals("Hard", saved.getString("#07,mode"));
        // The drop-down list's choice is saved as its label.
        assertEquals("top", saved.getString("#08,level"));
    }

    /** The app from its start: the home page lists the script root once the engine is installed. */
    private static Main launch(StartHost host) throws Exception {
        System.setProperty("xscript.su", "sh");
        ScriptConfig.webServerStarted = false;
        // Cleared here so the wait below only passes once this launch sets it.
        ScriptListFragment.engineReady = false;
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // This wait is allowed 20 seconds, since the engine must be installed before the list
        // fills.
        assertTrue(host.runUntil(() -> ScriptListFragment.engineReady
                && ((ListView) main.findViewById(R.id.script_list)).getCount() > 0, 20000));
        return main;
    }

    /** Run on the detail page, once its settings panel is loaded. */
    private static void run(Main main, StartHost host) throws Exception {
        ScriptDetailFragment page = (ScriptDetailFragment) main.router.pages.get(ScriptDetailFragment.class);
        assertTrue(host.runUntil(() -> page.script != null && !page.loading, 5000));
        main.findViewById(R.id.fragment_script_detail_run_button).performClick();
        // the values are saved (queued first) before the player service gets the run
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean printed(String line) {
        // The shared console buffer is read while holding its monitor.
        synchronized (LuaState.console) {
            return LuaState.console.toString().contains(line);
        }
    }

    @Test
    public void demoSettingsPageValuesReachTheRunningScript() throws Exception {
        StartHost host = new StartHost();
        Main main = launch(host);
        ListView list = (ListView) main.findViewById(R.id.script_list);
        int position = 0;
        while (!"Greeting".equals(((ScriptInfo) list.getItemAtPosition(position)).getDisplayName())) {
            position++;
        }
        // performItemClick, given a freshly built item view, opens the detail page the same way a
        // tap on the row would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ScriptDetailFragment page = (ScriptDetailFragment) main.router.pages.get(ScriptDetailFragment.class);
        assertTrue(host.runUntil(() -> page != null && page.scriptContainer.getChildCount() > 0, 5000));
        assertNotNull(text(page.scriptContainer, "Your name"));
        find(page.scriptContainer, EditTextItem.class).get(0).setText("Ann");
        find(page.scriptContainer, CheckBoxItem.class).get(0).setChecked(true);
        run(main, host);
        // The printed line must carry the name typed into the panel, which shows the value reached
        // the running script.
        assertTrue(host.runUntil(() -> printed("HELLO, ANN!"), 15000));
    }

    @Test
    public void runningScriptShowsItsDialogAndGetsTheClick() throws Exception {
        StartHost host = new StartHost();
        Main main = launch(host);
        File script = new File(main.getFilesDir(), "ask.lua");
        // The script sends a dialog whose button go is bound to the Lua "hit = true", shows it,
        // and loops until hit is set before printing clicked.
        Files.write(script.toPath(), ("ui.send('407~" + b64("main") + "~0~300~-2|411~go~" + b64("Go") + "~-2~-2|420~go~"
                + b64("hit = true") + "')\nui.show('" + b64("main") + "')\nwhile not hit do sleep(50) end\nprint('clicked')\n")
                .getBytes(StandardCharsets.UTF_8));
        main.router.switchPage(ScriptDetailFragment.class, ScriptListFragment.class,
                FragmentMessage.FRAGMENT_SCRIPT_DETAIL_UPDATE_SCRIPT_PATH, new ScriptInfo(script));
        run(main, host);
        ShadowWindowManagerImpl windows = Shadow.extract(main.getApplication().getSystemService(WindowManager.class));
        List<XButton> go = new ArrayList<>();
        // Each poll adds every XButton from every overlay, so the list can hold repeats from
        // earlier polls; only the first entry is clicked.
        assertTrue(host.runUntil(() -> {
            for (View window : windows.getViews()) {
                go.addAll(find(window, XButton.class));
            }
            return !go.isEmpty();
        }, 15000));
        go.get(0).performClick();
        assertTrue(host.runUntil(() -> printed("clicked"), 5000));
    }

    /** A run-time dialog: one engine with the floating dialog class, fed by the script's Lua. */
    private static CommandEngine runDialog(String lua) {
        Application app = RuntimeEnvironment.getApplication();
        CommandEngine engine = new CommandEngine(app, UserCommandHandler.class);
        LuaState.runLuaUiString(app, new CommandExecutor(app, engine), lua, "/sdcard/dialog.lua");
        // The two idles give the looper 200 ms to run the work posted by the batch.
        idle();
        idle();
        return engine;
    }

    /** What the script's Lua holds in global name, read through a callback that sends it back. */
    private static String luaGlobal(CommandEngine engine, String name) {
        // Runs a callback whose Lua sends tostring of the global and returns the text that was
        // sent, so a global set to true comes back as "true".
        return LuaState.transferUiCallBack(RuntimeEnvironment.getApplication(), 0, engine.ids,
                "ui.send(tostring(" + name + "))");
    }

    @Test
    public void runTimeDialogHandsClicksAndValuesToTheScript() {
        CommandEngine engine = runDialog(
                "_uiData.onUiDoneCallBack = function(title, values) typed = values['#03,name'] end\n"
                        + "function hello() ui.send('426~label~" + b64("Hello") + "~0') end\n"
                        + "ui.send('" + PAGE + "|411~go~" + b64("Go") + "~-2~-2|420~go~" + b64("hello()") + "')\n"
                        + "ui.show('" + b64("main") + "')");
        // The latest dialog known to the shadow is the one that ui.show opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View window = dialog.getWindow().getDecorView();
        assertNotNull(text(window, "Name"));
        // The dialog's own Close button is present alongside the script's widgets.
        assertNotNull(text(window, "Close"));

        // A click on a widget the script bound runs the script's function, whose batch changes the
        // dialog.
        find(window, XButton.class).get(0).performClick();
        idle();
        assertNotNull(text(window, "Hello"));

        find(window, EditTextItem.class).get(0).setText("Ann");
        // The yes button runs onUiDoneCallBack with the values table keyed by widget key, which
        // stores the typed text in typed, and then closes the dialog.
        dialog.findViewById(R.id.yes).performClick();
        idle();
        assertEquals("Ann", luaGlobal(engine, "typed"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelRunsTheDismissCallbackAndCloseClosesEveryDialog() {
        CommandEngine engine = runDialog(
                "_uiData.onUiDismissCallBack = function(title) gone = title end\n"
                        + "ui.send('" + PAGE + "|407~" + b64("it's") + "~1~200~-2|409~x~" + b64("More") + "~14~-2~-2')\n"
                        + "ui.show('" + b64("it's") + "')");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancelling runs onUiDismissCallBack with the plain title. The apostrophe in "it's"
        // survives because the title travels as Base64 inside a Lua string quoted with single
        // quotes.
        dialog.cancel();
        idle();
        assertEquals("it's", luaGlobal(engine, "gone"));
        assertFalse(dialog.isShowing());

        // showDialog takes the title in its Base64 form.
        engine.showDialog(b64("main"));
        engine.showDialog(b64("it's"));
        idle();
        assertTrue(engine.dialogs.get("it's").isShowing());
        // The no button on main closes both dialogs, not only its own.
        engine.dialogs.get("main").getWindow().getDecorView().findViewById(R.id.no).performClick();
        idle();
        assertFalse(engine.dialogs.get("main").isShowing());
        assertFalse(engine.dialogs.get("it's").isShowing());
    }

    @Test
    public void commandsChangeTheWidgetsAndTheWindow() {
        // The extra commands act on widgets already built and on the window, and the assertions
        // below read their effects.
        CommandEngine engine = runDialog("ui.send('" + PAGE + "|411~go~" + b64("Go") + "~-2~-2"
                + "|423~label~-16776961~0|424~label~" + Gravity.RIGHT + "|425~row1~1~2~3~4|421~go~0|429~fast~8~0"
                + "|434~" + b64("main") + "~" + b64("Settings") + "|430~" + b64("main") + "')\n"
                + "ui.show('" + b64("main") + "')");
        idle();
        TextView label = (TextView) engine.views.get("#09,label");
        // -16776961 is the ARGB value 0xff0000ff written as a signed int.
        assertEquals(0xff0000ff, label.getCurrentTextColor());
        // The mask keeps only the horizontal part of the gravity for the comparison.
        assertEquals(Gravity.RIGHT, label.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(2, engine.views.get("#01,row1").getPaddingTop());
        assertFalse(engine.views.get("#04,go").isEnabled());
        assertEquals(View.GONE, engine.views.get("#06,fast").getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(text(dialog.getWindow().getDecorView(), "Settings"));
        // A width of -1 is MATCH_PARENT.
        assertEquals(-1, dialog.getWindow().getAttributes().width);
    }

    @Test
    public void anUnknownWidgetIdIsReportedAndTheBatchGoesOn() {
        // The first command uses a code the engine does not know; it is logged, and the rest of
        // the batch still runs: the later label is built, the Lua runs, and the field with empty
        // text stores "".
        CommandEngine engine = runDialog("ui.send('" + PAGE + "|4091~nothing~" + b64("x") + "~14~-2~-2"
                + "|428~" + b64("ran = true") + "~~|410~empty~~-1~-2|409~after~" + b64("After") + "~14~-2~-2')");
        // The log names the unknown code behind a prefix.
        assertTrue(XscriptLogger.collectLog(null).contains("4222_4091"));
        assertNotNull(engine.views.get("#09,after"));
        assertEquals("true", luaGlobal(engine, "ran"));
        assertEquals("", engine.viewValues.get("#03,empty"));
    }
}
