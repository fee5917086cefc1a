/*
 * Builds a centered vertical column, an image above a text container, inside the frame, and paints
 * its own fill and border under those children in onDraw. Callers set the colors and the border
 * fraction through the setters. The setters only store values, so a change shows when the view
 * next draws, and a caller that animates the fraction must make the view redraw.
 */
package com.amazon.windowshop.fling.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A target that flung or dragged items are dropped on (remove, move to a wish list): an image over a label, drawn
 * on a filled box whose border grows with the border fraction while an item hovers over it.
 */
public class DragTarget extends FrameLayout {

    private final ImageView mImageView;
    private final TextView mTextView;
    private final LinearLayout mTextContainer;
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Four density-independent pixels in device pixels; a density of 2 gives 8px.
     */
    private final float mMaxBorderWidth;
    /**
     * Not clamped: a value above 1 draws a border wider than the maximum, and a value of 0 or
     * below draws none.
     */
    private float mBorderFraction;

    public DragTarget(Context context) {
        this(context, null);
    }

    public DragTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default, so without this neither the fill nor the border
        // would ever paint.
        setWillNotDraw(false);
        mMaxBorderWidth = 4 * context.getResources().getDisplayMetrics().density;
        mFillPaint.setStyle(Paint.Style.FILL);
        // Fill and border both start transparent, so nothing shows behind the children until their
        // colors are set.
        mFillPaint.setColor(Color.TRANSPARENT);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.TRANSPARENT);

        final LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        mImageView = new ImageView(context);
        column.addView(mImageView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTextContainer = new LinearLayout(context);
        mTextContainer.setGravity(Gravity.CENTER);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextContainer.addView(mTextView);
        column.addView(mTextContainer, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The frame may be larger than the column, so the fill and border cover the whole frame
        // around the centered content.
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public final void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public final void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    public final void setImage(Drawable image) {
        mImageView.setImageDrawable(image);
    }

    public final ImageView getImageView() {
        return mImageView;
    }

    /** Puts another label in the place of the text, for labels that fade into each other. */
    public final void addTextView(TextView textView) {
        // GONE rather than INVISIBLE, so the hidden label takes no space; setText still writes to
        // that hidden view, not to the one added here.
        mTextView.setVisibility(GONE);
        mTextContainer.addView(textView);
    }

    public final void setBorderColor(int color) {
        mBorderPaint.setColor(color);
    }

    public final void setFillColor(int color) {
        mFillPaint.setColor(color);
    }

    /** How far the border has grown, from 0 (none) to 1 (full width). */
    public final float getBorderFraction() {
        return mBorderFraction;
    }

    public final void setBorderFraction(float fraction) {
        mBorderFraction = fraction;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), mFillPaint);
        // With a density of 2 the maximum is 8px, so a fraction of 0.5 gives a 4px border.
        final float border = mMaxBorderWidth * mBorderFraction;
        if (border > 0) {
            mBorderPaint.setStrokeWidth(border);
            // A stroke is centered on the rectangle's edge, so the rectangle is inset by half the
            // width to keep the whole stroke inside the view; a 4px border on a 100x50 view draws
            // the rectangle (2, 2, 98, 48) and paints 0..4 on each side.
            canvas.drawRect(border / 2, border / 2, getWidth() - border / 2, getHeight() - border / 2, mBorderPaint);
        }
        // Children are drawn after onDraw, so the image and label appear over the fill and the
        // border.
        super.onDraw(canvas);
    }
}
