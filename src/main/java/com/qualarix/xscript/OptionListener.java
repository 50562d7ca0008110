package com.qualarix.xscript;

/**
 * Called with the clicked item's ActionItem.id, despite the parameter name.
 */
public interface OptionListener {
    void onOptionSelected(int position);
}
