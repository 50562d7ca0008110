/*
 * Shows text messages, each with an optional style and icon, one at a time in a floating overlay
 * window driven by a loop thread. show() wraps the text in a ToastMessage and puts it on a static
 * queue of 256. Each doWork call takes one message and posts code 1000, so FloatToastHandler calls
 * showToast on the handler's looper. It then sleeps for the message's duration and posts 1001 to
 * detach the view once the queue is empty. Every message rewrites one shared layout params object.
 * The quit-marker text tears the thread down and nulls the queue and instance, after which show()
 * drops messages.
 */
package com.qualarix.xscript;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public final class FloatToast extends LoopThread {
    /**
     * Read by FloatToastHandler: when set, the next handled code empties the queue first.
     */
    public static boolean pendingClear;
    private static FloatToast instance;
    /** X偏移 */
    public static int defaultX;
    /** Y偏移 */
    public static int defaultY;
    /** 待显示的消息队列 */
    static BlockingQueue<ToastMessage> messageQueue;
    private TextView textView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private InflatedFrameLayout toastView;
    private Handler handler;
    private ImageView iconView;
    /** 图标占位view */
    private View spacerView;

    static {
        FloatToast.pendingClear = false;
        FloatToast.defaultX = 0;
        FloatToast.defaultY = 0;
        // Capacity 256: show() blocks in put() while the queue is full, until doWork takes a
        // message.
        FloatToast.messageQueue = new ArrayBlockingQueue<ToastMessage>(256);
    }

    @SuppressLint({ "InflateParams" })
    private FloatToast(final Context context) {
        // Handler() binds to the looper of the thread calling initialize. That thread must have a
        // looper, and all view work in showToast runs on it.
        this.handler = new FloatToastHandler(this);
        this.windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        this.layoutParams = new WindowManager.LayoutParams();
        this.layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        this.layoutParams.windowAnimations = android.R.style.Animation_Toast;
        this.layoutParams.format = PixelFormat.TRANSLUCENT;
        this.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        this.layoutParams.alpha = 0.9f;
        // With TOP gravity, a vertical margin of 0.75 puts the view three quarters of the way down
        // the window area.
        this.layoutParams.verticalMargin = 0.75f;
        // Not touchable and not focusable, so touches and keys pass to whatever is underneath; the
        // screen stays on while the view is attached.
        this.layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        FloatToast.defaultX = this.layoutParams.x;
        FloatToast.defaultY = this.layoutParams.y;
        this.toastView = new InflatedFrameLayout(context);
        this.textView = (TextView)toastView.findViewById(R.id.textViewToast);
        FontManager.setTextViewTypeface(this.textView, FontManager.getInstance().getFont());
        this.spacerView = toastView.findViewById(R.id.v_text_icon_spacer);
        this.iconView = (ImageView)toastView.findViewById(R.id.iv_text_icon);
        this.start();
    }

    private int duration = 2000;

    final void removeToastView() {
        try {
            if (this.toastView.isAttachedToWindow()) {
                this.windowManager.removeViewImmediate(this.toastView);
            }
        }
        catch (Exception ex) {
        }
    }

    /**
     * 取出一条消息并显示, 收到退出标记时结束线程
     */
    @Override
    public final void doWork() {
        ToastMessage toastMessage = null;
        try {
            toastMessage = FloatToast.messageQueue.take();
            if (toastMessage == null) {
                return;
            }
            if (!"@bian_#feng_$market_%toast_&quit_*flag".equals(toastMessage.text)) {
                Message message = this.handler.obtainMessage();
                if (message == null) {
                    message = new Message();
                }
                message.what = 1000;
                message.obj = toastMessage;
                this.handler.sendMessage(message);
                // Sleeping here is what serialises messages: the next one is taken only after this
                // many milliseconds.
                Thread.sleep(toastMessage.duration);
                if (FloatToast.messageQueue.size() > 255) {
                    while (FloatToast.messageQueue.size() < 127) {
                        Thread.sleep(10 + toastMessage.duration);
                    }
                    this.handler.sendEmptyMessage(1001);
                }
                if (FloatToast.messageQueue.size() == 0) {
                    // A message shorter than 100 ms waits 30 ms more (50 ms becomes 80 ms) before
                    // the queue is checked again. A message queued in that gap keeps the view
                    // attached instead of it being removed and re-added.
                    if (toastMessage.duration < 100) {
                        Thread.sleep(toastMessage.duration + 30L);
                    }
                    if (FloatToast.messageQueue.size() == 0) {
                        this.handler.sendEmptyMessage(1001);
                    }
                }
            }
            else {
                try {
                    this.removeToastView();
                    // Sets the loop's stop flag and interrupts the thread in case it is blocked.
                    // Nulling the queue makes later show() calls do nothing.
                    super.stopRequested = true;
                    super.interrupt();
                    FloatToast.messageQueue.clear();
                    FloatToast.messageQueue = null;
                    FloatToast.instance = null;
                }
                catch (Exception ex3) {
                    ex3.printStackTrace();
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // An InterruptedException from take() or sleep() also lands here; the view is removed
            // only if nothing else is waiting.
            if (FloatToast.messageQueue != null && FloatToast.messageQueue.size() == 0) {
                this.handler.sendEmptyMessage(1001);
            }
        }
        finally {
            // The icon is recycled after its display time or after a failure, so a bitmap put in a
            // ToastMessage must not be used elsewhere afterwards.
            if (toastMessage != null && toastMessage.icon != null && !toastMessage.icon.isRecycled()) {
                toastMessage.icon.recycle();
            }
        }
    }

    /**
     * Creates the single instance, and starts its thread, on the first call only; the contexts of
     * later calls are ignored.
     */
    public static void initialize(final Context context) {
        if (FloatToast.instance == null) {
            FloatToast.instance = new FloatToast(context);
        }
    }

    void showToast(final ToastMessage toastMessage) {
        synchronized (this) {
            if (toastMessage == null) {
                return;
            }
            try {
                // With no style, the default look is restored in full, undoing whatever a previous
                // styled message changed. The two colour numbers equal ToastStyle's JSON defaults.
                if (toastMessage.style == null) {
                    this.textView.setTextSize(16.0f);
                    this.textView.setTextColor(Color.WHITE);
                    // The first child's background must be a GradientDrawable. Otherwise the cast
                    // throws, the catch swallows it, and the toast is not updated.
                    final GradientDrawable background = (GradientDrawable)this.toastView.getChildAt(0).getBackground();
                    background.setColor(-15654349);
                    background.setStroke(DensityUtil.dpToPx(1.0f), 1725750492);
                    this.layoutParams.x = FloatToast.defaultX;
                    this.layoutParams.y = FloatToast.defaultY;
                    this.layoutParams.alpha = 0.9f;
                    this.layoutParams.verticalMargin = 0.75f;
                    this.layoutParams.horizontalMargin = 0.0f;
                    this.layoutParams.gravity = Gravity.TOP;
                    this.spacerView.setVisibility(View.INVISIBLE);
                    this.iconView.setVisibility(View.GONE);
                    if (this.toastView.isAttachedToWindow()) {
                        this.windowManager.updateViewLayout(this.toastView, this.layoutParams);
                    }
                    this.textView.setText(toastMessage.text);
                }
                else {
                    final ToastStyle toastStyle = toastMessage.style;
                    this.textView.setTextSize(toastStyle.textSize);
                    this.textView.setTextColor(toastStyle.textColor);
                    final GradientDrawable background = (GradientDrawable)this.toastView.getChildAt(0).getBackground();
                    background.setColor(toastStyle.backgroundColor);
                    background.setStroke(DensityUtil.dpToPx(toastStyle.borderWidth), toastStyle.borderColor);
                    // An offset strictly between 0 and 1 is a window margin fraction; anything
                    // else is a pixel offset. So 0.25 sets horizontalMargin to 0.25, and 40 sets x
                    // to 40. Only one of the two is written per axis, so the other keeps the value
                    // left by earlier messages.
                    if (toastStyle.offsetX > 0.0f && toastStyle.offsetX < 1.0f) {
                        this.layoutParams.horizontalMargin = toastStyle.offsetX;
                    }
                    else {
                        this.layoutParams.x = (int)toastStyle.offsetX;
                    }
                    if (toastStyle.offsetY > 0.0f && toastStyle.offsetY < 1.0f) {
                        this.layoutParams.verticalMargin = toastStyle.offsetY;
                    }
                    else {
                        this.layoutParams.y = (int)toastStyle.offsetY;
                    }
                    this.layoutParams.alpha = toastStyle.alpha;
                    this.layoutParams.gravity = toastStyle.gravity;
                    this.toastView.setLayoutParams(this.layoutParams);
                    if (toastMessage.icon == null) {
                        this.iconView.setVisibility(View.GONE);
                        this.spacerView.setVisibility(View.INVISIBLE);
                    }
                    else {
                        this.iconView.setImageBitmap(toastMessage.icon);
                        this.iconView.setVisibility(View.VISIBLE);
                        this.spacerView.setVisibility(View.GONE);
                    }
                    if (this.toastView.isAttachedToWindow()) {
                        this.windowManager.updateViewLayout(this.toastView, this.layoutParams);
                    }
                    this.textView.setText(toastMessage.text);
                }
                if (!this.toastView.isAttachedToWindow()) {
                    this.windowManager.addView(this.toastView, this.layoutParams);
                }
            }
            catch (Exception ex) {}
        }
    }

    public static void show(final String text, final int duration) {
        show(text, duration, null);
    }

    public static void show(final String text, final int duration, ToastStyle toastStyle) {
        // Building the message decodes any icon on the caller's thread before it is queued.
        final ToastMessage toastMessage = new ToastMessage(text, duration, toastStyle);
        try {
            // After the quit marker the queue is null and the message is dropped. An interrupt
            // while blocked in put() also drops it silently.
            if (FloatToast.messageQueue != null) {
                FloatToast.messageQueue.put(toastMessage);
            }
        }
        catch (InterruptedException ex) {}
        catch (Exception | Error ex2) {
            XscriptLogger.reportException(ex2);
        }
    }
}
