/*
 * One queued toast: its text, display time in milliseconds, optional style, and an icon decoded
 * from the style's path in the constructor, which FloatToast recycles after showing.
 */
package com.qualarix.xscript;

import android.graphics.Bitmap;

public final class ToastMessage {
    /** 显示的内容 */
    public String text;
    /** 附加消息参数，控制显示效果 */
    public ToastStyle style;
    /** 显示的图标 */
    public Bitmap icon;
    /** 持续显示时间 */
    public int duration;

    public ToastMessage(final String text, final int duration, final ToastStyle style) {
        super();
        this.text = text;
        this.duration = duration;
        this.style = style;
        if (style != null && style.iconPath != null) {
            this.icon = FileUtils.getInstance().decodeBitmapFile(style.iconPath);
        }
    }
}
