package com.qualarix.xscript;

import java.util.HashMap;

/**
 * A widget whose value is saved and restored: loadParams restores it from the saved values, apply
 * refreshes the value that getLabel reports.
 */
public interface ParamHolder {

    void loadParams(HashMap<String, String> params);

    void apply();

    String getLabel();
}
