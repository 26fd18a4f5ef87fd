package com.garmetix.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.ScrollView;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

/**
 * The navigation drawer's scroll view. When the window lays it out under the system bars it
 * darkens the strips the bars cover (the status bar on top, the navigation bar at the bottom or
 * side) with a translucent scrim, so the bars stay readable over the drawer.
 */
public class ScrimInsetsScrollView extends ScrollView {

	private static final int SCRIM_COLOR = 0x44000000;

	private final Paint mScrimPaint = new Paint();
	private Rect mInsets;

	public ScrimInsetsScrollView(Context context) {
		this(context, null);
	}

	public ScrimInsetsScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrimInsetsScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mScrimPaint.setColor(SCRIM_COLOR);
		// Nothing is drawn until insets arrive.
		setWillNotDraw(true);
	}

	@Override
	public WindowInsets onApplyWindowInsets(WindowInsets insets) {
		// Read through the compat class so the system bar insets come out the same on every API
		// level.
		Insets bars = WindowInsetsCompat.toWindowInsetsCompat(insets, this)
				.getInsets(WindowInsetsCompat.Type.systemBars());
		mInsets = new Rect(bars.left, bars.top, bars.right, bars.bottom);
		// Drawing is skipped only when there is neither a scrim nor a background to paint.
		setWillNotDraw(mInsets.isEmpty() && getBackground() == null);
		postInvalidateOnAnimation();
		// Passed on so the children still get the insets.
		return super.onApplyWindowInsets(insets);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (mInsets == null || mInsets.isEmpty()) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		// The save count is restored at the end, so the translation does not leak into later
		// drawing.
		int sc = canvas.save();
		// The canvas follows the scrolled content; the scrim stays on the window edges.
		canvas.translate(getScrollX(), getScrollY());
		canvas.drawRect(0, 0, width, mInsets.top, mScrimPaint);
		canvas.drawRect(0, height - mInsets.bottom, width, height, mScrimPaint);
		// The side strips run between the top and bottom strips, so the corners are not darkened
		// twice.
		canvas.drawRect(0, mInsets.top, mInsets.left, height - mInsets.bottom, mScrimPaint);
		canvas.drawRect(width - mInsets.right, mInsets.top, width, height - mInsets.bottom, mScrimPaint);
		canvas.restoreToCount(sc);
	}
}
