/*
 * Packs a script event, message and value into an EventRunnable and hands it to ThreadUtil.execute
 * instead of sending it directly.
 */
package com.qualarix.xscript;

import android.content.Context;

/**
 * 事件发送类
 */
public final class EventPoster {

    public static void postEvent(final Context context, final ScriptEvent event, final String message, final int value) {
        ThreadUtil.execute(new EventRunnable(context, event, message, value));
    }
}
