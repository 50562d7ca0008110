package com.qualarix.xscript;

/**
 * One entry of a script's drop-down list: its text, text colour and visibility (extra).
 */
public class StyledItem {
    public String text;
    public int textColor = 0xff666666;
    public int extra;
}
