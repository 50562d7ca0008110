/*
 * SoundPool allowing four simultaneous music-stream sounds; its finalizer logs anything the
 * superclass finalizer throws instead of passing it on.
 */
package com.qualarix.xscript;

import android.media.AudioManager;
import android.media.SoundPool;

final class ReleasingSoundPool extends SoundPool {
	final ScriptMessenger owner;
	
	ReleasingSoundPool(ScriptMessenger owner) {
		super(4, AudioManager.STREAM_MUSIC, 100);
		this.owner = owner;
	}
	
	@Override
	protected final void finalize() {
		try {
			super.finalize();
		} catch (Exception | Error ex) {
			XscriptLogger.logError(ex);
		}
	}
}
