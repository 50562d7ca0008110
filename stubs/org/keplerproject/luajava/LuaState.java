/*
 * Stand-in for the LuaJava fork whose natives the device build loads from the extracted engine
 * libraries (not served anywhere). Only the members the app calls, done on LuaJ and plain Java:
 * the settings-page Lua of a script, its UI callbacks, a small Lua tokenizer for the editor's
 * colours, and StartWebServer, which starts the in-app side of the engine (EngineHost). The
 * stand-in's .xpk is a text file: the line "XPK", then the attachment, a properties list whose
 * values are Base64 (name, desc, version, author, settingsPage, settingsUi, icon as ScriptInfo
 * reads them, and main: the script's Lua, which EngineHost runs).
 */
package org.keplerproject.luajava;

import android.content.Context;
import android.util.Log;

import com.qualarix.xscript.CommandExecutor;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.OneArgFunction;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LuaState {

    private static final String TAG = "LuaState";

    /** The console lines sent while no IDE is attached, newest last (at most 200). */
    public static final List<String> console = new ArrayList<String>();

    /** The settings-page script last run by runLuaUiString; callbacks run in it. */
    private static Globals uiGlobals;
    private static CommandExecutor uiExecutor;
    /** While a callback runs, the batches it emits are collected here instead of sent. */
    private static StringBuilder collecting;
    /**
     * The UI callbacks of a running script, by the context of its engine: EngineHost runs them in
     * the script (the settings page's run here).
     */
    static final Map<Context, Queue<String>> scriptCallbacks = new ConcurrentHashMap<Context, Queue<String>>();

    public LuaState() {
    }

    /**
     * Starts the engine's in-app side for the app files in filesPath (once per process, as the
     * caller does).
     */
    public void StartWebServer(String filesPath) {
        EngineHost.start(filesPath);
    }

    /** The device build loads its libraries early here; nothing to load on LuaJ. */
    public static void preLoadSo() {
    }

    /** A line for the script console (the IDE's, on a device). */
    public static void sendMessage(Context context, String message) {
        synchronized (console) {
            console.add(message);
            if (console.size() > 200) {
                console.remove(0);
            }
        }
        Log.i(TAG, message);
    }

    /** The attachment of an .xpk package (the stand-in's format, above); null for another file. */
    public static String readXpkAttach(String path) {
        try {
            String text = new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
            return text.startsWith("XPK\n") ? text.substring(4) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Runs a script's settings-page Lua. The script builds its UI by handing command batches to
     * ui.send(batch) (ui.show(id) shows a dialog, ui.doActionCallBack(fn, ...) calls fn); each
     * batch goes to the executor.
     */
    public static void runLuaUiString(Context context, CommandExecutor executor, String source, String path) {
        synchronized (LuaState.class) {
            Globals globals = JsePlatform.standardGlobals();
            openUi(globals, executor);
            uiGlobals = globals;
            uiExecutor = executor;
            try {
                globals.load(source, "@" + path).call();
            } catch (LuaError e) {
                sendMessage(context, e.getMessage());
            }
        }
    }

    /**
     * Gives a script the ui table (and _uiData, where it keeps its dialog callbacks) whose batches
     * go to executor.
     */
    static void openUi(Globals globals, final CommandExecutor executor) {
        LuaTable ui = new LuaTable();
        ui.set("send", new OneArgFunction() {
            @Override
            public LuaValue call(LuaValue batch) {
                emit(executor, batch.checkjstring());
                return NIL;
            }
        });
        ui.set("show", new OneArgFunction() {
            @Override
            public LuaValue call(LuaValue id) {
                executor.showUi(id.checkjstring());
                return NIL;
            }
        });
        ui.set("doActionCallBack", new VarArgFunction() {
            @Override
            public Varargs invoke(Varargs args) {
                return args.arg1().isfunction() ? args.arg1().invoke(args.subargs(2)) : NONE;
            }
        });
        globals.set("ui", ui);
        globals.set("_uiData", new LuaTable());
    }

    /**
     * Runs a UI callback's Lua in the settings-page script and returns the command batches it
     * emitted, joined with "|" (empty when none). A running script's callback is handed to it; its
     * batches are sent as it runs them.
     */
    public static String transferUiCallBack(Context context, int code, List<String> ids, String lua) {
        Queue<String> script = scriptCallbacks.get(context);
        if (script != null) {
            script.add(lua);
            return "";
        }
        synchronized (LuaState.class) {
            if (uiGlobals == null) {
                return "";
            }
            collecting = new StringBuilder();
            try {
                uiGlobals.load(lua, "=callback" + code).call();
            } catch (LuaError e) {
                sendMessage(context, e.getMessage());
            }
            String batches = collecting.toString();
            collecting = null;
            return batches;
        }
    }

    private static void emit(CommandExecutor executor, String batch) {
        if (collecting != null && executor == uiExecutor) {
            if (collecting.length() > 0) {
                collecting.append('|');
            }
            collecting.append(batch);
        } else {
            executor.sendUiCommand(batch);
        }
    }

    private static final Set<String> KEYWORDS = new HashSet<String>(Arrays.asList(
            "and", "break", "do", "else", "elseif", "end", "false", "for", "function", "goto", "if",
            "in", "local", "nil", "not", "or", "repeat", "return", "then", "true", "until", "while"));

    /**
     * Colours for the editor: (type, start, end) triples, type 1 keyword, 2 comment, 3 string,
     * 4 number, 5 name of a called function.
     */
    public static int[] highlightJniParse(String text) {
        List<Integer> out = new ArrayList<Integer>();
        int n = text.length();
        int i = 0;
        while (i < n) {
            char c = text.charAt(i);
            int start = i;
            if (c == '-' && i + 1 < n && text.charAt(i + 1) == '-') {
                int close = text.startsWith("[[", i + 2) ? text.indexOf("]]", i + 4) : -1;
                if (close >= 0) {
                    i = close + 2;
                } else {
                    while (i < n && text.charAt(i) != '\n') {
                        i++;
                    }
                }
                add(out, 2, start, i);
            } else if (c == '"' || c == '\'') {
                i++;
                while (i < n && text.charAt(i) != c && text.charAt(i) != '\n') {
                    i += text.charAt(i) == '\\' ? 2 : 1;
                }
                i = Math.min(n, i + 1);
                add(out, 3, start, i);
            } else if (c == '[' && text.startsWith("[[", i)) {
                int close = text.indexOf("]]", i + 2);
                i = close < 0 ? n : close + 2;
                add(out, 3, start, i);
            } else if (Character.isDigit(c)) {
                while (i < n && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '.')) {
                    i++;
                }
                add(out, 4, start, i);
            } else if (Character.isLetter(c) || c == '_') {
                while (i < n && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '_')) {
                    i++;
                }
                String word = text.substring(start, i);
                int next = i;
                while (next < n && text.charAt(next) == ' ') {
                    next++;
                }
                if (KEYWORDS.contains(word)) {
                    add(out, 1, start, i);
                } else if (next < n && text.charAt(next) == '(') {
                    add(out, 5, start, i);
                }
            } else {
                i++;
            }
        }
        int[] triples = new int[out.size()];
        for (int k = 0; k < triples.length; k++) {
            triples[k] = out.get(k);
        }
        return triples;
    }

    private static void add(List<Integer> out, int type, int start, int end) {
        out.add(type);
        out.add(start);
        out.add(end);
    }
}
