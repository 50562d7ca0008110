/*
 * Loops forever, hiding the player's log view once lines stop coming. It blocks on commandQueue
 * until PlayerServiceHandler's message 23 queues a token, waits out the quiet ticks, then sends
 * message 22, which hides logView.
 */
package com.qualarix.xscript;

import android.os.Message;

final class MessageQueueWorker implements Runnable {
    final PlayerService service;

    MessageQueueWorker(PlayerService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        while (true) {
            try {
                service.commandQueue.take();
                // wait until no new log line arrived for 50 ticks of 100 ms
                int i = 0;
                while (i < 50) {
                    // Message 23 sets initialized for each new line, and resetting i restarts the
                    // count, so a line every 3 s keeps the log shown.
                    if (service.initialized) {
                        service.initialized = false;
                        i = 0;
                    }
                    try {
                        Thread.sleep(100L);
                    } catch (Exception | OutOfMemoryError e) {
                    }
                    i++;
                }
                Message message = service.uiHandler.obtainMessage(22);
                service.uiHandler.sendMessage(message);
                try {
                    Thread.sleep(100L);
                } catch (Exception | OutOfMemoryError e) {
                }
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }
}
