/*
 * Supplies tab pages to a ViewPager from a SparseArray. Position n is the nth entry in key order,
 * read with valueAt, not key n, so pages stored under gapped keys still fill positions 0..size-1.
 * instantiateItem adds the page's own view and returns it as the page object, so isViewFromObject
 * compares by identity and destroyItem removes that same view.
 */
package com.qualarix.xscript;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public final class TabPagerAdapter extends PagerAdapter {

    public final SparseArray<TabPage> pages;

    public TabPagerAdapter() {
        this.pages = new SparseArray<>();
    }

    private TabPage getPage(int index) {
        TabPage page;
        // Reads of the array hold the adapter's monitor.
        synchronized (this) {
            page = this.pages.valueAt(index);
        }
        return page;
    }

    @Override
    public int getCount() {
        int count;
        synchronized (this) {
            count = this.pages.size();
        }
        return count;
    }

    @Override
    public CharSequence getPageTitle(int index) {
        return this.getPage(index).title;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
		View view = getPage(position).view;
		container.addView(view);
		return view;
	}

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
		container.removeView((View)obj);
	}

    @Override
    public boolean isViewFromObject(View view, Object obj) {
		return obj == view;
	}

}
