/*
 * Performs the player service's UI actions on the handler's looper, switching on msg.what. Codes
 * 1, 14 and 16 share a pattern: reset play state, update the notification, restore the input
 * method, release the wake lock and restart the floating buttons. Codes 6, 23, 24, 29, 30 and 903
 * take a WaitableMessage from msg.obj as the sender's handle. Code 23 feeds log lines into logView
 * and commandQueue, which MessageQueueWorker watches before sending code 22 to hide the log.
 */
package com.qualarix.xscript;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.qualarix.xscript.view.floating.XFloatingButton;

import wei.mark.standout.StandOutWindow.StandOutLayoutParams;
import wei.mark.standout.ui.Window;

/**
 * Runs PlayerService UI work on the looper given at construction. Each msg.what selects one
 * action, and handled WaitableMessage requests get isDone set.
 */
final class PlayerServiceHandler extends Handler {
    /**
     * The service whose views, flags and dialogs the cases read and change; the handler keeps no
     * state of its own.
     */
    final PlayerService service;

    PlayerServiceHandler(PlayerService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                // Ends a run with a dialog: play state is reset, and the shared DialogManager
                // dialog gets the sender's title and message.
                case 1: {
                    Bundle data = msg.getData();
                    String title = data.getString("title");
                    String message = data.getString("message");
                    service.resetState();
                    service.isPlaying = false;
                    // pendingClear makes the next code-2 toast re-initialize FloatToast first.
                    FloatToast.pendingClear = true;
                    service.updateNotification();

                    DialogManager dialogHelper = DialogManager.getInstance();
                    dialogHelper.dialog.setTitle(title);
                    dialogHelper.dialog.setMessage(message);
                    // The check keeps show from running on a dialog already up, but its title and
                    // message are still replaced, so the newest call wins.
                    if (!dialogHelper.dialog.isShowing()) {
                        dialogHelper.dialog.show();
                    }
                    DeviceUtils.getInstance().restoreInputMethod();
                    DeviceUtils.releaseWakeLock();
                    service.hideControls();
                    XFloatingButton.restartAll(service);
                    return;
                }
                case 2: {
                    Bundle data = msg.getData();
                    // Key "1" holds the duration (2000 when missing), key "2" the text and key "3"
                    // a ToastStyle parcelable; a null text shows nothing.
                    int duration = data.getInt("1", 2000);
                    String toastString = data.getString("2", null);
                    if (toastString != null) {
                        // After a stop or pause has set pendingClear, the first toast
                        // re-initializes FloatToast once and clears the flag.
                        if (FloatToast.pendingClear) {
                            FloatToast.pendingClear = false;
                            FloatToast.initialize(service);
                        }
                        ToastStyle style = data.getParcelable("3");
                        FloatToast.show(toastString, duration, style);
                    }
                    return;
                }
                case 3: {
                    Bundle data = msg.getData();
                    String title = data.getString("title");
                    String message = data.getString("message");
                    // One ProgressDialog is created lazily, reused by later code-3 messages and
                    // dismissed by code 4.
                    if (service.progressDialog == null) {
                        service.progressDialog = new ProgressDialog(service);
                    }
                    service.progressDialog.setTitle(title);
                    service.progressDialog.setMessage(message);
                    service.progressDialog.setIndeterminate(true);
                    // A Service has no activity window, so the dialog window is given TYPE_PHONE
                    // to show as a system overlay.
                    service.progressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
                    service.progressDialog.show();
                    return;
                }
                case 4: {
                    // Dismisses the dialog that code 3 created.
                    service.progressDialog.dismiss();
                    return;
                }
                case 5: {
                    // Window state 0 (shown) hides the bar; any other state shows it.
                    if (ScriptConfig.playerWindowState == 0) {
                        service.hideWindow(service.getWindowId());
                        return;
                    }
                    service.showWindow(service.getWindowId());
                    return;
                }
                case 6: {
                    // move the bar if a position was given, then store its current position
                    try {
                        WaitableMessage wmsg = (WaitableMessage) msg.obj;
                        // arg1 and arg2 carry the target position; a negative value in either,
                        // such as -1, skips the move, and only the current position is saved.
                        int x = msg.arg1;
                        int y = msg.arg2;
                        Window windowView = service.getWindow(service.getWindowId());
                        if (x >= 0 && y >= 0) {
                            windowView.controller.updating = true;
                            windowView.edit().setPosition(x, y).commit();
                            windowView.controller.updating = false;
                        }
                        // The saved values come from the window's layout params rather than from
                        // arg1 and arg2.
                        StandOutLayoutParams lp = windowView.getLayoutParams();
                        int barX = lp.x;
                        int barY = lp.y;
                        OnlineConfigManager.getInstance(service).putInt("bar_pos_x", barX);
                        OnlineConfigManager.getInstance(service).putInt("bar_pos_y", barY);
                        // isDone is set only when every step above succeeded.
                        wmsg.isDone = true;
                    } catch (Exception | OutOfMemoryError e) {
                        XscriptLogger.logError(e);
                    }
                    return;
                }
                case 7: {
                    // On a launch failure a 3-second toast and a log line appear; only isPlaying
                    // is cleared, and other state is left as it was.
                    ToastHelper.makeText(service, R.string.failed_to_launch_script, 3000);
                    ScriptMessenger.postLog(service.getString(R.string.failed_to_launch_script));
                    service.isPlaying = false;
                    return;
                }
                case 8: {
                    service.stopScript();
                    return;
                }
                case 10: {
                    service.pauseScript();
                    return;
                }
                // Same action as code 8.
                case 13: {
                    service.stopScript();
                    return;
                }
                case 14: {
                    // Forced stop: like code 1, but with a 1.5-second toast and a log line instead
                    // of the dialog, and it also calls releaseResources.
                    ToastHelper.makeText(service, R.string.script_force_stop, 1500);
                    ScriptMessenger.postLog(service.getString(R.string.script_force_stop));
                    service.resetState();
                    service.isPlaying = false;
                    FloatToast.pendingClear = true;
                    service.updateNotification();
                    DeviceUtils.getInstance().restoreInputMethod();
                    DeviceUtils.releaseWakeLock();
                    service.releaseResources();
                    service.hideControls();
                    XFloatingButton.restartAll(service);
                    return;
                }
                case 15: {
                    // Playing state: controlRight is shown and controlLeft hidden; code 26 does
                    // the same and also sets ScriptConfig.enabled.
                    if (service.controlRight != null) {
                        // Visibility is set only when it would change, and a null control is
                        // skipped.
                        if (service.controlRight.getVisibility() != View.VISIBLE) {
                            service.controlRight.setVisibility(View.VISIBLE);
                        }
                    }
                    if (service.controlLeft != null) {
                        if (service.controlLeft.getVisibility() != View.GONE) {
                            service.controlLeft.setVisibility(View.GONE);
                        }
                    }
                    service.isPaused = false;
                    service.isPlaying = true;
                    FloatToast.pendingClear = false;
                    service.updateNotification();
                    return;
                }
                case 16: {
                    // Stopped state: both controls are hidden, and the play and pause flags are
                    // cleared.
                    if (service.controlRight != null) {
                        if (service.controlRight.getVisibility() != View.GONE) {
                            service.controlRight.setVisibility(View.GONE);
                        }
                    }
                    if (service.controlLeft != null) {
                        if (service.controlLeft.getVisibility() != View.GONE) {
                            service.controlLeft.setVisibility(View.GONE);
                        }
                    }
                    service.resetState();
                    service.isPlaying = false;
                    service.isPaused = false;
                    // The notification is refreshed only when a script path is set.
                    if (service.scriptPath != null) {
                        service.updateNotification();
                    }
                    DeviceUtils.getInstance().restoreInputMethod();
                    DeviceUtils.releaseWakeLock();
                    XFloatingButton.restartAll(service);
                    return;
                }
                case 22: {
                    // Sent by MessageQueueWorker once the log has been quiet; logView is not
                    // null-checked here.
                    service.logView.setVisibility(View.GONE);
                    return;
                }
                case 23: {
                    WaitableMessage logMsg = (WaitableMessage) msg.obj;
                    try {
                        msg.getData();
                        // The log line travels in the WaitableMessage payload, not in the Bundle.
                        String logText = (String) logMsg.payload;
                        if (service.logView != null) {
                            // Clearing first leaves a single token in commandQueue, so repeated
                            // lines never pile up tokens for MessageQueueWorker.
                            service.commandQueue.clear();
                            service.commandQueue.add("");
                            String current = service.logView.getText().toString();

                            final int MAX_LOG_CHARS = 300;
                            int currentLogLength = current.length();
                            // keep only the tail of the shown log
                            if (currentLogLength > MAX_LOG_CHARS) {
                                // Example: 450 characters become substring(150, 450), the last
                                // 300.
                                service.logView.setText(current.substring(currentLogLength - MAX_LOG_CHARS, currentLogLength));
                            }

                            // A hidden log is made visible first; in both branches a newline
                            // separator is added only when text was already there, then the line
                            // is appended.
                            if (service.logView.getVisibility() == View.GONE) {
                                service.logView.setVisibility(View.VISIBLE);
                                if (currentLogLength != 0) {
                                    service.logView.append("\n");
                                }
                                service.logView.append(logText);
                            } else {
                                if (currentLogLength != 0) {
                                    service.logView.append("\n");
                                }
                                service.logView.append(logText);
                            }

                            // Posting defers the scroll until this message has been handled, after
                            // the text change.
                            post(new ScrollToBottomTask(this));
                            // Tells MessageQueueWorker to restart its quiet countdown.
                            service.initialized = true;
                        }
                    } catch (Exception e) {
                        // a failed log update is dropped silently
                    }
                    // isDone is set even when the update above threw.
                    if (logMsg != null) {
                        logMsg.isDone = true;
                    }
                    return;
                }
                case 24: {
                    WaitableMessage wmsg = (WaitableMessage) msg.obj;
                    try {
                        if (service.logView != null) {
                            // Clearing the queue drops a pending token, and resetting initialized
                            // gives MessageQueueWorker's countdown no restart.
                            service.commandQueue.clear();
                            service.logView.setVisibility(View.GONE);
                            service.logView.setText("");
                            service.initialized = false;
                        }
                    } catch (Exception e) {
                        XscriptLogger.logError(e);
                    }
                    if (wmsg != null) {
                        wmsg.isDone = true;
                    }
                    return;
                }
                case 25: {
                    // Paused state: controlLeft is shown, controlRight hidden and
                    // ScriptConfig.enabled cleared, and pendingClear makes the next toast
                    // re-initialize FloatToast.
                    if (service.controlRight != null) {
                        if (service.controlRight.getVisibility() != View.GONE) {
                            service.controlRight.setVisibility(View.GONE);
                        }
                    }
                    if (service.controlLeft != null) {
                        if (service.controlLeft.getVisibility() != View.VISIBLE) {
                            service.controlLeft.setVisibility(View.VISIBLE);
                        }
                    }
                    service.isPaused = true;
                    ScriptConfig.enabled = false;
                    FloatToast.pendingClear = true;
                    service.updateNotification();
                    return;
                }
                case 26: {
                    // Resumed state, the reverse of code 25.
                    if (service.controlRight != null) {
                        if (service.controlRight.getVisibility() != View.VISIBLE) {
                            service.controlRight.setVisibility(View.VISIBLE);
                        }
                    }
                    if (service.controlLeft != null) {
                        if (service.controlLeft.getVisibility() != View.GONE) {
                            service.controlLeft.setVisibility(View.GONE);
                        }
                    }
                    service.isPaused = false;
                    ScriptConfig.enabled = true;
                    FloatToast.pendingClear = false;
                    service.updateNotification();
                    return;
                }
                case 27: {
                    // Shrinks the bar: the log overlay and the controls are hidden.
                    if (service.logScroll != null) {
                        service.logScroll.setVisibility(View.GONE);
                    }
                    service.hideControls();
                    return;
                }
                case 28: {
                    // Expands the bar again: the log overlay, and the control of the current state.
                    if (service.logScroll != null) {
                        service.logScroll.setVisibility(View.VISIBLE);
                    }
                    // Example: while playing and paused, controlLeft is shown; while stopped,
                    // neither is.
                    View control = service.isPaused ? service.controlLeft : service.controlRight;
                    if (service.isPlaying && control != null) {
                        control.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                case 29: {
                    WaitableMessage wmsg = (WaitableMessage) msg.obj;
                    try {
                        // bar_shown is true only when the window exists and it is visible.
                        Window windowView = service.getWindow(service.getWindowId());
                        if (windowView == null) {
                            OnlineConfigManager.getInstance(service).putBoolean("bar_shown", false);
                        } else if (windowView.visibility == Window.VISIBILITY_VISIBLE) {
                            OnlineConfigManager.getInstance(service).putBoolean("bar_shown", true);
                        } else {
                            OnlineConfigManager.getInstance(service).putBoolean("bar_shown", false);
                        }
                    } catch (Exception | OutOfMemoryError e) {
                        XscriptLogger.logError(e);
                    }
                    // isDone is set even when storing the flag failed.
                    if (wmsg != null) {
                        wmsg.isDone = true;
                    }
                    return;
                }
                case 30: {
                    // Does nothing but complete the wait; since this handler runs messages in
                    // queue order, isDone here means the undelayed messages sent before it have
                    // run.
                    WaitableMessage wmsg = (WaitableMessage) msg.obj;
                    if (wmsg != null) {
                        wmsg.isDone = true;
                    }
                    return;
                }
                case 32: {
                    // Codes 32 and 34 hide and show the service's window through PlayerService's
                    // static hide and show.
                    PlayerService.hide(service, PlayerService.class);
                    return;
                }
                case 34: {
                    PlayerService.show(service, PlayerService.class);
                    return;
                }
                case 35: {
                    try {
                        // Logs a "JIT_OFF" event; a failure only logs the error.
                        PageTracker.logEvent(service, "JIT_OFF");
                    } catch (Exception e) {
                        XscriptLogger.logError(e);
                    }
                    return;
                }
                case 106: {
                    try {
                        Vibrator vibrator = (Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE);
                        // arg1 is the vibration length in milliseconds.
                        vibrator.vibrate(msg.arg1);
                    } catch (Exception | OutOfMemoryError e) {
                        XscriptLogger.logError(e);
                    }
                    return;
                }
                case 903: {
                    WaitableMessage wmsg = (WaitableMessage) msg.obj;
                    // scale the requested level to the system brightness range
                    int brightness = (int) (((Integer) wmsg.payload).intValue() * 2.5);
                    ContentResolver resolver = service.getContentResolver();
                    Window windowView = service.getWindow(service.getWindowId());
                    WindowManager.LayoutParams lp = windowView.getLayoutParams();
                    // Setting both the window's screenBrightness and the system value covers this
                    // window and the rest of the device.
                    lp.screenBrightness = brightness * 0.003921569F;
                    windowView.setLayoutParams(lp);
                    Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
                    Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
                    // notifyChange tells observers of the brightness setting that it changed.
                    resolver.notifyChange(uri, null);
                    // Unlike codes 23, 24, 29 and 30, isDone is set only when every step
                    // succeeded; a failure reaches the outer catch instead.
                    wmsg.isDone = true;
                    return;
                }
                // Unknown codes are ignored.
                default:
            }
        } catch (Exception | OutOfMemoryError e) {
            // Whatever escapes a case, including OutOfMemoryError, is printed and the message is
            // dropped.
            e.printStackTrace();
        }
    }
}
