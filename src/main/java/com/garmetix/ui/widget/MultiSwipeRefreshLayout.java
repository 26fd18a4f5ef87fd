package com.garmetix.ui.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pull-to-refresh layout whose "can the content still scroll up" test is answered by the screen
 * that hosts it: when the hosting activity implements {@link CanChildScrollUpCallback}, a pull
 * only starts a refresh once that callback says the content is at its top. Otherwise the usual
 * test on the child view is used.
 */
public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {

	/** Implemented by the screen to say whether its scrolling content is away from the top. */
	public interface CanChildScrollUpCallback {
		boolean canSwipeRefreshChildScrollUp();
	}

	public MultiSwipeRefreshLayout(Context context) {
		super(context);
	}

	public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canChildScrollUp() {
		Context context = getContext();
		// getContext() may be a wrapper such as a themed context around the activity, so base
		// contexts are walked until a callback or a non-wrapper is found.
		while (context instanceof ContextWrapper) {
			if (context instanceof CanChildScrollUpCallback) {
				return ((CanChildScrollUpCallback) context).canSwipeRefreshChildScrollUp();
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return super.canChildScrollUp();
	}
}
