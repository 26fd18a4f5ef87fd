package com.garmetix.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's layout size from one width and height to another. A size below zero is a
 * layout constant such as MATCH_PARENT (-1) and is passed on unchanged when both ends are the same,
 * so a width of -1 to -1 keeps the view matching its parent while only the height changes.
 * {@link #start()} runs it on the view it was created for.
 */
public class ResizeAnimation extends Animation {

	private final View mView;
	private final float mFromWidth;
	private final float mFromHeight;
	private final float mToWidth;
	private final float mToHeight;

	public ResizeAnimation(View view, float fromWidth, float fromHeight, float toWidth, float toHeight) {
		mView = view;
		mFromWidth = fromWidth;
		mFromHeight = fromHeight;
		mToWidth = toWidth;
		mToHeight = toHeight;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		ViewGroup.LayoutParams lp = mView.getLayoutParams();
		// A view with no parent yet has no layout params, and there is nothing to resize.
		if (lp == null) {
			return;
		}
		lp.width = size(mFromWidth, mToWidth, interpolatedTime);
		lp.height = size(mFromHeight, mToHeight, interpolatedTime);
		mView.requestLayout();
	}

	private static int size(float from, float to, float time) {
		// Layout constants cannot be interpolated, so they are held until the last frame, then
		// jump to the end value.
		if (from == to || from < 0 || to < 0) {
			return (int) (time < 1f ? from : to);
		}
		// Linear between ends, e.g. 200 to 400 at time 0.5 gives 300.
		return (int) (from + (to - from) * time);
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}

	/** Starts the animation on the view it was created for, from its next frame. */
	@Override
	public void start() {
		mView.startAnimation(this);
	}
}
