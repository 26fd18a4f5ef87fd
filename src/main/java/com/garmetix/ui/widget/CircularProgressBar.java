package com.garmetix.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A ring that shows a progress of 0..100: a faint full circle with an arc over it that starts at
 * twelve o'clock and runs clockwise. Used by the update and outbox-sending screens, which show the
 * percentage as text beside it.
 */
public class CircularProgressBar extends View {

	private static final int MAX = 100;

	private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private int mProgress = 0;

	public CircularProgressBar(Context context) {
		this(context, null);
	}

	public CircularProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		int color = themeColor(context, android.R.attr.colorAccent, 0xFF2196F3);
		mTrackPaint.setStyle(Paint.Style.STROKE);
		// The track is the accent colour at alpha 0x40, about a quarter opaque.
		mTrackPaint.setColor(Color.argb(0x40, Color.red(color), Color.green(color), Color.blue(color)));
		mProgressPaint.setStyle(Paint.Style.STROKE);
		mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
		mProgressPaint.setColor(color);
	}

	/** Sets the progress in percent; values outside 0..100 are clamped. */
	public void setProgress(int progress) {
		int p = Math.max(0, Math.min(MAX, progress));
		// An unchanged value skips the redraw.
		if (p != mProgress) {
			mProgress = p;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		float size = Math.min(w, h);
		// Padding as large as the view leaves no room; nothing is drawn.
		if (size <= 0) {
			return;
		}
		// The ring is a tenth of the diameter thick, and at least 2 dp.
		float stroke = Math.max(size / 10f, 2f * getResources().getDisplayMetrics().density);
		mTrackPaint.setStrokeWidth(stroke);
		mProgressPaint.setStrokeWidth(stroke);
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		// The stroke is centred on the path, so half of it is taken off: size 100 with stroke 10
		// gives r 45, and the outer edge lands at 50.
		float r = (size - stroke) / 2f;
		mOval.set(cx - r, cy - r, cx + r, cy + r);
		canvas.drawOval(mOval, mTrackPaint);
		if (mProgress > 0) {
			// -90 degrees is twelve o'clock; 25 percent sweeps 90 degrees clockwise.
			canvas.drawArc(mOval, -90f, 360f * mProgress / MAX, false, mProgressPaint);
		}
	}

	/**
	 * Shared by the other widgets. Only a colour value is used; a missing attribute or one of
	 * another type gives the fallback.
	 */
	static int themeColor(Context context, int attr, int fallback) {
		TypedValue value = new TypedValue();
		if (context.getTheme().resolveAttribute(attr, value, true)
				&& value.type >= TypedValue.TYPE_FIRST_COLOR_INT
				&& value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
			return value.data;
		}
		return fallback;
	}
}
