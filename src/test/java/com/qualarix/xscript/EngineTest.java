/*
 * Robolectric tests that send PlayerService the commands the app uses. They use
 * StandOutWindow.sendData with code 3 to initialise it, code 0 to play a script file and code 4 to
 * attach a debug run, plus its static pause, resume, stop and update-config commands. The shared
 * StartHost delivers started services and runs loopers until a condition holds or a time limit
 * passes. The receiver registered in setUp records what the home page would be told: state events
 * (code 100) go to states, every other code to homeEvents. Tests then assert the exact order of
 * those lists, and what reached logs, the console, the vibrator, settings and the media player.
 */
package com.qualarix.xscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.keplerproject.luajava.EngineHost;
import org.keplerproject.luajava.LuaState;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import wei.mark.standout.StandOutWindow;

/**
 * The engine jobs as the app joins them: PlayerService's init (code 3) installs the stand-in
 * engine, code 0 plays a script through ScriptLauncher and the root shell, and the player's
 * commands pause, resume, stop and reconfigure it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartHost.RealSleepClock.class)
public class EngineTest {

    /**
     * One host per test instance; it owns service delivery and the stepping of loopers.
     */
    private final StartHost host = new StartHost();
    private final List<Integer> homeEvents = new ArrayList<>();
    /** The engine states the home page was told (event 100), in order. */
    private final List<Object> states = new ArrayList<>();
    private Context app;

    @Before
    public void setUp() {
        // a host without su: the root shell is sh; each test is a fresh process
        System.setProperty("xscript.su", "sh");
        // A static flag reset so each test starts with the web server marked as not started.
        ScriptConfig.webServerStarted = false;
        app = RuntimeEnvironment.getApplication();
        // The action is built from the two class names, so only broadcasts addressed to the home
        // page router are recorded.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The code travels under "cd"; a missing code records as -1.
                int code = intent.getIntExtra("cd", -1);
                if (code == 100) {
                    // Code 100 carries the engine state in the "ar" bundle, keyed by the name of
                    // ScriptState.State.
                    states.add(intent.getBundleExtra("ar").getSerializable(ScriptState.State.name()));
                } else {
                    homeEvents.add(code);
                }
            }
        }, new IntentFilter(Main.class.getName() + ":" + PageRouter.class.getName()));
    }

    private PlayerService init() throws Exception {
        // Code 3 with no data starts the service; deliverServices runs its start command, and the
        // idle runs what it posted.
        StandOutWindow.sendData(app, PlayerService.class, 3, null);
        host.deliverServices();
        shadowOf(Looper.getMainLooper()).idle();
        return (PlayerService) host.service(PlayerService.class);
    }

    private File script(String name, String lua) throws Exception {
        // Scripts go under files/scripts, and the parent directory is created if needed.
        File file = new File(app.getFilesDir(), "scripts/" + name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(lua.getBytes("UTF-8"));
        out.close();
        return file;
    }

    private void play(File script) throws Exception {
        // The player reads the path from "filePath" and starts it at once because of autoPlay.
        Bundle data = new Bundle();
        data.putString("filePath", script.getAbsolutePath());
        data.putBoolean("autoPlay", true);
        StandOutWindow.sendData(app, PlayerService.class, 0, data);
    }

    private boolean waitForState(final PlayerService service, final ProcessState state) throws Exception {
        // Waits up to 15 s of host time and returns whether the state was reached, so callers
        // assert on the result.
        boolean reached = host.runUntil(new StartHost.Condition() {
            @Override
            public boolean met() {
                return service.playState == state;
            }
        }, 15000);
        // the page's event for it is delivered on the main looper
        host.step();
        return reached;
    }

    private String logFileText(String scriptName) throws Exception {
        // Log files live in files/script/log; listFiles gives null when that folder does not
        // exist, which yields empty text.
        File[] logs = new File(app.getFilesDir(), "script/log").listFiles();
        StringBuilder text = new StringBuilder();
        for (File log : logs == null ? new File[0] : logs) {
            // Only files named "xlog__" + script name + "_" + anything are read, so logs of other
            // scripts are skipped.
            if (log.getName().startsWith("xlog__" + scriptName + "_")) {
                text.append(FileUtils.readText(log));
            }
        }
        return text.toString();
    }

    @Test
    public void initInstallsTheEngineAndTellsTheHomePage() throws Exception {
        init();
        host.runUntil(new StartHost.Condition() {
            @Override
            public boolean met() {
                return homeEvents.contains(7);
            }
        }, 5000);
        // Init must send exactly two events, 6 and then 7, with nothing before or between.
        assertEquals("[6, 7]", homeEvents.toString());
        // Init must have copied the engine binary into the files directory under its configured
        // name.
        assertTrue(new File(app.getFilesDir(), ScriptConfig.x86LuaName).isFile());
    }

    @Test
    public void initWithoutRootShellSendsNoRoot() throws Exception {
        // The root shell path does not exist, so init must report code 9 where a working shell
        // gives 7.
        System.setProperty("xscript.su", "/nonexistent/su");
        init();
        host.runUntil(new StartHost.Condition() {
            @Override
            public boolean met() {
                return homeEvents.contains(9);
            }
        }, 5000);
        assertEquals("[6, 9]", homeEvents.toString());
    }

    @Test
    public void scriptRunsToItsEnd() throws Exception {
        PlayerService service = init();
        // The script prints, sleeps 1 s and prints again, so the run passes through running before
        // stopping.
        play(script("demo.lua", "print('hello from lua')\nsleep(1000)\nprint('bye')\n"));
        assertTrue(waitForState(service, ProcessState.EngineStopped));
        assertEquals("[EngineInited, EngineRunning, EngineStopped]", states.toString());
        // The first print reaches the player's log view, and the last one reaches the log file.
        assertTrue(service.logView.getText().toString().contains("hello from lua"));
        assertTrue(logFileText("demo.lua").contains("bye"));
        // the shell the root run starts is not writable by others
        assertTrue(!Files.getPosixFilePermissions(new File(LibInstaller.getShellPath(app)).toPath()).contains(PosixFilePermission.OTHERS_WRITE));
    }

    @Test
    public void pauseResumeAndStopARunningScript() throws Exception {
        // the call monitor (a singleton) listens to this test's telephony
        ReflectionHelpers.setStaticField(PhoneCallMonitor.class, "instance", null);
        PlayerService service = init();
        play(script("loop.lua", "while true do sleep(50) end\n"));
        assertTrue(waitForState(service, ProcessState.EngineRunning));
        PlayerService.sendPauseCommand();
        assertTrue(waitForState(service, ProcessState.EnginePaused));
        PlayerService.sendResumeCommand();
        assertTrue(waitForState(service, ProcessState.EngineRunning));
        // a phone call pauses the run, its end resumes it
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Off-hook means a call is active, so the run pauses; idle means the call ended, so it
        // resumes.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(waitForState(service, ProcessState.EnginePaused));
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(waitForState(service, ProcessState.EngineRunning));
        PlayerService.sendStopCommand();
        assertTrue(waitForState(service, ProcessState.EngineStopped));
        // Every transition is sent to the home page exactly once, in the order it happened.
        assertEquals("[EngineInited, EngineRunning, EnginePaused, EngineRunning, EnginePaused, EngineRunning, EngineStopped]", states.toString());
    }

    @Test
    public void luaErrorEndsTheRunWithTheErrorShown() throws Exception {
        PlayerService service = init();
        play(script("broken.lua", "local t = nil\nprint(t.field)\n"));
        assertTrue(waitForState(service, ProcessState.EngineStopped));
        host.runUntil(new StartHost.Condition() {
            @Override
            public boolean met() {
                return DialogManager.getInstance().dialog.isShowing();
            }
        }, 3000);
        assertTrue(DialogManager.getInstance().dialog.isShowing());
        // The log file names the chunk and line of the error.
        assertTrue(logFileText("broken.lua").contains("broken.lua:2:"));
    }

    @Test
    public void volumeKeySettingReachesTheEngine() throws Exception {
        PlayerService service = init();
        // The 3 s sleep keeps the engine running while the config command is handled.
        play(script("wait.lua", "sleep(3000)\n"));
        assertTrue(waitForState(service, ProcessState.EngineRunning));
        PlayerService.sendUpdateConfigCommand();
        host.deliverServices();
        // EngineHost.requests records each request the engine received; "4" must be among them.
        assertTrue(EngineHost.requests.contains("4"));
        // The connection still answers an echo after the config request.
        assertEquals("echo", ConnectionManager.getInstance().getConnection(service.engineId).requestWithoutTimeout("echo"));
        // the socket client's late timeout helpers interrupt the thread that sent the requests
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // Clearing the flag keeps the stop and the wait below from seeing a pending interrupt.
            Thread.interrupted();
        }
        PlayerService.sendStopCommand();
        assertTrue(waitForState(service, ProcessState.EngineStopped));
    }

    @Test
    public void engineMessagesReachThePlayer() throws Exception {
        PlayerService service = init();
        // One line each for the console log, the vibrator and the notification bar, then a short
        // sleep.
        play(script("notes.lua", "log('to the console')\nnotify.vibrate(200)\nnotify.bar(1003)\nsleep(300)\n"));
        assertTrue(waitForState(service, ProcessState.EngineStopped));
        // The last console entry is the log call's text.
        assertTrue(LuaState.console.get(LuaState.console.size() - 1).contains("to the console"));
        assertTrue(logFileText("notes.lua").contains("to the console"));
        // The vibrator's last request must be the script's 200 ms.
        assertEquals(200, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // After the bar call, the stored bar_expand setting is false; true is the default if it is
        // absent.
        assertTrue(!OnlineConfigManager.getInstance(app).getBoolean("bar_expand", true));
    }

    @Test
    public void playerPlaysAgainAfterStop() throws Exception {
        // An empty file is registered as 60 s of media so the shadow player can prepare and play
        // it.
        String sound = script("a.mp3", "").getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // a player in the wrong state throws, as on a device
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                // EMULATE makes calls in an invalid player state behave as on a device.
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            }
        });
        PlayerService service = init();
        String lua = "notify.player('" + sound + "')\n";
        // Plays the sound, stops it, then plays it again.
        play(script("sounds.lua", lua + "notify.player('STOP')\n" + lua + "sleep(300)\n"));
        assertTrue(waitForState(service, ProcessState.EngineStopped));
        // the engine's messages are handled on the messenger's own looper
        shadowOf(ScriptMessenger.getInstance().handler.getLooper()).idle();
        // mediaPlayer is a private field, read by reflection; it must be playing after the
        // stop-then-play sequence.
        MediaPlayer player = ReflectionHelpers.getField(ScriptMessenger.getInstance(), "mediaPlayer");
        assertTrue(player.isPlaying());
    }

    @Test
    public void debugAttachRestoresTheBar() throws Exception {
        final PlayerService service = init();
        Bundle data = new Bundle();
        // Code 4 carries the attached process id and the script path, here under the lowercase key
        // "filepath".
        data.putInt("pid", 4321);
        data.putString("filepath", script("attached.lua", "print(1)\n").getAbsolutePath());
        StandOutWindow.sendData(app, PlayerService.class, 4, data);
        host.runUntil(new StartHost.Condition() {
            @Override
            public boolean met() {
                return service.isPlaying;
            }
        }, 3000);
        // An attached run counts as playing and not paused, while the player window stays hidden.
        assertTrue(service.isPlaying && !service.isPaused);
        assertTrue(service.getWindow(service.getWindowId()) == null);
        // the bar comes back 5 s later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        host.step();
        assertTrue(service.getWindow(service.getWindowId()) != null);
    }
}
