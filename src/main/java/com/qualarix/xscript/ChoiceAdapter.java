package com.qualarix.xscript;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Lists the dialog's items, each row with a radio button or check box chosen by page.listType.
 */
final class ChoiceAdapter extends BaseAdapter {

    private final int itemLayoutRes;
    private final ItemGravity textPosition;
    private final MaterialDialog page;

    public ChoiceAdapter(MaterialDialog page, int itemLayoutRes) {
        this.page = page;
        this.itemLayoutRes = itemLayoutRes;
        // Gravity is read once here; later changes to the builder's itemsGravity do not reach an
        // existing adapter.
        textPosition = page.builder.itemsGravity;
    }

    @TargetApi(17)
    private boolean isRtl() {
        // Layout direction exists from API 17; older versions always count as left to right.
        return Build.VERSION.SDK_INT >= 17 &&
                page.getBuilder().getContext().getResources().getConfiguration().getLayoutDirection()
                        == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public final int getCount() {
        // A null items array shows an empty list.
        return page.builder.items != null ? page.builder.items.length : 0;
    }

    @Override
    public final Object getItem(int index) {
        return page.builder.items[index];
    }

    @Override
    public final long getItemId(int index) {
        return index;
    }

    @Override
    public final boolean hasStableIds() {
        // Ids equal the index, matching getItemId.
        return true;
    }

    @Override
    @SuppressLint("WrongViewCast")
    public final View getView(int index, View convertView, ViewGroup parent) {
        // Only new rows are inflated; a recycled row keeps the child order a previous bind left,
        // which the swap checks below rely on.
        if (convertView == null) {
            convertView = LayoutInflater.from(page.getContext())
                    .inflate(itemLayoutRes, parent, false);
        }

        boolean isDisabled = false;
        // Boxed Integers compared with equals match by value, not identity.
        Integer[] disabledIndices = page.builder.disabledIndices;
        if (disabledIndices != null && disabledIndices.length != 0) {
            for (Integer disabledIndex : disabledIndices) {
                if (disabledIndex.equals(index)) {
                    isDisabled = true;
                    break;
                }
            }
        }

        TextView titleTv = (TextView) convertView.findViewById(DialogViewIds.title);

        // 1: single choice with a radio button, 2: multiple choice with a check box
        switch (ListTypeSwitch.cases[page.listType - 1]) {
            // page.listType - 1 indexes the table, so listType starts at 1; any mapped value
            // besides 1 and 2 leaves the control untouched.
            case 1:
                RadioButton radio = (RadioButton) convertView.findViewById(DialogViewIds.control);
                boolean selected = page.builder.selectedIndex == index;
                int color = page.builder.widgetColor;
                int disabledColor = ThemeColors.getDisabledColor(radio.getContext());
                // Each state set fixes both flags, so exactly one matches: enabled and unchecked
                // takes the theme control color, enabled and checked the widget color, and
                // disabled either way the disabled color.
                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
                        new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
                        new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked},
                        new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
                };
                int[] colors = new int[]{
                        ThemeColors.resolveColor(radio.getContext(), DialogAttrIds.controlColor, 0),
                        color,
                        disabledColor,
                        disabledColor};
                ColorStateList sl = new ColorStateList(states, colors);
                // setButtonTintList exists from API 21; earlier versions tint a wrapped button
                // drawable instead.
                if (Build.VERSION.SDK_INT >= 21) {
                    radio.setButtonTintList(sl);
                } else {
                    Drawable d = DrawableTint.wrap(ContextDrawables.getDrawable(
                            radio.getContext(), DialogDrawableIds.radioButton));
                    DrawableTint.setTintList(d, sl);
                    radio.setButtonDrawable(d);
                }
                // Checked and enabled are set on every bind, since a recycled row still holds the
                // previous item's state.
                radio.setChecked(selected);
                radio.setEnabled(!isDisabled);
                break;
            case 2:
                CheckBox checkBox = (CheckBox) convertView.findViewById(DialogViewIds.control);
                // Multiple choice reads the selection from page.selectedIndices, not from the
                // builder.
                selected = page.selectedIndices.contains(index);
                color = page.builder.widgetColor;
                disabledColor = ThemeColors.getDisabledColor(checkBox.getContext());
                states = new int[][]{
                        new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
                        new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
                        new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked},
                        new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
                };
                colors = new int[]{
                        ThemeColors.resolveColor(checkBox.getContext(), DialogAttrIds.controlColor, 0),
                        color,
                        disabledColor,
                        disabledColor};
                sl = new ColorStateList(states, colors);
                if (Build.VERSION.SDK_INT >= 21) {
                    checkBox.setButtonTintList(sl);
                } else {
                    Drawable d = DrawableTint.wrap(ContextDrawables.getDrawable(
                            checkBox.getContext(), DialogDrawableIds.checkBox));
                    DrawableTint.setTintList(d, sl);
                    checkBox.setButtonDrawable(d);
                }
                checkBox.setChecked(selected);
                checkBox.setEnabled(!isDisabled);
                break;
        }
        titleTv.setText(page.builder.items[index]);
        titleTv.setTextColor(page.builder.itemColor);
        MaterialDialog.setTypeface(titleTv, page.builder.typeface);
        // The tag joins index and item text, for example "2:Blue".
        convertView.setTag(index + ":" + page.builder.items[index]);

        // The row must be a LinearLayout; the item gravity is combined with vertical centering.
        ViewGroup layout = (ViewGroup) convertView;
        ((LinearLayout) layout).setGravity(textPosition.getGravityInt() | Gravity.CENTER_VERTICAL);

        if (layout.getChildCount() == 2) {
            // For END in left to right, the button moves after the title and the title's left and
            // right padding swap. Once swapped, child 0 is the title, so a recycled row is not
            // swapped again.
            if (textPosition == ItemGravity.END && !isRtl()) {
                if (layout.getChildAt(0) instanceof CompoundButton) {
                    CompoundButton c = (CompoundButton) layout.getChildAt(0);
                    layout.removeView(c);
                    titleTv = (TextView) layout.getChildAt(0);
                    layout.removeView(titleTv);
                    titleTv.setPadding(
                            titleTv.getPaddingRight(),
                            titleTv.getPaddingTop(),
                            titleTv.getPaddingLeft(),
                            titleTv.getPaddingBottom());
                    layout.addView(titleTv);
                    layout.addView(c);
                }
            } else if (textPosition == ItemGravity.START && isRtl()) {
                // For START in right to left, the button moves back in front of the title; after
                // that, child 1 is the title and the check stops a repeat.
                if (layout.getChildAt(1) instanceof CompoundButton) {
                    CompoundButton c = (CompoundButton) layout.getChildAt(1);
                    layout.removeView(c);
                    titleTv = (TextView) layout.getChildAt(0);
                    layout.removeView(titleTv);
                    titleTv.setPadding(
                            titleTv.getPaddingRight(),
                            titleTv.getPaddingTop(),
                            titleTv.getPaddingRight(),
                            titleTv.getPaddingBottom());
                    layout.addView(c);
                    layout.addView(titleTv);
                }
            }
        }

        if (page.builder.itemIds != null) {
            // Ids are set only when itemIds is given; indexes beyond it get -1, View.NO_ID, so a
            // recycled row drops an id from an earlier item.
            if (index < page.builder.itemIds.length) convertView.setId(page.builder.itemIds[index]);
            else convertView.setId(-1);
        }

        // Clear the background of the compound button in the row
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layout = (ViewGroup) convertView;
            // Child 0 is checked first, so the button is found on either side after the swap
            // above.
            if (layout.getChildCount() == 2) {
                if (layout.getChildAt(0) instanceof CompoundButton) {
                    layout.getChildAt(0).setBackground(null);
                } else if (layout.getChildAt(1) instanceof CompoundButton) {
                    layout.getChildAt(1).setBackground(null);
                }
            }
        }

        return convertView;
    }
}
