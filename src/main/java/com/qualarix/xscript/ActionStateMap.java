/*
 * Keeps per-holder animation records and a long-keyed list of holders, and both public fields must
 * be assigned before any call because the class never creates them. Each holder maps to a pooled
 * InfoPoolEntry whose bit flags record state: 1 marks it, 4 means an enter info is stored and 8 an
 * exit info; flush also tests bit 2. The three setters obtain an entry on first use and OR in
 * their bit. consumeFlag, flush and removeEntry take entries out of the map and hand them back to
 * the pool.
 */
package com.qualarix.xscript;

import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView.ItemAnimator.ItemHolderInfo;
import android.support.v7.widget.RecyclerView.ViewHolder;

/**
 * Tracks the flags and the enter and exit infos recorded for each item,
 * along with a list of items kept under a long key.
 */
public final class ActionStateMap {
    public ArrayMap<ViewHolder, InfoPoolEntry> entries;
    public LongKeyArray<ViewHolder> keys;

    /**
     * Clears the given flag (4 for the enter info, 8 for the exit info) and
     * returns the matching info; the entry is recycled once neither is left.
     */
    public final ItemHolderInfo consumeFlag(ViewHolder key, int flag) {
        InfoPoolEntry entry;
        // Returns null when the holder has no entry or the requested bit is not set, and this
        // check comes before the 4 or 8 dispatch.
        final int index = entries.indexOfKey(key);
        if (index < 0 || ((entry = entries.valueAt(index)) == null)
                || ((entry.flags & flag) == 0)) {
            return null;
        }
        // Example: flags 12 (4|8), consuming 4 leaves 8 and returns enterInfo with the entry kept;
        // consuming 8 next leaves 0, and the entry is removed.
        entry.flags &= ~flag;

        final ItemHolderInfo result;
        if (flag == 4) {
            // The info is read into result before recycle can clear it, so the value survives the
            // entry going back to the pool.
            result = entry.enterInfo;
        } else if (flag == 8) {
            result = entry.exitInfo;
        } else {
            throw new IllegalArgumentException(
                    "Must provide flag PRE or POST");
        }

        // Only bits 4 and 8 keep an entry alive, so flags 5 (1|4) consumed with 4 leave 1 and the
        // entry is still removed.
        if ((entry.flags & (4 | 8)) == 0) {
            // The index found above is still valid because nothing has changed the map since the
            // lookup.
            entries.removeAt(index);
            InfoPoolEntry.recycle(entry);
        }
        return result;
    }

    public final void clear() {
        // Entries are dropped from the map here without being passed to recycle.
        entries.clear();
        LongKeyArray<ViewHolder> keyList = keys;
        final int size = keyList.count;
        final Object[] array = keyList.values;
        // Only slots below count are nulled, so the array keeps no holder references; compaction
        // is then moot and the flag is reset.
        for (int i = 0; i < size; i++) {
            array[i] = null;
        }
        keyList.count = 0;
        keyList.needsCompaction = false;
    }

    public final void putKey(long id, ViewHolder key) {
        keys.put(id, key);
    }

    /**
     * Overwrites any earlier enter info, and sets bit 4 so that consumeFlag with 4 returns this
     * info.
     */
    public final void setEnterInfo(ViewHolder key, ItemHolderInfo info) {
        InfoPoolEntry entry = entries.get(key);
        if (entry == null) {
            entry = InfoPoolEntry.obtain();
            entries.put(key, entry);
        }
        entry.enterInfo = info;
        entry.flags |= 4;
    }

    /**
     * Reads only and never creates an entry, so it returns false for unknown holders.
     */
    public final boolean isMarked(ViewHolder key) {
        InfoPoolEntry entry = entries.get(key);
        return (entry != null)
                && ((entry.flags & 1) != 0);
    }

    /**
     * Removes every entry and recycles it; the branches only read the
     * recorded infos.
     */
    public final void flush() {
        InfoPoolEntry entry;
        // Walks from the end so that removeAt(i) never shifts an index still to be visited.
        for (int i = entries.size() - 1; i >= 0; i--) {
            entry = entries.removeAt(i);

            // The tests run in this order, so flags 5 (1|4) take the second branch and not the
            // 4-only one, and 3 (1|2) matches first.
            if ((entry.flags & (2 | 1)) == (2 | 1)) {
                // Do nothing.
            } else if ((entry.flags & 1) != 0) {
                if (entry.enterInfo != null) {
                    final ItemHolderInfo enterInfo = entry.enterInfo;
                    final ItemHolderInfo exitInfo = entry.exitInfo;
                }
            } else if ((entry.flags & (2 | 4 | 8)) == (2 | 4 | 8)) {
                final ItemHolderInfo enterInfo = entry.enterInfo;
                final ItemHolderInfo exitInfo = entry.exitInfo;
            } else if ((entry.flags & (4 | 8)) == (4 | 8)) {
                final ItemHolderInfo enterInfo = entry.enterInfo;
                final ItemHolderInfo exitInfo = entry.exitInfo;
            } else if ((entry.flags & 4) != 0) {
                final ItemHolderInfo enterInfo = entry.enterInfo;
            } else if ((entry.flags & 8) != 0) {
                final ItemHolderInfo enterInfo = entry.enterInfo;
                final ItemHolderInfo exitInfo = entry.exitInfo;
            } else {
                final int flags = entry.flags;
            }
            // Every removed entry is recycled, whichever branch it took.
            InfoPoolEntry.recycle(entry);
        }
    }

    public final void markVisible(ViewHolder key) {
        // Creates a pooled entry on first use, like the info setters.
        InfoPoolEntry entry = entries.get(key);
        if (entry == null) {
            entry = InfoPoolEntry.obtain();
            entries.put(key, entry);
        }
        entry.flags |= 1;
    }

    /**
     * Mirrors setEnterInfo for the exit slot and bit 8.
     */
    public final void setExitInfo(ViewHolder key, ItemHolderInfo info) {
        InfoPoolEntry entry = entries.get(key);
        if (entry == null) {
            entry = InfoPoolEntry.obtain();
            entries.put(key, entry);
        }
        entry.exitInfo = info;
        entry.flags |= 8;
    }

    /**
     * Clears only bit 1 and never removes the entry, even when the flags drop to 0.
     */
    public final void unmarkVisible(ViewHolder key) {
        InfoPoolEntry entry = entries.get(key);
        if (entry != null) {
            entry.flags &= ~1;
        }
    }

    final void removeEntry(ViewHolder key) {
        // Scans from the end by identity, so only the highest-index slot holding this holder is
        // marked DELETED; LongKeyArray handles compaction later through needsCompaction.
        for (int index = keys.size() - 1; index >= 0; index--) {
            if (key == keys.valueAt(index)) {
                LongKeyArray<ViewHolder> keyList = keys;
                // A slot that is already DELETED is left alone.
                if (keyList.values[index] != LongKeyArray.DELETED) {
                    keyList.values[index] = LongKeyArray.DELETED;
                    keyList.needsCompaction = true;
                }
                break;
            }
        }
        // The pool entry is recycled only if the holder had one.
        InfoPoolEntry entry = entries.remove(key);
        if (entry != null) {
            InfoPoolEntry.recycle(entry);
        }
    }
}
