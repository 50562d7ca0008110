package com.qualarix.xscript;

import android.media.SoundPool;

final class SoundLoadListener2 implements SoundPool.OnLoadCompleteListener {
	final ScriptMessenger owner;
	final int loop;
	final int rate;
	
	SoundLoadListener2(ScriptMessenger owner, int loop, int rate) {
		this.owner = owner;
		this.loop = loop;
		this.rate = rate;
	}
	
	@Override
	public final void onLoadComplete(SoundPool pool, int sampleId, int status) {
		try {
			// Plays once loading completes, at full volume on both channels and priority 1, with
			// loop passed as given. The pool is released when it is collected, so the sound
			// plays on.
			pool.play(sampleId, 1.0F, 1.0F, 1, loop, rate);
		} catch (Exception ex) {
			XscriptLogger.logError(ex);
		}
	}
}
