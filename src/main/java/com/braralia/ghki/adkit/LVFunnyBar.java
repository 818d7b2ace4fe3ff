/*
 * Draws three pairs of 3D-looking bars, one set on each half of the view. Each bar has a fixed
 * front face and faces that stretch toward the centre as progress grows. The base class feeds
 * progress from an animator that swings 0→1→0 forever, and each update redraws. Six paints give a
 * top tone and two darker tones. setViewColor recomputes all six from one color. The default
 * colors equal setViewColor applied to the default top color.
 */
package com.braralia.ghki.adkit;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

public class LVFunnyBar extends AnimatedBarView {
	private Paint leftTopPaint;
	private Paint rightTopPaint;
	private Paint leftSidePaint;
	private Paint rightSidePaint;
	private Paint leftBottomPaint;
	private Paint rightBottomPaint;
	private int viewWidth = 0;
	private int viewHeight = 0;
	/**
	 * 1 means fully extended. It's the value before the first frame and after resetProgress.
	 */
	private float progress = 1.0f;

	public LVFunnyBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public LVFunnyBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LVFunnyBar(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		float widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// Height is forced to width/√3 whatever its spec says; a width of 240 px gives height 138
		// (240 / 1.732 = 138.56, truncated).
		setMeasuredDimension((int) widthSize, (int) (float) (widthSize / Math.sqrt(3)));
		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		// The view is treated as an 8×8 grid; a 240×138 view has cells 30 by 17.25.
		float viewCellWidth = viewWidth / 8f;
		float viewCellHeight = viewHeight / 8f;
		Path path = new Path();
		for (int i = 0; i < 3; i++) {
			// Larger i reaches full extent sooner, with factors 1, 1.25 and 1.5; at progress 0.8
			// the three bars get 0.8, 1.0 and 1.0 (1.2 clamped).
			float cellProgress = progress * (i / 4f + 1);
			if (cellProgress > 1) {
				cellProgress = 1f;
			}
			// viewWidth / 2 is integer division. For 240 px this is 120·cellProgress − 15, running
			// from −15 to 105. The floor below lifts the low end to 30/128 ≈ 0.23, so the
			// stretched faces keep a small positive extent.
			float left45Offset = viewWidth / 2 * (cellProgress) - viewCellWidth / 2;
			float up45Offset = viewHeight / 2 * (cellProgress) - viewCellHeight / 2;
			if (left45Offset < viewCellWidth / 8 / 8f / 2) {
				left45Offset = viewCellWidth / 8 / 8f / 2;
			}
			if (up45Offset < viewCellHeight / 8 / 8f / 2) {
				up45Offset = viewCellHeight / 8 / 8f / 2;
			}

			// top
			path.reset();
			// Bar i starts at x = (i + 0.5) cells and y = half height + i cells, so successive
			// bars step right and down. Its top face is a rhombus whose far edge is pushed right
			// by left45Offset and up by up45Offset.
			path.moveTo((i + 0.5f) * viewCellWidth, viewHeight / 2 + i * viewCellHeight);
			path.lineTo((i + 1f) * viewCellWidth + left45Offset, viewHeight / 2 - viewCellHeight / 2f + i
					* viewCellHeight - up45Offset);
			path.lineTo((i + 1.5f) * viewCellWidth + left45Offset, viewHeight / 2 + i * viewCellHeight - up45Offset);
			path.lineTo((i + 1f) * viewCellWidth, viewHeight / 2 + viewCellHeight / 2f + i * viewCellHeight);
			path.close();
			canvas.drawPath(path, leftTopPaint);

			// left
			path.reset();
			// Front face: a band half a cell wide and one cell tall that doesn't move with
			// progress.
			path.moveTo((i + 0.5f) * viewCellWidth, viewHeight / 2 + i * viewCellHeight);
			path.lineTo((i + 1f) * viewCellWidth, viewHeight / 2 + viewCellHeight / 2f + i * viewCellHeight);
			path.lineTo((i + 1f) * viewCellWidth, viewHeight / 2 + viewCellHeight / 2f + i * viewCellHeight
					+ viewCellHeight);
			path.lineTo((i + 0.5f) * viewCellWidth, viewHeight / 2 + i * viewCellHeight + viewCellHeight);
			path.close();
			canvas.drawPath(path, leftBottomPaint);

			// left45
			path.reset();
			// Joins the front face's right edge to the shifted far corner, so it stretches with
			// both offsets.
			path.moveTo((i + 1.5f) * viewCellWidth + left45Offset, viewHeight / 2 + i * viewCellHeight - up45Offset);
			path.lineTo((i + 1f) * viewCellWidth, viewHeight / 2 + viewCellHeight / 2f + i * viewCellHeight);
			path.lineTo((i + 1f) * viewCellWidth, viewHeight / 2 + viewCellHeight / 2f + i * viewCellHeight
					+ viewCellHeight);
			path.lineTo((i + 1.5f) * viewCellWidth + left45Offset, viewHeight / 2 + i * viewCellHeight
					+ viewCellHeight - up45Offset);
			path.close();
			canvas.drawPath(path, leftSidePaint);
			

			// right
			path.reset();
			// The right half mirrors the left through x → viewWidth − x with the same y. The
			// mirror of the stretched face uses rightBottomPaint and the mirror of the front face
			// uses rightSidePaint. The two darker tones therefore trade places between halves.
			path.moveTo(viewWidth - (i + 1.5f) * viewCellWidth - left45Offset, viewHeight / 2 + i * viewCellHeight
					- up45Offset);
			path.lineTo(viewWidth - (i + 1f) * viewCellWidth - left45Offset,
					viewHeight / 2 - viewCellHeight / 2f + i * viewCellHeight - up45Offset);
			path.lineTo(viewWidth - (i + 0.5f) * viewCellWidth, viewHeight / 2 + i * viewCellHeight);
			path.lineTo(viewWidth - (i + 1f) * viewCellWidth, viewHeight / 2 + viewCellHeight / 2f + i
					* viewCellHeight);
			path.close();
			canvas.drawPath(path, rightTopPaint);

			// right 45
			path.reset();
			path.moveTo(viewWidth - (i + 1.5f) * viewCellWidth - left45Offset, viewHeight / 2 + i * viewCellHeight
					- up45Offset);
			path.lineTo(viewWidth - (i + 1f) * viewCellWidth, viewHeight / 2 + viewCellHeight / 2f + i
					* viewCellHeight);
			path.lineTo(viewWidth - (i + 1f) * viewCellWidth, viewHeight / 2 + viewCellHeight / 2f + i
					* viewCellHeight + viewCellHeight);
			path.lineTo(viewWidth - (i + 1.5f) * viewCellWidth - left45Offset, viewHeight / 2 + i * viewCellHeight
					+ viewCellHeight - up45Offset);
			path.close();
			canvas.drawPath(path, rightBottomPaint);

			// right side
			path.reset();
			path.moveTo(viewWidth - (i + 0.5f) * viewCellWidth, viewHeight / 2 + i * viewCellHeight);
			path.lineTo(viewWidth - (i + 1f) * viewCellWidth,
					viewHeight / 2 + viewCellHeight / 2f + i * viewCellHeight);
			path.lineTo(viewWidth - (i + 1f) * viewCellWidth, viewHeight / 2 + viewCellHeight / 2f + i
					* viewCellHeight + viewCellHeight);
			path.lineTo(viewWidth - (i + 0.5f) * viewCellWidth, viewHeight / 2 + i * viewCellHeight + viewCellHeight);
			path.close();
			canvas.drawPath(path, rightSidePaint);
		}
		canvas.restore();

	}

	private void initPaints() {
		leftTopPaint = new Paint();
		leftTopPaint.setAntiAlias(true);
		leftTopPaint.setStyle(Paint.Style.FILL);
		leftTopPaint.setColor(Color.rgb(234, 167, 107));

		leftBottomPaint = new Paint();
		leftBottomPaint.setAntiAlias(true);
		leftBottomPaint.setStyle(Paint.Style.FILL);
		leftBottomPaint.setColor(Color.rgb(174, 113, 94));

		leftSidePaint = new Paint();
		leftSidePaint.setAntiAlias(true);
		leftSidePaint.setStyle(Paint.Style.FILL);
		leftSidePaint.setColor(Color.rgb(138, 97, 85));

		rightTopPaint = new Paint();
		rightTopPaint.setAntiAlias(true);
		rightTopPaint.setStyle(Paint.Style.FILL);
		rightTopPaint.setColor(Color.rgb(234, 167, 107));

		rightBottomPaint = new Paint();
		rightBottomPaint.setAntiAlias(true);
		rightBottomPaint.setStyle(Paint.Style.FILL);
		rightBottomPaint.setColor(Color.rgb(174, 113, 94));

		rightSidePaint = new Paint();
		rightSidePaint.setAntiAlias(true);
		rightSidePaint.setStyle(Paint.Style.FILL);
		rightSidePaint.setColor(Color.rgb(138, 97, 85));

	}
	
	/**
	 * 设置view的颜色
	 * @param color 要设置的颜色
	 */
	public void setViewColor(int color) {
		leftTopPaint.setColor(color);
		rightTopPaint.setColor(color);
		// Channels come from the low 24 bits. Color.rgb makes the four derived paints opaque,
		// while the two top paints keep the color, alpha included, as given.
		int R = (color & 0xff0000) >> 16;
		int G = (color & 0xff00) >> 8;
		int B = (color & 0xff);
		// The bottom tone subtracts (60, 54, 13) per channel and the side tone (96, 70, 22), each
		// floored at 0. From the default (234, 167, 107) this gives exactly (174, 113, 94) and
		// (138, 97, 85); white gives (195, 201, 242) and (159, 185, 233).
		leftBottomPaint.setColor(Color.rgb(R - 60 > 0?R - 60:0, G - 54 > 0?G - 54:0, B - 13 > 0?B - 13:0));
		rightBottomPaint.setColor(Color.rgb(R - 60 > 0?R - 60:0, G - 54 > 0?G - 54:0, B - 13 > 0?B - 13:0));

		rightSidePaint.setColor(Color.rgb(R - 96 > 0?R - 96:0, G - 70 > 0?G - 70:0, B - 22 > 0?B - 22:0));
		leftSidePaint.setColor(Color.rgb(R - 96 > 0?R - 96:0, G - 70 > 0?G - 70:0, B - 22 > 0?B - 22:0));

	}

	@Override
	protected void onBeforeStart() {

	}

	@Override
	protected void init() {
		initPaints();

	}

	@Override
	protected void onRepeat(Animator animation) {

	}

	@Override
	protected void onProgressUpdate(ValueAnimator animator) {
		// The base class builds the animator with ofFloat, so the value is a Float.
		progress = (Float) animator.getAnimatedValue();
		invalidate();
	}

	@Override
	protected int resetProgress() {
		progress = 1F;
		// Unlike invalidate above, postInvalidate may be called from any thread.
		postInvalidate();
		// Non-zero tells stopAnimation not to repeat its cancel/end sequence.
		return 1;
	}

	@Override
	protected int getRepeatCount() {
		// Paired with REVERSE below, the bars extend and retract endlessly, 500 ms each way, until
		// stopAnimation.
		return ValueAnimator.INFINITE;
	}

	@Override
	protected int getRepeatMode() {
		return ValueAnimator.REVERSE;
	}
}
