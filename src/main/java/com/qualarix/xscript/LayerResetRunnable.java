package com.qualarix.xscript;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Resets the layer type of the owner's view to none.
 */
final class LayerResetRunnable implements Runnable {
    private final AnimationEndListener owner;

    LayerResetRunnable(AnimationEndListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ViewCompat.setLayerType(owner.view, View.LAYER_TYPE_NONE, null);
    }
}
