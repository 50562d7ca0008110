/*
 * Handles the photo picker's UI messages. Code 1000 passes the ScriptEntry in obj to an activity
 * method and then refreshes the selection. Code 1002 refreshes the selection and both adapters,
 * shows the empty text when the first bucket has no children, and re-enables the done, preview and
 * bucket buttons. Other codes do nothing here.
 */
package com.qualarix.xscript;

import android.os.Handler;
import android.os.Message;

final class PhotoSelectHandler extends Handler {
    final PhotoSelectActivity activity;

    PhotoSelectHandler(PhotoSelectActivity arg1) {
        super();
        this.activity = arg1;
    }

    public final void handleMessage(Message arg4) {
        super.handleMessage(arg4);
        if(arg4.what == 1000) {
            PhotoSelectActivity.access$3200(this.activity, ((ScriptEntry)arg4.obj));
            this.activity.updateSelection();
        }
        else if(arg4.what == 1002) {
            this.activity.updateSelection();
            this.activity.photoAdapter.notifyDataSetChanged();
            this.activity.bucketAdapter.notifyDataSetChanged();
            // Children that are null and children that are empty both count as empty.
            if((((ScriptNode)this.activity.bucketList.get(0)).children == null) || (((ScriptNode)this.activity.bucketList.get(0)).children.size() == 0)) {
                this.activity.emptyView.setText(ColorIds.color7);
            }

            this.activity.doneButton.setEnabled(true);
            this.activity.previewButton.setEnabled(true);
            this.activity.bucketButton.setEnabled(true);
        }
    }
}
