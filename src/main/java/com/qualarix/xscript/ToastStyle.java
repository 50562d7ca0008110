/*
 * Toast appearance parsed from a JSON string and applied by FloatToast.showToast; it is also
 * Parcelable. The JSON defaults match FloatToast's unstyled look. Only seven fields travel through
 * a Parcel, in the order writeToParcel writes and the Parcel constructor reads. Border width,
 * border colour and icon path therefore arrive as 0, 0 and null.
 */
package com.qualarix.xscript;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;

import org.json.JSONObject;

/**
 * Toast样式类
 */
public class ToastStyle implements Parcelable
{
    public static final Parcelable.Creator<ToastStyle> CREATOR;
    /** 背景颜色 */
    public int backgroundColor;
    /** 字体颜色 */
    public int textColor;
    /** 字体大小 */
    public float textSize;
    /** 控件X坐标 */
    public float offsetX;
    /** 控件Y坐标 */
    public float offsetY;
    /** 边框粗细 */
    public int borderWidth;
    /** 边框颜色 */
    public int borderColor;
    /** 透明度 */
    public float alpha;
    /** 位置 */
    public int gravity;
    /** 图标路径 */
    public String iconPath;

    static {
        CREATOR = new ToastStyleCreator();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * This order must match the Parcel constructor exactly; a new field has to be added at the
     * same position in both.
     */
    public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeInt(this.backgroundColor);
        parcel.writeInt(this.textColor);
        parcel.writeFloat(this.textSize);
        parcel.writeFloat(this.alpha);
        parcel.writeInt(this.gravity);
        parcel.writeFloat(this.offsetX);
        parcel.writeFloat(this.offsetY);
    }

    ToastStyle(final Parcel parcel) {
        this.backgroundColor = parcel.readInt();
        this.textColor = parcel.readInt();
        this.textSize = parcel.readFloat();
        this.alpha = parcel.readFloat();
        this.gravity = parcel.readInt();
        this.offsetX = parcel.readFloat();
        this.offsetY = parcel.readFloat();
    }

    /**
     * Malformed JSON is logged and leaves every field at its Java default, so textSize and alpha
     * are both 0.
     */
    public ToastStyle(final String json) {
        super();
        try {
            final JSONObject jsonObject = new JSONObject(json);
            this.backgroundColor = jsonObject.optInt("background", -15654349);
            this.backgroundColor = ColorUtils.ensureAlpha(this.backgroundColor);
            this.textColor = jsonObject.optInt("textColor", Color.WHITE);
            this.textColor = ColorUtils.ensureAlpha(this.textColor);
            // showToast treats values strictly between 0 and 1 as margin fractions and all others
            // as pixel offsets.
            this.offsetX = (float)jsonObject.optDouble("x", FloatToast.defaultX);
            this.offsetY = (float)jsonObject.optDouble("y", FloatToast.defaultX);
            this.gravity = jsonObject.optInt("gravity", Gravity.TOP);
            // FloatToast's default alpha.
            this.alpha = (float)jsonObject.optDouble("alpha", 0.9f);
            this.textSize = (float)jsonObject.optDouble("textSize", 16.0);
            // The keys are read exactly as "boarderWidth" and "boarderColor"; JSON input must use
            // these spellings.
            this.borderWidth = jsonObject.optInt("boarderWidth", 1);
            this.borderColor = jsonObject.optInt("boarderColor", 1725750492);
            this.borderColor = ColorUtils.ensureAlpha(this.borderColor);
            this.iconPath = jsonObject.optString("icon");
        }
        catch (Exception ex) {
            XscriptLogger.logError(ex);
        }
    }
}
