/*
 * Applies the typeface from the asset fonts/wqywmh.ttf to Android text widgets. getInstance lazily
 * creates one shared manager. Its constructor takes the AssetManager of the context returned by
 * XscriptApp, so that context must exist before the first call. getFont loads the font through
 * Calligraphy's TypefaceUtils, and the static setters apply a given Typeface to one widget,
 * skipping a null typeface. The setters swallow every exception or error, so a failed call leaves
 * no trace.
 */
package com.qualarix.xscript;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rengwuxian.materialedittext.MaterialEditText;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * 字体管理
 */
public class FontManager {
    private final AssetManager assets;

    public static FontManager instance;

    public static FontManager getInstance() {
        if (instance == null) {
            synchronized (FontManager.class) {
                if (instance == null) {
                    instance = new FontManager();
                }
            }
        }
        return instance;
    }

    public FontManager() {
        this.assets = XscriptApp.getContext().getAssets();
    }

    public static void setRadioButtonTypeface(RadioButton child, Typeface typeface) {
        // child is not null-checked here, so a null child raises an exception that the catch below
        // ignores.
        try {
            if (typeface != null) {
                child.setTypeface(typeface);
                // Turning off font padding drops the extra space above and below the text that the
                // font's metrics would add.
                child.setIncludeFontPadding(false);
            }
        } catch (Exception | Error e) {
            // ignored
        }
    }

    public static void setTextViewTypeface(TextView child, Typeface typeface) {
        try {
            if (child != null && typeface != null) {
                child.setTypeface(typeface);
                child.setIncludeFontPadding(false);
            }
        } catch (Exception | Error e) {
            // ignored
        }
    }

    public static void setEditTextTypeface(MaterialEditText child, Typeface typeface) {
        try {
            if (child != null && typeface != null) {
                child.setTypeface(typeface);
                child.setAccentTypeface(typeface);
                child.setIncludeFontPadding(false);
            }
        } catch (Exception | Error e) {
            // ignored
        }
    }

    public final Typeface getFont() {
        // Returns null when no AssetManager was obtained, so callers and the static setters must
        // handle a null Typeface.
        return assets == null ? null : TypefaceUtils.load(assets, "fonts/wqywmh.ttf");
    }
}
