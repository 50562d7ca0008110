package com.qualarix.xscript;

/**
 * Thread that calls doWork() over and over until stopRequested is set.
 */
public abstract class LoopThread extends Thread {

    protected volatile boolean stopRequested = false;

    public abstract void doWork();

    @Override
    public void run() {
        while (!stopRequested) {
            doWork();
        }
    }
}
