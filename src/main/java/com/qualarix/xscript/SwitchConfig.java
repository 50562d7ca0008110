package com.qualarix.xscript;

/**
 * JSON settings for a switch item. key is set by the caller, not read from JSON.
 */
public class SwitchConfig {

    String key;

    @JsonKey(value = "text")
    String text = "";

    @JsonKey(value = "check")
    public boolean checked = false;
}
