package com.qualarix.xscript;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Fades contentLayout to full opacity or to 0.35 over 250 ms, starting from its alpha property.
 * fillAfter keeps the end value.
 */
final class FadeRunnable implements Runnable {
    final PlayerService service;
    final boolean visible;

    FadeRunnable(PlayerService service, boolean visible) {
        this.service = service;
        this.visible = visible;
    }

    @Override
    public final void run() {
        if (visible) {
            Animation animation = new AlphaAnimation(service.contentLayout.getAlpha(), 1.0f);
            animation.setDuration(250L);
            animation.setFillAfter(true);
            service.contentLayout.clearAnimation();
            service.contentLayout.startAnimation(animation);
            if (service.uiHandler != null) {
                // Removing first keeps only one delayedRunnable pending, so each show restarts its
                // 2-second delay.
                service.uiHandler.removeCallbacks(service.delayedRunnable);
                service.uiHandler.postDelayed(service.delayedRunnable, 2000L);
            }
        } else {
            Animation animation = new AlphaAnimation(service.contentLayout.getAlpha(), 0.35f);
            animation.setDuration(250L);
            animation.setFillAfter(true);
            service.contentLayout.clearAnimation();
            service.contentLayout.startAnimation(animation);
        }
    }
}
