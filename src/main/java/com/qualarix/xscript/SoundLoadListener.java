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
         // Plays at full volume as soon as loading finishes. Releasing afterwards means the pool
         // cannot be used again.
         pool.play(sampleId, 1.0F, 1.0F, 1, this.loop, this.rate);
         pool.release();
      } catch (Exception e) {
         XscriptLogger.logError(e);
      }

   }
}
