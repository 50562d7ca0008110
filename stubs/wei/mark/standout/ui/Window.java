// Stand-in for StandOut's Window view (wei.mark.standout is not served): the root view of one
// overlay window. The StandOutWindow fills it, adds it to the WindowManager and gets its touches.
package wei.mark.standout.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.qualarix.xscript.WindowFlags;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.StandOutWindow.StandOutLayoutParams;

public class Window extends FrameLayout {
    public static final int VISIBILITY_GONE = 0;
    public static final int VISIBILITY_VISIBLE = 1;

    public final Class<? extends StandOutWindow> cls;
    public final int id;
    /** VISIBILITY_VISIBLE while the window is shown, VISIBILITY_GONE otherwise. */
    public int visibility = VISIBILITY_GONE;
    /** Raw points of the current gesture: left/top where it went down, right/bottom the last one. */
    public final Rect bounds = new Rect();
    public StandOutLayoutParams layoutParams;
    /** Window position when the current gesture went down. */
    public int downX;
    public int downY;
    /** Its updating flag, like layoutParams.programmaticMove, marks a move the code itself makes. */
    public final Controller controller = new Controller();
    private final StandOutWindow owner;
    private final WindowManager windowManager;
    private boolean updating = false;

    public Window(StandOutWindow owner, int id) {
        super(owner);
        this.owner = owner;
        this.cls = owner.getClass();
        this.id = id;
        this.windowManager = (WindowManager) owner.getSystemService(Context.WINDOW_SERVICE);
        this.layoutParams = owner.getParams(id);
        owner.createAndAttachView(this);
    }

    /** The window's params, also before it is first shown. */
    @Override
    public StandOutLayoutParams getLayoutParams() {
        return layoutParams;
    }

    public Editor edit() {
        return new Editor();
    }

    /** Once the window is shown, new params also go to the WindowManager. */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if (visibility == VISIBILITY_VISIBLE && !updating && params instanceof WindowManager.LayoutParams) {
            updating = true;
            try {
                windowManager.updateViewLayout(this, params);
            } finally {
                updating = false;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            bounds.set(rawX, rawY, rawX, rawY);
            downX = layoutParams.x;
            downY = layoutParams.y;
        } else {
            bounds.right = rawX;
            bounds.bottom = rawY;
        }
        boolean handled = owner.onTouchBody(id, this, this, event);
        if ((owner.getFlags(id) & (WindowFlags.MOVABLE | WindowFlags.BODY_MOVABLE)) != 0) {
            handled |= owner.onTouchHandleMove(id, this, this, event);
        }
        owner.onMove(this, event);
        return super.dispatchTouchEvent(event) | handled;
    }

    public class Editor {
        private int x = layoutParams.x;
        private int y = layoutParams.y;

        public Editor setPosition(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        /** Applies the move; EDGE_LIMITED and KEEP_IN_SCREEN windows stay inside the screen. */
        public void commit() {
            if (!layoutParams.programmaticMove && !controller.updating
                    && (owner.getFlags(id) & (WindowFlags.EDGE_LIMITED | WindowFlags.KEEP_IN_SCREEN)) != 0) {
                DisplayMetrics metrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(metrics);
                int width = layoutParams.width >= 0 ? layoutParams.width : getMeasuredWidth();
                int height = layoutParams.height >= 0 ? layoutParams.height : getMeasuredHeight();
                x = Math.max(0, Math.min(x, metrics.widthPixels - width));
                y = Math.max(0, Math.min(y, metrics.heightPixels - height));
            }
            layoutParams.x = x;
            layoutParams.y = y;
            setLayoutParams(layoutParams);
        }
    }

    public static class Controller {
        public boolean updating = false;
    }
}
