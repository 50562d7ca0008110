package com.qualarix.xscript;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the main thread through one main-looper handler, or in the background on one
 * shared cached thread pool.
 */
public final class ThreadUtil {

    private static Handler mainHandler;
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** Runs at once when called on the main thread, otherwise posts to it. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    /** Always queues on the main thread, even when called there. */
    public static void post(Runnable runnable) {
        getMainHandler().post(runnable);
    }

    public static void postDelayed(long delayMillis, Runnable runnable) {
        getMainHandler().postDelayed(runnable, delayMillis);
    }

    public static void runOnUiThreadDelayed(long delayMillis, Runnable runnable) {
        postDelayed(delayMillis, runnable);
    }

    public static void runDelayed(long delayMillis, Runnable runnable) {
        postDelayed(delayMillis, runnable);
    }

    public static void runInBackground(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void execute(Runnable runnable) {
        runInBackground(runnable);
    }

    public static void runTask(Runnable runnable) {
        runInBackground(runnable);
    }

    public static void submit(Runnable runnable) {
        runInBackground(runnable);
    }

    /** Interrupts the thread; null is ignored. Thread.stop is not supported on Android. */
    public static void stopThread(Thread thread) {
        if (thread != null) {
            thread.interrupt();
        }
    }

    public static void interruptThread(Thread thread) {
        stopThread(thread);
    }
}
