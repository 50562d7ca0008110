package com.qualarix.xscript;

/**
 * JSON settings for a radio item. key is set by the caller, not read from JSON.
 */
public class RadioConfig {

    String key;

    @JsonKey(value = "text")
    String text = "";

    @JsonKey(value = "item")
    public String[] items;

    @JsonKey(value = "select")
    public String selected = "";

}
