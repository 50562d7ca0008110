/*
 * Applies results on the photo edit screen, chosen by message code. Code 1 stores the given text
 * in the text items keyed to the current entry's type, shows a toast and re-sends the text as code
 * 3. Code 2 only shows a toast. Code 3 names the current entry, and every selected entry of the
 * same type, with the given string; it refreshes the adapter and may finish editing. After any
 * code, two activity calls run and the title text is reset.
 */
package com.qualarix.xscript;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;
import java.util.Map;

final class PhotoEditHandler extends Handler {
    final PhotoEditActivity activity;

    PhotoEditHandler(PhotoEditActivity arg1) {
        super();
        this.activity = arg1;
    }

    public final void handleMessage(Message arg6) {
        super.handleMessage(arg6);
        // For code 1, obj holds the text, and the current entry is the photoList element at
        // currentIndex.
        if(arg6.what == 1) {
            String v1 = ((String)arg6.obj);
            ScriptEntry info = (ScriptEntry) this.activity.photoList.get(this.activity.currentIndex);
            try {
                Iterator v0 = this.activity.textItemMap.entrySet().iterator();
                while(v0.hasNext()) {
                    Object v2 = v0.next();
                    // Map keys are type codes. A matching item gets the new text, and its position
                    // is reset to 0.
                    if((((Integer)((Map.Entry)v2).getKey())).intValue() == info.type) {
                        v2 = ((Map.Entry)v2).getValue();
                        ((TextItem)v2).text = v1;
                        ((TextItem)v2).position = 0;
                    }
                }
            }
            catch(Exception v0_1) {
            }

            this.activity.showToast(this.activity.getString(ColorIds.color3));
            // Re-sending as code 3 sends the text through the same naming path that
            // PhotoSaveTask's success message uses.
            Message v1_1 = this.activity.handler.obtainMessage();
            v1_1.what = 3;
            v1_1.obj = v1;
            this.activity.handler.sendMessage(v1_1);
        }
        else if(arg6.what == 2) {
            this.activity.showToast(this.activity.getString(ColorIds.color2));
        }
        else if(arg6.what == 3) {
            // For code 3, obj is the new name; after a save it is the output file's absolute path.
            if(this.activity.photoList.get(this.activity.currentIndex) != null) {
                ScriptEntry v2_1 = (ScriptEntry) this.activity.photoList.get(this.activity.currentIndex);
                Object v0_2 = arg6.obj;
                try {
                    Iterator v3 = this.activity.selectedList.iterator();
                    while(true) {
                        if(v3.hasNext()) {
                            Object v1_2 = v3.next();
                            if((v1_2 != null) && ((ScriptEntry)v1_2).type == v2_1.type) {
                                ((ScriptEntry)v1_2).name = (((String)v0_2));
                            }

                            continue;
                        }

                        break;
                    }
                }
                catch(Exception v0_3) {
                }

                v2_1.name = (((String)v0_2));
                PhotoEditActivity.access$3300(this.activity, v2_1);
                this.activity.adapter.notifyDataSetChanged();
            }

            // Editing finishes only when autoReturn is on and stayOnEdit is off.
            if((AppState.config.autoReturn) && (!AppState.config.stayOnEdit)) {
                this.activity.finishEditing();
            }
        }

        // These calls run after every message, including codes not handled above.
        PhotoEditActivity.access$4000(this.activity);
        PhotoEditActivity.access$4100(this.activity);
        this.activity.titleView.setText(ColorIds.color11);
    }
}
