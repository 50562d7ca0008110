/*
 * A checkbox widget driven by string commands and a parameter map. The constructor styles it,
 * installs a state-based button drawable and wraps it in its own LinearLayout. The padding,
 * gravity and background calls act only when that wrapper has a parent. loadParams sets the
 * checked state from a bracketed boolean stored under getKey(), and getLabel writes the state back
 * in the same "[true]"/"[false]" form, cached until apply() clears it. setSize gives the wrapper
 * the scaled dimensions while the checkbox fills it.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatDrawableManager;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.io.File;
import java.util.HashMap;

public final class CheckBoxItem extends AppCompatCheckBox implements OverlayController, ParamHolder{

    /**
     * Also the prefix getKey puts in front of the instance key.
     */
    public static String getTypeCode() {
        return "#06";
    }

    public CheckBoxItem(Context context, String key) {
        super(context);
        this.key = key;
        this.context = context;
        setTextSize(14.0f);
        setTextColor(0xff666666);
        // buildBg reads this.context, so the field must be assigned before this call or the
        // drawables cannot load.
        Drawable bg = buildBg();
        if (bg != null) {
            setButtonDrawable(bg);
        }

        // Negative horizontal margins are stored next to the vertical ones. setSize applies only
        // the top and bottom pair.
        leftMargin = DensityUtil.dpToPx(8.0f) * -1;
        rightMargin = leftMargin;

        topMargin = DensityUtil.dpToPx(2.0f);
        bottomMargin = topMargin;

        // applyPadding, applyGravity and applyBackground look up the parent of this wrapper, not
        // of the checkbox.
        this.layout = new LinearLayout(this.context);

        this.layout.addView(this);

        FontManager.setTextViewTypeface(this, FontManager.getInstance().getFont());
    }

    private String key;
    private int leftMargin;
    private int rightMargin;
    private int topMargin;
    private int bottomMargin;
    /**
     * Bracketed check state built by getLabel; null means it must be recomputed, and apply()
     * resets it.
     */
    private String cachedState;
    private Context context;
    public LinearLayout layout;

    @Override
    public void applyTextColor(int p1, int p2){
        setTextColor(ColorUtils.ensureAlpha(p1));
    }

    @Override
    public void applyPadding(int left, int top, int right, int bottom) {
        // Padding goes on the wrapper's parent container, not on the checkbox; with no parent the
        // call is dropped.
        ParentContainer parent = (ParentContainer)(this.layout.getParent());
        if (parent != null) {
            parent.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public void applyVisibility(int visibility, int p2){
        this.setVisibility(visibility);
    }

    @Override
    public void applyGravity(int gravity) {
        ParentContainer parent = (ParentContainer)this.layout.getParent();
        if (parent != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.getLayoutParams();
            // When the checkbox spans its full width, as setSize makes it, gravity positions the
            // text inside the checkbox; otherwise the parent container positions the whole
            // content.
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
            // Mode 0 treats the second argument as a color and ignores the path, painting the
            // wrapper layout; any other mode loads the image file at path onto the checkbox
            // itself.
            if (mode == 0) {
                this.layout.setBackgroundColor(ColorUtils.ensureAlpha(align));
            } else {
                ImageUtil.setBackgroundImage(this, new File(path));
            }
        }
    }

    @Override
    public void setMessageListener(MessageSink handler, String value) {
        // Replaces any earlier click listener; the value is captured now and sent unchanged on
        // every later click.
        this.setOnClickListener(new CheckBoxClickListener(this, handler, value));
    }

    @Override
    public void applyText(String message, int color) {
        this.setText(message);
    }

    public void setSize(int width, int height) {
        // Only positive sizes are converted from dp, so 0 and negative layout constants such as -1
        // (MATCH_PARENT) or -2 (WRAP_CONTENT) pass through unchanged; setSize(100, -2) gives
        // dpToPx(100) by -2.
        if (width > 0) {
            width = DensityUtil.dpToPx(width);
        }
        if (height > 0) {
            height = DensityUtil.dpToPx(height);
        }
        LayoutSize layoutSize = new LayoutSize(width, height);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Only the vertical margins are applied here; the checkbox fills the wrapper, which
        // carries the requested size.
        p.setMargins(0, this.topMargin, 0, this.bottomMargin);
        super.setLayoutParams(p);
        this.layout.setLayoutParams(layoutSize);
    }

    @Override
    public void loadParams(HashMap<String, String> params) {
        String param = params.get(getKey());
        // "[nil]" means no value, so the state is left as is. Brackets are stripped so "[true]"
        // parses as true; any other text, such as "[yes]", unchecks the box.
        if (param != null && !"[nil]".equals(param)) {
            param = param.replace("[", "").replace("]", "");
            boolean checked = Boolean.parseBoolean(param);
            setChecked(checked);
        }
    }

    @Override
    public void apply() {
        // Recomputing right away freezes the current state; later getLabel calls return this
        // snapshot even if the user toggles the box, until the next apply().
        cachedState = null;
        this.getLabel();
    }

    public String getKey() {
        // For instance key "agree" this yields "#06,agree", the entry loadParams reads from the
        // map.
        return "#06," + this.key;
    }

    @Override
    public String getLabel() {
        if (cachedState == null) {
            cachedState = "[" + String.valueOf(isChecked()) + "]";
        }
        return cachedState;
    }

    /**
     * StateListDrawable uses the first state set that matches, so the empty set must come last as
     * the fallback for unchecked and enabled. Without a drawable manager this returns null and the
     * default button stays.
     */
    private Drawable buildBg() {
        StateListDrawable sd = null;
        AppCompatDrawableManager loader = AppCompatDrawableManager.get();
        if (loader != null) {
            sd= new StateListDrawable();
            Drawable bg = loader.getDrawable(this.context, R.mipmap.yep_checked_normal);
            sd.addState(new int[]{ android.R.attr.state_checked, android.R.attr.state_enabled }, bg);
            bg = loader.getDrawable(this.context, R.mipmap.yep_checked_disabled);
            sd.addState(new int[]{ android.R.attr.state_checked, -android.R.attr.state_enabled }, bg);
            bg = loader.getDrawable(this.context, R.mipmap.yep_unchecked_disabled);
            sd.addState(new int[]{ -android.R.attr.state_checked, -android.R.attr.state_enabled }, bg);
            bg = loader.getDrawable(this.context, R.mipmap.yep_unchecked_normal);
            sd.addState(new int[]{}, bg);
        }

        return sd;
    }
}
