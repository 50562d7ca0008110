package com.qualarix.xscript;

import android.media.SoundPool;

final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
   final CommandExecutor executor;
   final int rate;
   final int loop;

   SoundLoadListener(CommandExecutor executor, int loop, int rate) {
      this.executor = executor;
      this.loop = loop;
      this.rate = rate;
   }

   public final void onLoadComplete(SoundPool pool, int sampleId, int status) {
      try {
         // Plays at full volume as soon as loading finishes. The pool is released when it is
         // collected (SoundPool's finalize), so the sound plays on.
         pool.play(sampleId, 1.0F, 1.0F, 1, this.loop, this.rate);
      } catch (Exception e) {
         XscriptLogger.logError(e);
      }

   }
}
