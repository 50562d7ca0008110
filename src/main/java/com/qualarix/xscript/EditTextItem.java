/*
 * A Material-styled text field with the same command and parameter interface as the other items.
 * The constructor attaches a watcher that requests layout after every text change and turns off
 * the text selection action mode. It also wraps the field in a LinearLayout whose parent receives
 * padding and gravity requests. loadParams fills the text from the map entry under getKey(), and
 * getLabel reports the text or, when it is empty, the hint; a non-empty result is cached until
 * apply().
 */
package com.qualarix.xscript;

import android.content.Context;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.File;
import java.util.HashMap;

public final class EditTextItem extends MaterialEditText implements OverlayController, ParamHolder{

    public EditTextItem(Context context, String key) {
        super(context);
        this.key = key;
        // Must be set before the wrapper LinearLayout below is built from it.
        this.context = context;

        this.addTextChangedListener(new RequestLayoutWatcher(this));
        this.setCustomSelectionActionModeCallback(new NoOpActionModeCallback(this));

        this.setTextColor(0xff666666);
        this.setTextSize(14.0f);
        // Keeps the keyboard from switching to the full-screen extract editor, for example in
        // landscape.
        this.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        this.layout = new LinearLayout(this.context);
        this.layout.addView(this);

        FontManager.setEditTextTypeface(this, FontManager.getInstance().getFont());
    }

    /**
     * Last non-empty text or hint returned by getLabel; null forces getLabel to read the field
     * again.
     */
    private String cachedValue;
    private Context context;
    private String key;
    public LinearLayout layout;


    @Override
    public void applyTextColor(int align, int color) {
        this.setTextColor(ColorUtils.ensureAlpha(align));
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
        ParentContainer parent = (ParentContainer)this.layout.getParent();
        if (parent != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.getLayoutParams();
            // A field spanning its full width positions its own text; otherwise the parent
            // container positions the content.
            if (params != null && params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                this.setGravity(gravity);
            } else {
                parent.setContentGravity(gravity);
            }
        }
    }

    @Override
    public void applyVisibility(int visibility, int p2){
        this.setVisibility(visibility);
    }

    @Override
    public void setMessageListener(MessageSink handler,  String value) {
        this.setOnClickListener(new EditTextClickListener(this, handler, value));
    }

    @Override
    public void applyText(String message, int color) {
        this.setText(message);
    }

    @Override
    public void applyBackground(String path, int color, int mode) {
        ParentContainer parent = (ParentContainer)(this.layout.getParent());
        if (parent != null) {
            // Mode 0 paints the field with the color and ignores the path; any other mode loads
            // the image file at path.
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
        // The field fills its wrapper, and the wrapper takes the scaled size; no margins are set
        // here.
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        this.layout.setLayoutParams(layoutSize);
    }

    @Override
    public void loadParams(HashMap<String, String> params) {
        String param = params.get(this.getKey());
        if (param != null && !"[nil]".equals(param)) {
            // A stored value equal to the hint clears the field so the hint shows instead of
            // becoming real text. With no hint, String.valueOf gives "null", so only that literal
            // clears it.
            String hint = String.valueOf(this.getHint());
            if (param.equals(hint)) {
                this.setText(null);
            } else {
                this.setText(param);
            }
        }
    }

    @Override
    public void apply() {
        cachedValue = null;
        this.getLabel();
    }

    public String getKey() {
        return "#03," + this.key;
    }

    @Override
    public String getLabel() {
        if (cachedValue != null) {
            return cachedValue;
        }

        // Text comes first and the hint second. An empty result is returned but not cached, so the
        // next call looks again; empty text with hint "Name" returns and caches "Name".
        String value = getText().toString();
        if (value.length() > 0) {
            cachedValue = value;
        } else {
            value = getHint() == null ? "" : getHint().toString();
            if (value.length() > 0) {
                cachedValue = value;
            } else {
                // default
                value = "";
            }
        }

        return value;
    }

}
