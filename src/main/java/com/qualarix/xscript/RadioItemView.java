/*
 * Builds a form item that shows a title above a column of labelled radio options, all read from a
 * JSON description, and reports the chosen option as its label. The constructor parses the JSON.
 * When there is at least one option, it builds the view and records the first option as the
 * fallback. Row clicks, the initial selection and values loaded later all go through listener or
 * posted objects that share the radioButtons list, so that list's order defines every option
 * index.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatDrawableManager;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class RadioItemView extends FormItem {

    private final Context context;
    private String defaultValue;
    private View contentView;

    private String key;
    /**
     * One button per non-empty option, in display order; its index is what the click and check
     * runnables use. It stays null when the JSON has no options, and the other methods check for
     * that.
     */
    List<AppCompatRadioButton> radioButtons;

    public RadioItemView(Context context, String content, String key) {
        super();
        Gson jsonParser = new Gson();
        this.context = context;
        RadioConfig config = jsonParser.fromJson(content, RadioConfig.class);
        // Gson yields null for empty input, which leaves the view, the key and the button list all
        // null.
        if (config == null) {
            return;
        }
        config.key = key;
        if (config.items != null && config.items.length > 0) {
            // The first option is the fallback label even if it is empty and so gets no button.
            defaultValue = config.items[0];
            // Created before buildView, which adds each button to it.
            radioButtons = new ArrayList<>();
            contentView = buildView(context, config);
            this.key = config.key;
        }
    }

    private View buildView(Context context, RadioConfig config) {
        Typeface font = FontManager.getInstance().getFont();

        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(12);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        int paddingPx = DensityUtil.dpToPx(2);
        textView.setPadding(paddingPx, 0, paddingPx, 0);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        FontManager.setTextViewTypeface(textView, FontManager.getInstance().getFont());

        try {
            if (!TextUtils.isEmpty(config.text)) {
                textView.setText(config.text);
            }
        }catch (Exception|Error e) {
            XscriptLogger.reportException(e);
        }

        RadioGroup radioGroup = new RadioGroup(context);
        LinearLayout.LayoutParams radioGroupLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (config.items != null && config.items.length > 0) {
            int initIndex = -1;
            // Empty options are skipped, so button indices can differ from option indices: options
            // A, empty, B give button A at 0 and button B at 1.
            for (int i = 0; i < config.items.length; i++) {
                String item = config.items[i];
                if (!TextUtils.isEmpty(item)) {
                    LinearLayout linearLayout = new LinearLayout(context);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setWeightSum(1f);
                    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    AppCompatRadioButton radioButton = new AppCompatRadioButton(context);
                    radioButton.setTypeface(font);

                    StateListDrawable d = null;
                    {
                        // the radio button images come from the resource loader, when one is available
                        AppCompatDrawableManager loader = AppCompatDrawableManager.get();
                        // Without a loader the button keeps its default drawable.
                        if (loader != null) {
                            d = new StateListDrawable();
                            int[] PRESSED_ENABLED_SELECTED = new int[]{android.R.attr.state_checked, android.R.attr.state_enabled};
                            Drawable on = loader.getDrawable(this.context, R.drawable.ui_radio_checked);
                            d.addState(PRESSED_ENABLED_SELECTED, on);

                            int[] PRESSED_DISABLED_SELECTED = new int[]{android.R.attr.state_checked, -android.R.attr.state_enabled};
                            Drawable f = loader.getDrawable(this.context, R.drawable.ui_radio_checked_disabled);
                            d.addState(PRESSED_DISABLED_SELECTED, f);

                            int[] DISABLED_SELECTED = new int[]{-android.R.attr.state_checked, -android.R.attr.state_enabled};
                            Drawable off_f = loader.getDrawable(this.context, R.drawable.ui_radio_unchecked_disabled);
                            d.addState(DISABLED_SELECTED, off_f);

                            // A state list uses the first entry whose states all hold, and the
                            // empty set matches anything, so it must stay last as the unchecked,
                            // enabled case.
                            int[] DEFAULT_STATE_SET = new int[]{};
                            Drawable off = loader.getDrawable(this.context, R.drawable.ui_radio_unchecked);
                            d.addState(DEFAULT_STATE_SET, off);
                        }
                    }
                    if (d != null) {
                        radioButton.setButtonDrawable(d);
                    }


                    TextView label = new TextView(context);
                    label.setTypeface(font);
                    label.setTextColor(Color.WHITE);
                    label.setTextSize(12);
                    label.setGravity(Gravity.CENTER_VERTICAL);
                    label.setText(item);
                    label.setPadding(paddingPx * 3, 0, paddingPx * 3, paddingPx);
                    linearLayout.setClickable(true);
                    // Read before the button is added, so this is the index the new button will
                    // take.
                    if (item.equals(config.selected)) {
                        initIndex = radioButtons.size();
                    }
                    linearLayout.setOnClickListener(new RadioClickListener(this, radioButtons.size()));

                    // Once a match is found, this row and every later row post a check with the
                    // same index; the posted checks run later, once the list holds all buttons. If
                    // several options equal the selected one, the last match is the one left
                    // checked.
                    if (initIndex != -1) {
                        radioGroup.post(new RadioCheckRunnable(this, initIndex));
                    }
                    // The label shows the option text, so the button's own text is empty and the
                    // option string is kept in its tag for getLabel and loadParams.
                    radioButton.setText("");
                    radioButton.setTag(item);

                    RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    linearLayout.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    linearLayout.addView(radioButton, layoutParams);
                    // The buttons sit inside row layouts rather than directly in the RadioGroup,
                    // so the group does not make them exclusive; RadioClickListener and the
                    // runnables do that.
                    radioGroup.addView(linearLayout);
                    radioButtons.add(radioButton);
                }
            }


            view.addView(textView);
            view.addView(radioGroup, radioGroupLp);
            view.setGravity(Gravity.CENTER_VERTICAL);

            return view;
        }

        // Reached only when there are no options, which the constructor never passes in.
        return null;
    }

    @Override
    public final void loadParams(HashMap<String, String> params) {
        if (radioButtons != null) {
            if (params != null) {
                // A missing or empty value leaves the selection unchanged; a value matching no tag
                // ends with every button unchecked.
                String value = params.get(key);
                if (!TextUtils.isEmpty(value)) {
                    for (int i = 0; i < radioButtons.size(); i++) {
                        AppCompatRadioButton radioBox = radioButtons.get(i);
                        if (radioBox != null) {
                            // Each button gets its own posted check that compares the value with
                            // its tag.
                            radioBox.post(new RadioCheckedRunnable(this, value, (String) radioBox.getTag(), radioBox));
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void apply() {

    }

    @Override
    public final View getView() {
        return contentView;
    }

    @Override
    public final String getKey() {
        return key;
    }

    @Override
    public final String getLabel() {
        // Returns the tag of the first checked button, else the first option, else an empty
        // string; with options A and B and none checked, the label is A.
        if (radioButtons != null) {
            for (int i = 0; i < radioButtons.size(); i++) {
                AppCompatRadioButton radioBox = radioButtons.get(i);
                if (radioBox != null && radioBox.isChecked()) {
                    return String.valueOf(radioBox.getTag());
                }
            }
        }
        if (!TextUtils.isEmpty(defaultValue)) {
            return defaultValue;
        }
        return "";
    }
}
