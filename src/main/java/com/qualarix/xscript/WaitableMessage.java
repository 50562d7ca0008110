/*
 * Pairs an android Message with a wrapper that its obj points to. The handler receiving it can
 * fill payload and set isDone while the sender polls with waitUntilDone. The (x, y) constructor
 * fixes what to 6; the (payload, result) constructor fixes what to 0 and puts the result in arg1.
 */
package com.qualarix.xscript;

import android.os.Message;

/**
 * 以自身作为obj的消息封装
 */
public final class WaitableMessage {

    /**
     * message.obj always points back to this wrapper, so a receiver can reach payload and
     * isDone from the Message.
     */
    public Message message;
    public Object payload;
    public boolean isDone = false;
    private boolean cancelled = false;

    public WaitableMessage() {
        message = new Message();
        message.obj = this;
    }

    public WaitableMessage(int what) {
        message = new Message();
        message.what = what;
        message.obj = this;
    }

    public WaitableMessage(int x, int y) {
        message = new Message();
        message.what = 6;
        message.obj = this;
        message.arg1 = x;
        message.arg2 = y;
    }

    public WaitableMessage(int what, Object payload) {
        message = new Message();
        message.what = what;
        message.obj = this;
        this.payload = payload;
    }

    public WaitableMessage(Object payload, int result) {
        message = new Message();
        message.what = 0;
        message.obj = this;
        this.payload = payload;
        message.arg1 = result;
    }


    /**
     * Checks isDone every 100 ms for at most 5000 ms and returns silently on timeout or interrupt,
     * so callers must read isDone themselves. A reply that arrives after 250 ms is seen at the 300
     * ms check.
     */
    public final void waitUntilDone() {
        try {
            long sleepCount = 0L;
            while (sleepCount < 5000L && !isDone) {
                Thread.sleep(100L);
                sleepCount += 100L;
            }
        } catch (InterruptedException e) {}
    }
}
