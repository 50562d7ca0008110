package com.qualarix.xscript;

import android.content.Context;
import android.media.SoundPool;

/**
 * The script's side of a CommandEngine: LuaState hands it each UI command batch the script emits
 * ("id~arg~…|…"), which runs as a CallbackTask on the main thread, and the sounds the script plays.
 */
public final class CommandExecutor {

    final Context context;
    final CommandEngine engine;

    public CommandExecutor(Context context, CommandEngine engine) {
        this.context = context;
        this.engine = engine;
    }

    /**
     * Queues one command batch. Batches run in the order they arrive.
     */
    public final void sendUiCommand(String commands) {
        engine.postTask(new CallbackTask(engine, commands), 0L);
    }

    /**
     * Asks the engine to show the dialog made by command 407 under this (Base64) id.
     */
    public final void showUi(String id) {
        engine.showDialog(id);
    }

    /**
     * Plays a sound file once loaded; loop and rate as SoundPool.play takes them.
     */
    public final void playSound(String path, int loop, int rate) {
        try {
            SoundPool pool = new SoundPoolCompat(this);
            pool.setOnLoadCompleteListener(new SoundLoadListener(this, loop, rate));
            pool.load(path, 1);
        } catch (Exception e) {
            XscriptLogger.logError(e);
        }
    }
}
