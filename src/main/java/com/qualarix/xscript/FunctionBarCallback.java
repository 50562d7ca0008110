/*
 * Host-side hooks that ApiItemClickListener uses to clear, fill and show the function bar and set
 * its description.
 */
package com.qualarix.xscript;

import android.view.View;

public interface FunctionBarCallback {
    boolean showFunctionBar();
    void dismiss();

    void insertText(String text);

    void setDescription(CharSequence charSequence);

    void clearFunctionBar();

    void showFunctionInputs();

    void onFunctionBarContentViewAddChild(View view);

    int getChildCount();
}
