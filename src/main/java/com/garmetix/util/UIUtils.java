package com.garmetix.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.regex.Pattern;

/**
 * Small static helpers for the screens: dp to px conversion, session colour handling, scroll
 * progress, text that may hold HTML and fitting the content to the screen.
 */
public class UIUtils {

	/**
	 * How much of the session colour survives in the photo background: 0.65 of each RGB channel,
	 * so the background is a darker shade of the session colour.
	 */
	private static final float SESSION_BG_COLOR_SCALE_FACTOR = 0.65f;

	/** Any markup such as {@code <b>} or an entity such as {@code &amp;} makes a text HTML. */
	private static final Pattern REGEX_HTML_ESCAPE = Pattern.compile(".*&\\S+;.*");
	/**
	 * DOTALL lets a tag be found in text that spans several lines.
	 */
	private static final Pattern REGEX_HTML_TAG = Pattern.compile(".*<[a-zA-Z/][^>]*>.*", Pattern.DOTALL);

	/**
	 * Converts density-independent pixels to whole pixels on this screen, rounded to the nearest
	 * pixel. For example 16 dp is 32 px at density 2.
	 */
	public static int convertDpToPx(int dp, Context context) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()));
	}

	/**
	 * Returns the colour with its alpha replaced. The alpha is on the 0..255 scale, as the callers
	 * pass it (255f is opaque); values outside are clamped.
	 */
	public static int setColorAlpha(int color, float alpha) {
		// Clamping comes before rounding, so 300f becomes 255 and -5f becomes 0 before Color.argb
		// sees them.
		int a = Math.round(Math.max(0f, Math.min(255f, alpha)));
		return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
	}

	/**
	 * The background behind a profile photo: the session colour darkened by
	 * {@link #SESSION_BG_COLOR_SCALE_FACTOR}, fully opaque.
	 */
	public static int scaleSessionColorToDefaultBG(int color) {
		// Each channel is truncated, not rounded. For example, red 32, green 128 and blue 192
		// become 20, 83 and 124.
		return Color.rgb((int) (Color.red(color) * SESSION_BG_COLOR_SCALE_FACTOR),
				(int) (Color.green(color) * SESSION_BG_COLOR_SCALE_FACTOR),
				(int) (Color.blue(color) * SESSION_BG_COLOR_SCALE_FACTOR));
	}

	/**
	 * Where value lies between min and max as a fraction: min gives 0, max gives 1. The result is
	 * not clamped, so callers clamp it. Equal bounds give 0 for a value at or below them and 1 above.
	 */
	public static float getProgress(int value, int min, int max) {
		if (min == max) {
			// Equal bounds would divide by zero below.
			return value > max ? 1f : 0f;
		}
		// For example, value 75 with min 50 and max 150 gives 0.25, and value 200 gives 1.5.
		return (value - min) / (float) (max - min);
	}

	/** Hides a purely decorative view (such as a drawer separator) from accessibility services. */
	public static void setAccessibilityIgnore(View view) {
		view.setClickable(false);
		view.setFocusable(false);
		// An empty description gives the screen reader no label to read.
		view.setContentDescription("");
		ViewCompat.setImportantForAccessibility(view, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
	}

	/**
	 * Sets the text, rendering it as HTML (with clickable links) when it holds markup or entities,
	 * and as plain text otherwise.
	 */
	public static void setTextMaybeHtml(TextView view, String text) {
		if (TextUtils.isEmpty(text)) {
			view.setText("");
			return;
		}
		if (REGEX_HTML_TAG.matcher(text).matches() || REGEX_HTML_ESCAPE.matcher(text).matches()) {
			view.setText(Html.fromHtml(text));
			// Html.fromHtml alone does not make links respond to taps; the movement method does.
			view.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			view.setText(text);
		}
	}

	/**
	 * Fits the activity's content to the screen on every device: the content view is padded by
	 * the system bars, so nothing is drawn under the status bar, the navigation bar or a display
	 * cutout when the window is laid out edge to edge (on a window that is not, the insets are
	 * zero and nothing changes). Call it after setContentView.
	 */
	public static void fitScreen(Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		if (content == null) {
			return;
		}
		// The original padding is captured once, so each later pass of insets adds to it instead
		// of piling up.
		final int left = content.getPaddingLeft();
		final int top = content.getPaddingTop();
		final int right = content.getPaddingRight();
		final int bottom = content.getPaddingBottom();
		ViewCompat.setOnApplyWindowInsetsListener(content, (v, insets) -> {
			Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars()
					| WindowInsetsCompat.Type.displayCutout());
			v.setPadding(left + bars.left, top + bars.top, right + bars.right, bottom + bars.bottom);
			// The insets are consumed so child views do not pad themselves by the same bars again.
			return WindowInsetsCompat.CONSUMED;
		});
		// This asks for a new pass, so the listener runs even when the insets were dispatched
		// before it was set.
		ViewCompat.requestApplyInsets(content);
	}
}
