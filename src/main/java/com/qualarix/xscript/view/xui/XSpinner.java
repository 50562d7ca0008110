/*
 * A drop-down list whose entries are StyledItem records in a StyledItemAdapter. Each entry has its
 * own text, colour and visibility, and the controller calls change them one at a time or all
 * together. Item indices start at 1. For text and colour, 0 or less means every item; for
 * visibility, 0 means the spinner itself. The chosen entry's text is cached for getLabel until
 * apply re-reads it. loadParams restores a saved choice by matching item text under the key from
 * getKey, and the wrapper's ParentContainer takes gravity, padding and background.
 */
package com.qualarix.xscript.view.xui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.qualarix.xscript.MessageSink;
import com.qualarix.xscript.OverlayController;
import com.qualarix.xscript.ParamHolder;
import com.qualarix.xscript.ColorUtils;
import com.qualarix.xscript.DensityUtil;
import com.qualarix.xscript.ImageUtil;
import com.qualarix.xscript.ParentContainer;
import com.qualarix.xscript.LayoutSize;
import com.qualarix.xscript.SpinnerItemListener;
import com.qualarix.xscript.StyledItemAdapter;
import com.qualarix.xscript.StyledItem;
import android.support.v7.widget.AppCompatSpinner;
import com.qualarix.xscript.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class XSpinner extends AppCompatSpinner implements OverlayController, ParamHolder  {

    static public XSpinner inflate(Context context){
        View v = LayoutInflater.from(context).inflate(R.layout.view_dropdown, null);
        return v.findViewById(R.id.dropDownList);
    }

    private Context context;

    public String tag;

    // wrapper
    public LinearLayout wrapper;

    public XSpinner(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public XSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    public XSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        wrapper = new LinearLayout(context);
        wrapper.addView(this);
        setPopupBackgroundResource(R.drawable.spinner_dropdown_bg);
    }

    @Override
    public final void applyGravity(int gravity) {
        ParentContainer container = (ParentContainer) wrapper.getParent();
        if (container == null) {
            return;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
        if (lp == null || lp.width != LinearLayout.LayoutParams.MATCH_PARENT) {
            container.setContentGravity(gravity);
        } else {
            setGravity(gravity);
        }
    }

    @Override
    public final void applyTextColor(int s, int e) {
        StyledItemAdapter itemAdapter = (StyledItemAdapter) this.getAdapter();
        // A missing adapter or an index above the item count is ignored. For example, e = 3
        // recolours the item at adapter position 2 and redraws only that row, while e = 0
        // recolours every item and redraws the list.
        if (itemAdapter == null || e > itemAdapter.getCount()) {
            return;
        }
        if (e > 0) {
            StyledItem item = (StyledItem) itemAdapter.getItem(e - 1);
            if (item != null) {
                item.textColor = ColorUtils.ensureAlpha(s);
                itemAdapter.refreshItemView(this, e - 1);
            }
        } else {
            for (int i = 0; i < itemAdapter.getCount(); ++i) {
                StyledItem item = (StyledItem) itemAdapter.getItem(i);
                if (item != null) {
                    item.textColor = ColorUtils.ensureAlpha(s);
                }
            }
            itemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void applyPadding(int left, int top, int right, int bottom) {
        ParentContainer container = (ParentContainer) wrapper.getParent();
        if (container == null) {
            return;
        }
        container.setPadding(left, top, right, bottom);
    }

    @Override
    public final void setMessageListener(MessageSink kernel, String msg) {
        setOnItemSelectedListener(new SpinnerItemListener(this, kernel, msg));
    }

    @Override
    public final void applyText(String text, int targetChildIndex) {
        StyledItemAdapter itemAdapter = (StyledItemAdapter) this.getAdapter();
        if (itemAdapter == null || targetChildIndex > itemAdapter.getCount()) {
            return;
        }
        // Same indexing as applyTextColor: a positive index renames one item, and 0 or less renames
        // items in place and redraws the whole list.
        if (targetChildIndex > 0) {
            StyledItem item = (StyledItem) itemAdapter.getItem(targetChildIndex - 1);
            if ( item != null) {
                item.text = text;
                itemAdapter.refreshItemView(this, targetChildIndex - 1);
            }
        } else {
            for (int i = 0; i < itemAdapter.getCount(); ++i) {
                StyledItem item = (StyledItem) itemAdapter.getItem(i);
                if ( item != null) {
                    item.text = text;
                }
            }
            itemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void applyBackground(String text, int color, int type) {
        ParentContainer container = (ParentContainer) wrapper.getParent();
        if (container == null) {
            return;
        }

        // Unlike the button and image, the colour or image goes on the container behind the
        // spinner, not on the spinner itself.
        if (type == 0) {
            container.setBackgroundColor(ColorUtils.ensureAlpha(color));
        } else {
            ImageUtil.loadFromFile(container, new File(text));
        }
    }

    @Override
    public final void loadParams(HashMap<String, String> params) {
        // A missing value, or "[nil]" as getSelectedText reports for no selection, leaves the
        // choice unchanged. Otherwise the first item with equal text is selected, and if nothing
        // matches the selection stays as it was.
        String v = params.get(getKey());
        if (v == null || "[nil]".equals(v)) {
            return;
        }
        int length = getCount();
        for (int i = 0; i < length; i++) {
            StyledItem styledItem = (StyledItem) this.getItemAtPosition(i);
            if (styledItem!= null && v.equals(styledItem.text)) {
                setSelection(i);
                return;
            }
        }
    }

    public final void setItems(List<String> items) {
        // The adapter is created on first use. Each call swaps in new StyledItem objects, so
        // colours and visibility set on earlier items are lost. The cached label stays until apply
        // runs.
        StyledItemAdapter itemAdapter = (StyledItemAdapter) this.getAdapter();
        if (itemAdapter == null) {
            itemAdapter = new StyledItemAdapter(this.context);
            this.setAdapter(itemAdapter);
        }
        StyledItem[] simpleItems = new StyledItem[items.size()];
        for(int i = 0; i < items.size(); i++){
            StyledItem styledItem = new StyledItem();
            styledItem.text = items.get(i);
            simpleItems[i] = styledItem;
        }
        itemAdapter.items = simpleItems;
        itemAdapter.notifyDataSetChanged();
    }

    private String cachedSelection;
    @Override
    public final String getLabel() {
        // Returns "" when nothing is selected, without caching it, so a later call reads the
        // selection again.
        if (cachedSelection != null) {
            return cachedSelection;
        }
        StyledItem selected = (StyledItem) this.getSelectedItem();
        if (selected != null) {
            cachedSelection = selected.text;
        }
        return cachedSelection == null ? "" : cachedSelection;
    }

    @Override
    public final void apply() {
        cachedSelection = null;
        getLabel();
    }

    public final void setSelectionIndex(int position) {
        // Takes a 1-based position and clamps it: with 3 items, 0 becomes index 0, and 5 becomes 4
        // and then 2. It expects setItems to have installed the adapter; with no items the clamp
        // ends at -1.
        int length = ((StyledItemAdapter) this.getAdapter()).getCount();
        position--;
        if (position < 0) {
            position = 0;
        }
        if (position >= length) {
            position = length - 1;
        }
        super.setSelection(position);
    }

    @Override
    public final void applyVisibility(int visibility, int targetChildIndex) {
        // Index 0 sets the spinner's own visibility. A positive index stores the value in that
        // item's visibility and redraws just its row.
        if (targetChildIndex == 0) {
            setVisibility(visibility);
            return;
        }
        StyledItemAdapter itemAdapter = (StyledItemAdapter) this.getAdapter();
        if (itemAdapter == null || targetChildIndex > itemAdapter.getCount()) {
            return;
        }
        StyledItem item = (StyledItem) itemAdapter.getItem(targetChildIndex - 1);
        if (item != null) {
            item.visibility = visibility;
            itemAdapter.refreshItemView(this, targetChildIndex - 1);
        }
    }

    public final String getKey() {
        return "#08," + tag;
    }

    public final void setSize(int width, int height) {
        if (width > 0) {
            width = DensityUtil.dpToPx(width);
        }
        if (height > 0) {
            height = DensityUtil.dpToPx(height);
        }
        LayoutSize lp = new LayoutSize(width, height);
        // As in the button, only positive sizes are converted from dp. The spinner fills the
        // wrapper, and the wrapper carries the size.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        wrapper.setLayoutParams(lp);
    }

    public final String getSelectedText() {
        StyledItem selected = (StyledItem) this.getSelectedItem();
        // "[nil]" stands for no selection, the same marker that loadParams skips.
        return selected != null ? selected.text : "[nil]";
    }
}
