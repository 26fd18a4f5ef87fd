package com.garmetix.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pie that shows one percentage: a grey disc with a coloured wedge, starting at twelve o'clock
 * and running clockwise, covering the given share. The memory screens use it for the part of the
 * memory or storage in use.
 */
public class PercentView extends View {

	private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPercentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private float mPercentage = 0f;

	public PercentView(Context context) {
		this(context, null);
	}

	public PercentView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PercentView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mBackgroundPaint.setColor(0xFFE0E0E0);
		// The wedge uses the theme accent, or red when the theme has none.
		mPercentPaint.setColor(CircularProgressBar.themeColor(context, android.R.attr.colorAccent, 0xFFE53935));
	}

	/** Sets the share in percent; values outside 0..100 are clamped. */
	public void setPercentage(float percentage) {
		// Always redraws, even when the value is unchanged.
		mPercentage = Math.max(0f, Math.min(100f, percentage));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		// The pie fills the smaller padded side, centred; padding that leaves no room draws
		// nothing.
		float r = Math.min(w, h) / 2f;
		if (r <= 0) {
			return;
		}
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		mOval.set(cx - r, cy - r, cx + r, cy + r);
		canvas.drawOval(mOval, mBackgroundPaint);
		if (mPercentage > 0f) {
			// useCenter true draws a wedge to the centre, unlike the ring; 25 percent sweeps 90
			// degrees from twelve o'clock.
			canvas.drawArc(mOval, -90f, 360f * mPercentage / 100f, true, mPercentPaint);
		}
	}
}
