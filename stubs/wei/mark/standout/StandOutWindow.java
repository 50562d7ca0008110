// Stand-in for StandOut's StandOutWindow (wei.mark.standout is not served): a Service that shows
// its windows (Window) as overlays in the WindowManager, moves them on drag, keeps a
// foreground notification while one is shown, and takes show/hide/data requests as intents.
// Only the members the app calls and overrides, under StandOut's names where the use matches.
package wei.mark.standout;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.qualarix.xscript.WindowFlags;

import wei.mark.standout.ui.Window;

public abstract class StandOutWindow extends Service {
    public static final int DEFAULT_ID = 0;
    static final String ACTION_SHOW = "wei.mark.standout.SHOW";
    static final String ACTION_HIDE = "wei.mark.standout.HIDE";
    static final String ACTION_SEND_DATA = "wei.mark.standout.SEND_DATA";

    private static Window topWindow;

    /** True while the notification is off (no window shown since the last close). */
    protected boolean notificationOff = false;
    protected NotificationManager notificationManager;
    /** Id of the foreground notification. */
    protected int notificationId;
    private WindowManager windowManager;
    private boolean foreground = false;
    private final SparseArray<Window> openWindows = new SparseArray<Window>();

    private static Intent intent(Context context, Class<? extends StandOutWindow> cls, String action, int id) {
        return new Intent(context, cls).setAction(action).putExtra("id", id);
    }

    /** Sends requestCode and data to the service's default window: its onReceiveData. */
    public static void sendData(Context context, Class<? extends StandOutWindow> cls, int requestCode, Bundle data) {
        Intent intent = intent(context, cls, ACTION_SEND_DATA, DEFAULT_ID);
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("data", data);
        if (context instanceof StandOutWindow) {
            intent.putExtra("fromCls", context.getClass());
        }
        context.startService(intent);
    }

    /** The intent that shows window id of cls. */
    public static Intent getShowIntent(Context context, Class<? extends StandOutWindow> cls, int id) {
        return intent(context, cls, ACTION_SHOW, id);
    }

    public static void show(Context context, Class<? extends StandOutWindow> cls) {
        context.startService(getShowIntent(context, cls, DEFAULT_ID));
    }

    public static void hide(Context context, Class<? extends StandOutWindow> cls) {
        context.startService(intent(context, cls, ACTION_HIDE, DEFAULT_ID));
    }

    /** The window shown last that is still shown, or null. */
    public static Window getTopWindow() {
        return topWindow;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        notificationId = getClass().getName().hashCode();
    }

    @Override
    public void onDestroy() {
        closeAll();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            int id = intent.getIntExtra("id", DEFAULT_ID);
            if (ACTION_SHOW.equals(intent.getAction())) {
                show(id);
            } else if (ACTION_HIDE.equals(intent.getAction())) {
                hide(id);
            } else if (ACTION_SEND_DATA.equals(intent.getAction())) {
                @SuppressWarnings("unchecked")
                Class<? extends StandOutWindow> from = (Class<? extends StandOutWindow>) intent.getSerializableExtra("fromCls");
                onReceiveData(id, intent.getIntExtra("requestCode", 0), intent.getBundleExtra("data"), from, DEFAULT_ID);
            }
        }
        return START_NOT_STICKY;
    }

    /** The id of this service's window of cls (its first one), else DEFAULT_ID. */
    public int findWindowId(Class<? extends StandOutWindow> cls) {
        return cls == getClass() && openWindows.size() > 0 ? openWindows.keyAt(0) : DEFAULT_ID;
    }

    public Window getWindow(int id) {
        return openWindows.get(id);
    }

    /** Shows window id, making it first if needed, and puts the notification in the foreground. */
    public void show(int id) {
        Window window = openWindows.get(id);
        if (window == null) {
            window = new Window(this, id);
            openWindows.put(id, window);
        }
        if (window.visibility == Window.VISIBILITY_VISIBLE || onShow(id, window)) {
            return;
        }
        windowManager.addView(window, window.getLayoutParams());
        window.visibility = Window.VISIBILITY_VISIBLE;
        topWindow = window;
        if (!foreground) {
            Notification notification = getPersistentNotification(id);
            if (notification != null) {
                startForeground(notificationId, notification);
                foreground = true;
            }
        }
        notificationOff = false;
    }

    /** Hides window id; it stays made and show(id) shows it again. */
    public void hide(int id) {
        Window window = openWindows.get(id);
        if (window == null || window.visibility != Window.VISIBILITY_VISIBLE || onHide(id, window)) {
            return;
        }
        removeWindow(window);
    }

    private void removeWindow(Window window) {
        if (window.visibility == Window.VISIBILITY_VISIBLE) {
            windowManager.removeView(window);
            window.visibility = Window.VISIBILITY_GONE;
        }
        if (topWindow == window) {
            topWindow = null;
        }
    }

    /** Closes every window; with none left the notification goes. */
    public void closeAll() {
        for (int i = openWindows.size() - 1; i >= 0; i--) {
            int id = openWindows.keyAt(i);
            Window window = openWindows.valueAt(i);
            if (!onClose(id, window)) {
                removeWindow(window);
                openWindows.remove(id);
            }
        }
        if (openWindows.size() == 0) {
            stopForeground(true);
            foreground = false;
            notificationOff = true;
        }
    }

    public int getNotificationId() {
        return notificationId;
    }

    /** The broadcast action of this service's notification buttons. */
    public String getButtonAction() {
        return getPackageName() + "." + getClass().getSimpleName() + ".BUTTON";
    }

    // Overridden by the windows; the defaults below.

    /** Name of the service. */
    public String getAppName() {
        return getClass().getSimpleName();
    }

    /** Notification icon; 0 means no notification. */
    public int getAppIcon() {
        return 0;
    }

    /** Fills the body of a new window. */
    public void createAndAttachView(FrameLayout frame) {
    }

    public StandOutLayoutParams getParams(int id) {
        return new StandOutLayoutParams(id, FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, 0, 0);
    }

    /** WindowFlags of window id. */
    public int getFlags(int id) {
        return 0;
    }

    /** Notification title and text. */
    public String getPersistentNotificationTitle() {
        return getAppName();
    }

    public String getPersistentNotificationMessage() {
        return null;
    }

    /** The foreground notification shown with window id, or null for none. */
    public Notification getPersistentNotification(int id) {
        if (getAppIcon() == 0) {
            return null;
        }
        return new NotificationCompat.Builder(this).setSmallIcon(getAppIcon())
                .setContentTitle(getPersistentNotificationTitle())
                .setContentText(getPersistentNotificationMessage()).setOngoing(true).build();
    }

    /** Data sent with sendData(Context, Class, int, Bundle). */
    public void onReceiveData(int id, int requestCode, Bundle data, Class<? extends StandOutWindow> fromCls, int fromId) {
    }

    /** Before window id is shown, hidden or closed: true stops it. */
    public boolean onShow(int id, Window window) {
        return false;
    }

    public boolean onHide(int id, Window window) {
        return false;
    }

    public boolean onClose(int id, Window window) {
        return false;
    }

    /** A touch on the window's body. */
    public boolean onTouchBody(int id, Window window, View view, MotionEvent event) {
        return false;
    }

    /** A touch that moves the window (MOVABLE or BODY_MOVABLE): follows the finger. */
    public boolean onTouchHandleMove(int id, Window window, View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
            window.edit().setPosition(window.downX + window.bounds.right - window.bounds.left,
                    window.downY + window.bounds.bottom - window.bounds.top).commit();
        }
        return true;
    }

    /** Every touch on a window, after it was handled. */
    public void onMove(Window window, MotionEvent event) {
    }

    /**
     * Stand-in for StandOut's window layout params (wei.mark.standout is not served): the
     * WindowManager.LayoutParams of one overlay window of a StandOutWindow.
     */
    public class StandOutLayoutParams extends WindowManager.LayoutParams {
        /** A gesture that moves less than this many pixels counts as a tap. */
        public int threshold;
        /** Set while the code itself moves the window: the move is not clamped to the screen. */
        public boolean programmaticMove = false;

        public StandOutLayoutParams(int id, int w, int h, int xpos, int ypos) {
            super(w, h, Build.VERSION.SDK_INT >= 26 ? TYPE_APPLICATION_OVERLAY : TYPE_PHONE,
                    FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            if ((StandOutWindow.this.getFlags(id) & WindowFlags.NOT_FOCUSABLE) != 0) {
                flags |= FLAG_NOT_FOCUSABLE;
            }
            gravity = Gravity.TOP | Gravity.LEFT;
            x = xpos;
            y = ypos;
            threshold = ViewConfiguration.get(StandOutWindow.this).getScaledTouchSlop();
            setTitle(StandOutWindow.this.getClass().getSimpleName() + id);
        }
    }
}
