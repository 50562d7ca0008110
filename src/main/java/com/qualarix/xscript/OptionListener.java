package com.qualarix.xscript;

/**
 * Called with the clicked item's ActionItem.id.
 */
public interface OptionListener {
    void onOptionSelected(int id);
}
