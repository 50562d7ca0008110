/*
 * Docks the player bar window at the right edge of the screen, a quarter of the way down, from the
 * service's stored screen size. It skips an absent window and reports any exception.
 */
package com.qualarix.xscript;

import wei.mark.standout.StandOutWindow.StandOutLayoutParams;
import wei.mark.standout.ui.Window;

final class BarPositionUpdater implements Runnable {
    final PlayerService service;

    BarPositionUpdater(PlayerService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        try {
            Window windowView = service.getWindow(service.getWindowId());
            if (windowView != null) {
                Window.Editor windowEditor = windowView.edit();
                StandOutLayoutParams lp = windowView.getLayoutParams();
                // For example, a 1080-wide screen and a 200-wide bar give x 880, so the bar's
                // right edge meets the screen edge.
                int x = service.screenWidth - lp.width;
                int y = (int) (service.screenHeight * 0.25f);
                windowEditor.setPosition(x, y).commit();
                XscriptLogger.warmUp();
            }
        } catch (Exception e) {
            XscriptLogger.reportLog(e);
        }
    }
}
