/*
 * Maps long keys to values using two parallel arrays, sorted by key over the first count slots.
 * put binary-searches for the key and either overwrites the value or shifts later entries right to
 * insert it. size and valueAt compact away DELETED slots first, so indexes count only live values.
 */
package com.qualarix.xscript;

import java.util.Arrays;

/**
 * Values kept under sorted long keys. A removed value is marked DELETED in place and the
 * array is compacted when its size is next asked for.
 */
final class LongKeyArray<V> {
    static final Object DELETED = new Object();

    long[] keys = new long[10];
    public Object[] values = new Object[10];
    int count;
    boolean needsCompaction;

    void put(long key, V value) {
        int i = Arrays.binarySearch(keys, 0, count, key);
        if (i >= 0) {
            values[i] = value;
            return;
        }
        if (needsCompaction) {
            compact();
            i = Arrays.binarySearch(keys, 0, count, key);
        }
        // ~i recovers the insertion point: for keys 3, 7 and 9, key 8 gives a search result of -3,
        // so i is 2.
        i = ~i;
        if (count == keys.length) {
            // Full arrays double in capacity, going from 10 to 20 on the first growth.
            keys = Arrays.copyOf(keys, count * 2);
            values = Arrays.copyOf(values, count * 2);
        }
        System.arraycopy(keys, i, keys, i + 1, count - i);
        System.arraycopy(values, i, values, i + 1, count - i);
        keys[i] = key;
        values[i] = value;
        count++;
    }

    int size() {
        if (needsCompaction) {
            compact();
        }
        return count;
    }

    @SuppressWarnings("unchecked")
    V valueAt(int index) {
        if (needsCompaction) {
            compact();
        }
        return (V) values[index];
    }

    private void compact() {
        int kept = 0;
        for (int i = 0; i < count; i++) {
            if (values[i] != DELETED) {
                keys[kept] = keys[i];
                values[kept] = values[i];
                kept++;
            }
        }
        Arrays.fill(values, kept, count, null);
        count = kept;
        needsCompaction = false;
    }
}
