/*
 * After each edit in a function-bar input, copies the text into the matching ApiParam's userValue
 * and redraws the signature view. The EditText tag gives the entry's index, and forParams picks
 * the parameter or return list, matching how ApiItemClickListener built the inputs.
 */
package com.qualarix.xscript;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class ParamTextWatcher implements TextWatcher {

    final ApiListAdapter adapter;
    final EditText editText;
    final boolean forParams;
    final FunctionSignature function;

    ParamTextWatcher(ApiListAdapter adapter, EditText editText, boolean forParams, FunctionSignature function) {
        this.adapter = adapter;
        this.editText = editText;
        this.forParams = forParams;
        this.function = function;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The tag is the list index set when the input was created.
        Integer index = (Integer) this.editText.getTag();
        if (index != null && (index instanceof Integer)) {
            ApiParam apiParam;
            if (this.forParams) {
                apiParam = this.function.params.get(index);
            } else {
                apiParam = this.function.returns.get(index);
            }
            // The text is stored only when the adapter has a signature view, and otherwise the
            // edit changes nothing.
            if (apiParam != null && this.adapter.signatureView != null) {
                apiParam.userValue = editable.toString();
                this.adapter.signatureView.setText(this.function.toString());
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
