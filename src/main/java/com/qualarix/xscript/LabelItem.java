/*
 * A plain text label with the command interface of the other items, wrapped in its own
 * LinearLayout. It keeps no state of its own: loadParams and apply do nothing, and getLabel
 * returns the current text. Gravity is set directly on the label without consulting the parent.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;

public final class LabelItem extends TextView implements OverlayController, ParamHolder{

    public static String getTypeCode() {
        return "#09";
    }

    public LabelItem(Context context, String key) {
        super(context);
        this.key = key;
        this.context = context;
        this.setTextColor(0xff666666);
        this.setTextSize(12.0f);

        this.layout = new LinearLayout(this.context);
        this.layout.addView(this);
        FontManager.setTextViewTypeface(this, FontManager.getInstance().getFont());
    }

    public String key;
    private Context context;
    public LinearLayout layout;

    @Override
    public void applyTextColor(int color, int index) {
        setTextColor(ColorUtils.ensureAlpha(color));
    }

    @Override
    public void applyPadding(int left,int top,int right,int bottom) {
        ParentContainer parent = (ParentContainer)(this.layout.getParent());
        if (parent != null) {
            parent.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public void applyGravity(int gravity) {

        // Applies even when the wrapper has no parent, unlike the other items.
        this.setGravity(gravity);

    }

    @Override
    public void applyVisibility(int visibility, int index) {
        this.setVisibility(visibility);  
    }

    @Override
    public void setMessageListener(MessageSink handler, String value) {
        this.setOnClickListener(new TextClickListener(this, handler, value));
    }

    @Override
    public void applyText(String text, int index) {
        this.setText(text);
    }
    
    @Override
    public void applyBackground(String path, int color, int mode) {
        ParentContainer parent = (ParentContainer)(this.layout.getParent());
        if (parent != null) {
            // Mode 0 paints the color and ignores the path; any other mode loads the image file.
            if (mode == 0) {
                this.setBackgroundColor(ColorUtils.ensureAlpha(color));
            } else {
                ImageUtil.setBackgroundImage(this, new File(path));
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
        LayoutSize layoutSize = new LayoutSize(width, height);
        // Unlike the input items, the label itself takes the scaled size; setSize(-1, 30) gives
        // both label and wrapper MATCH_PARENT width and dpToPx(30) height.
        this.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        this.layout.setLayoutParams(layoutSize);
    }

    /**
     * Label text arrives only through applyText, so the parameter map is ignored.
     */
    @Override
    public void loadParams(HashMap<String, String> params) {
        
    }

    @Override
    public void apply() {

    }

    @Override
    public String getLabel() {
        return this.getText().toString();
    }


}
