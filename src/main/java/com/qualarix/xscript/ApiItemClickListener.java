/*
 * Handles a tap on an API row in ApiListAdapter. It builds a fresh FunctionSignature for that API
 * and shows it in the adapter's signature view. It then asks the FunctionBarCallback to clear and
 * show the function bar, and fills it with a label and an EditText for each parameter, then for
 * each return value. Each EditText gets a ParamTextWatcher that writes typed values back into the
 * signature. Last, the description is set and the inputs are shown, and each callback step is
 * skipped when the adapter has no callback.
 */
package com.qualarix.xscript;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

final class ApiItemClickListener implements android.view.View.OnClickListener {

    final ApiListAdapter adapter;
    final ApiInfo api;

    ApiItemClickListener(ApiListAdapter adapter, ApiInfo api) {
        this.adapter = adapter;
        this.api = api;
    }

    public final void onClick(View view) {
        int i = 1;
        // The signature shares the API's own param and return lists rather than copies. Typed
        // values are therefore stored on the ApiInfo's ApiParam objects and remain there after
        // another row is tapped.
        this.adapter.currentFunction = new FunctionSignature();
        this.adapter.currentFunction.type = this.api.type;
        this.adapter.currentFunction.name = this.api.apiName;
        this.adapter.currentFunction.params = this.api.params;
        this.adapter.currentFunction.returns = this.api.successReturns;
        if (this.adapter.signatureView != null) {
            // Shown before any input exists, so entries still holding a userValue from earlier
            // typing display that value.
            this.adapter.signatureView.setText(this.adapter.currentFunction.toString());
        }

        if (this.adapter.callback != null) {
            this.adapter.callback.clearFunctionBar();
            this.adapter.callback.showFunctionBar();
        }

        // i == 1 builds the parameter inputs, i == 0 the return value inputs
        for(; i >= 0; i--) {
            TextView textView;
            // Read on each pass so every watcher keeps the signature built by this tap, even after
            // a later tap replaces currentFunction.
            FunctionSignature function = this.adapter.currentFunction;
            // A null list skips its pass entirely, including the placeholder check at the end of
            // that pass.
            if (i > 0) {
                if (this.api.params == null) {
                    continue;
                }
            } else if (this.api.successReturns == null) {
                continue;
            }

            int count;
            if (i > 0) {
                count = this.api.params.size();
            } else {
                count = this.api.successReturns.size();
            }
            // k is the position in the full list, null entries included, so it matches the index
            // the watcher later looks up.
            for(int k = 0; k < count; k++) {
                ApiParam apiParam;
                if (i > 0) {
                    apiParam = this.api.params.get(k);
                } else {
                    apiParam = this.api.successReturns.get(k);
                }


                // Null entries get no label or input but still use up their index.
                if (apiParam != null) {
                    textView = new TextView(this.adapter.context);
                    // The label reads prefix, field: (type) description, with type and description
                    // flattened from HTML.
                    textView.setText(
                            new StringBuilder(i > 0 ? this.adapter.context.getString(R.string.xscript_function_bar_param_desc) : this.adapter.context.getString(R.string.xscript_function_bar_return_desc ))
                                    .append(apiParam.field)
                                    .append(": ")
                                    .append("(")
                                    .append(Html.fromHtml(apiParam.type).toString().trim())
                                    .append(")")
                                    .append(Html.fromHtml(apiParam.description == null ? "" : apiParam.description))
                                    .toString()
                    );
                    textView.setTextColor(Color.BLACK);
                    textView.setTextSize(10.0f);
                    textView.setSingleLine();


                    if (this.adapter.callback != null) {
                        this.adapter.callback.onFunctionBarContentViewAddChild(textView);
                    }

                    EditText editText = new EditText(this.adapter.context);
                    // The tag is the entry's index in its list, and ParamTextWatcher reads it back
                    // to find which ApiParam to update.
                    editText.setTag(Integer.valueOf(k));
                    // Parameter hints use separate string resources for required and optional
                    // entries, while return hints show only the field name.
                    if (i > 0) {
                        if (!apiParam.optional) {
                            editText.setHint(this.adapter.context.getString(R.string.xscript_function_bar_param) + apiParam.field);
                        } else {
                            editText.setHint(this.adapter.context.getString(R.string.xscript_function_bar_optional_param) + apiParam.field);
                        }
                    } else {
                        editText.setHint(apiParam.field);
                    }
                    // i > 0 is passed as the watcher's forParams flag. true makes it look in
                    // params, and false makes it look in returns.
                    editText.addTextChangedListener(new ParamTextWatcher(adapter, editText, i > 0, function));
                    editText.setTextSize(12.5f);
                    if (this.adapter.callback != null) {
                        this.adapter.callback.onFunctionBarContentViewAddChild(editText);
                    }
                }
            }
            if (this.adapter.callback != null) {
                // This check runs after the last pass that runs, so the placeholder goes in only
                // when neither the parameters nor the return values add anything.
                boolean noSetContent = this.adapter.callback.getChildCount() == 0 && (i == 0 || this.api.successReturns == null);
                if (noSetContent) {
                    textView = new TextView(this.adapter.context);
                    textView.setText("无需要设置的内容.");
                    textView.setTextColor(-11513776);
                    this.adapter.callback.onFunctionBarContentViewAddChild(textView);
                }
            }
        }


        // The HTML description is shown only for APIs that have an example, and for any other API
        // the description is blanked.
        if (this.api.examples != null) {
            if (this.adapter.callback != null) {
                this.adapter.callback.setDescription(Html.fromHtml(this.api.toHtmlDescription()));
            }
        } else {
            if (this.adapter.callback != null) {
                this.adapter.callback.setDescription("");
            }
        }

        if (this.adapter.callback != null) {
            // Called last so the inputs are shown after all children and the description are in
            // place.
            this.adapter.callback.showFunctionInputs();
        }
    }
}
