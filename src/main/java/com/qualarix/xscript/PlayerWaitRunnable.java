/*
 * Waits for a script before playing, blocking its thread while it polls. It prints a waiting
 * message and checks scriptReady every 100 ms for at most 30 passes. It then either prints a
 * not-ready message or posts PlayerWaitCheckRunnable to the UI handler.
 */
package com.qualarix.xscript;

final class PlayerWaitRunnable implements Runnable {
    final PlayerService service;

    PlayerWaitRunnable(PlayerService arg1) {
        super();
        this.service = arg1;
    }

    public final void run() {
        int pass;
        ToastHelper.printToConsole(this.service.getString(R.string.script_waiting));
        // Poll for up to three seconds while the script stays ready
        for(pass = 0; true; ++pass) {
            if(pass >= 30) {
                break;
            }

            try {
                Thread.sleep(100);
                // The loop ends early when scriptReady turns false; an interrupt or any other
                // exception also ends it.
                if(!this.service.scriptReady) {
                    break;
                }

                continue;
            }
            catch(InterruptedException e) {
                break;
            }
            catch(Exception e) {
            }

            break;
        }

        // scriptReady is read again here, so a wait cut short by an interrupt still continues when
        // the flag is set.
        if(!this.service.scriptReady) {
            ToastHelper.printToConsole(this.service.getString(R.string.script_not_ready));
            return;
        }

        // The check goes to the UI handler only if the handler exists; otherwise nothing further
        // happens.
        if(this.service.uiHandler != null) {
            this.service.uiHandler.post(new PlayerWaitCheckRunnable(this));
        }
    }
}
