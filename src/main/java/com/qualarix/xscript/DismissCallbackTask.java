/*
 * Dismisses one window only after its Lua dismiss callback has been handed to the manager, and
 * clears the manager's pending flag just before the dismiss call.
 */
package com.qualarix.xscript;

import org.keplerproject.luajava.LuaState;

final class DismissCallbackTask implements Runnable {

    final DialogHost window;
    final CommandEngine manager;

    DismissCallbackTask(CommandEngine manager, DialogHost window) {
        this.manager = manager;
        this.window = window;
    }

    @Override
    public final void run() {
        // Holding ids, hands the Lua onUiDismissCallBack over with this window's id as its
        // quoted argument.
        synchronized (this.manager.ids) {
            this.manager.transferCallback(
                    LuaState.transferUiCallBack(
                            this.manager.context,
                            405,
                            this.manager.ids,
                            String.format(
                                    "ui.doActionCallBack(_uiData.onUiDismissCallBack, %s)",
                                    CommandEngine.luaString(window.getId())
                            )
                    )
            );
        }
        // Runs outside the ids lock and after the callback transfer, so the window is still open
        // when its callback is queued.
        this.manager.setPending(false);
        this.window.dismiss();
    }
}
