/*
 * Builds a read-only form item: a single text view showing the text from a JSON description. It
 * takes no parameters, applies nothing and has a null label, so only its view and key matter to
 * the form.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;

public final class TextItemView extends FormItem {

    private String key;
    private View view;

    public TextItemView(Context context, String content, String key) {
        super();
        Gson jsonParser = new Gson();
        TextConfig config = jsonParser.fromJson(content, TextConfig.class);
        // Gson yields null for empty input, which leaves both the view and the key null.
        if (config == null) {
            return;
        }
        // The id read from JSON is replaced by the caller's key, which becomes this item's key.
        config.id = key;
        view = buildView(context, config);
        this.key = config.id;
    }

    private static View buildView(Context context, TextConfig config) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(12);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        int paddingPx = DensityUtil.dpToPx(2);
        textView.setPadding(paddingPx, 0, paddingPx, 0);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FontManager.setTextViewTypeface(textView, FontManager.getInstance().getFont());
        try {
            // With no text the view stays empty but is still returned.
            if (!TextUtils.isEmpty(config.text)) {
                textView.setText(config.text);
            }
        }catch (Exception|Error e) {
            XscriptLogger.reportException(e);
        }
        return textView;
    }

    @Override
    public final void loadParams(HashMap<String, String> params) {
        // none
    }

    @Override
    public final void apply() {
        // none
    }

    @Override
    public final View getView() {
        return view;
    }

    @Override
    public final String getKey() {
        return key;
    }

    @Override
    public final String getLabel() {
        // Null rather than an empty string, unlike the radio and switch items.
        return null;
    }
}
