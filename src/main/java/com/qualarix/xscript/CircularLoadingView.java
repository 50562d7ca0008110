/*
 * Draws a loading spinner: a round-capped arc that grows and then shrinks while the figure
 * rotates, tinted by stepping through a colour array. One ObjectAnimator moves angle up to 360
 * through AngleProperty, and another moves arc up to 360 minus twice arcMargin through
 * ArcProperty. Each set invalidates the view, and draw combines angle, rotation and arc into a
 * start and a sweep. toggleAppearingMode changes growing, the colour indices and rotation.
 * Animation starts when the view is attached or becomes visible, and stops when it is detached or
 * hidden.
 */
package com.qualarix.xscript;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Property;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public final class CircularLoadingView extends View {

    private static final Interpolator linearInterpolator = new LinearInterpolator();
    private static final Interpolator accelerateInterpolator = new AccelerateDecelerateInterpolator();

    int[] colors;
    private final RectF arcBounds = new RectF();
    private Paint paint;
    private float strokeWidth;

    int currentColorIndex;
    int nextColorIndex;

    private int rotationDuration;
    private int sweepDuration;
    int arcMargin;

    private boolean running;
    boolean growing = true;

    float rotation;
    float angle;
    float arc;

    private ObjectAnimator rotateAnimator;
    private ObjectAnimator sweepAnimator;

    private Property<CircularLoadingView, Float> angleProperty = new AngleProperty(this, Float.class, "angle");
    private Property<CircularLoadingView, Float> arcProperty = new ArcProperty(this, Float.class, "arc");

    public CircularLoadingView(Context context) {
        this(context, (byte) 0);
    }

    private CircularLoadingView(Context context, byte priority) {
        this(context, '\0');
    }

    private CircularLoadingView(Context context, char c) {
        super(context, null, 0);

        // No AttributeSet is passed, so each value comes from the theme or falls back to the
        // default resource given to its getter.
        TypedArray attributes = context.obtainStyledAttributes(null, R.styleable.CircularLoadingView, 0, 0);
        strokeWidth = attributes.getDimension(R.styleable.CircularLoadingView_circular_loading_strokeWidth, getResources().getDimension(R.dimen.default_stroke));
        rotationDuration = attributes.getInt(R.styleable.CircularLoadingView_circular_loading_rotationDuration, getResources().getInteger(R.integer.default_rotation_duration));
        sweepDuration = attributes.getInt(R.styleable.CircularLoadingView_circular_loading_sweepDuration, getResources().getInteger(R.integer.default_sweep_duration));
        arcMargin = attributes.getInt(R.styleable.CircularLoadingView_circular_loading_arcMargin, getResources().getInteger(R.integer.default_arc_margin));
        // The colour array needs at least two entries, since nextColorIndex starts at 1 and draw
        // indexes both.
        int colorReference = attributes.getResourceId(R.styleable.CircularLoadingView_circular_loading_colors, R.array.circular_loading_bar_primary);
        if (!this.isInEditMode()) {
            this.colors = getResources().getIntArray(colorReference);
        } else {
            // In the layout editor, four white entries are used instead of reading the array from
            // resources.
            this.colors = new int[]{
                    getResources().getColor(android.R.color.white),
                    getResources().getColor(android.R.color.white),
                    getResources().getColor(android.R.color.white),
                    getResources().getColor(android.R.color.white),
            };
        }
        attributes.recycle();

        currentColorIndex = 0;
        nextColorIndex = 1;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(colors[currentColorIndex]);

        // With a single target value, the animator starts from the angle read when it starts,
        // which is 0 on a fresh view. It restarts each cycle, giving constant-speed rotation.
        rotateAnimator = ObjectAnimator.ofFloat(this, angleProperty, 360f);
        rotateAnimator.setInterpolator(linearInterpolator);
        rotateAnimator.setDuration(rotationDuration);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        // Arc runs up to 360 minus twice arcMargin: arcMargin 5 gives 350, which leaves room for
        // the margin that draw adds.
        sweepAnimator = ObjectAnimator.ofFloat(this, arcProperty, 360f - arcMargin * 2);
        sweepAnimator.setInterpolator(accelerateInterpolator);
        sweepAnimator.setDuration(sweepDuration);
        sweepAnimator.setRepeatMode(ObjectAnimator.RESTART);
        sweepAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        sweepAnimator.addListener(new SweepRepeatListener(this));
    }

    private void startAnimation() {
        // The running flag stops repeated attach and visibility callbacks from restarting
        // animators that are already going.
        if (!running) {
            running = true;
            rotateAnimator.start();
            sweepAnimator.start();
            invalidate();
        }
    }

    // Flips between growing and shrinking; each new growing phase moves on to the next colours and start offset.
    static void toggleAppearingMode(CircularLoadingView view) {
        view.growing = !view.growing;
        if (view.growing) {
            view.currentColorIndex = (view.currentColorIndex + 1) % view.colors.length;
            view.nextColorIndex = (view.nextColorIndex + 1) % view.colors.length;
            // Moving rotation by twice arcMargin keeps the arc continuous. With arcMargin 5, a
            // shrink ends drawn from angle-rotation+350, and the next grow starts at
            // angle-(rotation+10), the same point modulo 360.
            view.rotation = (view.rotation + view.arcMargin * 2) % 360f;
        }
    }

    private void stopAnimation() {
        if (running) {
            running = false;
            rotateAnimator.cancel();
            sweepAnimator.cancel();
            invalidate();
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);

        // While growing, the start stays fixed and the sweep is arc plus arcMargin. While
        // shrinking, the start advances by arc and the sweep is the rest of the circle minus
        // arcMargin. With arcMargin 5, arc 350 gives a sweep of 355 when growing and 5 when
        // shrinking.
        float startAngle = angle - rotation;
        float sweepAngle = arc;
        if (growing) {
            // Blends red, green and blue from the current entry to the next by arc's share of its
            // maximum, with alpha fixed at 255. While shrinking, the paint keeps the last blended
            // colour.
            paint.setColor(Color.argb(255, (int) interpolate(getChannel(colors[currentColorIndex], 2), getChannel(colors[nextColorIndex], 2), arc / (360f - arcMargin * 2)), (int) interpolate(getChannel(colors[currentColorIndex], 1), getChannel(colors[nextColorIndex], 1), arc / (360f - arcMargin * 2)), (int) interpolate(getChannel(colors[currentColorIndex], 0), getChannel(colors[nextColorIndex], 0), arc / (360f - arcMargin * 2))));
            sweepAngle += arcMargin;
        } else {
            startAngle += arc;
            sweepAngle = (360f - sweepAngle) - arcMargin;
        }
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
    }

    private static float interpolate(int start, int end, float fraction) {
        // Linear blend: start 0, end 255 and fraction 0.5 give 127.5, which the caller's int cast
        // truncates to 127.
        return start * (1 - fraction) + end * fraction;
    }

    private static int getChannel(int color, int channel) {
        // In an ARGB int, channel 2 is red, 1 is green and 0 is blue. For 0xFF336699, channel 2
        // masks to 0x330000 and shifts down to 0x33.
        return (color & (0xff << (channel * 8))) >> (channel * 8);
    }

    @Override
    protected final void onAttachedToWindow() {
        startAnimation();
        super.onAttachedToWindow();
    }

    @Override
    protected final void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected final void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        // Insets the bounds by half the stroke plus half a pixel so the stroke stays inside the
        // view. Width 100 with stroke 8 gives left 4.5 and right 95.5.
        arcBounds.left = (strokeWidth / 2f) + 0.5f;
        arcBounds.right = newWidth - (strokeWidth / 2f) - 0.5f;
        arcBounds.top = (strokeWidth / 2f) + 0.5f;
        arcBounds.bottom = newHeight - (strokeWidth / 2f) - 0.5f;
    }

    @Override
    protected final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }
}
