/*
 * Recycles InfoPoolEntry objects through a shared pool: obtain reuses a pooled entry or creates
 * one, recycle resets flags and both infos before release so reused entries start clean, and
 * clearPool acquires until the pool returns null.
 */
package com.qualarix.xscript;

import android.support.v4.util.Pools;
import android.support.v7.widget.RecyclerView.ItemAnimator.ItemHolderInfo;

/**
 * Pooled record of an item's flags and its enter and exit infos.
 */
public final class InfoPoolEntry {
    static Pools.Pool<InfoPoolEntry> pool = new BasicObjectPool<>();

    public int flags;
    public ItemHolderInfo enterInfo;
    ItemHolderInfo exitInfo;

    private InfoPoolEntry() {
    }

    public static InfoPoolEntry obtain() {
        InfoPoolEntry instance = pool.acquire();
        return ((instance != null) ? instance : new InfoPoolEntry());
    }

    static void recycle(InfoPoolEntry entry) {
        entry.flags = 0;
        entry.enterInfo = null;
        entry.exitInfo = null;
        pool.release(entry);
    }

    public static void clearPool() {
        while (pool.acquire() != null) ;
    }
}
