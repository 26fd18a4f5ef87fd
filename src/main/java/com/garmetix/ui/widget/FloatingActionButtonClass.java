/*
 * Sets up the button in its constructor, and each default applies only when the layout leaves the
 * matching android attribute unset: the ripple circle with oval outline for background, centred
 * scale type, and 6 dp elevation. The accent comes from CircularProgressBar.themeColor, with a
 * fixed fallback when the theme gives no colour.
 */
package com.garmetix.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageButton;
import android.widget.ImageView;

/**
 * A round floating action button: an image button on a filled circle in the theme's accent colour
 * (grey while disabled), raised by a shadow, with a touch ripple. A background given in the layout
 * is kept instead of the circle.
 */
public class FloatingActionButtonClass extends ImageButton {

	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
	private static final int ELEVATION_DP = 6;

	public FloatingActionButtonClass(Context context) {
		this(context, null);
	}

	public FloatingActionButtonClass(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FloatingActionButtonClass(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// attrs is null when the button is built from code, so every default applies then.
		if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "background") == null) {
			int accent = CircularProgressBar.themeColor(context, android.R.attr.colorAccent, 0xFFFF4081);
			GradientDrawable circle = new GradientDrawable();
			circle.setShape(GradientDrawable.OVAL);
			// The disabled entry must come first: a ColorStateList takes the first matching set,
			// and the empty set matches any state.
			circle.setColor(new ColorStateList(
					new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{}},
					new int[]{Color.LTGRAY, accent}));
			setBackground(new RippleDrawable(ColorStateList.valueOf(0x40FFFFFF), circle, null));
			// The oval outline gives the elevation shadow its round shape, and clipping keeps the
			// ripple inside the circle.
			setOutlineProvider(new ViewOutlineProvider() {
				@Override
				public void getOutline(View view, Outline outline) {
					outline.setOval(0, 0, view.getWidth(), view.getHeight());
				}
			});
			setClipToOutline(true);
		}
		if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "scaleType") == null) {
			setScaleType(ImageView.ScaleType.CENTER);
		}
		if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "elevation") == null) {
			// setElevation takes pixels, so 6 dp at density 2 gives 12 px.
			setElevation(ELEVATION_DP * getResources().getDisplayMetrics().density);
		}
	}
}
