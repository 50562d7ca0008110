/*
 * Routes each looper message to ScriptMessenger.dispatchMessage, and uses default Handler handling
 * when that declines it.
 */
package com.qualarix.xscript;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class LooperHandler extends Handler {
	final LooperThread thread;
	
	LooperHandler(LooperThread thread, Looper looper) {
		super(looper);
		this.thread = thread;
	}
	
	@Override
	public final void handleMessage(Message message) {
		try {
			if (!thread.owner.dispatchMessage(message))
				super.handleMessage(message);
		} catch (Exception ex) {
			XscriptLogger.logError(ex);
			// A dispatch that throws is logged, then handled like a declined message.
			super.handleMessage(message);
		}
	}
}
