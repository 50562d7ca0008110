/*
 * A horizontal radio group built from a list of strings, inside its own ParentContainer wrapper.
 * setItems rebuilds the buttons, reusing ones cached by position, and numbers their ids 1..n so
 * that each id equals its 1-based child position. getLabel relies on that numbering to map the
 * checked id back to a child. applyText, applyTextColor and applyVisibility take a 1-based button
 * index. loadParams checks the button whose text equals the stored value, and getLabel reports the
 * checked button's text, cached until apply().
 */
package com.qualarix.xscript;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public final class RadioGroupItem extends WrapRadioGroup implements OverlayController, ParamHolder{


    public static String getTypeCode() {
        return "#07";
    }

    public RadioGroupItem(Context context, String key) {
        super(context);
        this.key = key;
        this.context = context;

        // Buttons cached by position outlive removeAllViews in setItems, so repeated setItems
        // calls reuse the same button objects.
        this.buttons = new SparseArray<>();
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.LEFT);
        this.buttonHeight = DensityUtil.dpToPx(24.0f);

        this.startPadding = DensityUtil.dpToPx(8.0f) * -1;

        this.leftMargin = DensityUtil.dpToPx(20.0f) * -1;
        this.rightMargin = leftMargin;

        this.topMargin = DensityUtil.dpToPx(4.0f) * -1;
        this.bottomMargin = topMargin;

        // Padding, gravity and background calls look at this wrapper's parent, not the group's.
        this.layout = new ParentContainer(this.context);
        this.layout.addView(this);
    }

    private Context context;
    private SparseArray<AppCompatRadioButton> buttons;
    private int buttonHeight;
    private String key;
    private int startPadding;
    private int leftMargin;
    private int rightMargin;
    private int topMargin;
    private int bottomMargin;
    public ParentContainer layout;
    private String cachedValue;


    @Override
    public void applyTextColor(int newPos, int pos2) {
        // A positive pos2 names one 1-based button, so 2 recolors child 1; 0 or less recolors
        // every button.
        if (pos2 > 0) {
            AppCompatRadioButton view = (AppCompatRadioButton)this.getChildAt(pos2 - 1);
            view.setTextColor(ColorUtils.ensureAlpha(newPos));
        } else {
            for (int i = 0;i < this.getChildCount();i++) {
                AppCompatRadioButton view = (AppCompatRadioButton)this.getChildAt(i);
                if (view != null) {
                    view.setTextColor(ColorUtils.ensureAlpha(newPos));
                }
            }
        }
    }

    @Override
    public void applyPadding(int left, int top, int right, int bottom) {
        ParentContainer parent = (ParentContainer)(this.layout.getParent());
        if (parent != null) {
            parent.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public void applyVisibility(int visibility, int pos){
        // 0 shows or hides the whole group; n > 0 targets the nth button, and an index past the
        // end is skipped because getChildAt returns null.
        if (pos == 0) {
            this.setVisibility(visibility);
        } else {
            View child = this.getChildAt(pos - 1);
            if (child != null) {
                child.setVisibility(visibility);
            }
        }
    }

    public void setSize(int width, int height) {
        if (width > 0) {
            width = DensityUtil.dpToPx(width);
        }
        if (height > 0) {
            height = DensityUtil.dpToPx(height);
        }
        LayoutSize layouParams = new LayoutSize(width, height);
        // Only the wrapper is sized; the group keeps its own layout parameters.
        this.layout.setLayoutParams(layouParams);
    }

    @Override
    public void applyGravity(int gravity) {
        ParentContainer parent = (ParentContainer)this.layout.getParent();
        if (parent != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.getLayoutParams();
            if (params != null && params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                this.setGravity(gravity);
            } else {
                parent.setContentGravity(gravity);
            }
        }
    }

    @Override
    public void applyBackground(String path, int align, int mode) {
        ParentContainer parent = (ParentContainer)(this.layout.getParent());
        if (parent != null) {
            if (mode == 0) {
                this.setBackgroundColor(ColorUtils.ensureAlpha(align));
            } else {
                ImageUtil.setBackgroundImage(this, new File(path));
            }
        }
    }

    @Override
    public void setMessageListener(MessageSink handler, String value) {
        // Listeners go only on the buttons present now, so this must run after setItems; a later
        // setItems that creates new buttons leaves them without a listener.
        for (int i = 0;i < this.getChildCount();i++){
            ((AppCompatRadioButton)this.getChildAt(i)).setOnClickListener(new RadioGroupClickListener(this, handler, value));
        }
    }

    @Override
    public void applyText(String message, int pos) {
        AppCompatRadioButton view;
        // Same indexing as applyTextColor: a positive value names one 1-based button, otherwise every
        // button gets the message.
        if (pos > 0) {
            view = (AppCompatRadioButton)this.getChildAt(pos - 1);
            view.setText(message);
        } else {
            for (int i = 0;i < this.getChildCount();i++) {
                view = (AppCompatRadioButton)this.getChildAt(i);
                view.setText(message);
            }
        }
    }

    @Override
    public void loadParams(HashMap<String, String> params) {
        String value = params.get(this.getKey());
        if (value != null && !"[nil]".equals(value)) {
            for (int i = 0;i < this.getChildCount();i++) {
                AppCompatRadioButton button = (AppCompatRadioButton)this.getChildAt(i);
                // Matches the displayed text, which setItems has trimmed; if several buttons share
                // the text, the last match stays checked.
                if (button != null && button.getText().equals(value)) {
                    this.check(button.getId());
                }
            }
        }
    }

    @Override
    public void apply() {
        cachedValue = null;
        this.getLabel();
    }

    public void setItems(List<String> values, int align) {
        // Detaches the buttons from the group, but the cache keeps them for reuse below.
        this.removeAllViews();
        boolean found = false;
        Typeface font = FontManager.getInstance().getFont();
        for (int i = 0; i < values.size(); i++) {
            String value = values.get(i);
            AppCompatRadioButton button = this.buttons.get(i);
            if (button == null) {
                button = new AppCompatRadioButton(this.context);
                button.setButtonDrawable(R.mipmap.yep_radio);
                FontManager.setRadioButtonTypeface(button, font);
                this.buttons.put(i, button);
                button.setTextSize(12.0F);
            }

            // A trailing newline is kept only as the tag and trimmed from the text; "Yes\n" shows
            // "Yes" with tag "new line".
            if (value.endsWith("\n")) {
                button.setTag("new line");
            } else {
                button.setTag("");
            }

            button.setTextColor(0xff666666);
            button.setText(value.trim());
            // Ids start at 1 so that id n is child n-1, and 0 belongs to no button.
            button.setId(i + 1);
            button.setHeight(this.buttonHeight);
            this.addView(button);
            // align is the 1-based number of the button to check first; align 2 with ["A","B","C"]
            // checks "B" and unchecks the rest.
            if (button.getId() == align) {
                this.check(button.getId());
                found = true;
            } else {
                button.setChecked(false);
            }
        }

        if (!found) {
            // No button carries id 0; getLabel treats a checked id of 0 or less as no selection
            // and falls back to the first button.
            check(0);
        }
    }

    public String getKey() {
        return "#07," + this.key;
    }

    @Override
    public String getLabel() {
        if (cachedValue != null) {
            return cachedValue;
        }
        
        // Checked id n maps to child n-1. With no selection, or an id past the children, the first
        // button's text is used, and an empty group gives "".
        int checkedId = this.getCheckedRadioButtonId();
        AppCompatRadioButton radioButton = null;
        if (checkedId > 0) {
            radioButton = (AppCompatRadioButton)this.getChildAt(checkedId - 1);
        }
        if (radioButton == null) {
            radioButton = (AppCompatRadioButton)this.getChildAt(0);
        }

        String prefixLabel = radioButton != null ? radioButton.getText().toString() : "";
        cachedValue = prefixLabel;
        return cachedValue;
    }


}
