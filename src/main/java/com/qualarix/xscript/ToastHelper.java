/*
 * Static shortcuts for toasts and console output. Both makeText forms initialize FloatToast lazily
 * and queue the text, swallow any exception, and return a new ToastHelper that holds no state.
 * showToastView shows a full-screen system Toast of an inflated layout. printToConsole passes
 * formatted text to PlayerService as message code 2.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

/**
 * Toast工具
 */
public final class ToastHelper {

    /**
     * 显示Toast消息
     */
    public static ToastHelper makeText(final Context context, final int resId, final int duration) {
        try {
            FloatToast.initialize(context);
            // Resolves the string and delegates; the repeated initialize is a no-op after the
            // first call.
            makeText(context, context.getResources().getString(resId), duration);
        }
        catch (Exception ex) {}
        return new ToastHelper();
    }

    /**
     * 显示Toast消息
     */
    public static ToastHelper makeText(final Context context, final String message, final int duration) {
        try {
            FloatToast.initialize(context);
            // duration is in milliseconds, since FloatToast sleeps for it, so passing
            // Toast.LENGTH_LONG (1) would flash the message almost instantly.
            FloatToast.show(message, duration);
        }
        catch (Exception ex) {
        }
        return new ToastHelper();
    }

    /**
     * 显示Toast界面入口函数
     */
    public static void showToastView(final Context context) {
        final View view = LayoutInflater.from(context).inflate(R.layout.notification_info, null);
        final Toast toast = new Toast(context);
        toast.setGravity(Gravity.FILL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    public static void printToConsole(final Object... parts) {
        try {
            String text = XscriptLogger.toLogString(parts);
            // Nothing is sent if the service instance is absent or the formatted text is null.
            // Bundle key "1" carries 3000 and key "2" carries the text.
            if (PlayerService.getInstance() != null && text != null) {
                final Bundle data = new Bundle();
                data.putInt("1", 3000);
                data.putString("2", text);
                final Message message = new Message();
                message.what = 2;
                message.setData(data);
                PlayerService.sendMessage(message);
            }
        }
        catch (Exception e) {
        }
    }
}
