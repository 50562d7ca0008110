package com.qualarix.xscript;

import android.view.View;

/**
 * Implemented by the host of the function bar that ApiItemClickListener fills.
 */
public interface FunctionBarCallback {
    boolean isFunctionBarShown();
    void dismiss();

    void setDescriptionText(String text);

    void setDescription(CharSequence charSequence);

    void clearFunctionBar();

    void onResponseError();

    void onFunctionBarContentViewAddChild(View view);

    int getChildCount();
}
