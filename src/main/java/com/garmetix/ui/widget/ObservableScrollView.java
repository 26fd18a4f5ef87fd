package com.garmetix.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * A ScrollView that reports every scroll to its listeners, so the profile screens can move the
 * header and the photo with the content.
 */
public class ObservableScrollView extends ScrollView {

	private final ArrayList<Callbacks> mCallbacks = new ArrayList<Callbacks>();

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		for (Callbacks c : mCallbacks) {
			// Deltas, not positions: a negative value means the content moved up or left.
			c.onScrollChanged(l - oldl, t - oldt);
		}
	}

	/** Adds a listener; each one hears of every later scroll. */
	public void addCallbacks(Callbacks listener) {
		// A listener added twice is kept once, so it hears each scroll only once.
		if (!mCallbacks.contains(listener)) {
			mCallbacks.add(listener);
		}
	}

	/** Told of a scroll, with how far it moved horizontally and vertically in pixels. */
	public interface Callbacks {
		void onScrollChanged(int deltaX, int deltaY);
	}
}
