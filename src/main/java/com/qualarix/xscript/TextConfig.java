package com.qualarix.xscript;

/**
 * JSON settings for a text item. id is overwritten by the key given to TextItemView.
 */
public class TextConfig {

    @JsonKey(value = "id")
    String id;

    @JsonKey(value = "text")
    String text;
}
