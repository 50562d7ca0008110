package com.qualarix.xscript;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;
import java.util.Map;

final class PhotoEditHandler extends Handler {
    final PhotoEditActivity activity;

    PhotoEditHandler(PhotoEditActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Code 1 stores new text and posts code 3 with the same string. Code 2 only shows a toast, and
     * code 3 renames entries. The refresh calls and title reset at the end run for every message,
     * including unknown codes.
     */
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == 1) {
            String text = ((String)msg.obj);
            ScriptEntry info = this.activity.photoList.get(this.activity.currentIndex);
            try {
                Iterator iterator = this.activity.textItemMap.entrySet().iterator();
                while(iterator.hasNext()) {
                    Object item = iterator.next();
                    // Every text item whose key equals the current entry's type gets the text, and
                    // its position goes back to zero.
                    if((((Integer)((Map.Entry)item).getKey())).intValue() == info.type) {
                        item = ((Map.Entry)item).getValue();
                        ((TextItem)item).text = text;
                        ((TextItem)item).position = 0;
                    }
                }
            }
            catch(Exception e) {
            }

            this.activity.showToast(this.activity.getString(ColorIds.color3));
            // The rename happens in a later pass of the message loop, after this pass's refresh
            // calls.
            Message renameMessage = this.activity.handler.obtainMessage();
            renameMessage.what = 3;
            renameMessage.obj = text;
            this.activity.handler.sendMessage(renameMessage);
        }
        else if(msg.what == 2) {
            this.activity.showToast(this.activity.getString(ColorIds.color2));
        }
        else if(msg.what == 3) {
            if(this.activity.photoList.get(this.activity.currentIndex) != null) {
                ScriptEntry current = this.activity.photoList.get(this.activity.currentIndex);
                Object name = msg.obj;
                try {
                    Iterator iterator = this.activity.selectedList.iterator();
                    while(true) {
                        if(iterator.hasNext()) {
                            Object selected = iterator.next();
                            // Null entries are skipped, and every selected entry of the same type
                            // is renamed, not just the first one.
                            if((selected != null) && ((ScriptEntry)selected).type == current.type) {
                                ((ScriptEntry)selected).name = (((String)name));
                            }

                            continue;
                        }

                        break;
                    }
                }
                catch(Exception e) {
                }

                // The current entry is renamed even when the loop above stopped on an exception.
                current.name = (((String)name));
                PhotoEditActivity.access$3300(this.activity, current);
                this.activity.adapter.notifyDataSetChanged();
            }

            if((AppState.config.autoReturn) && (!AppState.config.stayOnEdit)) {
                this.activity.finishEditing();
            }
        }

        PhotoEditActivity.access$4000(this.activity);
        PhotoEditActivity.access$4100(this.activity);
        this.activity.titleView.setText(ColorIds.color11);
    }
}
