package com.qualarix.xscript;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.qualarix.xscript.view.xui.XButton;

import org.json.JSONObject;
import org.keplerproject.luajava.LuaState;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * What a script builds on screen. CallbackTask runs the script's command batches against it: 407
 * makes a dialog (an instance of dialogClass around rootView), 408/436 add rows (container) to its
 * rootLayout, the item commands add widgets to the current row. Widgets are kept in views under
 * viewKey(type, id), their types in viewTypes under the plain id, their values in viewValues.
 * The settings panel uses NoOpDialogHost as dialog class and shows layoutView in the detail page;
 * a script at run time uses UserCommandHandler, a floating dialog whose buttons and clicks come
 * back here.
 */
public final class CommandEngine implements DialogCallback, DialogListener, MessageSink {

    public static final String EXTRA_DIALOG_TAG = "extra";
    public static final String MAIN_DIALOG_TAG = "main";
    /**
     * Stored for a widget without a value; every loadParams skips it.
     */
    public static final String EMPTY_STATES = "[nil]";
    /**
     * The engine's temporary files. ScriptLauncher deletes it.
     */
    public static File tempDir;
    /**
     * The <script>.ui file loadLayout read last; the values are saved back to it.
     */
    static File layoutFile;

    final Context context;
    final Class<?> dialogClass;
    final Handler handler;

    public View layoutView;
    View rootView;
    LinearLayout rootLayout;
    ParentContainer container;
    DialogHost boundDialog;
    boolean pending;

    final Map<String, DialogHost> dialogs = new HashMap<>();
    final Map<String, View> views = new HashMap<>();
    final Map<String, String> viewTypes = new HashMap<>();
    final Map<String, String> viewValues = new HashMap<>();
    final List<String> ids = new ArrayList<>();
    final HashMap<String, String> savedStates = new HashMap<>();

    public CommandEngine(Context context, Class<?> dialogClass) {
        this.context = context;
        this.dialogClass = dialogClass;
        this.handler = new Handler(Looper.getMainLooper());
        tempDir = new File(context.getCacheDir(), "ui");
    }

    /**
     * Script arguments are Base64 without line wrapping.
     */
    public static String decodeArg(String arg) {
        return new String(Base64.decode(arg.getBytes(), Base64.NO_WRAP));
    }

    public static byte[] decodeBytes(String arg) {
        return Base64.decode(arg.getBytes(), Base64.NO_WRAP);
    }

    public static String viewKey(String type, String id) {
        return type + "," + id;
    }

    /**
     * The key a dialog is stored under (as command 407 stores it) from the id a show request
     * carries.
     */
    static String extractBaseId(String id) {
        return decodeArg(id);
    }

    /**
     * The values saved in <path>.ui (a JSON object), empty when there are none.
     */
    public static HashMap<String, String> loadLayout(Context context, String path) {
        HashMap<String, String> values = new HashMap<>();
        layoutFile = new File(path + ".ui");
        try {
            if (layoutFile.exists()) {
                JSONObject object = new JSONObject(FileUtils.readText(layoutFile));
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    values.put(key, object.getString(key));
                }
            }
        } catch (Exception e) {
            XscriptLogger.logError(e);
        }
        return values;
    }

    /**
     * A widget that has no value (a null label) is stored as empty.
     */
    static void resetMap(Map<String, String> map, String empty) {
        synchronized (map) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry.getValue() == null) {
                    entry.setValue(empty);
                }
            }
        }
    }

    /**
     * Writes the saved values to the <script>.ui file, which the next run reads.
     */
    static void onSaveViewStatesDone(CommandEngine engine) {
        if (layoutFile == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            JSONObject object;
            synchronized (engine.savedStates) {
                object = new JSONObject(engine.savedStates);
            }
            out = new FileOutputStream(layoutFile);
            out.write(object.toString().getBytes());
        } catch (Exception e) {
            XscriptLogger.logError(e);
        } finally {
            FileUtils.closeQuietly(out);
        }
    }

    /**
     * After a show the engine waits for the dialog to be closed.
     */
    static void afterShow(CommandEngine engine) {
        engine.setPending(true);
    }

    public final void postTask(Runnable task, long delay) {
        handler.postDelayed(task, delay);
    }

    public final void postDelayed(Runnable task, long delay) {
        handler.postDelayed(task, delay);
    }

    /**
     * Shows the dialog that command 407 made under this (Base64) id.
     */
    public final void showDialog(String id) {
        postTask(new ShowDialogTask(this, id), 0L);
    }

    final void retryShow(String id) {
        DialogHost dialog = dialogs.get(id);
        if (dialog != null && !dialog.isShowing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                XscriptLogger.logError(e);
            }
        }
    }

    final boolean isValidId(String id, String operation) {
        return id != null && dialogs.containsKey(id);
    }

    final void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * Runs the commands a script callback gave back.
     */
    final void transferCallback(String commands) {
        if (commands != null && commands.length() > 0) {
            postTask(new CallbackTask(this, commands), 0L);
        }
    }

    /**
     * A new dialog body: a ScrollView (rootView) around a vertical layout (rootLayout) whose first
     * row is the current container until a row command makes another.
     */
    final void prepareDialog(String id) {
        String key = decodeArg(id);
        ScrollView scrollView = new ScrollView(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ParentContainer row = new ParentContainer(context);
        row.setOrientation(LinearLayout.VERTICAL);
        layout.addView(row, new LayoutSize(LayoutSize.MATCH_PARENT, LayoutSize.WRAP_CONTENT));
        rootView = scrollView;
        rootLayout = layout;
        container = row;
        layoutView = scrollView;
        views.put(viewKey("#10", key), scrollView);
    }

    final void handleMessage(String text) {
        ToastHelper.makeText(context, text, 3000);
    }

    final void handleNotice(String text) {
        ToastHelper.printToConsole(text);
    }

    /**
     * Command 410: an edit field holding text.
     */
    final void addEditTextItem(String id, String text, int width, int height) {
        EditTextItem item = new EditTextItem(context, id);
        item.setSize(width, height);
        item.setText(text);
        addEditItem(id, item);
    }

    /**
     * Command 438: an empty edit field with text as its hint.
     */
    final void addEditHintItem(String id, String text, int width, int height) {
        EditTextItem item = new EditTextItem(context, id);
        item.setSize(width, height);
        item.setHint(text);
        addEditItem(id, item);
    }

    private void addEditItem(String id, EditTextItem item) {
        container.addView(item.layout);
        String key = item.getKey();
        views.put(key, item);
        viewTypes.put(id, "#03");
        viewValues.put(key, item.getLabel());
    }

    final void updateEditTextItem(String id, String text, int width, int height) {
        String type = viewTypes.get(id);
        if (type.equals("#03")) {
            EditTextItem item = (EditTextItem) views.get(viewKey(type, id));
            if (item != null) {
                item.setSize(width, height);
                item.setText(text);
            }
        }
    }

    final void updateButtonItem(String id, String text, int width, int height) {
        String type = viewTypes.get(id);
        if (type.equals("#04")) {
            XButton button = (XButton) views.get(viewKey(type, id));
            if (button != null) {
                button.setSize(width, height);
                button.setText(text);
            }
        }
    }

    /**
     * Command 414: a radio group; selection is the 1-based item to check.
     */
    final void addRadioGroupItem(String id, List<String> items, int selection, int width, int height) {
        RadioGroupItem item = new RadioGroupItem(context, id);
        item.setItems(items, selection);
        item.setSize(width, height);
        container.addView(item.layout);
        String key = item.getKey();
        views.put(key, item);
        viewTypes.put(id, "#07");
        viewValues.put(key, item.getLabel());
        postTask(new InvalidateTask(this, item), 0L);
    }

    final void updateRadioGroupItem(String id, List<String> items, int selection, int width, int height) {
        String type = viewTypes.get(id);
        if (type.equals("#07")) {
            RadioGroupItem item = (RadioGroupItem) views.get(viewKey(type, id));
            if (item != null) {
                item.setItems(items, selection);
                item.setSize(width, height);
                item.apply();
                viewValues.put(viewKey(type, id), item.getLabel());
                postTask(new InvalidateTask(this, item), 0L);
            }
        }
    }

    /**
     * Command 415: a check box.
     */
    final void addCheckBoxItem(String id, String text, boolean checked, int width, int height) {
        CheckBoxItem item = new CheckBoxItem(context, id);
        item.setText(text);
        item.setChecked(checked);
        item.setSize(width, height);
        container.addView(item.layout);
        String key = item.getKey();
        views.put(key, item);
        viewTypes.put(id, "#06");
        viewValues.put(key, item.getLabel());
    }

    final void updateCheckBoxItem(String id, String text, boolean checked, int width, int height) {
        String type = viewTypes.get(id);
        if (type.equals("#06")) {
            CheckBoxItem item = (CheckBoxItem) views.get(viewKey(type, id));
            if (item != null) {
                item.setText(text);
                item.setChecked(checked);
                item.setSize(width, height);
            }
        }
    }

    /**
     * Command 428: Lua sent as Base64, run in the script that built this UI.
     */
    final void runEncodedScript(String script, String first, String second) {
        synchronized (ids) {
            transferCallback(LuaState.transferUiCallBack(context, 428, ids, script));
        }
    }

    /**
     * Restores the widgets from saved values.
     */
    public final void setLayout(HashMap<String, String> values) {
        for (View view : views.values()) {
            if (view instanceof ParamHolder) {
                ((ParamHolder) view).loadParams(values);
            }
        }
    }

    /**
     * Saves the widgets' values over the saved ones (SaveViewStatesTask, then the <script>.ui file).
     */
    public final void updateLayout(HashMap<String, String> values) {
        synchronized (savedStates) {
            savedStates.clear();
            savedStates.putAll(values);
            for (Map.Entry<String, View> entry : views.entrySet()) {
                if (entry.getValue() instanceof ParamHolder) {
                    savedStates.put(entry.getKey(), null);
                }
            }
        }
        postTask(new SaveViewStatesTask(this), 0L);
    }

    /**
     * A widget the script bound with command 420 was clicked: its Lua runs in the script.
     */
    @Override
    public final void sendMessage(String message) {
        synchronized (ids) {
            transferCallback(LuaState.transferUiCallBack(context, 420, ids, message));
        }
    }

    @Override
    public final void onShown(DialogHost host) {
        boundDialog = host;
        setPending(true);
    }

    /**
     * Cancelled by the back key or an outside touch: the script's dismiss callback runs.
     */
    @Override
    public final void onCancelled() {
        if (boundDialog != null) {
            postTask(new DismissCallbackTask(this, boundDialog), 0L);
        }
    }

    /**
     * Done: the widgets' values go back to the script with its done callback, then the dialog
     * closes.
     */
    @Override
    public final void onDoneClicked(DialogHost host) {
        StringBuilder table = new StringBuilder("{");
        for (Map.Entry<String, View> entry : views.entrySet()) {
            if (entry.getValue() instanceof ParamHolder) {
                ParamHolder holder = (ParamHolder) entry.getValue();
                holder.apply();
                String label = holder.getLabel();
                viewValues.put(entry.getKey(), label);
                if (label != null) {
                    table.append('[').append(luaString(entry.getKey())).append("]=")
                            .append(luaString(label)).append(',');
                }
            }
        }
        table.append('}');
        synchronized (ids) {
            transferCallback(LuaState.transferUiCallBack(context, 406, ids, String.format(
                    "ui.doActionCallBack(_uiData.onUiDoneCallBack, %s, %s)", luaString(host.getId()), table)));
        }
        setPending(false);
        host.dismiss();
    }

    /**
     * Close: the script is stopped and every dialog closes.
     */
    @Override
    public final void onCloseClicked(DialogHost host) {
        postTask(new DismissOthersTask(this, host), 0L);
    }

    static String luaString(String text) {
        return "'" + text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r") + "'";
    }
}
