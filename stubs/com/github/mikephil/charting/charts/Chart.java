/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which Maven Central does not
 * serve. Written for this project from its callers (view/VReport_Task): only the members they use.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.List;

/**
 * What the bar and pie charts share: the data, the legend, extra margins, the entry animation
 * (phases that grow from 0 to 1), and tap selection reported to a listener.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    protected T mData;
    /**
     * The description is kept but never drawn by these charts, unlike MPAndroidChart, which draws
     * the description text in a corner of the chart while it is enabled.
     */
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final float mDensity;
    protected final Paint mLegendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mLegendFormPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected boolean mTouchEnabled = true;
    protected boolean mHighlightPerTapEnabled = true;
    protected OnChartValueSelectedListener mSelectionListener;
    protected Highlight[] mIndicesToHighlight;
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;
    /** Extra margins around the chart, in dp. */
    protected float mExtraLeft, mExtraTop, mExtraRight, mExtraBottom;

    private ValueAnimator mAnimatorX;
    private ValueAnimator mAnimatorY;

    public Chart(Context context) {
        super(context);
        mDensity = getResources().getDisplayMetrics().density;
        mLegendPaint.setTextSize(dp(11f));
        mLegendPaint.setColor(Color.BLACK);
    }

    /** Sets the data and redraws. */
    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        if (data != null) {
            data.notifyDataChanged();
        }
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** Redraws after the data's entries changed. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** With touch off, taps neither select values nor move the chart. */
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /** Whether a tap selects the value under it. */
    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    /** Marks these values as selected; null or empty clears the selection. No listener is told. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    /** Extra space in dp kept free on each side of the chart. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeft = left;
        mExtraTop = top;
        mExtraRight = right;
        mExtraBottom = bottom;
        invalidate();
    }

    /** Grows the chart in over the given milliseconds, across (x) and upwards (y) at once. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        animateX(durationMillisX);
        animateY(durationMillisY);
    }

    /** Grows the values upwards from zero over the given milliseconds. */
    public void animateY(int durationMillis) {
        if (mAnimatorY != null) {
            mAnimatorY.cancel();
        }
        mAnimatorY = ValueAnimator.ofFloat(0f, 1f);
        mAnimatorY.setDuration(durationMillis);
        mAnimatorY.addUpdateListener(a -> {
            mPhaseY = (Float) a.getAnimatedValue();
            invalidate();
        });
        mPhaseY = 0f;
        mAnimatorY.start();
    }

    private void animateX(int durationMillis) {
        if (mAnimatorX != null) {
            mAnimatorX.cancel();
        }
        mAnimatorX = ValueAnimator.ofFloat(0f, 1f);
        mAnimatorX.setDuration(durationMillis);
        mAnimatorX.addUpdateListener(a -> {
            mPhaseX = (Float) a.getAnimatedValue();
            invalidate();
        });
        mPhaseX = 0f;
        mAnimatorX.start();
    }

    /**
     * Handles a tap that hit the value h (or nothing, when null): a second tap on the selected
     * value clears the selection. The listener hears of the result.
     */
    protected void performTap(Highlight h, Entry entry) {
        if (!mHighlightPerTapEnabled) {
            return;
        }
        if (h == null || entry == null
                || (mIndicesToHighlight != null && h.equals(mIndicesToHighlight[0]))) {
            mIndicesToHighlight = null;
            if (mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
        } else {
            mIndicesToHighlight = new Highlight[]{h};
            if (mSelectionListener != null) {
                mSelectionListener.onValueSelected(entry, h);
            }
        }
        invalidate();
    }

    protected boolean isHighlighted(int entryIndex, int dataSetIndex) {
        if (mIndicesToHighlight == null) {
            return false;
        }
        for (Highlight h : mIndicesToHighlight) {
            if (h != null && h.getEntryIndex() == entryIndex && h.getDataSetIndex() == dataSetIndex) {
                return true;
            }
        }
        return false;
    }

    /** The legend's height in pixels, or 0 when it is off or empty. */
    protected float legendHeight(List<String> labels) {
        if (!mLegend.isEnabled() || labels.isEmpty()) {
            return 0f;
        }
        return mLegendPaint.getFontSpacing() + dp(8f);
    }

    /** Draws the legend along the bottom: a square in each colour followed by its label. */
    protected void drawLegend(Canvas canvas, List<String> labels, List<Integer> colors) {
        if (!mLegend.isEnabled() || labels.isEmpty()) {
            return;
        }
        float form = dp(8f);
        float x = getPaddingLeft() + dp(mExtraLeft) + dp(4f);
        float baseline = getHeight() - getPaddingBottom() - dp(mExtraBottom) - dp(4f)
                - mLegendPaint.descent();
        float top = baseline + (mLegendPaint.ascent() + mLegendPaint.descent()) / 2f - form / 2f;
        for (int i = 0; i < labels.size(); i++) {
            mLegendFormPaint.setColor(colors.get(i));
            canvas.drawRect(x, top, x + form, top + form, mLegendFormPaint);
            x += form + dp(4f);
            String label = labels.get(i) == null ? "" : labels.get(i);
            canvas.drawText(label, x, baseline, mLegendPaint);
            x += mLegendPaint.measureText(label) + dp(10f);
        }
    }

    protected float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Formats a number with the given decimals and grouping, e.g. 1,234.5. */
    protected static String formatNumber(float value, int decimals) {
        StringBuilder pattern = new StringBuilder("###,###,###,##0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) {
                pattern.append('0');
            }
        }
        return new DecimalFormat(pattern.toString()).format(value);
    }
}
