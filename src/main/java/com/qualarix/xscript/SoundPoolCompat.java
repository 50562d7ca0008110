/*
 * A SoundPool on the music stream whose finalizer logs anything the base finalizer throws instead
 * of letting it escape.
 */
package com.qualarix.xscript;

import android.media.AudioManager;
import android.media.SoundPool;

final class SoundPoolCompat extends SoundPool {
   final CommandExecutor executor;

   SoundPoolCompat(CommandExecutor executor) {
      // Allows at most 4 simultaneous streams.
      super(4, AudioManager.STREAM_MUSIC, 100);
      this.executor = executor;
   }

   @Override
   protected final void finalize() {
      try {
         super.finalize();
      } catch (Exception | Error e) {
         XscriptLogger.logError(e);
      } catch (Throwable t) {
         // Any other Throwable is logged in the same way.
         XscriptLogger.logError(t);
      }

   }
}
