/*
 * Holds one floating button's settings: an id, text, colours stored as long, an image path, a text
 * size and two coordinate pairs. toString returns the fields as a JSON object through Gson.
 */
package com.qualarix.xscript;

import com.google.gson.Gson;

import java.io.Serializable;

public class FloatingButtonConfig implements Serializable
{
    /**
     * Starts as an empty string, but the constructor overwrites it with whatever id is passed,
     * including null.
     */
    public String id = "";
    public String text;
    public long textColor;
    public long backgroundColor;
    public String imagePath;
    public float textSize;
    public int x1, y1, x2, y2;

    public FloatingButtonConfig(String id, String text, long textColor, long backgroundColor, String imagePath, float textSize, int x1, int y1, int x2, int y2)
    {
        this.id = id;
        this.text = text;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.imagePath = imagePath;
        this.textSize = textSize;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    public String toString()
    {
        // Gson leaves out null fields by default, so a null text or imagePath is absent from the
        // output.
        return new Gson().toJson(this);
    }
}
