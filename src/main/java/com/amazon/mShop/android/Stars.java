/*
 * Draws a five-star rating as vector paths. setRating clamps the half-star count and redraws;
 * onDraw builds each star's outline into one reused Path, paints it in the empty color, then
 * repaints a left-clipped part of it in the filled color. The view's size follows the star height:
 * five square cells wide and one tall, plus padding.
 */
package com.amazon.mShop.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A customer rating as a row of five stars. The rating counts half stars (0 to 10, e.g. 7 is three and a half
 * stars); null shows no stars.
 */
public class Stars extends View {
    private static final int STAR_COUNT = 5;
    private static final int FILLED_COLOR = 0xFFFFA41C;
    private static final int EMPTY_COLOR = 0xFFDDDDDD;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    private Integer mRating;
    private int mStarHeight;

    public Stars(final Context context) {
        this(context, null);
    }

    public Stars(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // The default star height is 16 density-independent pixels rounded to whole pixels, e.g.
        // 32 px at density 2.0; setStarHeight replaces it with a pixel value.
        mStarHeight = Math.round(16 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * @param halfStars the rating in half stars, 0 to 10; null clears the row
     */
    public void setRating(final Integer halfStars) {
        // Clamping keeps onDraw's per-star arithmetic in range: 12 becomes 10 and -3 becomes 0.
        mRating = halfStars == null ? null : Math.max(0, Math.min(2 * STAR_COUNT, halfStars));
        invalidate();
    }

    public void setStarHeight(final int starHeight) {
        mStarHeight = starHeight;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(mStarHeight * STAR_COUNT + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(mStarHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (mRating == null) {
            return;
        }
        final float size = mStarHeight;
        for (int i = 0; i < STAR_COUNT; i++) {
            final float left = getPaddingLeft() + i * size;
            buildStar(left, getPaddingTop(), size);
            // Half stars that fall to this star, from 0 to 2. For a rating of 7, stars 0 to 2 get
            // 2, star 3 gets 1 and star 4 gets 0.
            final int filledHalves = Math.max(0, Math.min(2, mRating - 2 * i));
            mPaint.setColor(EMPTY_COLOR);
            canvas.drawPath(mStar, mPaint);
            if (filledHalves > 0) {
                canvas.save();
                // Clipping to the left filledHalves/2 of the cell makes a single half show as the
                // star's left half.
                canvas.clipRect(left, getPaddingTop(), left + size * filledHalves / 2f, getPaddingTop() + size);
                mPaint.setColor(FILLED_COLOR);
                canvas.drawPath(mStar, mPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(final float left, final float top, final float size) {
        mStar.reset();
        final float cx = left + size / 2f;
        final float cy = top + size / 2f;
        // Ten vertices alternate between outer and inner, 36 degrees apart, starting at the top;
        // the inner ones sit at 0.4 of the outer radius.
        for (int point = 0; point < 10; point++) {
            final double angle = Math.PI / 2 + point * Math.PI / 5;
            final float radius = (point % 2 == 0 ? size : size * 0.4f) / 2f;
            final float x = cx + (float) (radius * Math.cos(angle));
            // Subtracting the sine turns the math y-axis into screen coordinates, where y grows
            // downward, so point 0 lands at the top.
            final float y = cy - (float) (radius * Math.sin(angle));
            if (point == 0) {
                mStar.moveTo(x, y);
            } else {
                mStar.lineTo(x, y);
            }
        }
        mStar.close();
    }
}
