/*
 * Wraps a DraggableDialog as a DialogHost shown as a TYPE_PHONE window. The constructor builds one
 * of two layouts: a bare, cancelable dialog holding the caller's view, or a titled dialog with
 * close and done buttons that report to the DialogListener. Show and cancel events go to the
 * DialogCallback. The listener classes read callback and listener only when an event fires, so
 * both can be set after construction. startCountdown runs a CountdownTask thread that counts down
 * on the done-labelled button and clicks it at zero.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UserCommandHandler implements DialogHost {
    private final Context context;
    private final View view;
    DialogCallback callback;
    DialogListener listener;
    /**
     * Package-visible so that CountdownTask can check whether it is showing.
     */
    DraggableDialog dialog;
    private String id;

    /**
     * Holds the countdown thread from the last startCountdown, or null before the first call.
     */
    private Thread thread;

    public UserCommandHandler(final Context context, View view, String id, String title, boolean userCustomViewMode) {
        this.context = context;
        this.id = id;
        this.view = view;
        // Custom mode sets only customView on the builder, so the message branch below runs only
        // if DialogBuilder supplies a default message.
        if (userCustomViewMode) {
            DialogBuilder builder = new DialogBuilder(new ContextThemeWrapper(this.context, R.style.AppTheme));
            builder.customView = view;
            LayoutInflater inflater = (LayoutInflater) builder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new DraggableDialog(builder.context);
            // Inflated without a parent; setContentView supplies the layout params later.
            View contentView = inflater.inflate(R.layout.layout_draggable_dialog2, null);
            View customView = builder.customView;
            final TextView contentTextView = contentView.findViewById(R.id.content);
            if (builder.message != null) {
                contentTextView.setVisibility(View.VISIBLE);
                contentTextView.setText(builder.message);
            } else {
                // The custom view replaces anything already in overrideLayout, with match-parent
                // width and wrap-content height.
                if (customView != null) {
                    ((LinearLayout)contentView.findViewById(R.id.overrideLayout)).removeAllViews();
                    ((LinearLayout)contentView.findViewById(R.id.overrideLayout)).addView(customView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
            dialog.setContentView(contentView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Cancelling by an outside touch fires CancelListener, which calls onCancelled.
            dialog.setCanceledOnTouchOutside(true);
            // Unlike the titled mode, this dialog can be cancelled, and no button listeners are
            // attached to it.
            dialog.setCancelable(true);
        } else {
            DialogBuilder builder = new DialogBuilder(new ContextThemeWrapper(this.context, R.style.AppTheme));
            builder.title = title;
            builder.negativeText = (String) builder.context.getText(R.string.close);
            builder.negativeListener = new CloseClickListener(this);
            builder.positiveText = (String) builder.context.getText(R.string.done);
            builder.positiveListener = new DoneClickListener(this);
            builder.customView = view;
            dialog = builder.create();
            // Outside touches do not cancel the titled dialog.
            dialog.setCanceledOnTouchOutside(false);
        }
        Window dialogWindow = dialog.getWindow();
        // TYPE_PHONE shows the dialog as a system window above other apps, which Android allows
        // only with the overlay permission.
        dialogWindow.setType(WindowManager.LayoutParams.TYPE_PHONE);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount = 0.55f;
        // Zero turns off the window's open and close animations.
        lp.windowAnimations = 0;

        dialogWindow.setAttributes(lp);
        // On API 14 and above the window dims behind at 0.55; on older versions it blurs behind
        // instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2)
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        else
            dialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                    WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        // Lets the window be laid out over the whole screen, ignoring decorations such as the
        // status bar.
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        dialog.setOnShowListener(new ShowListener(this));
        dialog.setOnCancelListener(new CancelListener(this));
    }

    @Override
    public final void startCountdown() {
        // The button is looked up by R.id.yes; if the layout has none, no countdown starts.
        Button buttonView = dialog.findViewById(R.id.yes);
        String defaultText = context.getString(R.string.done);
        // The previous thread goes to ThreadUtil.stopThread before any new one is made, even when
        // no button is found.
        ThreadUtil.stopThread(thread);
        if (buttonView != null) {
            thread = new Thread(new CountdownTask(this, buttonView, defaultText));
            thread.start();
        }
    }

    @Override
    public final void setTitleBackground(final int color) {
        TextView textViewTitle = dialog.findViewById(R.id.title_template);
        if (textViewTitle != null) {
            textViewTitle.setBackgroundResource(R.drawable.md_stat_select);
            // The cast needs md_stat_select to inflate as a GradientDrawable; any other drawable
            // type fails here.
            GradientDrawable background = (GradientDrawable) textViewTitle.getBackground();
            background.setColor(color);
        }
    }

    @Override
    public final void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void addListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public final void setTitle(String text) {
        if (text != null) {
            // A null text changes nothing; otherwise the title is set and made visible, even if it
            // was hidden.
            TextView titleText = dialog.getWindow().getDecorView().findViewById(R.id.title_template);
            if (titleText != null) {
                titleText.setText(text);
                titleText.setVisibility(View.VISIBLE);
            }
        }
    }



    @Override
    public final boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public final void show() {
        dialog.show();
    }

    @Override
    public final void dismiss() {
        dialog.dismiss();
    }

    @Override
    public final Window getWindow() {
        return dialog.getWindow();
    }

    @Override
    public final String getId() {
        // Returns the id given to the constructor, not the title shown in the header.
        return this.id;
    }
}
