/*
 * Player settings: a set of flags and counters plus playlist and history lists, copied with clone.
 * The copy comes from Object.clone and is shallow, so a clone shares the same playlist and history
 * list objects with the original.
 */
package com.qualarix.xscript;

import java.util.ArrayList;

public final class PlayerConfig implements Cloneable {

    protected boolean repeatEnabled;
    protected int position;
    protected boolean shuffle;
    protected boolean muted;
    boolean paused;
    boolean looping;
    int retryCount;
    int timeoutSeconds;
    boolean autoStart;
    boolean showLyrics;
    boolean hasCover;
    boolean lockScreen;
    boolean notify;
    boolean debug;
    boolean autoReturn;
    boolean stayOnEdit;
    boolean fixedRotation;

    public ArrayList<String> playlist;
    public ArrayList<String> history;

    /**
     * Object.clone throws only for classes that are not Cloneable, so for this class the catch
     * path, which would return null, is not reached.
     */
    private PlayerConfig copyConfig() {
        PlayerConfig clone = null;
        try {
            clone = (PlayerConfig) super.clone();

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

    public final boolean isRepeatEnabled() {
        return this.repeatEnabled;
    }

    public final int getPosition() {
        return this.position;
    }

    public final boolean isShuffle() {
        return this.shuffle;
    }

    /**
     * Public, unlike Object's protected clone, so code outside the package can copy a config.
     */
    @Override
    public final Object clone() {
        return copyConfig();
    }

    public final boolean isMuted() {
        return this.muted;
    }
}
