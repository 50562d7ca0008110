/*
 * Runs a floating StandOut window that plays script files, with a draggable control bar, an
 * in-window log view and a persistent notification carrying pause and stop buttons. Other
 * components reach it in two ways: static helpers send start, pause, resume, stop or config
 * intents to onStartCommand, and StandOut data requests arrive in onReceiveData, whose request
 * codes cover loading a script, engine setup, debugging, shutdown and messages. Playback goes
 * through a lazily created ScriptLauncher and through worker threads kept in pauseThread,
 * stopThread and scriptThread. Engine state reports arrive in onStateChanged and are passed on to
 * the main page, the uiHandler and the FloatingPanel window. The static instance is set in
 * onCreate and cleared in onDestroy, getInstance registers receivers lazily, and onStateChanged
 * blocks until createAndAttachView has set ready.
 */
package com.qualarix.xscript;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.keplerproject.luajava.LuaState;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

public class PlayerService extends StandOutWindow implements StateListener {

    /**
     * Bundle key under which request code 6 reads the text it forwards to LuaState.sendMessage.
     */
    public static String messageKey = "mg";
    /**
     * Only ever cleared in this class, through clearScriptReady.
     */
    boolean scriptReady = false;
    /**
     * isPlaying and isPaused are read here to choose between starting, pausing and resuming, and
     * to pick the notification icon; isPaused starts true.
     */
    public boolean isPlaying = false;
    public boolean isPaused = true;
    /**
     * Set as the last step of createAndAttachView; onStateChanged polls it, so engine state
     * reports are held back until the floating view has been built.
     */
    public boolean ready = false;
    /**
     * Only true inside request code 0 while it decides how to start; it is reset to false right
     * after.
     */
    public boolean autoPlay = false;
    /**
     * Read on ACTION_UP in onMove and reset to false after every touch event handled there.
     */
    private boolean dragHandled;
    /**
     * Set at the end of the first full initReceivers pass, so later getInstance calls skip the
     * setup.
     */
    private boolean receiversRegistered = false;
    protected boolean initialized = false;
    /**
     * Capacity 1: resetAndPlay clears it before adding its single empty token, because add on a
     * full ArrayBlockingQueue throws IllegalStateException; stopScript empties it.
     */
    BlockingQueue<String> commandQueue = new ArrayBlockingQueue<String>(1);
    public InputMethodManager inputMethodManager;

    /**
     * Main-looper handler handed to the ScriptLauncher together with uiHandler.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created by ensureUiHandler; the static send helpers silently skip sending while it is null.
     */
    public Handler uiHandler;
    private Intent launchIntent;
    private Vibrator vibrator;
    FrameLayout contentLayout;
    TextView logView;
    ScrollView logScroll;

    private PackageEventReceiver packageReceiver;
    private String fileName;

    public String scriptPath;
    private int pid;
    private int port;
    private Thread pauseThread;
    private Thread stopThread;
    private ScriptLauncher scriptRunner;
    public LuaState luaState;
    /**
     * -1 means the StandOut id has not been looked up yet; getWindowId caches the first lookup.
     */
    private int windowId = -1;
    /**
     * Toggled by request codes 9 (true) and 10 (false) in onReceiveData.
     */
    public boolean resumable = true;
    NotificationButtonReceiver buttonReceiver;
    private Display display;
    /**
     * Measured size of contentLayout, cached by snapToEdge; 0 means not measured yet.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Refreshed by updateScreenMetrics on view creation, on configuration changes and before each
     * snap.
     */
    int screenWidth;
    int screenHeight;
    View controlLeft;
    View controlRight;
    /**
     * Start point of the snap animation, taken from the window params before they are moved to the
     * target edge.
     */
    private int lastX;
    private int lastY;
    /**
     * Last touch coordinates recorded by onMove.
     */
    private float touchX;
    private float touchY;
    /**
     * Width and height of the window's bounds rectangle at the latest touch, compared with the
     * drag threshold on ACTION_UP.
     */
    private int boundsWidth = 0;
    private int boundsHeight = 0;

    /**
     * ON_BOOT extra of the last start intent; when non-empty, onStartCommand first sends request 3
     * and delays playing by 20 seconds.
     */
    public String bootCommand;
    /**
     * Engine id from the latest onStateChanged; CMD_UPDATE_CONFIG only contacts an engine when it
     * is above 0.
     */
    public int engineId = 0;
    /**
     * Last reported state; also sent to the main page when a second play request is refused.
     */
    public ProcessState playState = ProcessState.Unknow;
    Runnable delayedRunnable = new PlayerCleanupRunnable(this);
    ProgressDialog progressDialog = null;

    private ViewGroup rootView;

    /**
     * Set in onCreate and cleared first thing in onDestroy, so the static helpers find no service
     * once destruction starts.
     */
    private static PlayerService instance = null;

    /**
     * Restart thread started by restartIfBusy and interrupted by releaseResources.
     */
    Thread scriptThread;

    /**
     * Cleared by restartIfBusy before it decides whether to restart.
     */
    public boolean pendingStop = false;

    /**
     * Creates the ScriptLauncher at most once, with double-checked locking on the CommandExecutor
     * class lock, and hands it the uiHandler at that moment plus the main-looper handler; every
     * later call returns the same object.
     */
    final ScriptLauncher getScriptRunner(){
        if (scriptRunner == null) {
            synchronized (CommandExecutor.class) {
                if (scriptRunner == null) {
                    scriptRunner = new ScriptLauncher(this, uiHandler, mainHandler);
                }
            }
        }
        return scriptRunner;
    }

    private void initReceivers() {
        synchronized (this) {
            // The setup runs whenever any of these pieces is missing or the flag is still false;
            // once all four fields are set and the flag is true, calls from getInstance do
            // nothing.
            if (scriptRunner == null || inputMethodManager == null || buttonReceiver == null || packageReceiver == null || !receiversRegistered) {
                // Each setup pass starts its own command polling thread before anything else.
                new Thread(new CommandPollRunnable(PlayerService.this)).start();
                try {
                    inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                } catch (Exception|OutOfMemoryError e) {
                    XscriptLogger.reportLog(e);
                }
                getScriptRunner();
                try {
                    buttonReceiver = new NotificationButtonReceiver(this);
                    IntentFilter filter = new IntentFilter();
                    // buildNotification targets the same getButtonAction() action, so taps on the
                    // notification buttons reach this receiver.
                    filter.addAction(getButtonAction());
                    this.registerReceiver(buttonReceiver, filter);

                } catch (Exception|OutOfMemoryError e) {
                    // A registration failure is exported with a fixed tag and the pass goes on to
                    // the package receiver.
                    XscriptLogger.exportLog(PlayerService.this, "3398", e);
                }
                try {
                    packageReceiver = new PackageEventReceiver(this);
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(Intent.ACTION_PACKAGE_ADDED);
                    filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
                    filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                    // Package broadcasts carry a package: data URI, and a filter with no data
                    // scheme would not match them.
                    filter.addDataScheme("package");
                    this.registerReceiver(packageReceiver, filter);

                } catch (Exception|OutOfMemoryError e) {
                    XscriptLogger.exportLog(PlayerService.this, "3399", e);
                }
                // Set even if either registration above failed.
                receiversRegistered = true;
            }
        }
    }

    /**
     * Looks up the StandOut id of this window class once and caches it in windowId.
     */
    final int getWindowId() {
        if (windowId == -1) {
            windowId = findWindowId(PlayerService.class);
        }
        return windowId;
    }


    /**
     * Delivers msg through the live service's uiHandler; with no service or no handler the message
     * is dropped, and any throwable is only logged.
     */
    public static void sendMessage(Message msg) {
        try {
            PlayerService service = PlayerService.getInstance();
            if (service != null && service.uiHandler != null) {
                service.uiHandler.sendMessage(msg);
            }
        } catch (Exception | Error e) {
            XscriptLogger.reportLog(e);
        }
    }

    // Starts the Lua web server once per process.
    static void startWebServer(PlayerService service) {
        try {
            // The flag is set even when StartWebServer threw, so a failed start is not tried
            // again.
            if (ScriptConfig.webServerStarted) {
                return;
            }
            try {
                if (service.luaState == null) {
                    // Creates the LuaState lazily and stores it on the service, where other
                    // callers share it.
                    service.luaState = new LuaState();
                }
                service.luaState.StartWebServer(FileUtils.getAppFilesPath(service));
            } catch (Exception | Error e) {
                XscriptLogger.reportLog(e);
            }
            ScriptConfig.webServerStarted = true;
        } catch (Exception | Error e) {
            XscriptLogger.logError(e);
        }
    }

    /**
     * Sends event 100 to Main with the state serialized under the ScriptState.State key.
     */
    private static void launchMainWithState(ProcessState state) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ScriptState.State.name(), state);
        PageRouter.sendEvent(XscriptApp.getContext(), Main.class, 100, bundle);
    }


    /**
     * onStartCommand turns CMD_START into a delayed request code 0 with autoPlay true; a missing
     * context or any throwable ends the call silently.
     */
    public static void sendStartCommand(String filePath) {
        try {
            Context context = XscriptApp.getContext();
            if (context != null) {
                Intent intent = new Intent(context, PlayerService.class);
                intent.putExtra("CMD_START", filePath);
                context.startService(intent);
            }
        } catch (Exception | Error e) {
        }
    }

    /**
     * The extra ON_BOOT value makes onStartCommand run engine setup (request 3) first and wait 20
     * seconds before playing.
     */
    public static void sendBootCommand(String filePath) {
        try {
            Context context = XscriptApp.getContext();
            if (context != null) {
                Intent intent = new Intent(context, PlayerService.class);
                intent.putExtra("CMD_START", filePath);
                intent.putExtra("ON_BOOT", filePath);
                context.startService(intent);
            }
        } catch (Exception | Error e) {
        }
    }

    /**
     * Posts a FadeRunnable on the bar's content view; does nothing before createAndAttachView has
     * set contentLayout.
     */
    private void postRefresh(boolean duration) {
        if (contentLayout != null) {
            contentLayout.post(new FadeRunnable(PlayerService.this, duration));
        }
    }

    /**
     * Creates the runner if needed and resets its bar state; failures are only logged.
     */
    static void prepareScriptRunner(PlayerService service) {
        try {
            service.getScriptRunner().resetBarState();
        } catch (Exception e) {
            XscriptLogger.logError(e);
        }
    }

    /**
     * Every access also runs initReceivers, so the first caller after creation triggers receiver
     * registration and the polling thread.
     */
    public static PlayerService getInstance() {
        if (instance != null) {
            instance.initReceivers();
        }
        return instance;
    }

    public static void sendUiMessage(int what) {
        try {
            PlayerService service = PlayerService.getInstance();
            if (service != null && service.uiHandler != null) {
                service.uiHandler.sendEmptyMessage(what);
            }
        } catch (Exception | Error e) {
            XscriptLogger.reportLog(e);
        }
    }

    /**
     * Always returns true, so it can be used inside a boolean expression.
     */
    static boolean markBusy(PlayerService service) {
        service.busy = true;
        return true;
    }

    // Restarts the script thread when a play was requested and the script is valid.
    static void restartIfBusy(PlayerService service) {
        service.pendingStop = false;
        // Needs both a play request (busy) and a non-empty script path; the ScriptInfo's loopCache
        // is cleared before isLoop() is asked, and only a looping script gets a restart thread.
        if (service.busy && !TextUtils.isEmpty(service.scriptPath)) {
            ScriptInfo info = new ScriptInfo(new File(service.scriptPath));
            info.loopCache = null;
            if (info.isLoop()) {
                // Any earlier restart thread is interrupted before the field is replaced, so at
                // most one is referenced.
                ThreadUtil.interruptThread(service.scriptThread);
                service.scriptThread = new Thread(new ScriptRestartRunnable(service));
                service.scriptThread.start();
            }
        }
    }

    /**
     * CMD_PAUSE is honoured only while the script is not paused; the extra's value is ignored,
     * only its presence counts.
     */
    public static void sendPauseCommand() {
        try {
            Context context = XscriptApp.getContext();
            if (context != null) {
                Intent intent = new Intent(context, PlayerService.class);
                intent.putExtra("CMD_PAUSE", "");
                context.startService(intent);
            }
        } catch (Exception | Error e) {
        }
    }

    /**
     * CMD_RESUME is honoured only while the script is paused.
     */
    public static void sendResumeCommand() {
        try {
            Context context = XscriptApp.getContext();
            if (context != null) {
                Intent intent = new Intent(context, PlayerService.class);
                intent.putExtra("CMD_RESUME", "");
                context.startService(intent);
            }
        } catch (Exception | Error e) {
        }
    }

    /**
     * CMD_STOP always calls stopScript, whatever the current state.
     */
    public static void sendStopCommand() {
        try {
            Context context = XscriptApp.getContext();
            if (context != null) {
                Intent intent = new Intent(context, PlayerService.class);
                intent.putExtra("CMD_STOP", "");
                context.startService(intent);
            }
        } catch (Exception | Error e) {
        }
    }

    /**
     * CMD_UPDATE_CONFIG sends a request to the current engine connection when engineId is above 0.
     */
    public static void sendUpdateConfigCommand() {
        try {
            Context context = XscriptApp.getContext();
            if (context != null) {
                Intent intent = new Intent(context, PlayerService.class);
                intent.putExtra("CMD_UPDATE_CONFIG", true);
                context.startService(intent);
            }
        } catch (Exception | Error e) {
        }
    }

    /**
     * Returns null when there is no service or its handler has not been created.
     */
    public static Handler getUiHandler() {
        PlayerService service = PlayerService.getInstance();
        Handler handler = null;
        if (service != null && service.uiHandler != null) {
            handler = service.uiHandler;
        }
        return handler;
    }

    static void fadeOut(PlayerService service) {
        service.postRefresh(false);
    }

    /**
     * Always returns false, so it can be used inside a boolean expression.
     */
    static boolean clearScriptReady(PlayerService service) {
        service.scriptReady = false;
        return false;
    }

    /**
     * Reads pixel size from the default display taken in onCreate; the values follow the current
     * orientation.
     */
    private void updateScreenMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
    }

    // Animates the floating bar to the nearest screen edge.
    private void snapToEdge() {

        if (contentLayout != null) {


            int boundsLeft;
            int boundsTop;
            int viewWidth;
            int viewHeight;

            // The measured size is cached once; a zero measurement leaves the cache at zero, so
            // the next call measures again.
            if (this.viewWidth == 0) {
                this.viewWidth = this.contentLayout.getMeasuredWidth();
            }
            viewWidth = this.viewWidth;

            if (this.viewHeight == 0) {
                this.viewHeight = this.contentLayout.getMeasuredHeight();
            }

            viewHeight = this.viewHeight;

            Window window = getWindow(this.getWindowId());
            if (window != null) {
                StandOutLayoutParams params = window.getLayoutParams();
                // Distances from the bar's centre to each screen edge. Example: screen 1080x1920,
                // bar 100x100 at x=900, y=500 gives left 950, right 1080-900-50=130, top 550,
                // bottom 1920-500-50=1370.
                boundsTop = params.y + (viewHeight / 2);
                boundsLeft = params.x + (viewWidth / 2);
                updateScreenMetrics();
                int boundsRight = screenWidth - params.x - (viewWidth / 2);
                int boundsBottom = screenHeight - params.y - (viewHeight / 2);

                int horizontalMin = Math.min(boundsLeft, boundsRight);
                int boundsMin = Math.min(boundsTop, boundsBottom);
                // The smallest of the four distances picks the edge; in the example 130 is the
                // right distance, so x becomes 1080-100=980 and y stays 500.
                boundsMin = Math.min(horizontalMin, boundsMin);


                lastX = params.x;
                lastY = params.y;

                // Each check is independent: equal distances move the bar on both axes (a corner),
                // and on a left/right tie the right edge wins because it is applied later.
                if (boundsMin == boundsTop) {
                    params.y = 0;
                }

                if (boundsMin == boundsLeft) {
                    params.x = 0;
                }

                if (boundsMin == boundsRight) {
                    params.x = screenWidth - viewWidth;
                }

                if (boundsMin == boundsBottom) {
                    params.y = screenHeight - viewHeight;
                }

                // params already hold the target; the animator runs from the saved lastX/lastY to
                // it over 250 ms with deceleration, and its listeners receive the values.
                PropertyValuesHolder xProperty = PropertyValuesHolder.ofInt("X", lastX, params.x);
                PropertyValuesHolder yProperty = PropertyValuesHolder.ofInt("Y", lastY, params.y);
                ValueAnimator valueAnimator = ValueAnimator.ofPropertyValuesHolder(xProperty, yProperty);
                valueAnimator.setDuration(250);

                valueAnimator.setInterpolator(new DecelerateInterpolator());
                valueAnimator.addUpdateListener(new PlayerAnimationListener(PlayerService.this));
                valueAnimator.addListener(new PlayerAnimationAdapter(PlayerService.this));
                valueAnimator.start();
            }
        }

    }

    /**
     * Creates the main-looper handler once, under the service lock, so concurrent callers share
     * one handler.
     */
    private void ensureUiHandler() {
        synchronized (this) {
            if (this.uiHandler == null) {
                this.uiHandler = new PlayerServiceHandler(this, Looper.getMainLooper());
            }
        }
    }

    private Notification buildNotification() {
        // The vendor version from DeviceUtils picks the layout: 7 gets one layout, 8 and above
        // another, anything else the white layout; the same value later picks icons.
        int miuiVersion = DeviceUtils.getMiuiVersion();
        int layoutId;
        if (miuiVersion == 7) {
            layoutId = R.layout.notity_floating_miui7;
        } else if (miuiVersion >= 8) {
            layoutId = R.layout.notity_floating_miui8;
        } else {
            layoutId = R.layout.notity_floating_white;
        }
        RemoteViews remoteViews = new RemoteViews(getPackageName(), layoutId);

        remoteViews.setTextViewText(R.id.notification_title, getPersistentNotificationTitle());
        remoteViews.setTextViewText(R.id.notification_subtitle, getPersistentNotificationMessage());

        // The action buttons are shown only above API level 10.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            remoteViews.setViewVisibility(R.id.notification_action_container, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.notification_action_container, View.GONE);
        }
        // Icon choice: playing and running shows pause (stop on vendor version 7 and up), playing
        // and paused shows start, not playing shows a file icon.
        if (this.isPlaying) {
            if (!this.isPaused) {
                remoteViews.setImageViewResource(R.id.notification_pause, miuiVersion >= 7 ? R.drawable.notification_stop : R.drawable.notification_pause);
            } else {
                remoteViews.setImageViewResource(R.id.notification_pause, R.drawable.notification_start);
            }
        } else {
            int imgId = miuiVersion >= 7 ? R.drawable.notification_file_open : R.drawable.notification_file;
            remoteViews.setImageViewResource(R.id.notification_pause, imgId);
        }
        // One intent is reused: getBroadcast captures ButtonId 0 under request code 2 before the
        // extra is changed to 1 for request code 3; the distinct request codes keep two separate
        // PendingIntents, and FLAG_UPDATE_CURRENT refreshes their extras on rebuild.
        Intent clickAction = new Intent(getButtonAction());
        clickAction.putExtra("ButtonId", 0);
        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(this, 2, clickAction, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.notification_pause, clickPendingIntent);

        clickAction.putExtra("ButtonId", 1);
        clickPendingIntent = PendingIntent.getBroadcast(this, 3, clickAction, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.notification_stop, clickPendingIntent);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.mNotification.contentView = remoteViews;
        builder.setContentIntent(PendingIntent.getActivity(this, 1, new Intent(), 2));
        builder.mNotification.when = System.currentTimeMillis();
        builder.setContentTitle(getResources().getString(R.string.app_name));
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setSmallIcon(R.drawable.ic_notity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(Notification.PRIORITY_MAX);
        }
        Notification notification = builder.build();
        // Plain assignment replaces any flags the builder set with the ongoing flag alone.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        return notification;
    }

    @Override
    public final Notification getPersistentNotification(int id) {
        return buildNotification();
    }

    @Override
    public final String getAppName() {
        return "XScript";
    }

    @Override
    public final void onReceiveData(int id, int requestCode, Bundle data, Class<? extends StandOutWindow> fromCls, int fromId) {


        try {

            // Every request first runs ServiceInitializer and makes sure the uiHandler exists.
            ServiceInitializer.init(this);

            this.ensureUiHandler();
            switch (requestCode) {
                // Request 0 loads a script file, checks it and either plays it at once or posts a
                // waiting message.
                case 0:
                    if (isPlaying) {
                        ToastHelper.makeText(PlayerService.this, "已有脚本正在播放,请先停止当前脚本.", 1500);
                        ScriptMessenger.postLog("已有脚本正在播放,请先停止当前脚本.");
                        launchMainWithState(playState);
                        return;
                    }

                    notificationOff = false;
                    this.scriptPath = data.getString("filePath");
                    File scriptFile = new File(this.scriptPath);
                    // A missing file breaks out, so super.onReceiveData is still called.
                    if (!scriptFile.exists()) {
                        break;
                    }

                    this.fileName = scriptFile.getName();
                    FileUtils.getInstance();
                    // A copy is kept in the cache directory under the same file name.
                    FileUtils.copyFileSafely(
                            scriptFile,
                            new File(
                                    ScriptConfig.cacheDir + File.separator + fileName));


                    // Takes the last three characters, case-sensitive: "game.xpk" yields "xpk",
                    // "game.XPK" does not match.
                    String ext = fileName.substring(fileName.length() - 3, fileName.length());

                    if (ext.equals("xpk")) {
                        boolean xpkHeader = false;
                        boolean validHeader = true;
                        FileInputStream fis = null;

                        try {
                            fis = new FileInputStream(scriptFile);
                            // The three reads short-circuit at the first mismatch, and a file
                            // shorter than three bytes returns -1 and fails; an exception while
                            // reading is only logged and leaves validHeader true.
                            xpkHeader = fis.read() == 88 && fis.read() == 80 && fis.read() == 75;
                            if (!xpkHeader) {
                                ToastHelper.makeText(PlayerService.this, "xpk档有误.", 3000);
                                ScriptMessenger.postLog("xpk档有误");
                                validHeader = false;
                            }
                        } catch (Exception | OutOfMemoryError e) {
                            XscriptLogger.logError(e);
                        } finally {
                            FileUtils.closeQuietly(fis);
                        }
                        if (!validHeader) {
                            break;
                        }
                    }

                    // autoPlay starts right away with the duplicate-play warning on; otherwise
                    // waitable message 23 is posted after 600 ms.
                    this.autoPlay = data.getBoolean("autoPlay", false);
                    if (this.autoPlay) {
                        this.play(true);
                    } else {
                        WaitableMessage waitable = new WaitableMessage(23, getString(R.string.str5_waiting_for_tc));
                        this.uiHandler.sendMessageDelayed(waitable.message, 600);
                    }
                    this.autoPlay = false;
                    break;

                // Request 3 prepares the engine: files directory, native and Lua libraries, root
                // check, receivers, launcher and online config.
                case 3:
                    notificationOff = false;
                    File fileDir = new File(FileUtils.getAppFilesPath(this));
                    // A plain file occupying the files path is deleted and a directory is created
                    // in its place.
                    if(!fileDir.isDirectory() || !fileDir.exists()) {
                        if(fileDir.exists()){
                            fileDir.delete();
                        }

                        fileDir.mkdirs();
                    }
                    PageRouter.sendEvent(this, Main.class, 6, null);
                    // The library set depends on DeviceUtils device checks; each branch ends by
                    // installing the Lua libraries.
                    if (DeviceUtils.isBlueStacks()) {
                        LibInstaller.installArmLib(this);
                        LibInstaller.installLuaLibs(this);
                        LibInstaller.installNativeLibs(this, true);
                    } else {
                        DeviceUtils.init();
                        if (DeviceUtils.isX86()) {
                            LibInstaller.installLibs(this);
                            LibInstaller.installLuaLibs(this);
                        } else {
                            LibInstaller.installArmLib(this);
                            LibInstaller.installLuaLibs(this);
                            LibInstaller.installNativeLibs(this, true);
                        }
                    }
                    // On any load failure event 8 goes to Main and sendRootEvent is skipped; the
                    // rest of the setup still runs.
                    try {
                        LibInstaller.loadCoreLib();
                        LibInstaller.loadLuaLib();
                        LibInstaller.loadNativeLib();
                        LibInstaller.loadExtraLib();
                        sendRootEvent();
                    } catch (Exception|Error t) {
                        XscriptLogger.reportException(t);
                        PageRouter.sendEvent(this, Main.class, 8, null);
                    }
                    ThreadUtil.runInBackground(new PlayerInitRunnable(this));

                    initReceivers();

                    ActivityLauncher launcher = new ActivityLauncher(this);
                    ActivityLauncherListener listener = new ActivityLauncherListener(launcher);
                    launcher.getHelper().setListener(listener);

                    OnlineConfigManager.loadConfig(this);
                    OnlineConfigManager.fixRotation(PlayerService.this);

                    // Returns without calling super.onReceiveData, unlike the requests that break.
                    PlayerFlags.started = true;
                    return;

                case 4:

                    Toast.makeText(PlayerService.this, R.string.str20_debugging, Toast.LENGTH_LONG).show();
                    // The port falls back to the pid when absent; the debug startup only runs for
                    // a positive pid.
                    this.pid = data.getInt("pid", -1);
                    this.port = data.getInt("port", pid);
                    this.scriptPath = data.getString("filepath");
                    this.fileName = new File(this.scriptPath).getName();
                    if (this.pid > 0) {
                        this.initReceivers();
                        ThreadUtil.runInBackground(new PlayerStartupRunnable(this));
                    }
                    break;

                // Request 5 stops the script, the service and all windows, then ends the whole
                // process with System.exit.
                case 5:
                    try {
                        stopScript();
                    } catch (Exception | OutOfMemoryError e) {
                    }
                    stopService(new Intent(this, PlayerService.class));
                    try {
                        closeAll();
                        notificationManager.cancel(notificationId);
                    } catch (Exception|OutOfMemoryError e) {
                    }
                    PageTracker.reset(this);
                    try {
                        ActivityManager am = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
                        am.restartPackage(this.getPackageName());
                    } catch (Exception e) {
                        XscriptLogger.reportException(e);
                    }
                    System.exit(0);
                    return;

                // Request 6 forwards a non-empty text stored under messageKey to
                // LuaState.sendMessage; a null bundle is ignored.
                case 6:
                    if (data != null) {
                        String message = data.getString(PlayerService.messageKey);
                        if (!TextUtils.isEmpty(message)) {
                            LuaState.sendMessage(this, message);
                        }
                    }
                    break;

                case 9:
                    this.resumable = true;
                    break;

                case 10:
                    this.resumable = false;
                    break;

                // Request 11 stops the script and closes the windows but leaves the process
                // running, and skips super.
                case 11:
                    try {
                        stopScript();
                    } catch (Exception | OutOfMemoryError e) {
                    }
                    try {
                        closeAll();
                        notificationManager.cancel(notificationId);
                    } catch (Exception | OutOfMemoryError e) {
                    }
                    return;

                default:
                    break;
            }
        } catch (Exception|Error t) {
            XscriptLogger.logError(t);
            return;
        }
        try {
            // Reached only by requests that break out of the switch.
            super.onReceiveData(id, requestCode, data, fromCls, fromId);
        } catch (Exception|Error t) {
            XscriptLogger.logError(t);
        }
    }

    // Engine installed: event 7 once the root shell answers; 9 when there is no su, else 11 (4 on MIUI).
    private void sendRootEvent() {
        // Runs the id command through CommandRunner with its second argument true; ShellResult's
        // success is checked first, then exit code -1.
        ShellResult root = CommandRunner.run(new String[]{"id"}, true);
        if (root.isSuccess()) {
            PageRouter.sendEvent(this, Main.class, 7, null);
        } else if (root.exitCode == -1) {
            PageRouter.sendEvent(this, Main.class, 9, null);
        } else {
            PageRouter.sendEvent(this, Main.class, DeviceUtils.isMiui() ? 4 : 11, null);
        }
    }

    @Override
    public final void onStateChanged(int engineId, final ProcessState newState) {
        this.engineId = engineId;
        // Sleeps in 500 ms steps, blocking the calling thread until createAndAttachView has set
        // ready.
        while (!ready) {
            SystemClock.sleep(500);
        }
        launchMainWithState(newState);
        playState = newState;
        // Each state sends the same code to the uiHandler and to FloatingPanel (15, 25, 26, 16 for
        // any other state); EngineStopped calls stopScript instead.
        switch (newState) {
            case EngineInited:
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(15);
                }
                StandOutWindow.sendData(PlayerService.this, FloatingPanel.class, 15, null);
                break;

            case EnginePaused:
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(25);
                }
                StandOutWindow.sendData(PlayerService.this, FloatingPanel.class, 25, null);
                break;

            case EngineRunning:
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(26);
                }
                StandOutWindow.sendData(PlayerService.this, FloatingPanel.class, 26, null);

                break;

            case EngineStopped:
                this.stopScript();
                break;

            default:
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(16);
                }
                StandOutWindow.sendData(PlayerService.this, FloatingPanel.class, 16, null);
                break;
        }
    }

    @Override
    public final void createAndAttachView(FrameLayout frameLayout) {
        LayoutInflater inflater = (LayoutInflater) PlayerService.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout;

        try {
            // A failed inflate is retried once; a second failure propagates to the caller.
            layout = inflater.inflate(R.layout.floatwindow, frameLayout, true);
        } catch (Exception|Error t) {
            layout = inflater.inflate(R.layout.floatwindow, frameLayout, true);
        }

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(PlayerService.this, Main.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Stored for notification button 0, which opens Main when nothing is playing.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.launchIntent = intent;
        this.vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

        this.rootView = (ViewGroup) layout.findViewById(R.id.rootView);

        this.logScroll = new ScrollView(PlayerService.this);
        this.logScroll.setHorizontalScrollBarEnabled(false);
        this.logScroll.setVerticalScrollBarEnabled(false);
        // The colour has a zero alpha byte, so this background draws transparent.
        this.logScroll.setBackgroundColor(0x181818);
        this.logScroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout wrapper = (LinearLayout) layout.findViewById(R.id.logWrapper);

        this.controlLeft = layout.findViewById(R.id.controlLeft);
        this.controlRight = layout.findViewById(R.id.controlRight);

        // The scroll view sits inside a CappedHeightLayout added to the logWrapper view.
        CappedHeightLayout logLayout = new CappedHeightLayout(PlayerService.this);
        logLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        wrapper.addView(logLayout);

        logLayout.addView(this.logScroll);

        this.logView = new TextView(PlayerService.this);
        this.logView.setTextSize(10f);
        FontManager.setTextViewTypeface(this.logView, FontManager.getInstance().getFont());
        this.logView.setTextColor(Color.BLACK);
        int shadowOffset = DensityUtil.dpToPx(1.0f);
        this.logView.setShadowLayer(2f, shadowOffset, shadowOffset, Color.WHITE);

        // The log starts hidden and takes the Calligraphy-style font from FontManager with a white
        // 1 dp shadow.
        this.logView.setVisibility(View.GONE);
        this.logView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.logScroll.addView(this.logView);

        // A new queue worker thread starts each time the view is built.
        new Thread(new MessageQueueWorker(PlayerService.this)).start();


        this.contentLayout = (FrameLayout) layout.findViewById(R.id.contentLayout);
        // Screen size is read before BarPositionUpdater is posted, so that runnable runs after
        // layout with current metrics.
        updateScreenMetrics();
        frameLayout.post(new BarPositionUpdater(PlayerService.this));
        // Releases any onStateChanged call waiting in its polling loop.
        ready = true;
    }

    @Override
    public final void onMove(Window view, MotionEvent event) {

        // Width and height come from the window's bounds rectangle, not from the touch movement.
        StandOutLayoutParams params = view.getLayoutParams();
        this.touchX = event.getX();
        this.touchY = event.getY();
        this.boundsWidth = view.bounds.right - view.bounds.left;
        this.boundsHeight = view.bounds.bottom - view.bounds.top;
        // ACTION_UP without a handled drag either opens the panel or snaps; ACTION_MOVE only
        // refreshes the bar.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:

                if (!this.dragHandled) {
                    // a tap that barely moved opens the panel, otherwise the bar snaps to an edge
                    if (Math.abs(this.boundsWidth) < params.threshold && Math.abs(this.boundsHeight) < params.threshold) {
                        this.postRefresh(true);
                        StandOutWindow.show(this, FloatingPanel.class);
                    } else {
                        snapToEdge();
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                this.postRefresh(true);
                break;

            default:
                break;
        }
        // Cleared after every event, so a handled drag affects only the event it was set for.
        this.dragHandled = false;
    }



    public final void play(boolean showMessage) {
        // busy is set first, even when the request is refused below.
        this.busy = true;
        // With showMessage false, as from the notification button, a playing script is not refused
        // but toggled between pause and resume.
        if (showMessage && this.isPlaying) {
            ToastHelper.makeText(PlayerService.this, "已有脚本正在播放,请先停止当前脚本.", 1500);
            ScriptMessenger.postLog("已有脚本正在播放,请先停止当前脚本.");
            launchMainWithState(playState);
            return;
        }
        try {
            // The wake lock is created only when none exists yet and the wake_on_play config value
            // is true (default true); it is tagged with the package name.
            if (DeviceUtils.wakeLock == null) {
                boolean releaseWakeLockWhenStop = OnlineConfigManager
                        .getInstance(PlayerService.this)
                        .getBoolean("wake_on_play", true);
                if (releaseWakeLockWhenStop) {
                    PowerManager pm = (PowerManager) PlayerService.this.getSystemService(Context.POWER_SERVICE);
                    DeviceUtils.wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
                            PlayerService.this.getPackageName());
                    if (!DeviceUtils.wakeLock.isHeld()) {
                        DeviceUtils.wakeLock.acquire();
                    }
                }
            }
        } catch (Exception e) {
            XscriptLogger.exportLog(PlayerService.this, e);
        }

        // Not playing: show the bar, send message 28, close an open dialog and start afresh;
        // playing: toggle by isPaused.
        if (!this.isPlaying) {
            show(this.getWindowId());
            PlayerService.sendUiMessage(28);
            final DialogManager dialogManager = DialogManager.getInstance();
            if (dialogManager.dialog.isShowing()) {
                dialogManager.dialog.dismiss();
            }
            this.resetAndPlay();
        } else {
            if (this.isPaused) {
                this.resumeScript();
            } else {
                this.pauseScript();
            }
        }
        // A null scriptPath makes new File throw NullPointerException, which is caught and logged
        // here.
        try {
            File f = new File(scriptPath);
            ScriptInfo info = new ScriptInfo(f);
            String scriptName = info.getDisplayName();
            if (!TextUtils.isEmpty(scriptName)) {
                ScriptBridge2.notifyScript(this, scriptName);
                XscriptLogger.exportLog(PlayerService.this, scriptName);
            }
        } catch (Exception e) {
            XscriptLogger.logError(e);
        }
    }


    @Override
    public final boolean onShow(int id, Window window) {
        boolean handled = super.onShow(id, window);

        // playerWindowState: 0 shown, 1 hidden, 2 closed, set by onShow, onHide and onClose.
        ScriptConfig.playerWindowState = 0;
        postRefresh(true);

        return handled;
    }

    @Override
    public final boolean onTouchBody(int id, Window window, View view, MotionEvent event) {
        boolean handled = super.onTouchBody(id, window, view, event);


        return handled;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public final int getAppIcon() {
        return R.drawable.float_icon;
    }

    @Override
    public final StandOutLayoutParams getParams(int barId) {
        // The bar wraps its content and starts at the top-left corner.
        return new StandOutLayoutParams(barId, FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, 0, 0);
    }

    @Override
    public final boolean onHide(int id, Window window) {
        ScriptConfig.playerWindowState = 1;
        return super.onHide(id, window);
    }

    @Override
    public final int getFlags(int id) {
        // Adds movable, edge-limited, not-focusable and keep-on-top behaviour to the base flags.
        int flags = super.getFlags(id);
        return flags
                | WindowFlags.MOVABLE
                | WindowFlags.EDGE_LIMITED
                | WindowFlags.NOT_FOCUSABLE
                | WindowFlags.KEEP_ON_TOP;
    }

    @Override
    public final boolean onClose(int id, Window view) {
        // Closing the bar also stops any script.
        ScriptConfig.playerWindowState = 2;
        stopScript();
        return super.onClose(id, view);
    }

    public final void updateNotification() {
        // Skipped while StandOutWindow's notificationOff is set; request codes 0 and 3 clear it.
        if (!notificationOff) {
            try {
                this.notificationManager.notify(this.getNotificationId(), this.buildNotification());
            } catch (Exception e) {
                XscriptLogger.reportLog(e);
            }
        }
    }


    @Override
    public final String getPersistentNotificationTitle() {
        return "XScript " + getResources().getString(R.string.str11_running_lib);
    }

    @Override
    public final String getPersistentNotificationMessage() {
        // Falls back to the fixed "script not loaded" text when there is no path, no file or
        // reading its info fails.
        try {
            if(scriptPath != null) {
                File file = new File(scriptPath);
                if (file.exists()) {
                    ScriptInfo info = new ScriptInfo(file);
                    return info.getDisplayName();
                }
            }
        } catch (Exception e){
            XscriptLogger.reportLog(e);
        }
        return "未加载脚本";
    }

    /**
     * Clears the log and puts exactly one token into the queue before the launcher starts the
     * script.
     */
    public final void resetAndPlay() {
        getScriptRunner();
        if (this.logView != null) {
            this.logView.setText("");
        }
        commandQueue.clear();
        commandQueue.add("");
        getScriptRunner().startScript(PlayerService.this);
    }

    /**
     * Interrupts any previous pause thread before starting a new PlayerStartTaskRunnable, so only
     * the newest is kept.
     */
    public final void pauseScript() {
        ThreadUtil.interruptThread(this.pauseThread);
        this.pauseThread = new Thread(new PlayerStartTaskRunnable(PlayerService.this));
        this.pauseThread.start();
    }

    /**
     * Same pattern with stopThread and PlayerStopTaskRunnable.
     */
    public final void resumeScript() {
        ThreadUtil.interruptThread(this.stopThread);
        this.stopThread = new Thread(new PlayerStopTaskRunnable(PlayerService.this));
        this.stopThread.start();
    }


    /**
     * Emptying the queue first drops the pending token; the release work runs off the calling
     * thread.
     */
    public final void stopScript() {
        this.commandQueue.clear();
        ThreadUtil.runInBackground(new PlayerReleaseRunnable(PlayerService.this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Metrics are refreshed first, so screenWidth and screenHeight already hold the new
        // orientation.
        updateScreenMetrics();
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
            case Configuration.ORIENTATION_LANDSCAPE:
                Window window = this.getWindow(this.windowId);
                if (window != null) {
                    StandOutLayoutParams barPosition = window.getLayoutParams();
                    // Rescales the position by the swap of width and height: 1080x1920 to
                    // 1920x1080 maps x=540 to 1920*540/1080=960 and y=960 to 1080*960/1920=540.
                    int newX = (int) (screenWidth * ((double) barPosition.x / (double) screenHeight));
                    int newY = (int) (screenHeight * ((double) barPosition.y / (double) screenWidth));
                    Window.Editor editor = window.edit();
                    editor.setPosition(newX, newY);
                    editor.commit();
                }
                break;
        }
        // Runs in every orientation case, after the proportional move.
        snapToEdge();
    }

    @Override
    public void onCreate() {
        // The mode is set before super.onCreate runs.
        ModeHolder.setMode(ModeType2.MODE_TWO);
        super.onCreate();
        this.ensureUiHandler();

        PhoneCallMonitor.getInstance(this);

        // Monitors are started before instance is published.
        PidStateMonitor monitor = new PidStateMonitor(this);
        monitor.start();
        instance = this;
        this.display =
                ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay();
    }

    @Override
    public void onDestroy() {
        // Cleared first so static helpers stop reaching this service while it shuts down.
        instance = null;
        this.stopScript();
        try {
            // Unregister failures are exported and do not stop super.onDestroy.
            if (this.buttonReceiver != null) {
                this.unregisterReceiver(this.buttonReceiver);
            }
            if (this.packageReceiver != null) {
                this.unregisterReceiver(this.packageReceiver);
            }
        } catch (Exception e) {
            XscriptLogger.exportLog(PlayerService.this, e);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent starts nothing and asks the system not to restart the service.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        try {
            this.ensureUiHandler();
            String route = intent.getStringExtra("CMD_START");
            // Without CMD_START the extras are checked in a fixed order: stop, resume, pause, then
            // config update; only the first present one acts.
            if (route == null || route.length() <= 0) {
                String cmd = intent.getStringExtra("CMD_STOP");
                if (cmd != null) {
                    this.stopScript();
                } else {
                    cmd = intent.getStringExtra("CMD_RESUME");
                    if (cmd != null) {
                        if (this.isPaused) {
                            this.resumeScript();
                        }
                    } else {
                        cmd = intent.getStringExtra("CMD_PAUSE");
                        if (cmd != null) {
                            if (!this.isPaused) {
                                this.pauseScript();
                            }
                        } else {
                            boolean updateConfig = intent.getBooleanExtra("CMD_UPDATE_CONFIG", false);
                            if (updateConfig) {
                                int engine = this.engineId;
                                ConnectionManager connectionManager = ConnectionManager.getInstance();
                                if (engine > 0) {

                                    ScriptSource connection = connectionManager.getConnection(engine);
                                    if (connection == null) {
                                        XscriptLogger.reportLog("引擎连接失败");
                                        ToastHelper.printToConsole("引擎连接失败, 请重试");
                                    } else {
                                        connection.request("4");
                                    }
                                }
                            }
                        }
                    }
                }
                return super.onStartCommand(intent, flags, startId);
            }
            this.bootCommand = intent.getStringExtra("ON_BOOT");
            // A boot start waits 20 seconds and sends engine setup request 3 first.
            int bootDelay = !TextUtils.isEmpty(this.bootCommand) ? 20000: 0;
            if(!TextUtils.isEmpty(this.bootCommand)) {
                StandOutWindow.sendData(this, PlayerService.class, 3, null);
            }
            String path = route;
            String extension = FileUtils.getExtension(route);
            // A zip is unpacked into files/script/zip/ and must contain main.xpk; otherwise a
            // toast and log report the path and nothing plays.
            if (extension.equalsIgnoreCase("zip")) {
                String dir;
                try {
                    dir = new File(this.getFilesDir(), "script" + File.separator + "zip").getAbsolutePath() + File.separator;
                } catch (Exception | Error e) {
                    XscriptLogger.reportException(e);
                    return super.onStartCommand(intent, flags, startId);
                }
                FileUtils.getInstance();
                FileUtils.ensureWritableDir(new File(dir));
                try {
                    ZipUtil.unzip(route, dir, "");
                    path = new File(dir, "main.xpk").getAbsolutePath();
                    if (!new File(path).exists()) {
                        throw new Exception("main.xpk脚本不存在");
                    }
                } catch (Exception| OutOfMemoryError e) {
                    ToastHelper.makeText(PlayerService.this, "无法执行脚本:" + path, 3000);
                    ScriptMessenger.postLog("无法执行脚本:" + path);
                    XscriptLogger.logError(e);
                    return super.onStartCommand(intent, flags, startId);
                }
            }
            // Permissions are set on the final path, whether the original file or the unpacked
            // main.xpk.
            FileUtils.setPermissions(path, 511);
            Bundle bundle = new Bundle();
            bundle.putString("filePath", path);
            bundle.putBoolean("autoPlay", true);
            // The window runnable gets filePath and autoPlay true after the chosen delay.
            this.uiHandler.postDelayed(new PlayerWindowRunnable(PlayerService.this, bundle), bootDelay);
        } catch (Exception e) {
            XscriptLogger.logError(e);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Set by play and markBusy, cleared by resetState, read by restartIfBusy.
     */
    boolean busy = false;

    // The run is over: a later play starts afresh.
    final void resetState() {
        this.busy = false;
    }

    /**
     * Either control view may still be null before the view is built.
     */
    final void hideControls() {
        if (this.controlLeft != null) {
            this.controlLeft.setVisibility(View.GONE);
        }
        if (this.controlRight != null) {
            this.controlRight.setVisibility(View.GONE);
        }
    }

    // Stops the threads that pause, resume or restart the script.
    final void releaseResources() {
        ThreadUtil.interruptThread(this.pauseThread);
        ThreadUtil.interruptThread(this.stopThread);
        ThreadUtil.interruptThread(this.scriptThread);
    }

    final void hideWindow(int id) {
        hide(id);
    }

    final void showWindow(int id) {
        show(id);
    }

    // Buttons of the notification: 0 pauses/resumes the script (opens the app when none plays), 1 stops it.
    static final class NotificationButtonReceiver extends BroadcastReceiver {
        final PlayerService service;

        NotificationButtonReceiver(PlayerService service) {
            this.service = service;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without ButtonId yields -1 and is ignored.
            switch (intent.getIntExtra("ButtonId", -1)) {
                case 0:
                    if (service.isPlaying) {
                        service.play(false);
                    } else if (service.launchIntent != null) {
                        service.startActivity(service.launchIntent);
                    }
                    break;
                case 1:
                    service.stopScript();
                    break;
                default:
                    break;
            }
        }
    }

    // An app was installed, replaced or removed: the script list is loaded again.
    static final class PackageEventReceiver extends BroadcastReceiver {
        final PlayerService service;

        PackageEventReceiver(PlayerService service) {
            this.service = service;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            PageRouter.sendEvent(service, Main.class, 3, null);
        }
    }

}
