/*
 * Holds the API being edited and renders it as a call line such as a, b = name(x, y) for the
 * signature view. ApiItemClickListener fills it, and ParamTextWatcher re-renders it after each
 * edit.
 */
package com.qualarix.xscript;

import android.text.TextUtils;

import java.util.List;

public final class FunctionSignature {
    public String type;
    public String name;
    public List<ApiParam> params;
    public List<ApiParam> returns;

    @Override
    public final String toString() {
        StringBuffer string = new StringBuffer();
        // i first counts the return entries. It is then reused in the parameter loop as a flag
        // that something has been written, so commas go only between written items.
        int i = 0;
        if (this.returns != null) {
            i = this.returns.size();
            if (i > 0) {
                int returnCount = i;
                for (i = 0; i < returnCount; i++) {
                    ApiParam returnValue = this.returns.get(i);
                    if (returnValue != null) {
                        if (i > 0) {
                            string.append(", ");
                        }
                        // Each return shows its typed value, or its field name when nothing was
                        // typed, and null entries print as _.
                        String value = TextUtils.isEmpty(returnValue.userValue) ? returnValue.field : returnValue.userValue;
                        string.append(value);
                    } else {
                        if (i > 0) {
                            string.append(", ");
                        }
                        string.append("_");
                    }
                }
                // The = separator appears only when at least one return entry exists.
                string.append(" = ");
            }
        }
        string.append(this.name);
        string.append("(");
        if (this.params != null) {
            int paramCount = this.params.size();
            if (paramCount > 0) {
                i = 0;
                for (int j = 0; j < paramCount; j++) {
                    ApiParam param = this.params.get(j);
                    if (param != null) {
                        // Optional parameters appear only once something is typed, while required
                        // ones fall back to their field name. E.g. required x left empty, optional
                        // y empty and optional z typed 5 render as name(x, 5).
                        if (param.optional) {
                            if (!TextUtils.isEmpty(param.userValue)) {
                                if (i != 0) {
                                    string.append(", ");
                                }
                                string.append(param.userValue);
                                i = 1;
                            }
                        } else {
                            if (i != 0) {
                                string.append(", ");
                            }
                            String value = TextUtils.isEmpty(param.userValue) ? param.field : param.userValue;
                            string.append(value);
                            i = 1;
                        }
                    } else {
                        if (i != 0) {
                            string.append(", ");
                        }
                        string.append("_");
                        i = 1;
                    }
                }
            }
        }
        string.append(")");
        return string.toString();
    }
}
