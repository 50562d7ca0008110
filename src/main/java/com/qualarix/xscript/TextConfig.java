/*
 * Gson model for a text item: an id and the text to display.
 */
package com.qualarix.xscript;

import com.google.gson.annotations.SerializedName;

public class TextConfig {

    @SerializedName("id")
    String id;

    @SerializedName("text")
    String text;
}
