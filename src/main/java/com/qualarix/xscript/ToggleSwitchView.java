/*
 * Draws an animated on/off switch: a rounded track with an inner layer that shrinks away to show
 * the on colour and grows back when off, and a round thumb with a shadow that slides along it.
 * States are coded 1 off, 2 pressed from off, 3 pressed from on and 4 on; the current and previous
 * state pick the thumb's path. setState and setChecked change states and start the countdowns, and
 * each onDraw lowers them by 0.1 and redraws until both are zero. onSizeChanged must run before
 * drawing, as it builds the track path and every size from the view's bounds.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

/*
	Toggle switch view
 *
 */
public final class ToggleSwitchView extends View {
	/**
	 * From 1, a countdown lasts ten frames.
	 */
	private static final float SPEED = 0.1F;
	private static final float START_THUMB_ROTATE_SCALE = 0.98F;
	private static final float STROKE_SCALE_MID = 0.5F;

	private Paint paint;

	public boolean checked;
	/**
	 * Only 1 and 4 are resting states that accept taps.
	 */
	private int state;
	/**
	 * Countdown for the track's inner layer, restarted at 1 by setChecked.
	 */
	private float progress;
	/**
	 * Countdown for the thumb's slide and stretch, restarted at 1 on tap release.
	 */
	private float touchProgress;
	/**
	 * onDraw switches on state minus this value to choose the thumb's path.
	 */
	private int lastState;

	private int viewWidth;
	private int viewHeight;

	private float paddingTop;
	private float paddingLeft;
	private float viewRight;
	private float viewBottom;

	private float trackWidth;
	private float trackHeight;

	private float centerX;
	private float centerY;

	private float thumbOffsetY;

	private float trackTop;
	private float trackLeft;
	private float trackBottom;
	private float trackRight;

	private float thumbSize;

	private float shadowWidth;
	private float thumbRadius;
	private float strokeWidth;

	/**
	 * Thumb x positions: max is the on end, mid is max less the shadow width, min and start are
	 * both the off end at 0.
	 */
	private float thumbTravelMax;
	private float thumbTravelMid;
	private float thumbTravelMin;
	private float thumbStart;

	/**
	 * Full scale of the inner layer, leaving a rim one stroke wide of track colour around it.
	 */
	private float scaleFactor;

	private RadialGradient shadowGradient;
	private AccelerateInterpolator interpolator;
	private Path trackPath;
	private Path thumbPath;
	private RectF thumbRect;

	/**
	 * Told when a tap turns the switch on or off. Without one, the tap sets the switch itself.
	 */
	public ToggleListener toggleListener;


	public ToggleSwitchView(Context context) {
		super(context);
		checked = false;
		state = 1;
		lastState = 1;
		progress = 0.0F;
		touchProgress = 0.0F;
		paint = new Paint();
		trackPath = new Path();
		thumbPath = new Path();
		thumbRect = new RectF();
		interpolator = new AccelerateInterpolator();
	}


	/*
		[Function] 设置状态
	 *
	 */
	void setState(int state) {
		// 设置选中状态
		if ((!checked) && state == 4) {
			// Only a move to 4 sets checked and only a move to 1 clears it; the pressed states
			// leave it alone.
			checked = true;
		} else if (checked && state == 1) {
			checked = false;
		}
		// 设置状态
		lastState = this.state;
		// lastState, saved just before, now differs from state by the transition that onDraw
		// animates; postInvalidate lets this be called from any thread.
		this.state = state;
		// 刷新
		postInvalidate();
	}

	
	/**
	 * Moves the switch to on (4) or off (1) with its animation.
	 */
	public void setChecked(boolean checked) {
		setState(checked ? 4 : 1);
		// Set after setState, so the track animation restarts at 1 even though setState has
		// already asked for a redraw.
		progress = 1.0F;
	}


	/*
		[Function] 绘制
	 *
	 */
	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		boolean checked;
		paint.setAntiAlias(true);

		// 判断是否打开
		if ((state == 4) || (state == 3)) {
			// State 3 still counts as on for colours, and state 2 as off.
			checked = true;
		} else {
			checked = false;
		}
		// 绘制轨道
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(checked ? 0xFF4BD763 : 0xFFE3E3E3);
		canvas.drawPath(trackPath, paint);

		// 计算动画进度
		progress = (progress - SPEED) > 0.0F ? progress - SPEED : 0.0F;
		touchProgress = (touchProgress - SPEED) > 0.0F ? touchProgress - SPEED : 0.0F;
		// The countdowns are lowered before use, so the first frame draws 0.9; the accelerate
		// curve squares it, giving 0.81.
		float percent = interpolator.getInterpolation(progress);
		float touchPercent = interpolator.getInterpolation(touchProgress);

		// 绘制在拖动的过程颜色轨道
		canvas.save();
		// 缩放
		float scale = scaleFactor * (checked ? percent : 1.0F - percent);
		// 移动
		float translateX = (thumbTravelMax + this.thumbRadius - centerX) * (checked ? 1.0F - percent : percent) + centerX;
		//
		canvas.scale(scale, scale, translateX, centerY);

		// 绘制
		paint.setColor(0xFFFFFFFF);
		// Scaled about a pivot that moves between the track centre and the thumb centre at the on
		// end: turning on, the layer shrinks to nothing towards the thumb; turning off, it grows
		// back to scaleFactor.
		canvas.drawPath(trackPath, paint);
		canvas.restore();

		// 绘制圆按钮
		canvas.save();

		// 圆按钮位置
		float thumbPosition;
		// Tapping an off switch with a listener goes 1, 2, 4: difference 2 with state 4, so the
		// thumb runs from min to max as touchPercent falls, at 0.81 sitting at 0.19 of
		// thumbTravelMax. setChecked alone gives differences of 3 or -3 and does not restart
		// touchProgress, so when it is already 0 the thumb sits at its end at once. Pairs not
		// listed draw it at 0.
		switch (state - lastState) {
			default: {
				thumbPosition = 0.0F;
				break;
			}
			case 3: {
				thumbPosition = thumbTravelMax - (thumbTravelMax - thumbStart) * touchPercent;
				break;
			}
			case -3: {
				thumbPosition = thumbStart + (thumbTravelMax - thumbStart) * touchPercent;
				break;
			}
			case 1: {
				if (state == 2) {
					thumbPosition = thumbTravelMin - (thumbTravelMin - thumbStart) * touchPercent;
				} else if (state == 4) {
					thumbPosition = thumbTravelMax - (thumbTravelMax - thumbTravelMid) * touchPercent;
				} else {
					thumbPosition = 0.0F;
				}
				break;
			}
			case -2: {
				if (state == 1) {
					thumbPosition = thumbStart + (thumbTravelMid - thumbStart) * touchPercent;
				} else if (state == 2) {
					thumbPosition = thumbTravelMin + (thumbTravelMax - thumbTravelMin) * touchPercent;
				} else {
					thumbPosition = 0.0F;
				}
				break;
			}
			case 2: {
				if (state == 4) {
					thumbPosition = thumbTravelMax - (thumbTravelMax - thumbTravelMin) * touchPercent;
				} else if (state == 3) {
					thumbPosition = thumbTravelMid - (thumbTravelMid - thumbStart) * touchPercent;
				} else {
					thumbPosition = 0.0F;
				}
				break;
			}
			case -1: {
				if (state == 3) {
					thumbPosition = thumbTravelMid + (thumbTravelMax - thumbTravelMid) * touchPercent;
				} else if (state == 1) {
					thumbPosition = thumbStart + (thumbTravelMin - thumbStart) * touchPercent;
				} else {
					thumbPosition = 0.0F;
				}
				break;
			}
		}
		// 移动
		canvas.translate(thumbPosition - thumbStart, thumbOffsetY);
		// 长按圆按钮效果
		boolean isTouch = (state == 3) || (state == 2);
		// Pressed states stretch the thumb more as the countdown runs out; resting states shrink
		// the stretch back to none.
		float thumbScale = isTouch ? 1.0F - touchPercent : touchPercent;


		thumbPath.reset();

		// 圆按钮
		this.thumbRect.left = trackLeft + strokeWidth / 2.0F;
		// Only left and right are rewritten per frame; top and bottom keep the values
		// onSizeChanged gave.
		this.thumbRect.right = trackRight - strokeWidth / 2.0F;
		thumbPath.arcTo(this.thumbRect, 90.0F, 180.0F);
		// 计算阴影宽度
		thumbRect.left = trackLeft + shadowWidth * thumbScale + strokeWidth / 2.0F;
		// The right half-arc is pushed out by shadowWidth times thumbScale, stretching the outline
		// into a pill.
		thumbRect.right = trackRight + shadowWidth * thumbScale - strokeWidth / 2.0F;
		thumbPath.arcTo(thumbRect, 270.0F, 180.0F);
		thumbPath.close();
		paint.setStyle(Paint.Style.FILL);

		// 绘制阴影
		paint.setColor(0xFF333333);
		// The shadow is the thumb shape filled with the radial gradient, drawn thumbOffsetY lower
		// than the thumb.
		paint.setShader(shadowGradient);
		canvas.drawPath(thumbPath, paint);
		paint.setShader(null);

		// Moves back up so the thumb is drawn above its shadow.
		canvas.translate(0.0F, -thumbOffsetY);
		// 绘制圆按钮
		float thumbSizeScale = START_THUMB_ROTATE_SCALE;

		// Shrinks the thumb to 0.98 about the centre of its box.
		canvas.scale(thumbSizeScale, thumbSizeScale, thumbSize / 2.0F, thumbSize / 2.0F);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFFFFFFFF);
		canvas.drawPath(thumbPath, paint);

		// 边框颜色
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(STROKE_SCALE_MID * strokeWidth);
		paint.setColor(checked ? 0xFF4ADA60 : 0xFFBFBFBF);
		canvas.drawPath(thumbPath, paint);
		canvas.restore();
		// Clears anti-alias, style, colour and stroke, which is why they are set again at the
		// start of each frame.
		paint.reset();
		// 动画结束之前，刷新不停
		if ((progress > 0.0F) || (touchProgress > 0.0F)) {
			// Keeps redrawing while either countdown is above zero.
			invalidate();
		}
	}


	/*
		[Function] 获取控件视图长度和宽度
	 *
	 */
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Height is always 0.65 of the width; the height spec is ignored, so a 200 px width gives
		// 130 px.
		setMeasuredDimension(width, (int) (0.65F * width));
	}


	/*
		[Function] 当点击的时候
	 *
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		boolean flag = true;
		// A tap is taken only at rest and when at least one countdown is zero; anything else goes
		// to View.
		if (((state == 4) || (state == 1)) && (progress * touchProgress == 0.0F)) {
			switch (event.getAction()) {
				default: {
					flag = super.onTouchEvent(event);
					break;
				}
				// The pressed state is entered on release. ACTION_DOWN returns true so later events
				// of the gesture arrive.
				case MotionEvent.ACTION_UP: {
					lastState = state;
					if (state == 1) {
						setState(2);
					} else if (state == 4){
						setState(3);
					}
					// Starts the thumb countdown before the listener or setChecked moves on to the
					// resting state.
					touchProgress = 1.0F;
					invalidate();
					// The pressed state 2 (from off) opens the switch, 3 (from on) closes it.
					if (toggleListener != null) {
						if (state == 2) {
							toggleListener.onOpened();
						} else {
							toggleListener.onClosed();
						}
					} else {
						// Without a listener, 2 becomes 4 and 3 becomes 1.
						setChecked(state == 2);
					}
					flag = super.onTouchEvent(event);
					break;
				}
				case MotionEvent.ACTION_DOWN: {
					break;
				}
			}
		} else {
			flag = super.onTouchEvent(event);
		}
		return flag;
	}


    /**
     *
     *  [Function] 当控件尺寸变化时回调
     *
     */
	@Override
	protected final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		// For a 200 × 130 view: viewBottom 118.3, thumb box 118.3 square, thumbRadius 56.19,
		// shadowWidth 11.24, strokeWidth 5.92, thumbTravelMax 81.7, thumbTravelMid 70.46,
		// thumbOffsetY 11.7 and scaleFactor 0.95.
		viewWidth = width;
		viewHeight = height;

		// Function: 设置四边填充的距离
		paddingTop = 0.0F;
		paddingLeft = 0.0F;
		viewRight = viewWidth;
		// The lowest 9% of the height is left below the track for the shadow, drawn thumbOffsetY
		// lower.
		viewBottom = 0.91F * viewHeight;
		trackWidth = viewRight - paddingLeft;
		trackHeight = viewBottom - paddingTop;
		centerX = (viewRight + paddingLeft) / 2.0F;
		centerY = (viewBottom + paddingTop) / 2.0F;
		thumbOffsetY = viewHeight - viewBottom;

		// Function: 设置轨道上下左右距离
		trackTop = 0;
		trackLeft = 0;
		trackBottom = viewBottom;
		// The thumb's box is a square as tall as the track at its left end.
		trackRight = viewBottom;
		thumbSize = trackRight - trackLeft;

		// Function: 设置圆形按钮半径
		thumbRadius = 0.95F * ((viewBottom - paddingTop) / 2.0F);
		shadowWidth = thumbRadius * 0.2F;
		strokeWidth = 2.0F * (((viewBottom - paddingTop) / 2.0F) - thumbRadius);
		thumbTravelMax = trackWidth - thumbSize;
		thumbTravelMid = thumbTravelMax - shadowWidth;
		thumbTravelMin = thumbStart = 0.0F;
		scaleFactor = 1.0F - strokeWidth / trackHeight;

		// Function: 绘制圆角路劲
		RectF rectF = new RectF(paddingLeft, paddingTop, viewBottom, viewBottom);
		// Two half-circles at the ends, joined by arcTo's connecting lines and closed, make the
		// rounded track.
		trackPath.arcTo(rectF, 90.0F, 180.0F);
		rectF.left = viewRight - viewBottom;
		rectF.right = viewRight;
		trackPath.arcTo(rectF, 270.0F, 180.0F);
		trackPath.close();

		// Function: 设置按钮半径
		thumbRect.left = trackLeft;
		thumbRect.right = trackRight;
		// Half the stroke is taken off the top and bottom so the thumb's outline stays inside the
		// track.
		thumbRect.top = trackTop + strokeWidth / 2.0F;
		thumbRect.bottom = trackBottom - strokeWidth / 2.0F;

		// Function: 设置阴影
		shadowGradient = new RadialGradient(
			thumbSize / 2.0F,
			thumbSize / 2.0F,
			thumbSize / 2.0F,
			0xFF000000,
			0x00000000,
			TileMode.CLAMP
		);
	}


	/*
		[Function] 恢复状态
	 *
	 */
	@Override
	public final void onRestoreInstanceState(Parcelable parcelable) {
		ToggleSavedState savedState = (ToggleSavedState)parcelable;
		super.onRestoreInstanceState(savedState.getSuperState());
		checked = savedState.checked;
		// lastState keeps its earlier value, 1 on a new view; a restored on switch then differs by
		// 3 and, with both countdowns at 0, draws its thumb at the on end and the on colour at
		// once.
		state = checked ? 4 : 1;
	}	


    /**
     *  [Function] 保存状态
     *	-------------------------
     *  @return Parcelable
     */
	@Override
	public final Parcelable onSaveInstanceState() {
		// 创建保存器
		ToggleSavedState savedState = new ToggleSavedState(super.onSaveInstanceState());
		// 保存选中状态
		savedState.checked = checked;
		// 返回实例
		return savedState;
	}
}
