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
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

/**
 * A pie chart drawn on a Canvas: one slice per entry, sized by its share of the total, in the
 * set's colours, starting at the rotation angle (0 is three o'clock) and running clockwise. Each
 * slice carries its value (or its percentage) and its label. An optional hole and a translucent
 * ring around it make it a donut. The pie can be turned with a finger and keeps turning after a
 * fling, slowed by the friction coefficient; a tap selects a slice (moved outwards) and tells the
 * listener.
 */
public class PieChart extends Chart<PieData> {

    private static final float SELECTION_SHIFT_DP = 12f;
    /** Slices narrower than this many degrees get no text. */
    private static final float MIN_TEXT_ANGLE = 8f;

    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTransparentCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mEntryLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    private boolean mUsePercentValues = false;
    private boolean mDrawHole = true;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private boolean mDrawCenterText = true;
    private Typeface mCenterTextTypeface;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private float mDragDecelerationFrictionCoef = 0.9f;

    /** Layout of the last frame, for touch handling. */
    private float mCenterX, mCenterY, mRadius;
    private float[] mSliceStart = new float[0];
    private float[] mSliceSweep = new float[0];

    /** Touch state. */
    private float mDownX, mDownY;
    private boolean mRotating;
    private float mTouchStartAngle, mStartRotation;
    private float mLastAngle;
    private long mLastTime;
    private float mAngularVelocity;
    private long mFlingFrameTime;

    public PieChart(Context context) {
        super(context);
        mHolePaint.setColor(Color.WHITE);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mEntryLabelPaint.setTextAlign(Paint.Align.CENTER);
        mEntryLabelPaint.setColor(Color.WHITE);
        mEntryLabelPaint.setTextSize(dp(10f));
    }

    /** Shows each slice's share of the total in percent instead of its value. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
        invalidate();
    }

    public void setHoleColor(int color) {
        mHolePaint.setColor(color);
        invalidate();
    }

    /** The hole's radius in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
        invalidate();
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
        invalidate();
    }

    /** The opacity (0..255) of the ring drawn around the hole. */
    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
        invalidate();
    }

    /** The radius of the ring around the hole, in percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
        invalidate();
    }

    /** The app never sets a centre text, so this flag (and its typeface) changes nothing drawn. */
    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setCenterTextTypeface(Typeface typeface) {
        mCenterTextTypeface = typeface;
    }

    /** Where the first slice starts, in degrees clockwise from three o'clock. */
    public void setRotationAngle(float angle) {
        mRotationAngle = normalize(angle);
        invalidate();
    }

    /** Whether a drag turns the pie. */
    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    /**
     * How much of its speed a flung pie keeps: the speed is multiplied by this (0..1) about every
     * frame. 0 stops it at once.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelPaint.setColor(color);
        invalidate();
    }

    /** The size of the slice labels in dp. */
    public void setEntryLabelTextSize(float size) {
        mEntryLabelPaint.setTextSize(dp(size));
        invalidate();
    }

    public void setEntryLabelTypeface(Typeface typeface) {
        mEntryLabelPaint.setTypeface(typeface);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieDataSet set = mData == null ? null : mData.getDataSet();
        List<String> legendLabels = new ArrayList<String>();
        List<Integer> legendColors = new ArrayList<Integer>();
        if (set != null) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                legendLabels.add(set.getEntryForIndex(i).getLabel());
                legendColors.add(set.getColor(i));
            }
        }
        float shift = dp(SELECTION_SHIFT_DP);
        float left = getPaddingLeft() + dp(mExtraLeft);
        float top = getPaddingTop() + dp(mExtraTop);
        float right = getWidth() - getPaddingRight() - dp(mExtraRight);
        float bottom = getHeight() - getPaddingBottom() - dp(mExtraBottom) - legendHeight(legendLabels);
        mViewPortHandler.getContentRect().set(left, top, right, bottom);
        mCenterX = (left + right) / 2f;
        mCenterY = (top + bottom) / 2f;
        float fullRadius = Math.min(right - left, bottom - top) / 2f - shift;
        mRadius = fullRadius;
        // When the data is null nothing is drawn, since the legend is then empty, unlike
        // MPAndroidChart, which draws its no-data text instead.
        if (set == null || fullRadius <= 0 || mData.getYValueSum() <= 0f) {
            mSliceStart = new float[0];
            mSliceSweep = new float[0];
            drawLegend(canvas, legendLabels, legendColors);
            return;
        }
        float radius = fullRadius * mPhaseY;
        float total = mData.getYValueSum();
        int count = set.getEntryCount();
        mSliceStart = new float[count];
        mSliceSweep = new float[count];

        float angle = mRotationAngle;
        for (int i = 0; i < count; i++) {
            float sweep = set.getEntryForIndex(i).getY() / total * 360f * mPhaseX;
            mSliceStart[i] = angle;
            mSliceSweep[i] = sweep;
            float cx = mCenterX;
            float cy = mCenterY;
            if (isHighlighted(i, 0)) {
                double mid = Math.toRadians(angle + sweep / 2f);
                cx += (float) (Math.cos(mid) * shift);
                cy += (float) (Math.sin(mid) * shift);
            }
            mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            mSlicePaint.setColor(set.getColor(i));
            canvas.drawArc(mOval, angle, sweep, true, mSlicePaint);
            angle += sweep;
        }

        float holeRadius = radius * mHoleRadiusPercent / 100f;
        if (mDrawHole) {
            float ring = radius * mTransparentCircleRadiusPercent / 100f;
            if (ring > holeRadius) {
                mTransparentCirclePaint.setColor(mTransparentCircleColor);
                mTransparentCirclePaint.setAlpha(mTransparentCircleAlpha);
                canvas.drawCircle(mCenterX, mCenterY, ring, mTransparentCirclePaint);
            }
            canvas.drawCircle(mCenterX, mCenterY, holeRadius, mHolePaint);
        }

        // Value and label of each slice, halfway across the visible ring.
        float textRadius = mDrawHole ? (Math.max(holeRadius, radius * mTransparentCircleRadiusPercent / 100f) + radius) / 2f
                : radius * 0.65f;
        mValuePaint.setColor(set.getValueTextColor());
        mValuePaint.setTextSize(dp(set.getValueTextSize()));
        IValueFormatter formatter = set.getValueFormatter();
        for (int i = 0; i < count; i++) {
            if (mSliceSweep[i] < MIN_TEXT_ANGLE) {
                continue;
            }
            PieEntry e = set.getEntryForIndex(i);
            double mid = Math.toRadians(mSliceStart[i] + mSliceSweep[i] / 2f);
            float extra = isHighlighted(i, 0) ? shift : 0f;
            float x = mCenterX + (float) Math.cos(mid) * (textRadius + extra);
            float y = mCenterY + (float) Math.sin(mid) * (textRadius + extra);
            boolean drawValue = set.isDrawValuesEnabled();
            boolean drawLabel = e.getLabel() != null && e.getLabel().length() > 0;
            if (drawValue) {
                float value = mUsePercentValues ? e.getY() / total * 100f : e.getY();
                String text = formatter != null ? formatter.getFormattedValue(value, e, 0, mViewPortHandler)
                        : formatNumber(value, 1);
                float baseline = drawLabel ? y - mValuePaint.descent() : y - (mValuePaint.ascent() + mValuePaint.descent()) / 2f;
                canvas.drawText(text, x, baseline, mValuePaint);
            }
            if (drawLabel) {
                float baseline = drawValue ? y - mEntryLabelPaint.ascent()
                        : y - (mEntryLabelPaint.ascent() + mEntryLabelPaint.descent()) / 2f;
                canvas.drawText(e.getLabel(), x, baseline, mEntryLabelPaint);
            }
        }
        drawLegend(canvas, legendLabels, legendColors);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mAngularVelocity = 0f;
                mDownX = x;
                mDownY = y;
                mRotating = false;
                mTouchStartAngle = angleAt(x, y);
                mStartRotation = mRotationAngle;
                mLastAngle = mTouchStartAngle;
                mLastTime = event.getEventTime();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!mRotating && mRotationEnabled
                        && Math.hypot(x - mDownX, y - mDownY) > slop) {
                    mRotating = true;
                }
                if (mRotating) {
                    float a = angleAt(x, y);
                    long now = event.getEventTime();
                    if (now > mLastTime) {
                        float delta = wrapDelta(a - mLastAngle);
                        mAngularVelocity = delta / ((now - mLastTime) / 1000f);
                    }
                    mLastAngle = a;
                    mLastTime = now;
                    setRotationAngle(mStartRotation + (a - mTouchStartAngle));
                }
                return true;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (mRotating) {
                    if (mDragDecelerationFrictionCoef > 0f && Math.abs(mAngularVelocity) > 1f) {
                        mFlingFrameTime = System.currentTimeMillis();
                        postOnAnimation(mFlingRunnable);
                    }
                } else {
                    tapAt(x, y);
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Keeps a flung pie turning, slowing it by the friction coefficient each 16 ms. */
    private final Runnable mFlingRunnable = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            float dt = (now - mFlingFrameTime) / 1000f;
            mFlingFrameTime = now;
            mAngularVelocity *= (float) Math.pow(mDragDecelerationFrictionCoef, dt / 0.016f);
            setRotationAngle(mRotationAngle + mAngularVelocity * dt);
            if (Math.abs(mAngularVelocity) > 1f) {
                postOnAnimation(this);
            } else {
                mAngularVelocity = 0f;
            }
        }
    };

    /** Selects the slice under the tap; a tap in the hole or outside the pie selects nothing. */
    private void tapAt(float x, float y) {
        float distance = (float) Math.hypot(x - mCenterX, y - mCenterY);
        float hole = mDrawHole ? mRadius * mHoleRadiusPercent / 100f : 0f;
        if (distance > mRadius + dp(SELECTION_SHIFT_DP) || distance < hole) {
            performTap(null, null);
            return;
        }
        float angle = angleAt(x, y);
        for (int i = 0; i < mSliceStart.length; i++) {
            float offset = normalize(angle - mSliceStart[i]);
            if (offset < mSliceSweep[i]) {
                performTap(new Highlight(i, 0), mData.getDataSet().getEntryForIndex(i));
                return;
            }
        }
        performTap(null, null);
    }

    /** The angle of a point around the centre, in degrees clockwise from three o'clock. */
    private float angleAt(float x, float y) {
        return normalize((float) Math.toDegrees(Math.atan2(y - mCenterY, x - mCenterX)));
    }

    private static float normalize(float angle) {
        float a = angle % 360f;
        return a < 0 ? a + 360f : a;
    }

    private static float wrapDelta(float delta) {
        if (delta > 180f) {
            return delta - 360f;
        }
        if (delta < -180f) {
            return delta + 360f;
        }
        return delta;
    }
}
