/*
 * Pauses the running script when a phone call rings or is answered, and resumes it when the line
 * goes idle, as long as the online config "pause_on_incoming_calls" (default true) allows it. The
 * owner's pausedByCall flag is the shared state. It is set only when this listener paused a
 * running engine and cleared when it resumes, so a call ending never resumes a script that was
 * paused some other way.
 */
package com.qualarix.xscript;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class CallStateListener extends PhoneStateListener {
    CallStateListener(PhoneCallMonitor owner) {
        this.owner = owner;
    }

    final PhoneCallMonitor owner;

    @Override
    public final void onCallStateChanged(int state, String phoneNumber) {
        super.onCallStateChanged(state, phoneNumber);
        // The config is read on every state change, so turning it off takes effect at the next
        // call event.
        boolean autoPause = OnlineConfigManager.getInstance(XscriptApp.getContext()).getBoolean("pause_on_incoming_calls", true);
        if (!autoPause)
            return;
        try {
            PlayerService playerService = PlayerService.getInstance();
            // With no player service instance there is nothing to pause or resume, and the event
            // is dropped.
            if (playerService != null) {
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        XscriptLogger.warmUp();
                        // the call is over: resume what the call paused
                        if (owner.pausedByCall) {
                            owner.pausedByCall = false;
                            playerService.resumeScript();
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        XscriptLogger.warmUp();
                        if (playerService.playState == ProcessState.EngineRunning) {
                            owner.pausedByCall = true;
                            playerService.pauseScript();
                        }
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        XscriptLogger.warmUp();
                        if (playerService.playState == ProcessState.EngineRunning) {
                            owner.pausedByCall = true;
                            playerService.pauseScript();
                        }
                        break;
                }
            }
        } catch (Exception | Error e) {
            // Exceptions and Errors are logged here and not rethrown into the telephony callback.
            XscriptLogger.reportLog(e);
        }
    }
}
