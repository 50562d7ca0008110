package com.qualarix.xscript;

import com.google.gson.annotations.SerializedName;

/**
 * JSON settings for an edit text item of a script's settings form: its hint, which is the value
 * stored when nothing was typed.
 */
public class FormItemConfig {

    @SerializedName("hint")
    public String hint = "";
}
