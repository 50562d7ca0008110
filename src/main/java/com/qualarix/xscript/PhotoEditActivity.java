/*
 * Holds the photo edit screen's shared state: the photo and selected lists, text items keyed by
 * integer, the current index, size limits, and the handler, adapter, title and status views and
 * progress dialog that helper classes work on.
 */
package com.qualarix.xscript;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Photo edit screen: only the state that PhotoEditHandler and PhotoSaveTask use.
 */
public class PhotoEditActivity extends Activity {
    final List<ScriptEntry> photoList = new ArrayList<>();
    final List<ScriptEntry> selectedList = new ArrayList<>();
    final Map<Integer, TextItem> textItemMap = new HashMap<>();
    int currentIndex;
    int maxWidth;
    int maxHeight;
    Handler handler;
    BaseAdapter adapter;
    TextView titleView;
    TextView statusView;
    ProgressDialog progressDialog;

    /**
     * Must run on a thread with a Looper, normally the main thread, because Toast needs one.
     */
    void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    void finishEditing() {
        finish();
    }

    static void access$3300(PhotoEditActivity activity, ScriptEntry entry) { }

    static void access$4000(PhotoEditActivity activity) { }

    static void access$4100(PhotoEditActivity activity) { }

    static void access$4500(PhotoEditActivity activity) { }
}
