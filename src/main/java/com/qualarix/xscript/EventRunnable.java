/*
 * Holds one event's context, enum constant, message and value. When run, it forwards them to
 * ScriptBridge2.sendEvent, passing the constant as its name() text, e.g. "ScriptStop".
 */
package com.qualarix.xscript;

import android.content.Context;

final class EventRunnable implements Runnable
{
        final Context context;
        final ScriptEvent event;
        final String message;
        final int value;

        EventRunnable(final Context context, final ScriptEvent event, final String message, final int value) {
            super();
            this.context = context;
            this.event = event;
            this.message = message;
            this.value = value;
        }

        @Override
        public final void run() {
            ScriptBridge2.sendEvent(this.context, this.event.name(), this.message, this.value);
        }
}
