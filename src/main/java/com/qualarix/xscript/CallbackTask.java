/*
 * Runs one batch of UI commands sent by a script against a CommandEngine. The batch string is
 * split on '|' into commands, and each command is split on '~' into a numeric id followed by
 * positional arguments. A switch on the id either creates dialogs, containers and widgets or
 * changes ones already created. Created views are recorded in the engine's shared maps: views
 * under a combined type-code-and-id key, viewTypes under the bare id, and viewValues for some
 * widgets. Later commands find views through these maps, and the cases that add widgets themselves
 * put them into host.container, so a container command must come first. A failing command is
 * reported and the batch moves on, and the root view is invalidated after each command.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.qualarix.xscript.view.xui.XButton;
import com.qualarix.xscript.view.xui.XImageView;
import com.qualarix.xscript.view.xui.XSpinner;

import java.io.File;
import java.util.ArrayList;

/**
 * Keeps no state of its own beyond its two final fields. The maps, container and root view it
 * changes all belong to the engine passed in, so two tasks built on the same engine work on the
 * same registries.
 */
public final class CallbackTask implements Runnable {
    /**
     * The whole batch. Commands are separated by '|', each command's fields are separated by '~',
     * and the first field is the numeric command id, as in 411~<id>~<text>~<width>~<height> for a
     * button. Most non-id fields go through CommandEngine.decodeArg before use.
     */
    final String commands;
    /**
     * Engine whose context, rootView, rootLayout, container, dialogs, views, viewTypes and
     * viewValues the commands read and write.
     */
    final CommandEngine host;

    /**
     * Only stores the engine and the batch. Nothing is parsed until run, so a malformed batch
     * shows up as reports at run time and not here.
     */
    public CallbackTask(CommandEngine engine, String commands) {
        super();
        this.host = engine;
        this.commands = commands;
    }

    /**
     * Walks the batch once, in order, inside the labeled block process. Normal completion ends at
     * the return after the loop. Only a break process reaches the single fatal report at the end,
     * and that happens when the split fails, a per-command report throws, or invalidate throws. A
     * failure inside one command is held in commandError and does not stop the loop.
     */
    @Override
    public final void run() {
        // Assigned only just before each break process, so it is definitely assigned when the
        // fatal report after the block reads it.
        Throwable fatalError;
        process:
        {
            String[] commandStrings;
            try {
                // The pipe is a regex metacharacter, so it is escaped. String.split drops trailing
                // empty strings, so a batch ending in '|' yields no empty last command. An empty
                // batch still yields one empty command, whose id fails to parse and is reported
                // under id 1.
                commandStrings = this.commands.split("\\|");
            } catch (Exception | OutOfMemoryError e) {
                fatalError = e;
                break process;
            }
            // keeps the id of the last command whose id could be parsed
            int commandId = 1;
            for (int commandIndex = 0; commandIndex < commandStrings.length; commandIndex++) {
                // Both commandError and args are reset for each command, so a failure is reported
                // once and does not carry over into the next command.
                Throwable commandError = null;
                String[] args = null;
                try {
                    // The tilde is escaped for the regex. args[0] is the id, and every case reads
                    // its other fields by fixed index.
                    args = commandStrings[commandIndex].split("\\~");
                    // When this parse fails, commandId keeps the previous command's value, so the
                    // report below carries that older id. For example, in 411~...|x the second
                    // command is reported as 4222_411.
                    commandId = Integer.parseInt(args[0]);
                } catch (Exception | OutOfMemoryError e) {
                    commandError = e;
                }
                // A command whose id could not be parsed skips the switch and goes straight to the
                // report and invalidate steps.
                if (commandError == null) {
                    // The three-digit 4xx ids create or change views. The four-digit ids ending in
                    // 1 (4091, 4101, 4111, 4121, 4131, 4141, 4151) work on the same kind of widget
                    // as the three-digit id they extend, and they find it again by the same id.
                    switch (commandId) {
                        // Creates a dialog. args[1] is the id, and args[2] is 1 for the extra
                        // variant and anything else for the main one. args[3] and args[4] are
                        // width and height in dp. If a parse fails here, the case ends before
                        // anything is created or dismissed.
                        case 407: {
                            boolean extraDialog;
                            try {
                                extraDialog = Integer.parseInt(args[2]) == 1;
                            } catch (Exception | OutOfMemoryError e) {
                                commandError = e;
                                break;
                            }
                            CommandEngine host = this.host;
                            String id = args[1];
                            int width;
                            int height;
                            String key;
                            try {
                                width = Integer.parseInt(args[3]);
                                height = Integer.parseInt(args[4]);
                                // prepareDialog receives the raw id, but the dialog is stored
                                // under the decoded key. Lookups in host.dialogs therefore need
                                // the decoded form.
                                host.prepareDialog(id);
                                key = CommandEngine.decodeArg(id);
                            } catch (Exception | OutOfMemoryError e) {
                                commandError = e;
                                break;
                            }
                            try {
                                // If a dialog is already stored under this key, it is dismissed
                                // when showing before the put below overwrites its map entry.
                                // Without this step the old window would stay on screen after it
                                // had been replaced in host.dialogs.
                                if (host.dialogs.containsKey(key)) {
                                    DialogHost oldDialog = host.dialogs.get(key);
                                    if (oldDialog != null && oldDialog.isShowing()) {
                                        oldDialog.dismiss();
                                    }
                                }
                                // A missing rootLayout or container only produces a toast.
                                // Building the dialog goes on regardless.
                                if (host.rootLayout == null) {
                                    XscriptLogger.trace();
                                    ToastHelper.makeText(host.context, host.context.getString(R.string.ui_no_root_layout), 3000);
                                }
                                if (host.container == null) {
                                    XscriptLogger.trace();
                                    ToastHelper.makeText(host.context, host.context.getString(R.string.ui_no_container), 3000);
                                }
                                DialogHost dialog;
                                // Both variants use the same reflective constructor on
                                // host.dialogClass. getConstructor finds only a public constructor
                                // taking (Context, View, String, String, boolean). The variants
                                // differ only in the fourth argument and the final flag.
                                if (extraDialog) {
                                    dialog = (DialogHost) host.dialogClass.getConstructor(Context.class,
                                            View.class, String.class, String.class, boolean.class)
                                            .newInstance(host.context, host.rootView, key, "", true);
                                } else {
                                    // The main variant passes the running script's base file name.
                                    // It falls back to "main" when there is no PlayerService
                                    // instance, no script path, or the file no longer exists on
                                    // disk.
                                    PlayerService service = PlayerService.getInstance();
                                    String scriptName;
                                    if (service != null && service.scriptPath != null
                                            && new File(service.scriptPath).exists()) {
                                        scriptName = FileUtils.getBaseName(new File(service.scriptPath).getName());
                                    } else {
                                        scriptName = "main";
                                    }
                                    dialog = (DialogHost) host.dialogClass.getConstructor(Context.class,
                                            View.class, String.class, String.class, boolean.class)
                                            .newInstance(host.context, host.rootView, key, scriptName, false);
                                }
                                // getWindow can return null. In that case the size is not applied,
                                // but the dialog is still wired up and registered.
                                Window window = dialog.getWindow();
                                if (window != null) {
                                    // Positive sizes are dp and are converted to px. Zero and
                                    // negative values pass through unchanged, so Window.setLayout
                                    // can receive -1 or -2, which Android reads as MATCH_PARENT or
                                    // WRAP_CONTENT. For example, width 300 becomes
                                    // DensityUtil.dpToPx(300), while width -1 stays -1.
                                    int layoutWidth = width;
                                    if (width > 0) {
                                        layoutWidth = DensityUtil.dpToPx(width);
                                    }
                                    int layoutHeight = height;
                                    if (height > 0) {
                                        layoutHeight = DensityUtil.dpToPx(height);
                                    }
                                    window.setLayout(layoutWidth, layoutHeight);
                                }
                                // These casts require CommandEngine to implement DialogCallback
                                // and DialogListener. Otherwise the ClassCastException lands in
                                // the catch below and nothing is stored under this key.
                                dialog.setCallback((DialogCallback) host);
                                dialog.addListener((DialogListener) host);
                                host.dialogs.put(key, dialog);
                                // Here viewTypes is keyed by the decoded key, whereas the widget
                                // cases key it by the raw id.
                                host.viewTypes.put(key, "#10");
                                // The rootView tag records which variant was built last. Case 422
                                // reads it to decide how a ScrollView background is painted.
                                host.rootView.setTag(extraDialog ? CommandEngine.EXTRA_DIALOG_TAG
                                        : CommandEngine.MAIN_DIALOG_TAG);
                            } catch (Exception | OutOfMemoryError e) {
                                // Creation failures are reported with code 440 for the extra
                                // variant and 404 for the main one. commandError is set only if
                                // that report throws, so the generic report after the switch does
                                // not repeat it.
                                try {
                                    XscriptLogger.report(host.context, extraDialog ? 440 : 404, e);
                                } catch (Exception | OutOfMemoryError e1) {
                                    commandError = e1;
                                }
                            }
                            break;
                        }
                        // Creates a new container and makes it host.container, replacing the
                        // previous one. Later cases that add to host.container then use it until
                        // another 408 or 436 runs. args[2] and args[3] are width and height.
                        case 408: {
                            String id = args[1];
                            int width;
                            int height;
                            CommandEngine host;
                            try {
                                width = Integer.parseInt(args[2]);
                                height = Integer.parseInt(args[3]);
                                host = this.host;
                            } catch (Exception | OutOfMemoryError e) {
                                commandError = e;
                                break;
                            }
                            try {
                                host.container = new ParentContainer(host.context);
                                host.container.setChildGravity(Gravity.CENTER_VERTICAL);
                                // Uses the same dp rule as case 407. For example, width 200 and
                                // height -2 give dpToPx(200) and -2.
                                int layoutWidth = width;
                                if (width > 0) {
                                    layoutWidth = DensityUtil.dpToPx(width);
                                }
                                int layoutHeight = height;
                                if (height > 0) {
                                    layoutHeight = DensityUtil.dpToPx(height);
                                }
                                // The same params object is set on the container and passed to
                                // addView.
                                LayoutSize params = new LayoutSize(layoutWidth, layoutHeight);
                                host.container.setLayoutParams(params);
                                host.container.applyDefaultStyle();
                                // If host.rootLayout is null this throws, and the failure is
                                // reported as 408 with its stack trace. By that point
                                // host.container has already been replaced by the new container.
                                host.rootLayout.addView(host.container, params);
                                // views uses the combined key from viewKey("#01", id), while
                                // viewTypes uses the bare id. Lookup cases such as 424 rebuild the
                                // combined key from the stored type, so both entries are needed.
                                String key = CommandEngine.viewKey("#01", id);
                                host.views.put(key, host.container);
                                host.viewTypes.put(id, "#01");
                            } catch (Exception | OutOfMemoryError e) {
                                try {
                                    XscriptLogger.report(host.context,
                                            new Object[]{"408" + Log.getStackTraceString(e)});
                                } catch (Exception | OutOfMemoryError e1) {
                                    commandError = e1;
                                }
                            }
                            break;
                        }
                        // Adds a label. args[2] is the encoded text, args[3] a float text size,
                        // and args[4] and args[5] width and height. If host.container is null,
                        // addView throws and the failure is recorded in commandError.
                        case 409: {
                            String id = args[1];
                            try {
                                String text = CommandEngine.decodeArg(args[2]);
                                float size = Float.parseFloat(args[3]);
                                int width = Integer.parseInt(args[4]);
                                int height = Integer.parseInt(args[5]);
                                CommandEngine host = this.host;
                                LabelItem item = new LabelItem(host.context, id);
                                item.setSize(width, height);
                                item.setText(text);
                                item.setTextSize(size);
                                host.container.addView(item.layout);
                                // Later commands look the item up with viewKey("#09", id), so this
                                // key only matches if LabelItem.getTypeCode() + "," + id builds the
                                // same string.
                                String key = LabelItem.getTypeCode() + "," + item.key;
                                // views holds the LabelItem object itself, and case 4091 casts it
                                // back to LabelItem.
                                host.views.put(key, item);
                                host.viewTypes.put(id, "#09");
                            } catch (Exception | OutOfMemoryError e) {
                                commandError = e;
                            }
                            break;
                        }
                        // Creation of the edit text is delegated to the engine. args[2] is the
                        // encoded initial text, and args[3] and args[4] are width and height.
                        case 410: {
                            String id = args[1];
                            try {
                                String text = CommandEngine.decodeArg(args[2]);
                                int width = Integer.parseInt(args[3]);
                                int height = Integer.parseInt(args[4]);
                                this.host.addEditTextItem(id, text, width, height);
                            } catch (Exception | OutOfMemoryError e) {
                                commandError = e;
                            }
                            break;
                        }
                        // Adds a button. Unlike the label, it also stores the button's label in
                        // host.viewValues under the same combined key.
                        case 411: {
                            String id = args[1];
                            try {
                                String text = CommandEngine.decodeArg(args[2]);
                                int width = Integer.parseInt(args[3]);
                                int height = Integer.parseInt(args[4]);
                                CommandEngine host = this.host;
                                // The view added to the container is button.wrapper, while views
                                // stores the XButton object itself. Image and spinner follow the
                                // same split.
                                XButton button = XButton.inflate(host.context);
                                button.tag = id;
                                button.setSize(width, height);
                                button.setText(text);
                                host.container.addView(button.wrapper);
                                // Child gravity is set again after each addition, so the current
                                // container stays CENTER_VERTICAL.
                                host.container.setChildGravity(Gravity.CENTER_VERTICAL);
                                String key = XButton.typeCode() + "," + button.tag;
                                host.views.put(key, button);
                                host.viewValues.put(key, button.getLabel());
                                host.viewTypes.put(id, "#04");
                            } catch (Exception | OutOfMemoryError e) {
                                commandError = e;
                            }
                            break;
                        }
                        // Adds a spinner. args[2] is the selected index, args[3] and args[4] the
                        // size, and each field from args[5] on is one encoded item. For example,
                        // 412~s~1~120~40 followed by three item fields gives a three-item list
                        // with index 1 selected. With no fields after args[4], the list is empty.
                        case 412: {
                            String id = args[1];
                            try {
                                int selection = Integer.parseInt(args[2]);
                                int width = Integer.parseInt(args[3]);
                                int height = Integer.parseInt(args[4]);
                                ArrayList<String> items = new ArrayList<>();
                                for (int argIndex = 5; argIndex < args.length; argIndex++) {
                                    items.add(CommandEngine.decodeArg(args[argIndex]));
                                }
                                CommandEngine host = this.host;
                                XSpinner spinner = XSpinner.inflate(host.context);
                                spinner.tag = id;
                                // Items are set before setSelectionIndex because the selection index
                                // refers into this list.
                                spinner.setItems(items);
                                spinner.setSize(width, height);
                                spinner.setSelectionIndex(selection);
                                host.container.addView(spinner.wrapper);
                                host.container.setChildGravity(Gravity.CENTER_VERTICAL);
                                // The key comes from spinner.getKey() instead of being built here.
                                // It must equal viewKey("#08", id), or case 4121 will not find
                                // this spinner.
                                String key = spinner.getKey();
                                host.views.put(key, spinner);
                                host.viewTypes.put(id, "#08");
                                // The label is stored after setSelectionIndex, so it is read once
                                // the selection is in place.
                                host.viewValues.put(key, spinner.getLabel());
                            } catch (Exception | OutOfMemoryError e) {
                                commandError = e;
                            }
                            break;
                        }
                        // Adds an image. args[2] is turned into bytes by CommandEngine.decodeBytes
                        // before any view is made, so a field that fails to decode creates
                        // nothing.
                        case 413: {
                            String id = args[1];
                            String imagePath = args[2];
                            try {
                                int width = Integer.parseInt(args[3]);
                                int height = Integer.parseInt(args[4]);
                                CommandEngine host = this.host;
                                byte[] imageData = CommandEngine.decodeBytes(imagePath);
                                XImageView imageView = XImageView.inflate(host.context);
                                imageView.tag = id;
                                imageView.setImageBytes(imageData);
                                imageView.setSize(width, height);
                                host.container.addView(imageView.wrapper);
                                host.container.setChildGravity(Gravity.CENTER_VERTICAL);
                                String key = XImageView.typeCode() + "," + imageView.tag;
                                host.views.put(key, imageView);
                                host.viewTypes.put(id, "#05");
                            } catch (Exception | OutOfMemoryError e) {
                                commandError = e;
                            }
                            break;
                        }
                        // Adds a radio group. The fixed fields are parsed first, and a failure
                        // there ends the case with nothing created.
                        case 414: {
                            String id = args[1];
                            int selection;
                            int width;
                            int height;
                            ArrayList<String> items;
                            try {
                                selection = Integer.parseInt(args[2]);
                                width = Integer.parseInt(args[3]);
                                height = Integer.parseInt(args[4]);
                                items = new ArrayList<>();
                            } catch (Exception | OutOfMemoryError e) {
                                commandError = e;
                                break;
                            }
                            // a list entry that fails to decode is reported and skipped
                            for (int argIndex = 5; ; argIndex++) {
                                try {
                                    // The end check sits inside the loop, so the group is built on
                                    // the pass after the last item. For example, when args.length
                                    // is 8, items 5, 6 and 7 are decoded and the group is built on
                                    // the pass where argIndex reaches 8.
                                    if (argIndex >= args.length) {
                                        this.host.addRadioGroupItem(id, items, selection, width, height);
                                        break;
                                    }
                                } catch (Exception | OutOfMemoryError e) {
                                    commandError = e;
                                    break;
                                }
                                try {
                                    items.add(CommandEngine.decodeArg(args[argIndex]));
                                } catch (Exception e) {
                                    try {
                                        // Only the skipped item is reported, with code 414. The
                                        // loop continues, so the group is still built from the
                                        // items that did decode. An OutOfMemoryError stops the
                                        // case instead, and the group is not built.
                                        XscriptLogger.report(this.host.context, 414, e);
                                    } catch (Exception | OutOfMemoryError e1) {
                                        commandError = e1;
                                        break;
                                    }
                                } catch (OutOfMemoryError e) {
                                    commandError = e;
                                    break;
                                }
                            }
                            break;
                        }
                        // Adds a checkbox through the engine. args[3] counts as checked for any
                        // non-zero number, so 2 or -1 also mean checked.
                        case 415: {
                            String id = args[1];
                            try {
                                String text = CommandEngine.decodeArg(args[2]);
                                boolean checked = Integer.parseInt(args[3]) != 0;
                                int width = Integer.parseInt(args[4]);
                                int height = Integer.parseInt(args[5]);
                                this.host.addCheckBoxItem(id, text, checked, width, height);
                            } catch (Exception | OutOfMemoryError e) {
                                commandError = e;
                            }
                            break;
                        }
                        // Hands the decoded text to host.handleMessage. Nothing is registered.
                        case 418: {
                            try {
                                String text = CommandEngine.decodeArg(args[1]);
                                this.host.handleMessage(text);
                            } catch (Exception | OutOfMemoryError e) {
                                commandError = e;
                            }
                            break;
                        }
                        // Has the same shape as 418, but the decoded text goes to
                        // host.handleNotice.
                        case 419: {
                            try {
                                String text = CommandEngine.decodeArg(args[1]);
                                this.host.handleNotice(text);
                            } catch (Exception | OutOfMemoryError e) {
                                commandError = e;
                            }
                            break;
                        }
                        // Commands 420 to 426 and 429 share one lookup. viewTypes gives the type
                        // stored for the bare id, viewKey(type, id) rebuilds the views key, and
                        // the change is applied only to the view kinds each case handles. An
                        // unknown id or an unhandled view kind leaves everything unchanged and
                        // sets no error.
                        case 420: {
                            String id = args[1];
                            try {
                                String text = CommandEngine.decodeArg(args[2]);
                                CommandEngine host = this.host;
                                String type = host.viewTypes.get(id);
                                if (type != null) {
                                    View view = host.views.get(CommandEngine.viewKey(type, id));
                                    if (view instanceof OverlayController) {
                                        ((OverlayController) view).setMessageListener(host, text);
                                    }
                                }
                            } catch (Exception | OutOfMemoryError e) {
                                commandError = e;
                            }
                            break;
                        }
                        case 421: {
                            String id = args[1];
                            try {
                                // Only the value 1 enables. 0, 2 or any other number disables.
                                boolean enabled = Integer.parseInt(args[2]) == 1;
                                CommandEngine host = this.host;
                                String type = host.viewTypes.get(id);
                                if (type != null) {
                                    View view = host.views.get(CommandEngine.viewKey(type, id));
                                    if (view instanceof OverlayController) {
                                        ((OverlayController) view).setEnabled(enabled);
                                    }
                                }
                            } catch (Exception | OutOfMemoryError e) {
                                commandError = e;
                            }
                            break;
                        }
                        // Sets a background, with args[3] as the mode. In mode 1, args[2] is an
                        // encoded image path. In any other mode, args[2] is parsed as an int color
                        // and path stays empty.
                        case 422: {
                            String id = args[1];
                            int mode;
                            String path = "";
                            int color = 0;
                            try {
                                mode = Integer.parseInt(args[3]);
                                if (mode != 1) {
                                    color = Integer.parseInt(args[2]);
                                }
                            } catch (Exception | OutOfMemoryError e) {
                                commandError = e;
                                break;
                            }
                            // mode 1 takes an image path instead of a color
                            if (mode == 1) {
                                path = args[2];
                            }
                            CommandEngine host = this.host;
                            // Failures while applying are kept apart from commandError, so they
                            // are reported once as 422 with a stack trace. commandError is set
                            // only if that report throws.
                            Throwable backgroundError = null;
                            try {
                                String decodedPath = CommandEngine.decodeArg(path);
                                String type = host.viewTypes.get(id);
                                if (type != null) {
                                    String key = CommandEngine.viewKey(type, id);
                                    View view = host.views.get(key);
                                    // An OverlayController receives path, color and mode together
                                    // and decides for itself what to apply.
                                    if (view instanceof OverlayController) {
                                        ((OverlayController) view).applyBackground(decodedPath, color, mode);
                                    } else if (view instanceof LinearLayout) {
                                        // For a LinearLayout, mode 0 paints the color and any
                                        // other mode loads the image from the decoded path.
                                        if (mode == 0) {
                                            view.setBackgroundColor(ColorUtils.ensureAlpha(color));
                                        } else {
                                            ImageUtil.setBackgroundImage(view, new File(decodedPath));
                                        }
                                    } else if (view instanceof ScrollView) {
                                        ScrollView scrollView = (ScrollView) view;
                                        if (scrollView != null) {
                                            if (mode != 0) {
                                                ImageUtil.setBackgroundImage(scrollView, new File(decodedPath));
                                            } else {
                                                // In color mode the result depends on the rootView
                                                // tag written by case 407. After a main dialog the
                                                // color is painted flat. Otherwise the ui_dialog_bg
                                                // drawable is installed and tinted, which requires
                                                // it to be a GradientDrawable.
                                                try {
                                                    Object tag = host.rootView.getTag();
                                                    if (tag != null && tag.equals(CommandEngine.MAIN_DIALOG_TAG)) {
                                                        scrollView.setBackgroundColor(ColorUtils.ensureAlpha(color));
                                                    } else {
                                                        scrollView.setBackgroundResource(R.drawable.ui_dialog_bg);
                                                        ((GradientDrawable) scrollView.getBackground())
                                                                .setColor(ColorUtils.ensureAlpha(color));
                                                    }
                                                } catch (Exception | OutOfMemoryError e) {
                                                    // If installing or tinting the drawable throws, for
                                                    // example a ClassCastException when the resource is
                                                    // not a GradientDrawable, the exception is logged
                                                    // and the flat color is used instead. The ScrollView
                                                    // still ends up with a background.
                                                    XscriptLogger.logException(e);
                                                    scrollView.setBackgroundColor(ColorUtils.ensureAlpha(color));
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception | OutOfMemoryError e) {
                                backgroundError = e;
                            }
                            if (backgroundError != null) {
                                try {
                                    XscriptLogger.report(host.context,
                                            new Object[]{"422" + Log.getStackTraceString(backgroundError)});
                                } catch (Exception | OutOfMemoryError e) {
                                    commandError = e;
                                }
                            }
                            break;
                        }
                        // Passes an int color and an index to a controller view. Other view kinds
                        // are ignored.
                        case 423: {
                            String id = args[1];
                            try {
                                int color = Integer.parseInt(args[2]);
                                int index = Integer.parseInt(args[3]);
                                CommandEngine host = this.host;
                                String type = host.viewTypes.get(id);
                                if (type != null) {
                                    View view = host.views.get(CommandEngine.viewKey(type, id));
                                    if (view instanceof OverlayController) {
                                        ((OverlayController) view).applyTextColor(color, index);
                                    }
                                }
                            } catch (Exception | OutOfMemoryError e) {
                                commandError = e;
                            }
                            break;
                        }
                        // The gravity int is used as given. A LinearLayout applies it to the
                        // placement of its children, so it must be made of Android Gravity flags.
                        case 424: {
                            String id = args[1];
                            try {
                                CommandEngine host = this.host;
                                int gravity = Integer.parseInt(args[2]);
                                String type = host.viewTypes.get(id);
                                if (type != null) {
                                    View view = host.views.get(CommandEngine.viewKey(type, id));
                                    if (view instanceof OverlayController) {
                                        ((OverlayController) view).applyGravity(gravity);
                                    } else if (view instanceof LinearLayout) {
                                        ((LinearLayout) view).setGravity(gravity);
                                    }
                                }
                            } catch (Exception | OutOfMemoryError e) {
                                commandError = e;
                            }
                            break;
                        }
                        // args[2] to args[5] are left, top, right and bottom. For LinearLayout and
                        // ScrollView they go to setPadding unconverted, so they are pixels, not
                        // the dp that the create commands convert.
                        case 425: {
                            String id = args[1];
                            try {
                                CommandEngine host = this.host;
                                int left = Integer.parseInt(args[2]);
                                int top = Integer.parseInt(args[3]);
                                int right = Integer.parseInt(args[4]);
                                int bottom = Integer.parseInt(args[5]);
                                String type = host.viewTypes.get(id);
                                if (type != null) {
                                    View view = host.views.get(CommandEngine.viewKey(type, id));
                                    if (view instanceof OverlayController) {
                                        ((OverlayController) view).applyPadding(left, top, right, bottom);
                                    } else if (view instanceof LinearLayout) {
                                        view.setPadding(left, top, right, bottom);
                                    } else if (view instanceof ScrollView) {
                                        view.setPadding(left, top, right, bottom);
                                    }
                                }
                            } catch (Exception | OutOfMemoryError e) {
                                commandError = e;
                            }
                            break;
                        }
                        // Sets the decoded text at the given index on a controller view.
                        case 426: {
                            String id = args[1];
                            try {
                                String text = CommandEngine.decodeArg(args[2]);
                                int index = Integer.parseInt(args[3]);
                                CommandEngine host = this.host;
                                String type = host.viewTypes.get(id);
                                if (type != null) {
                                    View view = host.views.get(CommandEngine.viewKey(type, id));
                                    if (view instanceof OverlayController) {
                                        ((OverlayController) view).applyText(text, index);
                                    }
                                }
                            } catch (Exception | OutOfMemoryError e) {
                                commandError = e;
                            }
                            break;
                        }
                        // Builds a tab strip and a pager. The tags link them: the tabLayout's tag
                        // is the pager, and the pager's tag is its adapter, so code holding only
                        // the registered tabLayout can reach both.
                        case 427: {
                            CommandEngine host = this.host;
                            String id = args[1];
                            try {
                                TabPagerAdapter adapter = new TabPagerAdapter();
                                SmartTabLayout tabLayout = (SmartTabLayout) LayoutInflater.from(host.context)
                                        .inflate(R.layout.ui_tab_strip, null);
                                EqualHeightLayout pager = new EqualHeightLayout(host.context);
                                pager.setAdapter(adapter);
                                pager.setTag(adapter);
                                tabLayout.setTag(pager);
                                // The tab strip height is a fixed 24 dp, converted to px.
                                host.container.addView(tabLayout, new LayoutSize(LayoutSize.MATCH_PARENT, DensityUtil.dpToPx(24.0F)));
                                host.container.addView(pager);
                                // Connecting the strip to the pager is posted through
                                // host.postTask with zero delay, after both views are added,
                                // instead of being done here.
                                host.postTask(new SetViewPagerTask(host, tabLayout, pager), 0L);
                                String key = CommandEngine.viewKey("#11", id);
                                host.views.put(key, tabLayout);
                                host.viewTypes.put(id, "#11");
                            } catch (Exception | OutOfMemoryError e) {
                                commandError = e;
                            }
                            break;
                        }
                        // Runs a script. args[1] is Base64-decoded with NO_WRAP into a String
                        // using the platform default charset. args[2] and args[3] are optional and
                        // default to empty strings when absent.
                        case 428: {
                            Throwable scriptError = null;
                            String text = null;
                            try {
                                text = new String(Base64.decode(args[1].getBytes(), Base64.NO_WRAP));
                            } catch (Exception | OutOfMemoryError e) {
                                scriptError = e;
                            }
                            if (scriptError == null) {
                                String first = args.length > 2 ? args[2] : "";
                                String second = args.length > 3 ? args[3] : "";
                                try {
                                    this.host.runEncodedScript(text, first, second);
                                } catch (Exception | OutOfMemoryError e) {
                                    scriptError = e;
                                }
                            }
                            // Decode and script failures go to logException instead of report.
                            // commandError is set only if logging itself throws.
                            if (scriptError != null) {
                                try {
                                    XscriptLogger.logException(scriptError);
                                } catch (Exception | OutOfMemoryError e) {
                                    commandError = e;
                                }
                            }
                            break;
                        }
                        case 429: {
                            String id = args[1];
                            try {
                                // The index reaches only OverlayController views. Plain layouts get
                                // just the visibility value.
                                int index = Integer.parseInt(args[3]);
                                CommandEngine host = this.host;
                                // Visibility is args[2] and the index is args[3], but the index is
                                // parsed first. A command without args[3] therefore fails even
                                // when the target is a plain layout.
                                int visibility = Integer.parseInt(args[2]);
                                String type = host.viewTypes.get(id);
                                if (type != null) {
                                    View view = host.views.get(CommandEngine.viewKey(type, id));
                                    if (view instanceof OverlayController) {
                                        ((OverlayController) view).applyVisibility(visibility, index);
                                    } else if (view instanceof LinearLayout) {
                                        view.setVisibility(visibility);
                                    } else if (view instanceof ScrollView) {
                                        view.setVisibility(visibility);
                                    }
                                }
                            } catch (Exception | OutOfMemoryError e) {
                                commandError = e;
                            }
                            break;
                        }
                        // Unlike the lookup commands, 430, 434, 435 and 439 decode args[1] before
                        // use and hand the work to a posted task. This case only records failures
                        // from decoding, parsing or posting.
                        case 430: {
                            try {
                                CommandEngine host = this.host;
                                String id = CommandEngine.decodeArg(args[1]);
                                host.postTask(new SetFullScreenTask(host, id), 0L);
                            } catch (Exception | OutOfMemoryError e) {
                                commandError = e;
                            }
                            break;
                        }
                        case 434: {
                            try {
                                CommandEngine host = this.host;
                                String id = CommandEngine.decodeArg(args[1]);
                                String text = CommandEngine.decodeArg(args[2]);
                                // Both the id and the title text are decoded before the task is
                                // posted.
                                host.postTask(new SetTitleTextTask(host, id, text), 0L);
                            } catch (Exception | OutOfMemoryError e) {
                                commandError = e;
                            }
                            break;
                        }
                        case 435: {
                            try {
                                CommandEngine host = this.host;
                                String id = CommandEngine.decodeArg(args[1]);
                                int color = Integer.parseInt(args[2]);
                                // The title color is posted as parsed, without conversion.
                                host.postTask(new SetTitleBackgroundTask(host, id, color), 0L);
                            } catch (Exception | OutOfMemoryError e) {
                                commandError = e;
                            }
                            break;
                        }
                        // Another container command. It uses the same sizing as 408 but skips
                        // setChildGravity and applyDefaultStyle and sets a fixed background color.
                        case 436: {
                            String id = args[1];
                            int width;
                            int height;
                            CommandEngine host;
                            try {
                                width = Integer.parseInt(args[2]);
                                height = Integer.parseInt(args[3]);
                                host = this.host;
                            } catch (Exception | OutOfMemoryError e) {
                                commandError = e;
                                break;
                            }
                            try {
                                host.container = new ParentContainer(host.context);
                                if (width > 0) {
                                    width = DensityUtil.dpToPx(width);
                                }
                                int layoutHeight;
                                if (height > 0) {
                                    layoutHeight = DensityUtil.dpToPx(height);
                                } else {
                                    layoutHeight = height;
                                }
                                LayoutSize params = new LayoutSize(width, layoutHeight);
                                // A height of exactly 1 overrides the dp conversion and stays one
                                // pixel. Height 1 first becomes dpToPx(1) and then params.height
                                // is reset to 1, while height 2 stays dpToPx(2).
                                if (height == 1) {
                                    params.height = 1;
                                }
                                host.container.setLayoutParams(params);
                                // The background is a fixed constant, not a value taken from the
                                // command.
                                host.container.setBackgroundColor(1617323622);
                                host.rootLayout.addView(host.container, params);
                                String key = CommandEngine.viewKey("#01", id);
                                host.views.put(key, host.container);
                                host.viewTypes.put(id, "#01");
                            } catch (Exception | OutOfMemoryError e) {
                                // Failures are reported as 436 with the stack trace. As in 408,
                                // host.container may already point to the new container.
                                try {
                                    XscriptLogger.report(host.context,
                                            new Object[]{"436" + Log.getStackTraceString(e)});
                                } catch (Exception | OutOfMemoryError e1) {
                                    commandError = e1;
                                }
                            }
                            break;
                        }
                        // Adds a web view that loads the decoded URL immediately. args[3] and
                        // args[4] are width and height.
                        case 437: {
                            String id = args[1];
                            try {
                                String url = CommandEngine.decodeArg(args[2]);
                                int width = Integer.parseInt(args[3]);
                                int height = Integer.parseInt(args[4]);
                                CommandEngine host = this.host;
                                ScriptWebView webView = new ScriptWebView(host.context, id);
                                webView.setSize(width, height);
                                webView.loadUrl(url);
                                // The key is built from ScriptWebView.typeName() and the raw id.
                                // It must produce the same string as viewKey("#12", id), or the
                                // lookup commands will not find this view.
                                String key = ScriptWebView.typeName() + "," + webView.id;
                                host.container.addView(webView.wrapper);
                                host.views.put(key, webView);
                                host.viewTypes.put(id, "#12");
                                // viewValues gets the web view's value under the same combined
                                // key.
                                host.viewValues.put(key, webView.getValue());
                            } catch (Exception | OutOfMemoryError e) {
                                commandError = e;
                            }
                            break;
                        }
                        // Delegated to host.addEditHintItem with the same field layout as case
                        // 410.
                        case 438: {
                            String id = args[1];
                            try {
                                String text = CommandEngine.decodeArg(args[2]);
                                int width = Integer.parseInt(args[3]);
                                int height = Integer.parseInt(args[4]);
                                this.host.addEditHintItem(id, text, width, height);
                            } catch (Exception | OutOfMemoryError e) {
                                commandError = e;
                            }
                            break;
                        }
                        case 439: {
                            try {
                                CommandEngine host = this.host;
                                String id = CommandEngine.decodeArg(args[1]);
                                int gravity = Integer.parseInt(args[2]);
                                host.postTask(new SetGravityTask(host, id, gravity), 0L);
                            } catch (Exception | OutOfMemoryError e) {
                                commandError = e;
                            }
                            break;
                        }
                        // Updates a label made by 409. An id with no stored type makes type null,
                        // so equals throws a NullPointerException that is recorded as a failure.
                        // An id whose type is not "#09" is left alone.
                        case 4091: {
                            String id = args[1];
                            try {
                                String text = CommandEngine.decodeArg(args[2]);
                                float size = Float.parseFloat(args[3]);
                                int width = Integer.parseInt(args[4]);
                                int height = Integer.parseInt(args[5]);
                                CommandEngine host = this.host;
                                String type = host.viewTypes.get(id);
                                if (type.equals("#09")) {
                                    LabelItem item = (LabelItem) host.views.get(CommandEngine.viewKey(type, id));
                                    if (item != null) {
                                        item.setSize(width, height);
                                        item.setText(text);
                                        item.setTextSize(size);
                                    }
                                }
                            } catch (Exception | OutOfMemoryError e) {
                                commandError = e;
                            }
                            break;
                        }
                        // The edit text update is delegated with the same fields as case 410.
                        case 4101: {
                            String id = args[1];
                            try {
                                String text = CommandEngine.decodeArg(args[2]);
                                int width = Integer.parseInt(args[3]);
                                int height = Integer.parseInt(args[4]);
                                this.host.updateEditTextItem(id, text, width, height);
                            } catch (Exception | OutOfMemoryError e) {
                                commandError = e;
                            }
                            break;
                        }
                        // The button update is delegated. Unlike case 411, this case does not
                        // write viewValues itself.
                        case 4111: {
                            String id = args[1];
                            try {
                                String text = CommandEngine.decodeArg(args[2]);
                                int width = Integer.parseInt(args[3]);
                                int height = Integer.parseInt(args[4]);
                                this.host.updateButtonItem(id, text, width, height);
                            } catch (Exception | OutOfMemoryError e) {
                                commandError = e;
                            }
                            break;
                        }
                        // Rebuilds a spinner's list from args[5] on, reapplies size and selection,
                        // and refreshes its viewValues entry. Unknown ids behave as in 4091.
                        case 4121: {
                            String id = args[1];
                            try {
                                int selection = Integer.parseInt(args[2]);
                                int width = Integer.parseInt(args[3]);
                                int height = Integer.parseInt(args[4]);
                                ArrayList<String> items = new ArrayList<>();
                                for (int argIndex = 5; argIndex < args.length; argIndex++) {
                                    items.add(CommandEngine.decodeArg(args[argIndex]));
                                }
                                CommandEngine host = this.host;
                                String type = host.viewTypes.get(id);
                                if (type.equals("#08")) {
                                    String key = CommandEngine.viewKey(type, id);
                                    XSpinner spinner = (XSpinner) host.views.get(key);
                                    if (spinner != null) {
                                        spinner.setItems(items);
                                        spinner.setSize(width, height);
                                        spinner.setSelectionIndex(selection);
                                        host.viewValues.put(key, spinner.getLabel());
                                    }
                                }
                            } catch (Exception | OutOfMemoryError e) {
                                commandError = e;
                            }
                            break;
                        }
                        // The image bytes are decoded before the lookup, so a bad image field
                        // fails even when the id is unknown.
                        case 4131: {
                            String id = args[1];
                            String imagePath = args[2];
                            try {
                                int width = Integer.parseInt(args[3]);
                                int height = Integer.parseInt(args[4]);
                                CommandEngine host = this.host;
                                byte[] imageData = CommandEngine.decodeBytes(imagePath);
                                String type = host.viewTypes.get(id);
                                if (type.equals("#05")) {
                                    XImageView imageView = (XImageView) host.views.get(CommandEngine.viewKey(type, id));
                                    if (imageView != null) {
                                        imageView.setImageBytes(imageData);
                                        imageView.setSize(width, height);
                                    }
                                }
                            } catch (Exception | OutOfMemoryError e) {
                                commandError = e;
                            }
                            break;
                        }
                        // Unlike 414, one item that fails to decode aborts the whole update
                        // instead of being skipped.
                        case 4141: {
                            String id = args[1];
                            try {
                                int selection = Integer.parseInt(args[2]);
                                int width = Integer.parseInt(args[3]);
                                int height = Integer.parseInt(args[4]);
                                ArrayList<String> items = new ArrayList<>();
                                for (int argIndex = 5; argIndex < args.length; argIndex++) {
                                    items.add(CommandEngine.decodeArg(args[argIndex]));
                                }
                                this.host.updateRadioGroupItem(id, items, selection, width, height);
                            } catch (Exception | OutOfMemoryError e) {
                                commandError = e;
                            }
                            break;
                        }
                        // Uses the same fields as 415, with any non-zero args[3] meaning checked.
                        case 4151: {
                            String id = args[1];
                            try {
                                String text = CommandEngine.decodeArg(args[2]);
                                boolean checked = Integer.parseInt(args[3]) != 0;
                                int width = Integer.parseInt(args[4]);
                                int height = Integer.parseInt(args[5]);
                                this.host.updateCheckBoxItem(id, text, checked, width, height);
                            } catch (Exception | OutOfMemoryError e) {
                                commandError = e;
                            }
                            break;
                        }
                        // Unknown ids are ignored without a report, but the root view is still
                        // invalidated below.
                        default:
                            break;
                    }
                }
                // Each failed command gets one report: "4222_" plus the command id, a space and
                // the stack trace, such as "4222_411 ...". If this report throws, the batch stops
                // and the fatal report runs instead.
                if (commandError != null) {
                    try {
                        XscriptLogger.report(this.host.context,
                                new Object[]{"4222_" + commandId + " " + Log.getStackTraceString(commandError)});
                    } catch (Exception | OutOfMemoryError e) {
                        fatalError = e;
                        break process;
                    }
                }
                try {
                    // Runs after every command, including failed and unknown ones, so the root
                    // view is asked to redraw after each change. A null rootView ends the batch
                    // here through the fatal path.
                    this.host.rootView.invalidate();
                } catch (Exception | OutOfMemoryError e) {
                    fatalError = e;
                    break process;
                }
            }
            // Normal completion returns here and skips the fatal report.
            return;
        }
        // Reached only through break process. The fatal report always uses the fixed id 1,
        // whichever command was running.
        XscriptLogger.report(this.host.context,
                new Object[]{"4222_1 " + Log.getStackTraceString(fatalError)});
    }
}
