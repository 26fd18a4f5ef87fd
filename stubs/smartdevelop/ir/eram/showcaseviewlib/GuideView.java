/*
 * Stand-in for ShowcaseView (com.github.mreram:showcaseview), which Maven Central does not serve.
 * Written for this project from its callers (view/VContactProfile, view/VAddContact): only the
 * members they use.
 */
package smartdevelop.ir.eram.showcaseviewlib;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;

/**
 * A one-time hint pointing at a view: the window is dimmed except for a clear frame around the
 * target view, and a white box with a bold title and a text sits below the target (or above it
 * when there is no room below), joined to it by a short line. It is added over the activity's
 * window by show() and taken away by dismiss() or, with {@link DismissType#outside}, by a tap
 * outside the box. show() and dismiss() may be called from any thread; the work is done on the
 * main thread.
 */
public class GuideView {

    private final Activity mActivity;
    private final String mTitle;
    private final String mContentText;
    private final View mTargetView;
    private final DismissType mDismissType;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mShowing;
    private Overlay mOverlay;

    private GuideView(Builder builder) {
        mActivity = findActivity(builder.mContext);
        mTitle = builder.mTitle;
        mContentText = builder.mContentText;
        mTargetView = builder.mTargetView;
        mDismissType = builder.mDismissType;
    }

    /** Shows the guide over the activity's window. */
    public void show() {
        if (mActivity == null || mShowing) {
            return;
        }
        mShowing = true;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mShowing || mActivity.isFinishing() || mOverlay != null) {
                    return;
                }
                ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
                mOverlay = new Overlay(mActivity);
                decor.addView(mOverlay, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mOverlay.setAlpha(0f);
                mOverlay.animate().alpha(1f).setDuration(300).start();
            }
        });
    }

    /** Takes the guide away. */
    public void dismiss() {
        mShowing = false;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOverlay != null) {
                    ViewGroup parent = (ViewGroup) mOverlay.getParent();
                    if (parent != null) {
                        parent.removeView(mOverlay);
                    }
                    mOverlay = null;
                }
            }
        });
    }

    /** Whether the guide is shown (or about to be). */
    public boolean isShowing() {
        return mShowing;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The full-window view that draws the dimmed window, the clear target frame and the box. */
    private class Overlay extends View {

        private final float mDensity;
        private final Paint mDimPaint = new Paint();
        private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final TextPaint mTitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mTarget = new RectF();
        private final RectF mBox = new RectF();
        private final int[] mLocation = new int[2];

        Overlay(Context context) {
            super(context);
            mDensity = context.getResources().getDisplayMetrics().density;
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            mDimPaint.setColor(0xB3000000);
            mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            mBoxPaint.setColor(Color.WHITE);
            mLinePaint.setColor(Color.WHITE);
            mLinePaint.setStrokeWidth(2f * mDensity);
            mTitlePaint.setColor(0xFF212121);
            mTitlePaint.setTextSize(18f * mDensity);
            mTitlePaint.setTypeface(Typeface.DEFAULT_BOLD);
            mTextPaint.setColor(0xFF424242);
            mTextPaint.setTextSize(14f * mDensity);
            setClickable(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float pad = 6f * mDensity;
            getLocationInWindow(mLocation);
            int ox = mLocation[0];
            int oy = mLocation[1];
            if (mTargetView != null && mTargetView.isShown()) {
                mTargetView.getLocationInWindow(mLocation);
                mTarget.set(mLocation[0] - ox - pad, mLocation[1] - oy - pad,
                        mLocation[0] - ox + mTargetView.getWidth() + pad,
                        mLocation[1] - oy + mTargetView.getHeight() + pad);
            } else {
                mTarget.set(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f, getHeight() / 2f);
            }
            canvas.drawRect(0, 0, getWidth(), getHeight(), mDimPaint);
            canvas.drawRoundRect(mTarget, pad, pad, mClearPaint);

            float margin = 16f * mDensity;
            float inner = 12f * mDensity;
            int textWidth = (int) Math.max(1f, Math.min(getWidth() - 2 * margin, 320f * mDensity) - 2 * inner);
            StaticLayout title = new StaticLayout(mTitle == null ? "" : mTitle, mTitlePaint, textWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            StaticLayout text = new StaticLayout(mContentText == null ? "" : mContentText, mTextPaint,
                    textWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            float gap = 4f * mDensity;
            float boxWidth = textWidth + 2 * inner;
            float boxHeight = title.getHeight() + gap + text.getHeight() + 2 * inner;
            float lineLength = 24f * mDensity;

            boolean below = mTarget.bottom + lineLength + boxHeight + margin <= getHeight()
                    || mTarget.top < getHeight() / 2f;
            float left = Math.max(margin, Math.min(mTarget.centerX() - boxWidth / 2f, getWidth() - margin - boxWidth));
            float top = below ? mTarget.bottom + lineLength : mTarget.top - lineLength - boxHeight;
            mBox.set(left, top, left + boxWidth, top + boxHeight);
            float lineX = mTarget.centerX();
            canvas.drawLine(lineX, below ? mTarget.bottom : mTarget.top, lineX,
                    below ? mBox.top : mBox.bottom, mLinePaint);
            canvas.drawRoundRect(mBox, 8f * mDensity, 8f * mDensity, mBoxPaint);
            canvas.save();
            canvas.translate(mBox.left + inner, mBox.top + inner);
            title.draw(canvas);
            canvas.translate(0, title.getHeight() + gap);
            text.draw(canvas);
            canvas.restore();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                // Only DismissType.outside closes the guide on a tap in this stub. In the library,
                // the other dismiss types, such as anywhere and targetView, also close it on their
                // own taps. Here any other type, or none, leaves the guide shown until dismiss()
                // is called.
                if (mDismissType == DismissType.outside && !mBox.contains(event.getX(), event.getY())) {
                    dismiss();
                }
                performClick();
            }
            // The guide takes every touch while it is shown.
            return true;
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }
    }

    /** Collects a guide's title, text, target view and how it is dismissed. */
    public static class Builder {

        private final Context mContext;
        private String mTitle;
        private String mContentText;
        private View mTargetView;
        private DismissType mDismissType;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setContentText(String contentText) {
            mContentText = contentText;
            return this;
        }

        public Builder setTargetView(View view) {
            mTargetView = view;
            return this;
        }

        public Builder setDismissType(DismissType dismissType) {
            mDismissType = dismissType;
            return this;
        }

        public GuideView build() {
            return new GuideView(this);
        }
    }
}
