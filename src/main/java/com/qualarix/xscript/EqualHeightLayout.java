/*
 * Measures each child with the pager's own width spec and an unbounded height, keeps the largest
 * measured height, and passes it to the pager's measure as an exact height, so the pager's height
 * does not change from page to page.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Gives the pager the height of its tallest child.
 */
public final class EqualHeightLayout extends ViewPager {

	public EqualHeightLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Stays zero when there are no children, so an empty pager is measured exactly 0 tall.
		int maxHeight = 0;

		// 寻找最大高
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			int childHeight = child.getMeasuredHeight();
			// 取最大高
			maxHeight = (childHeight > maxHeight) ? childHeight : maxHeight;
		}

		// 设置同一高
		int equalHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, equalHeightSpec);
	}
}
