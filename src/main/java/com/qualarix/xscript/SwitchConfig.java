/*
 * Gson model for a switch item: its title text and starting checked state.
 */
package com.qualarix.xscript;

import com.google.gson.annotations.SerializedName;

public class SwitchConfig {

    String key;

    @SerializedName("text")
    String text = "";

    @SerializedName("check")
    public boolean checked = false;
}
