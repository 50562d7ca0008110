/*
 * Hides the editor's completion popup on any touch of the view it listens to.
 */
package com.qualarix.xscript;

import android.view.MotionEvent;
import android.view.View;

final class TipsHideTouchListener implements View.OnTouchListener {
    final ScriptEditor editor;

    TipsHideTouchListener(ScriptEditor editor) {
        this.editor = editor;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (editor.completionPopup.getVisibility() != View.GONE) {
            editor.completionPopup.setVisibility(View.GONE);
        }
        // Returning false leaves the touch unconsumed, so the view still handles it.
        return false;
    }
}
