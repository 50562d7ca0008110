/*
 * Describes one parameter or return value. userValue holds what the user typed for it, set by
 * ParamTextWatcher and read by FunctionSignature, and toString leaves it out.
 */
package com.qualarix.xscript;

public final class ApiParam {
    public String type;
    public String field;
    public boolean optional;
    public String defaultValue;
    public String description;
    public String userValue;

    @Override
    public final String toString() {
        return String.format("Params: type:[%s] optional:[%s] field:[%s] defaultValue:[%s] description:[%s]",
                this.type,
                String.valueOf(this.optional),
                this.field,
                this.defaultValue,
                this.description
        );
    }
}
