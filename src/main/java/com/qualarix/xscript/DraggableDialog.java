/*
 * A Dialog with a transparent base style that also carries the drag state and last raw touch point
 * written by DragTouchListener.
 */
package com.qualarix.xscript;

import android.app.Dialog;
import android.content.Context;

public final class DraggableDialog extends Dialog {

    DragState dragState = new DragState();

    float lastRawX;
    float lastRawY;
    public DraggableDialog(Context context) {
        super(context, R.style.Dialog_Transparent_Base);
    }
}
