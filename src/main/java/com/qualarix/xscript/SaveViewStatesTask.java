/*
 * For each key in savedStates, applies the matching ParamHolder view and stores its label back
 * under that key, then calls resetMap and signals completion.
 */
package com.qualarix.xscript;

import android.util.Log;
import android.view.View;

final class SaveViewStatesTask implements Runnable {

    final CommandEngine manager;

    SaveViewStatesTask(CommandEngine manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        String baseId = "";
        try {
            synchronized (this.manager.savedStates) {
                for (String id : this.manager.savedStates.keySet()) {
                    try {
                        // The base id is the part before the first comma, so "main,2" gives
                        // "main"; it only tags the error log.
                        baseId = id.split(",")[0];
                        View view = this.manager.views.get(id);
                        if (view != null && (view instanceof ParamHolder)) {
                            ParamHolder holder = (ParamHolder) view;
                            holder.apply();
                            this.manager.savedStates.put(id, holder.getLabel());
                        }
                    } catch (Exception | OutOfMemoryError e) {
                        // A failure on one key is logged and the loop moves on to the next key.
                        XscriptLogger.exportLog(this.manager.context, new Object[]{"417" + baseId + Log.getStackTraceString(e)});
                    }
                }
            }
        } catch (Exception | OutOfMemoryError e) {
            XscriptLogger.exportLog(this.manager.context, new Object[]{"417" + Log.getStackTraceString(e)});
        }
        // Runs after any caught failure, and outside the savedStates lock.
        CommandEngine.resetMap(this.manager.savedStates, CommandEngine.EMPTY_STATES);
        CommandEngine.onSaveViewStatesDone(this.manager);
    }
}
