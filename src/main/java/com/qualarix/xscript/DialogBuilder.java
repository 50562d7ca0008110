/*
 * Holds optional button texts, listeners, a title, a message and a custom view in public fields,
 * all set before create() is called. create() inflates the popup layout into a new DraggableDialog
 * and shows only the parts whose fields are set. Each button gets its text, and a click wrapper
 * when a listener is set. The title gets a background tinted with the theme's primary color and is
 * the only view that drags the dialog, through DragTouchListener.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DialogBuilder {

    public android.content.Context context;

    public String negativeText;

    public android.content.DialogInterface.OnClickListener negativeListener;

    public String neutralText;

    public android.content.DialogInterface.OnClickListener neutralListener;

    public String positiveText;

    public android.content.DialogInterface.OnClickListener positiveListener;

    public String title;

    public String message;

    public View customView;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * Builds a fresh dialog on every call and returns it without showing it.
     */
    public final DraggableDialog create() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        DraggableDialog dialog = new DraggableDialog(this.context);
        View dialogView = inflater.inflate(R.layout.popup_dialog_controls, null);
        Button negativeButton = dialogView.findViewById(R.id.no);
        if(this.negativeText != null) {
            negativeButton.setText(this.negativeText);
            if(this.negativeListener != null) {
                // The wrapper is attached only when a listener exists, so a button with text but
                // no listener is visible yet gets no click handler here.
                negativeButton.setOnClickListener(new NegativeButtonListener(this, dialog));
            }

            negativeButton.setVisibility(android.view.View.VISIBLE);
        } else {
            // A null text removes the button and its divider from layout with GONE rather than
            // INVISIBLE, so the remaining buttons take up the space.
            negativeButton.setVisibility(android.view.View.GONE);
            dialogView.findViewById(R.id.negative_divider).setVisibility(android.view.View.GONE);
        }

        Button neutralButton = dialogView.findViewById(R.id.neutral);
        if(this.neutralText != null) {
            neutralButton.setText(this.neutralText);
            if(this.neutralListener != null) {
                neutralButton.setOnClickListener(new NeutralButtonListener(this, dialog));
            }

            neutralButton.setVisibility(android.view.View.VISIBLE);
        } else {
            neutralButton.setVisibility(android.view.View.GONE);
            dialogView.findViewById(R.id.neutral_divider).setVisibility(android.view.View.GONE);
        }

        Button positiveButton = dialogView.findViewById(R.id.yes);
        if(this.positiveText != null) {
            positiveButton.setText(this.positiveText);
            if(this.positiveListener != null) {
                positiveButton.setOnClickListener(new PositiveButtonListener(this, dialog));
            }

            positiveButton.setVisibility(android.view.View.VISIBLE);
        } else {
            positiveButton.setVisibility(android.view.View.GONE);
            dialogView.findViewById(R.id.neutral_divider).setVisibility(android.view.View.GONE);
        }

        if(this.title != null) {
            // Without a title the title view keeps whatever visibility the layout gives it, and no
            // view in the dialog can drag it.
            TextView titleView = dialogView.findViewById(R.id.title_template);
            titleView.setBackgroundResource(R.drawable.dialog_title_bg);
            // The cast requires the dialog_title_bg drawable to be a shape, which inflates as a
            // GradientDrawable, so its fill color can be set directly.
            GradientDrawable gradientDrawable = (GradientDrawable)titleView.getBackground();
            TypedValue tv = new TypedValue();
            // A new TypedValue has data 0, so no extra style resource is passed. The default 0 in
            // getColor means a theme without primary leaves the title fill fully transparent.
            TypedArray a = context.obtainStyledAttributes(tv.data, new int[] {R.attr.primary});
            int color = a.getColor(0,0);
            // The TypedArray is recycled as soon as the color is read, because it must not be used
            // after recycle().
            a.recycle();
            gradientDrawable.setColor(color);
            titleView.setTextColor(Color.WHITE);

            titleView.setText(this.title);
            titleView.setVisibility(android.view.View.VISIBLE);
            // This is the only drag handle: touches on the message, custom view or buttons never
            // move the window.
            titleView.setOnTouchListener(new DragTouchListener(this, dialog));
        }

        // A message takes precedence: when both a message and a custom view are set, the custom
        // view is ignored.
        if(this.message != null) {
            TextView messageView = dialogView.findViewById(R.id.message);
            messageView.setVisibility(android.view.View.VISIBLE);
            messageView.setText(this.message);
            messageView.setBackgroundColor(0xFFF5F5F5);
        } else if(this.customView != null) {
            ((LinearLayout)dialogView.findViewById(R.id.custom_panel)).removeAllViews();
            ((LinearLayout)dialogView.findViewById(R.id.custom_panel)).addView(this.customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // The content fills the dialog's width and wraps its height.
        dialog.setContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return dialog;
    }

}
