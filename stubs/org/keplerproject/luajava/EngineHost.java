/*
 * Stand-in for the device's native script engine, in-app side (the engine binary's own side is
 * the shell script stubs/apk/lib/<abi>/, which LibInstaller extracts and ScriptStartTask runs).
 * The script process stands for the engine: it writes its id to files/.pid and hands its run to
 * this host through files/.engine/<id>.req; the host runs the script's Lua with LuaJ, pausing
 * while that process is stopped (kill -STOP) and ending when it is gone (kill -9), feeds the
 * engine's messages to ScriptMessenger through parseCommand, answers the control socket on TCP
 * 127.0.0.1:<id> (or <id>+100), and writes the output the script prints when it exits:
 * "[finish!]" on success, the error text on a Lua error. An .xpk runs its main Lua (LuaState
 * gives the format). The script gets the values the settings page saved (files/.sui, which
 * ScriptStartTask writes) in the table settings, and the ui table of a settings page, whose
 * dialogs a CommandEngine with the floating dialog class shows; their callbacks run in the
 * script during its sleep.
 */
package org.keplerproject.luajava;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.qualarix.xscript.CommandEngine;
import com.qualarix.xscript.CommandExecutor;
import com.qualarix.xscript.CommandInfo;
import com.qualarix.xscript.ScriptMessenger;
import com.qualarix.xscript.UserCommandHandler;
import com.qualarix.xscript.XscriptApp;

import org.json.JSONObject;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.OneArgFunction;
import org.luaj.vm2.lib.ZeroArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Properties;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class EngineHost {

    private static final String TAG = "EngineHost";
    private static volatile File engineDir;
    private static Thread watcher;
    /** The control requests the engines answered, newest last. */
    public static final java.util.List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<String>();

    /** Watches filesPath/.engine for runs; a later call moves the watch to its filesPath. */
    static synchronized void start(String filesPath) {
        engineDir = new File(filesPath, ".engine");
        engineDir.mkdirs();
        if (watcher == null) {
            watcher = new Thread(new Runnable() {
                @Override
                public void run() {
                    watch();
                }
            }, TAG);
            watcher.setDaemon(true);
            watcher.start();
        }
    }

    private static void watch() {
        while (true) {
            File[] requests = engineDir.listFiles();
            if (requests != null) {
                for (File request : requests) {
                    String name = request.getName();
                    if (name.endsWith(".req")) {
                        File taken = new File(request.getParentFile(), name.replace(".req", ".run"));
                        if (request.renameTo(taken)) {
                            new Run(taken).start();
                        }
                    }
                }
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Thrown into the Lua run once the engine process is gone. */
    static final class Killed extends Error {
    }

    static final class Run extends Thread {
        final File request;
        final int pid;
        ServerSocket control;
        long lastCheck;

        Run(File request) {
            super("engine-" + request.getName());
            this.request = request;
            this.pid = Integer.parseInt(request.getName().replace(".run", ""));
            setDaemon(true);
        }

        @Override
        public void run() {
            String output;
            int code;
            try {
                String path = new String(Files.readAllBytes(request.toPath()), "UTF-8").trim();
                request.delete();
                openControl();
                try {
                    runScript(path);
                    output = "[finish!]\n";
                    code = 0;
                } catch (LuaError e) {
                    // LuaJ gives "@<path>:<line> <msg>" and then the traceback; the engine
                    // prints Lua's "<path>:<line>: <msg>"
                    String[] lines = e.getMessageObject().tojstring().split("\n", 2);
                    String message = lines[0].replaceFirst("^@", "").replaceFirst("^(.*?:\\d+) ", "$1: ");
                    String trace = lines.length > 1 ? lines[1] : "";
                    output = message + "\n";
                    code = 1;
                    ScriptMessenger.notifyScriptError("8|r.t|脚本执行出错|r.t|"
                            + Base64.encodeToString(message.getBytes(), Base64.NO_WRAP)
                            + "|r.t|" + trace.replace("\n", "|r.t|"));
                }
                File out = new File(request.getParentFile(), pid + ".out");
                write(out, output);
                File end = new File(request.getParentFile(), pid + ".tmp");
                write(end, String.valueOf(code));
                end.renameTo(new File(request.getParentFile(), pid + ".end"));
            } catch (Killed e) {
                // the shell reports the kill itself
            } catch (Exception e) {
                Log.e(TAG, "engine run failed", e);
            } finally {
                try {
                    if (control != null) {
                        control.close();
                    }
                } catch (Exception ignored) {
                }
            }
        }

        private void runScript(String path) throws Exception {
            final Globals globals = JsePlatform.debugGlobals();
            final Queue<String> callbacks = new ConcurrentLinkedQueue<String>();
            Context app = XscriptApp.getContext();
            LuaState.openUi(globals, new CommandExecutor(app, new CommandEngine(app, UserCommandHandler.class)));
            LuaTable settings = new LuaTable();
            File values = new File(request.getParentFile().getParentFile(), ".sui");
            if (values.isFile()) {
                JSONObject saved = new JSONObject(new String(Files.readAllBytes(values.toPath()), "UTF-8"));
                for (Iterator<String> keys = saved.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    settings.set(key, saved.getString(key));
                }
            }
            globals.set("settings", settings);
            globals.set("__emit", new OneArgFunction() {
                @Override
                public LuaValue call(LuaValue line) {
                    post(line.tojstring());
                    return NIL;
                }
            });
            globals.set("__b64", new OneArgFunction() {
                @Override
                public LuaValue call(LuaValue text) {
                    return valueOf(Base64.encodeToString(text.tojstring().getBytes(), Base64.NO_WRAP));
                }
            });
            globals.set("sleep", new OneArgFunction() {
                @Override
                public LuaValue call(LuaValue millis) {
                    long until = System.currentTimeMillis() + millis.checklong();
                    while (System.currentTimeMillis() < until) {
                        checkProcess(true);
                        for (String lua; (lua = callbacks.poll()) != null; ) {
                            globals.load(lua, "=callback").call();
                        }
                        try {
                            Thread.sleep(Math.min(20, Math.max(1, until - System.currentTimeMillis())));
                        } catch (InterruptedException e) {
                            throw new Killed();
                        }
                    }
                    return NIL;
                }
            });
            ZeroArgFunction hook = new ZeroArgFunction() {
                @Override
                public LuaValue call() {
                    checkProcess(false);
                    return NIL;
                }
            };
            globals.load(API, "=engine").call();
            LuaTable debug = (LuaTable) globals.get("debug");
            debug.get("sethook").call(hook, LuaValue.valueOf(""), LuaValue.valueOf(1000));
            Varargs chunk;
            if (path.toLowerCase().endsWith(".xpk")) {
                String attach = LuaState.readXpkAttach(path);
                if (attach == null) {
                    throw new LuaError(new File(path).getName() + ": not a stand-in .xpk");
                }
                Properties xpk = new Properties();
                xpk.load(new StringReader(attach));
                chunk = globals.load(new String(Base64.decode(xpk.getProperty("main", ""), Base64.NO_WRAP), "UTF-8"), "@" + path);
            } else {
                chunk = globals.loadfile(path);
            }
            if (chunk.arg1().isnil()) {
                throw new LuaError(chunk.arg(2).tojstring());
            }
            LuaState.scriptCallbacks.put(app, callbacks);
            try {
                chunk.arg1().call();
            } finally {
                LuaState.scriptCallbacks.remove(app);
            }
        }

        /** Waits while the engine process is stopped; ends the run once it is gone. */
        void checkProcess(boolean now) {
            long time = System.currentTimeMillis();
            if (!now && time - lastCheck < 50) {
                return;
            }
            lastCheck = time;
            while (true) {
                char state = processState();
                if (state == 0 || state == 'Z' || state == 'X') {
                    throw new Killed();
                }
                if (state != 'T' && state != 't') {
                    return;
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new Killed();
                }
            }
        }

        char processState() {
            try {
                String stat = new String(Files.readAllBytes(new File("/proc/" + pid + "/stat").toPath()), "UTF-8");
                return stat.charAt(stat.lastIndexOf(')') + 2);
            } catch (Exception e) {
                return 0;
            }
        }

        /** Answers each request line of the control socket: "echo" and "4" (reload config). */
        private void openControl() {
            for (int port : new int[] { pid, pid + 100 }) {
                try {
                    control = new ServerSocket(port, 4, InetAddress.getByName("127.0.0.1"));
                    break;
                } catch (Exception e) {
                    control = null;
                }
            }
            if (control == null) {
                return;
            }
            Thread server = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!control.isClosed()) {
                        try {
                            final Socket client = control.accept();
                            Thread session = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    serve(client);
                                }
                            });
                            session.setDaemon(true);
                            session.start();
                        } catch (Exception e) {
                            return;
                        }
                    }
                }
            }, "engine-control-" + pid);
            server.setDaemon(true);
            server.start();
        }

        private void serve(Socket client) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
                PrintWriter writer = new PrintWriter(new OutputStreamWriter(client.getOutputStream(), "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!"echo".equals(line)) {
                        requests.add(line);
                        Log.i(TAG, "control request " + line);
                    }
                    writer.write(line + "\n");
                    writer.flush();
                }
            } catch (Exception e) {
                // the app closed the connection
            } finally {
                try {
                    client.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** One engine message ("code,field,…") to ScriptMessenger, as the native engine sends it. */
    static void post(String line) {
        CommandInfo info = ScriptMessenger.parseCommand(line);
        Handler handler = ScriptMessenger.getInstance().handler;
        if (info != null && handler != null) {
            handler.sendMessage(handler.obtainMessage(info.id, info));
        }
    }

    private static void write(File file, String text) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /** The script API: print and log lines, toasts, vibration, sounds, the bar (README). */
    private static final String API =
            "local emit, b64 = __emit, __b64\n"
            + "local function line() local i = debug.getinfo(3, 'l') return i and i.currentline or 0 end\n"
            + "local function join(...) local t = {} for i = 1, select('#', ...) do t[#t + 1] = tostring((select(i, ...))) end return table.concat(t, '\\t') end\n"
            + "function print(...) local s = join(...) emit('1000,' .. b64(s)) emit('701,I,' .. line() .. ',' .. b64(s)) end\n"
            + "function log(...) emit('701,I,' .. line() .. ',' .. b64(join(...))) end\n"
            + "notify = {}\n"
            + "function notify.toast(text, ms) emit('107,' .. b64(tostring(text)) .. ',' .. (ms or 1500)) end\n"
            + "function notify.vibrate(ms) emit('106,' .. (ms or 500)) end\n"
            + "function notify.sound(path, loop, rate) emit('108,' .. b64(path) .. ',' .. (loop or 0) .. ',' .. (rate or 1)) end\n"
            + "function notify.player(path) emit('109,' .. b64(path)) end\n"
            + "function notify.clear() emit('1001') end\n"
            + "function notify.bar(code) emit('1002,' .. code) end\n";
}
