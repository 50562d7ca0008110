/*
 * Prepares a looper, publishes its handler on the messenger before setting ready, then loops until
 * the looper quits.
 */
package com.qualarix.xscript;

import android.os.Looper;

final class LooperThread implements Runnable {
	final ScriptMessenger owner;
	
	LooperThread(ScriptMessenger owner) {
		this.owner = owner;
	}
	@Override
	public final void run() {
		Looper.prepare();
		owner.handler = new LooperHandler(this, Looper.myLooper());
		owner.ready = true;
		Looper.loop();
	}
}
