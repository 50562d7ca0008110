/*
 * Mutable model for one option row. Which fields are set decides how OptionItemAdapter draws it: a
 * hint gives an input field, a summary gives a value line, and otherwise a titled row shows an
 * icon when a target page is set, or else a toggle.
 */
package com.qualarix.xscript;

/**
 * Row model. Nonzero hintRes or summaryRes selects the row kind in OptionItemAdapter.getView.
 */
public final class OptionItem {
	public int labelRes;
	public Class<? extends BaseFragment> targetPage;
	public boolean expanded;
	public boolean toggleable;

	/**
	 * Holds the typed text; QueryTextWatcher writes every edit of the row's field back here.
	 */
	public String text = "";
	public int titleRes = 0;
	public int hintRes;
	public int summaryRes;
	public String summary;
	public Integer tint;

	public OptionItem() {
	}

	public OptionItem(int labelRes, Class<? extends BaseFragment> targetPage) {
		this(labelRes, targetPage, false);
	}

	public OptionItem(int labelRes, Class<? extends BaseFragment> targetPage, boolean toggleable) {
		this.labelRes = labelRes;
		this.targetPage = targetPage;
		this.expanded = false;
		this.toggleable = toggleable;
	}

	public OptionItem(int labelRes, boolean expand) {
		this.labelRes = labelRes;
		this.expanded = expand;
		this.targetPage = null;
		this.toggleable = false;
	}

	// Function: 设置 item 的值
	public static OptionItem create(int labelRes, String text, Integer tint) {
		OptionItem item = new OptionItem();
		item.summaryRes = labelRes;
		item.summary = text;
		item.tint = tint;
		return item;
	}
}
