/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which Maven Central does not
 * serve. Written for this project from its callers (view/VReport_Task): only the members they use.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar chart drawn on a Canvas: one bar per entry at its x position, from zero to its y value,
 * with y axes on the left and right, x labels above or below (optionally rotated), grid lines,
 * value labels over the bars, and an optional grid background and bar shadows. Tapping a bar
 * selects it (drawn darker) and tells the listener.
 */
public class BarChart extends Chart<BarData> {

    private static final int HIGHLIGHT_ALPHA = 0x60;

    private final XAxis mXAxis = new XAxis();
    private final AxisBase mAxisLeft = new AxisBase();
    private final AxisBase mAxisRight = new AxisBase();
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadowPaint = new Paint();
    private final Paint mGridBackgroundPaint = new Paint();
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAxisLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHighlightPaint = new Paint();
    private final RectF mBarRect = new RectF();

    private boolean mDrawBarShadow = false;
    private boolean mDrawGridBackground = false;
    private boolean mFitBars = false;
    private boolean mPinchZoom = false;
    private int mMaxVisibleCount = 100;

    /** The drawn ranges, worked out for each frame. */
    private float mXMin, mXMax, mYMin, mYMax, mYStep;
    private float mDownX, mDownY;

    public BarChart(Context context) {
        super(context);
        mShadowPaint.setColor(0xFFD7D7D7);
        mGridBackgroundPaint.setColor(0xFFF0F0F0);
        mGridPaint.setColor(0xFFC0C0C0);
        mGridPaint.setStrokeWidth(dp(0.75f));
        mAxisLinePaint.setColor(0xFF808080);
        mAxisLinePaint.setStrokeWidth(dp(1f));
        mAxisLabelPaint.setColor(Color.BLACK);
        mAxisLabelPaint.setTextSize(dp(10f));
        mHighlightPaint.setColor(Color.BLACK);
        mHighlightPaint.setAlpha(HIGHLIGHT_ALPHA);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public AxisBase getAxisLeft() {
        return mAxisLeft;
    }

    public AxisBase getAxisRight() {
        return mAxisRight;
    }

    /** Draws a grey full-height bar behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
        invalidate();
    }

    /** Fills the plotting area with light grey. */
    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
        invalidate();
    }

    /** Widens the x range by half a bar on both ends so the outer bars are not cut in half. */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
        invalidate();
    }

    /** Value labels are drawn only while the chart holds fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
        invalidate();
    }

    /** The stand-in does not zoom, so the flag is only kept. */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<String> legendLabels = new ArrayList<String>();
        List<Integer> legendColors = new ArrayList<Integer>();
        int entryCount = 0;
        if (mData != null) {
            for (int s = 0; s < mData.getDataSetCount(); s++) {
                IBarDataSet set = mData.getDataSetByIndex(s);
                entryCount += set.getEntryCount();
                if (set.getLabel() != null && set.getLabel().length() > 0) {
                    legendLabels.add(set.getLabel());
                    legendColors.add(set.getColor(0));
                }
            }
        }
        computeRanges();

        // Axis label texts, to measure the margins they need.
        List<Float> yValues = new ArrayList<Float>();
        List<String> leftLabels = new ArrayList<String>();
        List<String> rightLabels = new ArrayList<String>();
        int decimals = decimalsFor(mYStep);
        int yCount = Math.round((mYMax - mYMin) / mYStep);
        for (int i = 0; i <= yCount; i++) {
            float v = mYMin + i * mYStep;
            yValues.add(v);
            leftLabels.add(axisLabel(mAxisLeft, v, decimals));
            rightLabels.add(axisLabel(mAxisRight, v, decimals));
        }
        float leftWidth = mAxisLeft.isEnabled() ? maxWidth(leftLabels) + dp(6f) : 0f;
        float rightWidth = mAxisRight.isEnabled() ? maxWidth(rightLabels) + dp(6f) : 0f;

        List<Float> xValues = new ArrayList<Float>();
        List<String> xLabels = new ArrayList<String>();
        if (mData != null && mData.hasEntries() && mXAxis.isEnabled()) {
            // One label per whole x position at most (bars sit on whole positions), fewer when
            // the granularity or the label count asks for it.
            float step = Math.max(1f, mXAxis.getGranularity());
            float first = (float) Math.ceil(mXMin);
            int positions = (int) Math.floor((mXMax - first) / step) + 1;
            if (positions > mXAxis.getLabelCount()) {
                step *= (float) Math.ceil(positions / (float) mXAxis.getLabelCount());
            }
            for (float x = first; x <= mXMax + 0.001f; x += step) {
                xValues.add(x);
                IAxisValueFormatter f = mXAxis.getValueFormatter();
                xLabels.add(f != null ? f.getFormattedValue(x, mXAxis) : formatNumber(x, 0));
            }
        }
        double angle = Math.toRadians(mXAxis.getLabelRotationAngle());
        float textHeight = mAxisLabelPaint.descent() - mAxisLabelPaint.ascent();
        float xLabelHeight = xLabels.isEmpty() ? 0f
                : (float) (maxWidth(xLabels) * Math.abs(Math.sin(angle))
                + textHeight * Math.abs(Math.cos(angle))) + dp(6f);

        float valueRoom = 0f;
        if (mData != null) {
            for (int s = 0; s < mData.getDataSetCount(); s++) {
                Paint p = valuePaint(mData.getDataSetByIndex(s));
                valueRoom = Math.max(valueRoom, p.descent() - p.ascent() + dp(4f));
            }
        }

        float legendHeight = legendHeight(legendLabels);
        boolean xBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        RectF content = mViewPortHandler.getContentRect();
        content.set(getPaddingLeft() + dp(mExtraLeft) + leftWidth,
                getPaddingTop() + dp(mExtraTop) + valueRoom + (xBottom ? textHeight / 2f : xLabelHeight),
                getWidth() - getPaddingRight() - dp(mExtraRight) - rightWidth,
                getHeight() - getPaddingBottom() - dp(mExtraBottom) - legendHeight
                        - (xBottom ? xLabelHeight : textHeight / 2f));
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }

        if (mDrawGridBackground) {
            canvas.drawRect(content, mGridBackgroundPaint);
        }

        // Horizontal grid lines and the y labels.
        boolean grid = mAxisLeft.isDrawGridLinesEnabled() || mAxisRight.isDrawGridLinesEnabled();
        for (int i = 0; i < yValues.size(); i++) {
            float y = yToPx(yValues.get(i), content);
            if (grid) {
                canvas.drawLine(content.left, y, content.right, y, mGridPaint);
            }
            float baseline = y + textHeight / 2f - mAxisLabelPaint.descent();
            if (mAxisLeft.isEnabled()) {
                mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(leftLabels.get(i), content.left - dp(3f), baseline, mAxisLabelPaint);
            }
            if (mAxisRight.isEnabled()) {
                mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(rightLabels.get(i), content.right + dp(3f), baseline, mAxisLabelPaint);
            }
        }

        // Vertical grid lines and the x labels.
        for (int i = 0; i < xValues.size(); i++) {
            float x = xToPx(xValues.get(i), content);
            if (mXAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(x, content.top, x, content.bottom, mGridPaint);
            }
            drawXLabel(canvas, xLabels.get(i), x, xBottom ? content.bottom + dp(3f) : content.top - dp(3f),
                    xBottom, textHeight);
        }

        // Axis lines.
        if (mAxisLeft.isEnabled()) {
            canvas.drawLine(content.left, content.top, content.left, content.bottom, mAxisLinePaint);
        }
        if (mAxisRight.isEnabled()) {
            canvas.drawLine(content.right, content.top, content.right, content.bottom, mAxisLinePaint);
        }
        if (mXAxis.isEnabled()) {
            float y = xBottom ? content.bottom : content.top;
            canvas.drawLine(content.left, y, content.right, y, mAxisLinePaint);
        }

        // With no data this stub stops here after drawing empty axes and grid lines over a 0..1
        // range, unlike MPAndroidChart, which draws only its no-data text while the data is null.
        if (mData == null) {
            return;
        }
        float half = mData.getBarWidth() / 2f;
        boolean drawValues = entryCount < mMaxVisibleCount;
        canvas.save();
        canvas.clipRect(content.left, getPaddingTop(), content.right, content.bottom);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            Paint valuePaint = valuePaint(set);
            valuePaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = xToPx(e.getX() - half, content);
                float right = xToPx(e.getX() + half, content);
                if (mDrawBarShadow) {
                    canvas.drawRect(left, content.top, right, content.bottom, mShadowPaint);
                }
                float top = yToPx(Math.max(0f, e.getY()) * mPhaseY, content);
                float bottom = yToPx(Math.min(0f, e.getY()) * mPhaseY, content);
                mBarRect.set(left, top, right, bottom);
                mBarPaint.setColor(set.getColor(i));
                canvas.drawRect(mBarRect, mBarPaint);
                if (isHighlighted(i, s)) {
                    canvas.drawRect(mBarRect, mHighlightPaint);
                }
                if (drawValues && set.isDrawValuesEnabled()) {
                    IValueFormatter f = set.getValueFormatter();
                    float value = e.getY();
                    String text = f != null ? f.getFormattedValue(value, e, s, mViewPortHandler)
                            : formatNumber(value, decimalsFor(mYStep));
                    float baseline = e.getY() >= 0 ? mBarRect.top - dp(4f) - valuePaint.descent()
                            : mBarRect.bottom + dp(4f) - valuePaint.ascent();
                    canvas.drawText(text, mBarRect.centerX(), baseline, valuePaint);
                }
            }
        }
        canvas.restore();

        drawLegend(canvas, legendLabels, legendColors);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        // Only taps are handled, so a drag or a pinch does nothing here, unlike MPAndroidChart,
        // whose bar charts drag and zoom by default.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - mDownX) < slop && Math.abs(event.getY() - mDownY) < slop) {
                    tapAt(event.getX());
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Selects the bar whose x slot holds the tap. */
    private void tapAt(float px) {
        RectF content = mViewPortHandler.getContentRect();
        if (px < content.left || px > content.right || content.width() <= 0) {
            performTap(null, null);
            return;
        }
        float x = mXMin + (px - content.left) / content.width() * (mXMax - mXMin);
        float half = mData.getBarWidth() / 2f;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (x >= e.getX() - half && x <= e.getX() + half) {
                    performTap(new Highlight(i, s), e);
                    return;
                }
            }
        }
        performTap(null, null);
    }

    /** Works out the drawn x range and the y axis range and label step. */
    private void computeRanges() {
        float yMin = 0f;
        float yMax = 0f;
        if (mData != null && mData.hasEntries()) {
            yMin = Math.min(0f, mData.getYMin());
            yMax = Math.max(0f, mData.getYMax());
            float pad = mFitBars ? mData.getBarWidth() / 2f : 0f;
            mXMin = mData.getXMin() - pad;
            mXMax = mData.getXMax() + pad;
        } else {
            mXMin = 0f;
            mXMax = 1f;
        }
        if (mXMax - mXMin <= 0f) {
            mXMin -= 0.5f;
            mXMax += 0.5f;
        }
        if (yMax - yMin <= 0f) {
            yMax = yMin + 1f;
        }
        int labelCount = Math.max(mAxisLeft.getLabelCount(), 2);
        double raw = (yMax - yMin) / labelCount;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double normalized = raw / magnitude;
        double step = (normalized > 5 ? 10 : normalized > 2 ? 5 : normalized > 1 ? 2 : 1) * magnitude;
        if (mAxisLeft.isGranularityEnabled() && step < mAxisLeft.getGranularity()) {
            step = mAxisLeft.getGranularity();
        }
        mYStep = (float) step;
        mYMin = (float) (Math.floor(yMin / step) * step);
        mYMax = (float) (Math.ceil(yMax / step) * step);
    }

    private float xToPx(float x, RectF content) {
        return content.left + (x - mXMin) / (mXMax - mXMin) * content.width();
    }

    private float yToPx(float y, RectF content) {
        return content.bottom - (y - mYMin) / (mYMax - mYMin) * content.height();
    }

    private void drawXLabel(Canvas canvas, String text, float x, float y, boolean below, float textHeight) {
        float angle = mXAxis.getLabelRotationAngle();
        canvas.save();
        canvas.translate(x, y);
        if (angle == 0f) {
            mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
            float baseline = below ? -mAxisLabelPaint.ascent() : -mAxisLabelPaint.descent();
            canvas.drawText(text, 0, baseline, mAxisLabelPaint);
        } else {
            canvas.rotate(angle);
            // Below the axis the text ends at the tick when turned anticlockwise and starts there
            // when turned clockwise, so it always runs away from the bars; above, the other way.
            boolean endAtTick = below == (angle < 0f);
            mAxisLabelPaint.setTextAlign(endAtTick ? Paint.Align.RIGHT : Paint.Align.LEFT);
            canvas.drawText(text, 0, textHeight / 2f - mAxisLabelPaint.descent(), mAxisLabelPaint);
        }
        canvas.restore();
    }

    private String axisLabel(AxisBase axis, float value, int decimals) {
        IAxisValueFormatter f = axis.getValueFormatter();
        return f != null ? f.getFormattedValue(value, axis) : formatNumber(value, decimals);
    }

    private float maxWidth(List<String> labels) {
        float max = 0f;
        for (String s : labels) {
            max = Math.max(max, mAxisLabelPaint.measureText(s == null ? "" : s));
        }
        return max;
    }

    private Paint valuePaint(IBarDataSet set) {
        mValuePaint.setColor(set.getValueTextColor());
        mValuePaint.setTextSize(dp(set.getValueTextSize()));
        return mValuePaint;
    }

    /** Decimals needed to show values on this step, e.g. 0 for 1 or 5, 1 for 0.5. */
    private static int decimalsFor(float step) {
        if (step <= 0f || step >= 1f) {
            return 0;
        }
        return (int) Math.ceil(-Math.log10(step));
    }
}
