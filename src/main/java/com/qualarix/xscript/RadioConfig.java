/*
 * Gson model for a radio item: title text, option strings and the initially selected option.
 */
package com.qualarix.xscript;

import com.google.gson.annotations.SerializedName;

public class RadioConfig {

    String key;

    @SerializedName("text")
    String text = "";

    @SerializedName("item")
    public String[] items;

    @SerializedName("select")
    public String selected = "";

}
