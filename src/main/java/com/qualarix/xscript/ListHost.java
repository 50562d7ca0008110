/*
 * Callbacks an OptionListHelper uses to bind its adapter and report dismissal.
 */
package com.qualarix.xscript;

public interface ListHost {

    void setAdapter(OptionAdapter adapter);

    void onListDismiss();
}
