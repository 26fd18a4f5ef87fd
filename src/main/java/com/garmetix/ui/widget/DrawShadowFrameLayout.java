package com.garmetix.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The main content frame of a screen. It draws a soft shadow along its top edge (below its top
 * padding, where the action bar ends) over the content, and the screens hide or show that shadow
 * together with the auto-hiding action bar.
 */
public class DrawShadowFrameLayout extends FrameLayout {

	private static final int SHADOW_HEIGHT_DP = 6;
	private static final int SHADOW_ANIMATION_MS = 200;

	private final Paint mShadowPaint = new Paint();
	private final int mShadowHeight;
	private boolean mShadowVisible = true;
	private float mShadowAlpha = 1f;
	private ValueAnimator mAnimator;

	public DrawShadowFrameLayout(Context context) {
		this(context, null);
	}

	public DrawShadowFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DrawShadowFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Dp to pixels, e.g. 6 dp at density 2 gives 12 px.
		mShadowHeight = Math.round(SHADOW_HEIGHT_DP * getResources().getDisplayMetrics().density);
		// A FrameLayout without a background skips draw(); without this the shadow would never be
		// painted.
		setWillNotDraw(false);
	}

	/**
	 * Shows or hides the top shadow. With animate the shadow fades over 200 ms, otherwise it
	 * changes at once.
	 */
	public void setShadowVisible(boolean shadowVisible, boolean animate) {
		mShadowVisible = shadowVisible;
		// A running fade is cancelled so two animators never fight; the new one starts from the
		// current alpha.
		if (mAnimator != null) {
			mAnimator.cancel();
			mAnimator = null;
		}
		float target = shadowVisible ? 1f : 0f;
		// Already at the target, nothing is animated; the value is set and redrawn.
		if (animate && mShadowAlpha != target) {
			mAnimator = ValueAnimator.ofFloat(mShadowAlpha, target);
			mAnimator.setDuration(SHADOW_ANIMATION_MS);
			mAnimator.addUpdateListener(animation -> {
				mShadowAlpha = (Float) animation.getAnimatedValue();
				invalidate();
			});
			mAnimator.start();
		} else {
			mShadowAlpha = target;
			invalidate();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A vertical gradient from a quarter-opaque black to transparent over the shadow height;
		// the width does not affect it.
		mShadowPaint.setShader(new LinearGradient(0, 0, 0, mShadowHeight,
				0x40000000, 0x00000000, Shader.TileMode.CLAMP));
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// Skipped when fully faded, or when hidden with no fade running.
		if (mShadowAlpha <= 0f || (!mShadowVisible && mAnimator == null)) {
			return;
		}
		int top = getPaddingTop();
		// The paint alpha scales the gradient, e.g. 0.5 gives 128 of 255.
		mShadowPaint.setAlpha(Math.round(255 * mShadowAlpha));
		canvas.save();
		// Undoing the scroll keeps the shadow at the frame's edge, and the top padding puts it
		// below the action bar.
		canvas.translate(getScrollX(), getScrollY() + top);
		canvas.drawRect(0, 0, getWidth(), mShadowHeight, mShadowPaint);
		canvas.restore();
	}
}
