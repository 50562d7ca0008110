/*
 * Puts the screenshot view on a hardware layer, builds that layer, and then starts the owner's
 * animator set. ScreenshotStartRunnable posts it to the root view's queue instead of calling it
 * directly.
 */
package com.qualarix.xscript;

final class AnimationStarter implements Runnable {

    final ScreenshotAnimation owner;

    AnimationStarter(ScreenshotAnimation owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.screenshotView.setLayerType(android.view.View.LAYER_TYPE_HARDWARE, null);
        this.owner.screenshotView.buildLayer();
        this.owner.animatorSet.start();
    }
}
