package com.garmetix.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrolling row of tabs for a {@link ViewPager}: one tab per page, titled with the adapter's
 * page title. Tapping a tab opens its page; while the pager is swiped the underline indicator
 * slides between the tabs and the row scrolls to keep the current tab in view. The colours of the
 * indicator and of the dividers between tabs come from a {@link TabColorizer}.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	/** Gives the indicator and divider colour for each tab position. */
	public interface TabColorizer {

		/** The colour of the underline shown under the tab at this position. */
		int getIndicatorColor(int position);

		/** The colour of the divider drawn after the tab at this position. */
		int getDividerColor(int position);
	}

	/**
	 * Sizes in dp or sp; the constructor and createDefaultTabView scale the dp values by screen
	 * density, e.g. 24 dp is 72 px at density 3.
	 */
	private static final int TITLE_OFFSET_DP = 24;
	private static final int TAB_PADDING_DP = 16;
	private static final int TAB_TEXT_SIZE_SP = 12;

	private final int mTitleOffset;
	private final TabStrip mTabStrip;
	private final InternalViewPagerListener mPagerListener = new InternalViewPagerListener();
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The strip is stretched to the full width when the tabs are narrower than the view, so
		// the bottom border spans the whole row.
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		mTitleOffset = (int) (TITLE_OFFSET_DP * getResources().getDisplayMetrics().density);
		mTabStrip = new TabStrip(context);
		// The strip is the only child; HorizontalScrollView takes just one.
		addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/** Sets the colours of the indicator and dividers; the tabs are redrawn with them. */
	public void setCustomTabColorizer(TabColorizer tabColorizer) {
		mTabStrip.setCustomTabColorizer(tabColorizer);
	}

	/**
	 * Sets a listener that is told of the pager's page changes. The tabs track the pager on their
	 * own, so this is for the screen's own reaction to a page change.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mViewPagerPageChangeListener = listener;
	}

	/**
	 * Binds the tabs to a pager, after its adapter is set. Calling it again (for example after a
	 * new adapter) rebuilds the tabs from the current page titles.
	 */
	public void setViewPager(ViewPager viewPager) {
		// The old pager loses this listener, so it no longer moves these tabs.
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(mPagerListener);
		}
		// The tabs are cleared even for a null pager, which leaves an empty row.
		mTabStrip.removeAllViews();
		mViewPager = viewPager;
		if (viewPager != null) {
			viewPager.addOnPageChangeListener(mPagerListener);
			populateTabStrip();
		}
	}

	/**
	 * Needs mViewPager set. Without an adapter no tabs are made; calling setViewPager again once
	 * the adapter is set builds them.
	 */
	private void populateTabStrip() {
		final PagerAdapter adapter = mViewPager.getAdapter();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tabView = createDefaultTabView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			// A null title still gets an empty tab, so tab indexes keep matching page positions.
			tabView.setText(title == null ? "" : title);
			// Each click listener needs its own copy of the index, because the loop variable keeps
			// changing.
			final int position = i;
			tabView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				}
			});
			mTabStrip.addView(tabView);
		}
		// Selects the current tab and places the indicator now rather than waiting for a pager
		// callback.
		int current = mViewPager.getCurrentItem();
		mTabStrip.onViewPagerPageChanged(current, 0f);
		// Posted because the new tabs have no position until they are laid out. The pager is
		// checked again because setViewPager(null) may have run in between.
		post(new Runnable() {
			@Override
			public void run() {
				if (mViewPager != null) {
					scrollToTab(mViewPager.getCurrentItem(), 0);
				}
			}
		});
	}

	private TextView createDefaultTabView(Context context) {
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE_SP);
		textView.setTypeface(Typeface.DEFAULT_BOLD);
		// The strip stands on colorPrimary; the tabs that are not selected are dimmed.
		textView.setTextColor(Color.WHITE);
		textView.setAllCaps(true);
		textView.setSingleLine(true);
		TypedValue outValue = new TypedValue();
		if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)) {
			textView.setBackgroundResource(outValue.resourceId);
		}
		int padding = (int) (TAB_PADDING_DP * getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding);
		// Each tab is as wide as its title, so a long row is wider than the view and scrolls.
		textView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return textView;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Brings the current tab back into view when the layout is attached again.
		if (mViewPager != null) {
			scrollToTab(mViewPager.getCurrentItem(), 0);
		}
	}

	/** Scrolls the row so the tab at this position, moved by offset pixels, is in view. */
	private void scrollToTab(int tabIndex, int positionOffset) {
		final int tabStripChildCount = mTabStrip.getChildCount();
		// An index with no tab, as when the adapter grew without setViewPager being called again,
		// is ignored.
		if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
			return;
		}
		View selectedChild = mTabStrip.getChildAt(tabIndex);
		if (selectedChild != null) {
			// Example: tab left 300 px and offset 100 px give 400, then 328 after taking off a 72
			// px title offset.
			int targetScrollX = selectedChild.getLeft() + positionOffset;
			// The first tab at rest is not shifted, so the row can return to its very start.
			if (tabIndex > 0 || positionOffset > 0) {
				// Leaves part of the previous tab showing, as a hint that there is more.
				targetScrollX -= mTitleOffset;
			}
			// scrollTo clamps to the scroll range, so a negative target stays at 0.
			scrollTo(targetScrollX, 0);
		}
	}

	/**
	 * Keeps the tabs in step with the pager, then passes every event on to
	 * mViewPagerPageChangeListener.
	 */
	private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
		/**
		 * Starts at 0, which is SCROLL_STATE_IDLE, so a selection before any scroll counts as a
		 * jump.
		 */
		private int mScrollState;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			int tabStripChildCount = mTabStrip.getChildCount();
			if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
				return;
			}
			mTabStrip.onViewPagerPageChanged(position, positionOffset);
			View selectedTitle = mTabStrip.getChildAt(position);
			// The fraction of the swipe in pixels of the current tab, e.g. 0.5 of a 200 px tab is
			// 100 px.
			int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
			scrollToTab(position, extraOffset);
			if (mViewPagerPageChangeListener != null) {
				mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			mScrollState = state;
			if (mViewPagerPageChangeListener != null) {
				mViewPagerPageChangeListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// While dragging or settling, onPageScrolled already moves the indicator; doing it
			// here too would snap it to the end before the animation is over.
			if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
				// A jump without a swipe (a tab tap or setCurrentItem) gives no onPageScrolled.
				mTabStrip.onViewPagerPageChanged(position, 0f);
				scrollToTab(position, 0);
			}
			if (mViewPagerPageChangeListener != null) {
				mViewPagerPageChangeListener.onPageSelected(position);
			}
		}
	}

	/** The row of tab views; it draws the bottom border, the dividers and the moving indicator. */
	private static class TabStrip extends LinearLayout {

		private static final int BOTTOM_BORDER_DP = 1;
		private static final int INDICATOR_DP = 3;
		private static final float DIVIDER_HEIGHT = 0.5f;
		private static final int DIVIDER_DP = 1;

		private final Paint mBorderPaint = new Paint();
		private final Paint mIndicatorPaint = new Paint();
		private final Paint mDividerPaint = new Paint();
		private final int mBorderThickness;
		private final int mIndicatorThickness;
		private final int mDefaultColor;
		private int mSelectedPosition;
		private float mSelectionOffset;
		private TabColorizer mCustomTabColorizer;

		TabStrip(Context context) {
			super(context);
			// A LinearLayout without a background skips onDraw unless this is cleared, and then no
			// indicator or border would be drawn.
			setWillNotDraw(false);
			setOrientation(HORIZONTAL);
			float density = getResources().getDisplayMetrics().density;
			mDefaultColor = CircularProgressBar.themeColor(context, android.R.attr.colorAccent, 0xFF33B5E5);
			// At least 1 px, so the border still shows where density is below 1.
			mBorderThickness = Math.max(1, (int) (BOTTOM_BORDER_DP * density));
			mIndicatorThickness = (int) (INDICATOR_DP * density);
			// The border is the default colour with alpha 0x26 of 255, a faint line.
			mBorderPaint.setColor(Color.argb(0x26, Color.red(mDefaultColor),
					Color.green(mDefaultColor), Color.blue(mDefaultColor)));
			mDividerPaint.setStrokeWidth(Math.max(1, (int) (DIVIDER_DP * density)));
		}

		void setCustomTabColorizer(TabColorizer customTabColorizer) {
			mCustomTabColorizer = customTabColorizer;
			invalidate();
		}

		void onViewPagerPageChanged(int position, float positionOffset) {
			mSelectedPosition = position;
			mSelectionOffset = positionOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				boolean selected = i == position;
				// Selected state lets the tab's selector react; only the selected tab is fully
				// opaque.
				child.setSelected(selected);
				child.setAlpha(selected ? 1f : 0.8f);
			}
			invalidate();
		}

		private int indicatorColor(int position) {
			return mCustomTabColorizer != null ? mCustomTabColorizer.getIndicatorColor(position) : mDefaultColor;
		}

		private int dividerColor(int position) {
			return mCustomTabColorizer != null ? mCustomTabColorizer.getDividerColor(position)
					: Color.argb(0x20, 0, 0, 0);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			final int height = getHeight();
			final int childCount = getChildCount();
			// Dividers are half the strip's height, e.g. 24 px on a 48 px strip.
			final int dividerHeightPx = (int) (DIVIDER_HEIGHT * height);

			// mSelectedPosition may point past the tabs after they were rebuilt, so it is checked
			// first.
			if (childCount > 0 && mSelectedPosition >= 0 && mSelectedPosition < childCount) {
				View selectedTitle = getChildAt(mSelectedPosition);
				int left = selectedTitle.getLeft();
				int right = selectedTitle.getRight();
				int color = indicatorColor(mSelectedPosition);
				// On the last tab there is nothing to slide to, so the indicator stays put.
				if (mSelectionOffset > 0f && mSelectedPosition < childCount - 1) {
					int nextColor = indicatorColor(mSelectedPosition + 1);
					if (color != nextColor) {
						// Offset 0 keeps the current colour and 1 gives the next, e.g. 0.25 is one
						// quarter of the way to the next colour.
						color = blendColors(nextColor, color, mSelectionOffset);
					}
					// Slides the indicator part of the way to the next tab.
					View nextTitle = getChildAt(mSelectedPosition + 1);
					// Example: left 0, next left 200 and offset 0.25 give 50.
					left = (int) (mSelectionOffset * nextTitle.getLeft() + (1.0f - mSelectionOffset) * left);
					right = (int) (mSelectionOffset * nextTitle.getRight() + (1.0f - mSelectionOffset) * right);
				}
				mIndicatorPaint.setColor(color);
				canvas.drawRect(left, height - mIndicatorThickness, right, height, mIndicatorPaint);
			}

			// Drawn after the indicator, so the border lies over the indicator's lowest pixels.
			canvas.drawRect(0, height - mBorderThickness, getWidth(), height, mBorderPaint);

			int separatorTop = (height - dividerHeightPx) / 2;
			// No divider after the last tab; with one tab or none, nothing is drawn.
			for (int i = 0; i < childCount - 1; i++) {
				View child = getChildAt(i);
				mDividerPaint.setColor(dividerColor(i));
				// The divider sits on the edge shared with the next tab, whichever side that is.
				float x = getLayoutDirection() == LAYOUT_DIRECTION_RTL ? child.getLeft() : child.getRight();
				canvas.drawLine(x, separatorTop, x, separatorTop + dividerHeightPx, mDividerPaint);
			}
		}

		/** Mixes two colours: ratio 1 gives color1, 0 gives color2. */
		private static int blendColors(int color1, int color2, float ratio) {
			// Alpha of both colours is dropped and the result is opaque; channels are truncated,
			// e.g. 0.5 of 201 and 100 gives 150.
			final float inverseRation = 1f - ratio;
			float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRation);
			float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRation);
			float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRation);
			return Color.rgb((int) r, (int) g, (int) b);
		}
	}
}
