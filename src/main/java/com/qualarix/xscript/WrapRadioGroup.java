/*
 * A RadioGroup that lays its buttons out left to right and wraps to a new row when a button would
 * pass the available width or a "new line" flag calls for a break. onMeasure and onLayout walk the
 * children with the same rules, so the sizes match the positions. The row height comes from the
 * child being placed, so mixed heights misalign rows. Every child must be a RadioButton whose tag
 * is a String or null.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class WrapRadioGroup extends RadioGroup {

    public WrapRadioGroup(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = this.getChildCount();
        int left = 0;
        int row = 0;
        // Flags are indexed by child id. A child tagged "new line" sets index id + 1, which the
        // child whose id is one greater reads, so the break falls after the tagged button when ids
        // follow child order. Ids must lie between 0 and count + 2.
        boolean[] newLineFlag = new boolean[count + 4];
        for (int i = 0; i < count; i ++) {

            RadioButton child = (RadioButton) this.getChildAt(i);

            String tag = (String) child.getTag();
            if (tag != null && tag.equals("new line")) {
                newLineFlag[child.getId() + 1] = true;
            }else {
                newLineFlag[child.getId() + 1] = false;
            }

            if (child.getVisibility() != View.GONE) {
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                // left becomes this child's right edge. Example: in a 300 px wide group of 120 px
                // buttons, the third makes left 360 > 300, so it moves to row 1 spanning 0 to 120.
                left = left + width;
                if (newLineFlag[child.getId()]) {
                    row++;
                    left = width;
                }else {
                    if (left > r - l) {
                        row++;
                        left = width;
                    }
                }

                // A row's top is row × this child's height, and its bottom adds one more height.
                int bottom = row * height + height;
                child.layout(left - width, bottom - height, left, bottom);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int wrapWidth = 0;
        int wrapHeight = 0;
        int lineWidth = 0;
        int row = 0;
        int count = this.getChildCount();
        // The flags are rebuilt on each pass from the tags, so a changed tag takes effect at the
        // next measure.
        boolean[] newLineFlag = new boolean[count + 4];
        for (int i = 0; i < count; i ++) {

            RadioButton child = (RadioButton) this.getChildAt(i);

            String tag = (String) child.getTag();
            if (tag != null && tag.equals("new line")) {
                newLineFlag[child.getId() + 1] = true;
            }else {
                newLineFlag[child.getId() + 1] = false;
            }

            if (child.getVisibility() != View.GONE) {
                // measure(0, 0) passes UNSPECIFIED specs, so each button reports its natural size
                // whatever the group's limits.
                child.measure(0, 0);
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                lineWidth = lineWidth + childWidth;
                if (newLineFlag[child.getId()]) {
                    row++;
                    lineWidth = childWidth;
                }else {

                    if (lineWidth > widthSize) {
                        row++;
                        lineWidth = childWidth;
                    }
                }

                // The total height follows the last visible child's height and row index. With no
                // visible children both sizes stay 0.
                wrapHeight = row * childHeight + childHeight;
                wrapWidth = Math.max(wrapWidth, lineWidth);

            }
        }

        // The wrapped size is reported directly, and heightMeasureSpec is never read.
        this.setMeasuredDimension(wrapWidth, wrapHeight);
    }
}
