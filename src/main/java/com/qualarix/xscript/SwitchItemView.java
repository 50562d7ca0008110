/*
 * Builds a form item that shows a title beside a toggle switch, both read from a JSON description.
 * It reports the switch state as the strings "[true]" or "[false]". Loaded values use the same
 * strings and are applied later through a posted SwitchToggleRunnable.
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

public final class SwitchItemView extends FormItem {

    private String key;
    private ToggleSwitchView switchView;
    private View view;

    public SwitchItemView(Context context, String content, String key) {
        super();
        Gson jsonParser = new Gson();
        SwitchConfig config = jsonParser.fromJson(content, SwitchConfig.class);
        // Gson yields null for empty input; the view, the switch and the key then stay null, and
        // getLabel reports "[false]".
        if (config == null) {
            return;
        }
        config.key = key;
        view = buildView(context, config);
        this.key = config.key;
    }

    private View buildView(Context context, SwitchConfig config) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setWeightSum(1f);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setTextSize(12);
        label.setGravity(Gravity.CENTER_VERTICAL);
        int paddingPx = DensityUtil.dpToPx(2);
        label.setPadding(paddingPx, 0, paddingPx, 0);
        // Zero width with weight 1 lets the label take all the room the switch leaves.
        label.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        FontManager.setTextViewTypeface(label, FontManager.getInstance().getFont());
        try {
            if (!TextUtils.isEmpty(config.text)) {
                label.setText(config.text);
            }
        }catch (Exception|Error e) {
            XscriptLogger.reportException(e);
        }


        switchView = new ToggleSwitchView(context);
        // The switch is fixed at 30 dp wide, with a 1 dp top margin and the same right padding as
        // the label.
        LinearLayout.LayoutParams switchLp = new LinearLayout.LayoutParams(DensityUtil.dpToPx(30), ViewGroup.LayoutParams.WRAP_CONTENT);
        switchLp.topMargin = DensityUtil.dpToPx(1);
        switchLp.rightMargin = paddingPx;
        switchView.setLayoutParams(switchLp);

        // Sets the starting state directly; a value from loadParams later overrides it.
        switchView.setChecked(config.checked);

        linearLayout.addView(label);
        linearLayout.addView(switchView);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);

        return linearLayout;
    }


    @Override
    public final void loadParams(HashMap<String, String> params) {

        if (switchView != null) {
            if (params != null) {
                String value = params.get(key);
                // A missing or empty value leaves the switch as it was built.
                if (!TextUtils.isEmpty(value)) {
                    try {
                        // Posted so the change runs on the switch's message queue; any exception
                        // from posting is reported and then ignored.
                        switchView.post(new SwitchToggleRunnable(this, value, switchView));
                    } catch (Exception  e) {
                        XscriptLogger.reportException(e);
                    }
                }
            }
        }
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
        if (switchView != null) {
            // Reads the switch's field directly; any other state, including having no switch,
            // gives "[false]".
            if (switchView.checked) {
                return "[true]";
            }
        }
        return "[false]";
    }
}
