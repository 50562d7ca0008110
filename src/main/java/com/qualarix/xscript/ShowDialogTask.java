/*
 * Shows the dialog for an id and then reports back through CommandEngine.afterShow. The dialog is
 * looked up by the base id. If the show fails, ShowRetryTask is scheduled for that base id 200 ms
 * later.
 */
package com.qualarix.xscript;

import android.view.Window;
import android.view.WindowManager;

final class ShowDialogTask implements Runnable {

    final String id;
    final CommandEngine manager;

    ShowDialogTask(CommandEngine manager, String id) {
        this.manager = manager;
        this.id = id;
    }

    @Override
    public final void run() {
        try {
            String baseId = CommandEngine.extractBaseId(this.id);
            // The full id is added before validation, so it is recorded even when the base id
            // turns out to be invalid.
            this.manager.ids.add(this.id);
            XscriptLogger.warmUp();
            if (this.manager.isValidId(baseId, "show")) {
                DialogHost window = this.manager.dialogs.get(baseId);
                // A dialog that is already showing is left untouched, its attributes included.
                if (window != null && !window.isShowing()) {
                    try {
                        window.show();
                    } catch (Exception e) {
                        ToastHelper.printToConsole("窗口显示异常");

                        XscriptLogger.logError(e);
                        XscriptLogger.exportLog(this.manager.context, "showing window error", e);
                        this.manager.postDelayed(new ShowRetryTask(this, baseId), 200);
                    }
                    // Window attributes are applied even when show() failed and a retry was scheduled
                    Window dialogWindow = window.getWindow();
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    // Clears FLAG_BLUR_BEHIND and dims behind the window at 0.5.
                    lp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                    dialogWindow.setAttributes(lp);
                    dialogWindow.setDimAmount(0.5f);
                }
            } else {
                XscriptLogger.warmUp();
                // An invalid id returns before afterShow, unlike a caught exception, after which
                // afterShow still runs.
                return;
            }
        } catch (Exception e) {
            XscriptLogger.logError(e);
        } catch (OutOfMemoryError e) {
            XscriptLogger.logError(e);
        }
        CommandEngine.afterShow(this.manager);
    }
}
