/*
 * Applies the loop thread's codes on the looper FloatToast was initialized on: 1000 shows the
 * ToastMessage carried in obj, 1001 detaches the view, and other codes are ignored.
 */
package com.qualarix.xscript;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * 用于负责处理显示悬浮窗的handler
 */
final class FloatToastHandler extends Handler
{
    final FloatToast host;

    FloatToastHandler(final FloatToast host) {
        super();
        this.host = host;
    }

    /**
     * 处理消息入口函数
     */
    @Override
    public final void handleMessage(final Message message) {
        final int what = message.what;
        // The clear happens before the current code is acted on, so a message already taken by
        // doWork still shows.
        if (FloatToast.pendingClear) {
            FloatToast.messageQueue.clear();
            FloatToast.pendingClear = false;
        }

        switch (what) {
            // 显示指定消息
            case 1000: {
                final ToastMessage toastMessage = (ToastMessage)message.obj;
                if (toastMessage != null && !TextUtils.isEmpty(toastMessage.text)) {
                    this.host.showToast(toastMessage);
                    break;
                }
                break;
            }
            // 移除显示的消息
            case 1001: {
                this.host.removeToastView();
                break;
            }
        }
    }
}
