/*
 * A button styled through the OverlayController calls. It sits inside its own LinearLayout wrapper
 * with 2 dp of padding, and the wrapper's parent, a ParentContainer, takes the gravity and padding
 * changes. Gravity, padding and background calls do nothing until the wrapper has a parent. The
 * shown text is cached for getLabel and re-read only when apply runs.
 */
package com.qualarix.xscript.view.xui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.qualarix.xscript.MessageSink;
import com.qualarix.xscript.OverlayController;
import com.qualarix.xscript.ParamHolder;
import com.qualarix.xscript.ColorUtils;
import com.qualarix.xscript.DensityUtil;
import com.qualarix.xscript.FontManager;
import com.qualarix.xscript.ImageUtil;
import com.qualarix.xscript.ParentContainer;
import com.qualarix.xscript.LayoutSize;
import com.qualarix.xscript.ButtonClickListener;
import android.support.v7.widget.AppCompatButton;
import com.qualarix.xscript.R;

import java.io.File;
import java.util.HashMap;

public class XButton extends AppCompatButton implements OverlayController, ParamHolder  {

    static public String typeCode() {
        return "#04";
    }


    // wrapper
    private Context context;

    public LinearLayout wrapper;

    public String tag;

    /**
     * Builds the button from the view_button layout. The constructors still give the inflated
     * instance its wrapper.
     */
    static public XButton inflate(Context context){
        View v = LayoutInflater.from(context).inflate(R.layout.view_button, null);
        return v.findViewById(R.id.button);
    }

    public XButton(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public XButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    private void initView() {
        int paddingPx = DensityUtil.dpToPx(2);

        // wrapper
        wrapper = new LinearLayout(context);
        wrapper.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        wrapper.addView(this);

        // label
        FontManager.setTextViewTypeface(this, FontManager.getInstance().getFont());
    }




    @Override
    public final void applyGravity(int gravity) {
        ParentContainer container = (ParentContainer) wrapper.getParent();
        if (container == null) {
            return;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
        // A button narrower than its wrapper is placed by the container's gravity. One that fills
        // the wrapper width, as setSize makes it, aligns its own text instead. The cast holds
        // because the parent is a LinearLayout.
        if (lp == null || lp.width != LinearLayout.LayoutParams.MATCH_PARENT) {
            container.setContentGravity(gravity);
        } else {
            setGravity(gravity);
        }
    }

    @Override
    public final void applyTextColor(int s, int e) {
        // Only s is used; e has no effect on a button.
        setTextColor(ColorUtils.ensureAlpha(s));
    }

    @Override
    public final void applyPadding(int left, int top, int right, int bottom) {
        ParentContainer container = (ParentContainer) wrapper.getParent();
        if (container == null) {
            return;
        }
        container.setPadding(left, top, right, bottom);
    }

    @Override
    public final void setMessageListener(MessageSink kernel, String msg) {
        setOnClickListener(new ButtonClickListener(this, kernel, msg));
    }

    @Override
    public final void applyText(String text, int targetChildIndex) {
        setText(text);
    }

    @Override
    public final void applyBackground(String text, int color, int type) {
        ParentContainer container = (ParentContainer) wrapper.getParent();
        if (container == null) {
            return;
        }

        // Type 0 tints the button with a state list built from the colour, falling back to a flat
        // background when no list is returned. Any other type reads text as an image file path and
        // loads it onto the button.
        if (type == 0) {
            ColorStateList colorStateList = ColorUtils.createTintStateList(color);
            if (colorStateList == null) {
                setBackgroundColor(ColorUtils.ensureAlpha(color));
            } else {
                setSupportBackgroundTintList(colorStateList);
            }
        } else {
            ImageUtil.loadFromFile(this, new File(text));
        }
    }

    @Override
    public final void loadParams(HashMap<String, String> params) {
    }

    @Override
    public final String getLabel() {
        // applyText and setText leave this cache as it is, so getLabel sees new text only after
        // apply runs.
        if (cachedText != null) {
            return cachedText;
        }
        CharSequence selected = this.getText();
        if (selected != null) {
            cachedText = selected.toString();
        }
        return cachedText;
    }

    @Override
    public final void apply() {
        cachedText = null;
        getLabel();
    }

    @Override
    public final void applyVisibility(int visibility, int targetChildIndex) {
        setVisibility(visibility);
    }

    public final void setSize(int width, int height) {
        // Only positive sizes are converted from dp; zero and negative values reach LayoutSize as
        // given. The button fills the wrapper, and the wrapper carries the requested size.
        if (width > 0) {
            width = DensityUtil.dpToPx(width);
        }
        if (height > 0) {
            height = DensityUtil.dpToPx(height);
        }
        LayoutSize lp = new LayoutSize(width, height);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        wrapper.setLayoutParams(lp);
    }

    private String cachedText;
}
