package com.qualarix.xscript;

import android.support.v4.util.Pools;

/**
 * A simple pool that keeps up to 20 released instances.
 */
final class BasicObjectPool<T> extends Pools.SimplePool<T> {
    BasicObjectPool() {
        super(20);
    }
}
