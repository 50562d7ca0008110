package com.qualarix.xscript;

import android.os.Handler;
import android.os.Message;

final class PhotoSelectHandler extends Handler {
    final PhotoSelectActivity activity;

    PhotoSelectHandler(PhotoSelectActivity activity) {
        super();
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Code 1000 expects a ScriptEntry in obj.
        if(msg.what == 1000) {
            PhotoSelectActivity.access$3200(this.activity, ((ScriptEntry)msg.obj));
            this.activity.updateSelection();
        }
        else if(msg.what == 1002) {
            this.activity.updateSelection();
            this.activity.photoAdapter.notifyDataSetChanged();
            this.activity.bucketAdapter.notifyDataSetChanged();
            // Assumes bucketList holds at least one bucket; only the first bucket decides whether
            // the empty text is shown.
            if((this.activity.bucketList.get(0).children == null) || (this.activity.bucketList.get(0).children.size() == 0)) {
                this.activity.emptyView.setText(ColorIds.color7);
            }

            // The buttons are enabled only after the adapters have been refreshed.
            this.activity.doneButton.setEnabled(true);
            this.activity.previewButton.setEnabled(true);
            this.activity.bucketButton.setEnabled(true);
        }
    }
}
