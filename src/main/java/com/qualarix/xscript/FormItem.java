package com.qualarix.xscript;

import android.view.View;

import java.util.HashMap;

/**
 * One row of a script's JSON settings form: its view, the key its value is saved under, and the
 * value (label) itself.
 */
public abstract class FormItem {

    public abstract View getView();

    public abstract String getKey();

    public abstract String getLabel();

    public abstract void loadParams(HashMap<String, String> params);

    public abstract void apply();
}
