/*
 * Stand-in for ChartProgressBar (com.hadiidbouk:ChartProgressBar), which Maven Central does not
 * serve. Written for this project from its caller (view/Vhome_Visit_index): only the members it uses.
 */
package com.hadiidbouk.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of vertical progress bars. Each bar is a rounded track filled from the bottom to its
 * value's share of the maximum (10: the app gives values 0..10), with its title underneath.
 * build() lays the bars out and fills them with an animation; tapping a bar shows its pin text in
 * a bubble above it, tapping it again hides it.
 */
public class ChartProgressBar extends LinearLayout {

    /**
     * The maximum is fixed at 10 in this stub, while the library reads it from its hdMaxValue
     * layout attribute.
     */
    private static final float MAX_VALUE = 10f;
    private static final int ANIMATION_MS = 800;

    private final List<BarData> mDataList = new ArrayList<BarData>();

    public ChartProgressBar(Context context) {
        this(context, null);
    }

    public ChartProgressBar(Context context, AttributeSet attrs) {
        // The attributes go only to LinearLayout; unlike the library, this stub reads none of the
        // chart's own attributes (bar and pin colours, sizes, margins, text sizes). Instead it
        // draws with fixed dp sizes, fixed greys and the theme accent.
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A pin bubble may be wider than its bar.
        setClipChildren(false);
    }

    /** Sets the bars to show; build() draws them. */
    public void setDataList(ArrayList<BarData> dataList) {
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
    }

    /** Replaces the bars shown with the current data list and animates them filling up. */
    public void build() {
        removeAllViews();
        for (BarData data : mDataList) {
            BarView bar = new BarView(getContext(), data);
            addView(bar, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            // Every bar here responds to taps, whereas the library lets its hdBarCanBeClick
            // attribute turn tapping off.
            bar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        child.setSelected(child == v && !v.isSelected());
                        child.invalidate();
                    }
                }
            });
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIMATION_MS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            float phase = (Float) a.getAnimatedValue();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof BarView) {
                    ((BarView) child).setPhase(phase);
                }
            }
        });
        animator.start();
    }

    /** One bar with its title and, when selected, its pin bubble. */
    private static class BarView extends View {

        private final BarData mData;
        private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mPinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final TextPaint mTitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        private final TextPaint mPinTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mRect = new RectF();
        private float mPhase = 0f;

        BarView(Context context, BarData data) {
            super(context);
            mData = data;
            int accent = 0xFF2196F3;
            TypedValue value = new TypedValue();
            if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                    && value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                    && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                accent = value.data;
            }
            mTrackPaint.setColor(0xFFE0E0E0);
            mFillPaint.setColor(accent);
            mPinPaint.setColor(0xEE424242);
            mTitlePaint.setColor(0xFF616161);
            mTitlePaint.setTextSize(dp(11f));
            mTitlePaint.setTextAlign(Paint.Align.CENTER);
            mPinTextPaint.setColor(Color.WHITE);
            mPinTextPaint.setTextSize(dp(10f));
        }

        void setPhase(float phase) {
            mPhase = phase;
            invalidate();
        }

        private float dp(float v) {
            return v * getResources().getDisplayMetrics().density;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float width = getWidth();
            float height = getHeight();
            float titleHeight = mTitlePaint.getFontSpacing() + dp(4f);
            float barWidth = Math.min(dp(14f), width * 0.5f);
            float top = dp(4f);
            float bottom = height - titleHeight;
            if (bottom <= top) {
                return;
            }
            float cx = width / 2f;
            float radius = barWidth / 2f;
            mRect.set(cx - radius, top, cx + radius, bottom);
            canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);

            float share = Math.max(0f, Math.min(1f, mData.getBarValue() / MAX_VALUE)) * mPhase;
            if (share > 0f) {
                mRect.set(cx - radius, bottom - (bottom - top) * share, cx + radius, bottom);
                canvas.drawRoundRect(mRect, radius, radius, mFillPaint);
            }

            String title = mData.getBarTitle() == null ? "" : mData.getBarTitle();
            String shown = TextUtils.ellipsize(title, mTitlePaint, width, TextUtils.TruncateAt.END).toString();
            canvas.drawText(shown, cx, height - dp(2f) - mTitlePaint.descent(), mTitlePaint);

            if (isSelected() && mData.getPinText() != null && mData.getPinText().length() > 0) {
                drawPin(canvas, bottom - (bottom - top) * share, top);
            }
        }

        /** The pin: the pin text in a dark rounded bubble just above the filled part. */
        private void drawPin(Canvas canvas, float fillTop, float minTop) {
            View parent = (View) getParent();
            int maxWidth = (int) Math.max(dp(40f), Math.min(dp(120f), parent != null ? parent.getWidth() : dp(120f)));
            StaticLayout layout = new StaticLayout(mData.getPinText(), mPinTextPaint, maxWidth,
                    Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            float textWidth = 0f;
            for (int i = 0; i < layout.getLineCount(); i++) {
                textWidth = Math.max(textWidth, layout.getLineWidth(i));
            }
            float pad = dp(4f);
            float bubbleWidth = textWidth + 2 * pad;
            float bubbleHeight = layout.getHeight() + 2 * pad;
            float left = getWidth() / 2f - bubbleWidth / 2f;
            float top = Math.max(minTop, fillTop - bubbleHeight - dp(4f));
            mRect.set(left, top, left + bubbleWidth, top + bubbleHeight);
            canvas.drawRoundRect(mRect, dp(4f), dp(4f), mPinPaint);
            canvas.save();
            canvas.translate(left + pad + (textWidth - maxWidth) / 2f, top + pad);
            layout.draw(canvas);
            canvas.restore();
        }
    }
}
