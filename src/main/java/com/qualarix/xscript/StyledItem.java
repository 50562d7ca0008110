package com.qualarix.xscript;

/**
 * One entry of a script's drop-down list: its text, text colour and visibility.
 */
public class StyledItem {
    public String text;
    public int textColor = 0xff666666;
    public int visibility;
}
