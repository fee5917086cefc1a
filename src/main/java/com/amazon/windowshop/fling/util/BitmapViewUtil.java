/*
 * Draws either a Drawable or a Bitmap, with the drawable taking priority, scaled to fill the
 * padded width with its aspect ratio kept, and optionally turned 90 degrees. The *AfterRotation
 * helpers swap width and height and remap padding sides, so onMeasure and onDraw both work in the
 * rotated frame. onMeasure derives the height from the width it is actually granted, then scales
 * it by a clip fraction. onDraw builds a scale matrix, rotates it when horizontal, and clips to
 * the padded area. In horizontal mode, translation and screen location are also remapped.
 */
package com.amazon.windowshop.fling.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * View that renders a bitmap or drawable, optionally rotated.
 */
public class BitmapViewUtil extends View {
    private Paint mPaint;
    private Bitmap mBitmap;
    private Drawable mDrawable;
    private Matrix mMatrix;
    /**
     * Multiplied into the measured height after the measure-spec rules; for example, 0.5 turns 300
     * into 150, and onDraw's clip cuts off the lower part of the image.
     */
    private float mHeightClipFraction = 1.0f;
    private boolean mHorizontal = false;

    /**
     * Constructor
     *
     * @param context
     */
    public BitmapViewUtil(Context context) {
        super(context);

        init(context);
    }

    /**
     * Initialize drawing state
     *
     * @param context
     */
    private void init(Context context) {
        mPaint = new Paint();
        mPaint.setFilterBitmap(true);
        mMatrix = new Matrix();
    }

    /**
     * Renders the image transposed 90-degrees clockwise, with the top of the image at the right.
     */
    public void setHorizontal() {
        mHorizontal = true;
    }

    /**
     * Renders the image upright (top of the image at the top).
     */
    public void setVertical() {
        mHorizontal = false;
    }

    /**
     * Sets the fraction of the full view height to use for measured height.
     *
     * @param heightClipFraction
     */
    public void setHeightClipFraction(float heightClipFraction) {
        mHeightClipFraction = heightClipFraction;
    }

    /**
     * Sets the translation for the view.
     *
     * @param translationY
     */
    public void setVisualTranslationY(int translationY) {
        if (mHorizontal) {
            // In horizontal mode a vertical offset becomes a negative X offset; for example, 20
            // gives translationX -20.
            setTranslationX(-translationY);
        } else {
            setTranslationY(translationY);
        }
    }

    /**
     * Populates the current location of the view, accounting for horizontal rotation.
     *
     * @param location
     */
    public void getVisualLocationOnScreen(int[] location) {
        getLocationOnScreen(location);
        if (mHorizontal) {
            // In horizontal mode the reported Y is shifted up by the view's width; for example,
            // y=500 with width 100 gives 400.
            location[1] -= getWidth();
        }
    }

    /**
     * Sets the android.graphics.Bitmap object used to render to canvas.  Used when no
     * drawable is set.
     *
     * @param bitmap
     */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    /**
     * Sets the android.graphics.drawable.Drawable object used to render to canvas.  Overrides
     * setBitmap.
     *
     * @param drawable
     */
    public void setDrawable(Drawable drawable) {
        // The drawable wins whenever both are set, because the size getters and onDraw check it
        // first.
        mDrawable = drawable;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    private int getBitmapWidth() {
        if (mDrawable != null) {
            return mDrawable.getIntrinsicWidth();
        } else if (mBitmap != null) {
            return mBitmap.getWidth();
        } else {
            // Neither image is set, so the size is 0.
            return 0;
        }
    }

    private int getBitmapHeight() {
        if (mDrawable != null) {
            return mDrawable.getIntrinsicHeight();
        } else if (mBitmap != null) {
            return mBitmap.getHeight();
        } else {
            return 0;
        }
    }

    private int getPaddingLeftAfterRotation() {
        // In horizontal mode each padding side maps to its neighbor, so the rotated left edge uses
        // the bottom padding, top uses left, right uses top, and bottom uses right.
        return mHorizontal ? getPaddingBottom() : getPaddingLeft();
    }

    private int getPaddingTopAfterRotation() {
        return mHorizontal ? getPaddingLeft() : getPaddingTop();
    }

    private int getPaddingRightAfterRotation() {
        return mHorizontal ? getPaddingTop() : getPaddingRight();
    }

    private int getPaddingBottomAfterRotation() {
        return mHorizontal ? getPaddingRight() : getPaddingBottom();
    }

    private int getBitmapWidthAfterRotation() {
        return mHorizontal ? getBitmapHeight() : getBitmapWidth();
    }

    private int getBitmapHeightAfterRotation() {
        return mHorizontal ? getBitmapWidth() : getBitmapHeight();
    }

    private float getAspectRatioAfterRotation() {
        // A float ratio of height to width in the rotated frame; for example, a 200x100 bitmap
        // drawn horizontally gives 100/200 in upright terms but 200/100 = 2.0 here.
        return (float) getBitmapHeightAfterRotation() / getBitmapWidthAfterRotation();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int measuredWidth;
        int measuredHeight;

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int desiredWidth = getBitmapWidthAfterRotation() + getPaddingLeftAfterRotation()
                + getPaddingRightAfterRotation();

        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                // AT_MOST takes the smaller of the limit and the padded image width.
                measuredWidth = Math.min(widthSize, desiredWidth);
                break;

            case MeasureSpec.UNSPECIFIED:
                measuredWidth = desiredWidth;
                break;

            case MeasureSpec.EXACTLY:
            default:
                measuredWidth = widthSize;
        }

        // The height follows from the width actually granted, not from the desired width; for
        // example, a width of 220 with side paddings of 10 each leaves 200.
        int widthMinusPadding = measuredWidth
                - getPaddingLeftAfterRotation() - getPaddingRightAfterRotation();

        // Height is dependent on the (actual) width.
        int desiredHeight = Math
                .round(widthMinusPadding * getAspectRatioAfterRotation()
                        + getPaddingTopAfterRotation() + getPaddingBottomAfterRotation());

        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                measuredHeight = Math.min(heightSize, desiredHeight);
                break;

            case MeasureSpec.UNSPECIFIED:
                measuredHeight = desiredHeight;
                break;

            case MeasureSpec.EXACTLY:
            default:
                measuredHeight = heightSize;
        }

        // Applied after every mode, including EXACTLY, so even an exact height is scaled down by
        // the fraction.
        measuredHeight = Math.round(mHeightClipFraction * measuredHeight);

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /***
     * {@inheritDoc}
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int effectiveHeight = getHeight() - getPaddingTopAfterRotation()
                - getPaddingBottomAfterRotation();

        // Nothing is drawn when padding leaves no vertical room.
        if (effectiveHeight > 0) {
            int effectiveWidth = getWidth() - getPaddingLeftAfterRotation()
                    - getPaddingRightAfterRotation();

            // Scaled from the width, not the view height, so the image can run past the bottom;
            // the clip below trims it.
            int scaledHeight = Math.round(effectiveWidth * getAspectRatioAfterRotation());

            // The X and Y scales are computed separately but match up to rounding, since
            // scaledHeight was derived from the same ratio.
            float scaleX = (float) effectiveWidth / getBitmapWidthAfterRotation();
            float scaleY = (float) scaledHeight / getBitmapHeightAfterRotation();

            mMatrix.reset();
            mMatrix.setScale(scaleX, scaleY);
            if (mHorizontal) {
                // Rotates about the center of the scaled rectangle; the center is found with
                // integer division, so odd sizes lose half a pixel.
                mMatrix.postRotate(90.0f, effectiveWidth / 2, scaledHeight / 2);
            }

            canvas.save();
            canvas.clipRect(getPaddingLeftAfterRotation(), getPaddingTopAfterRotation(),
                    getWidth() - getPaddingRightAfterRotation(),
                    getHeight() - getPaddingBottomAfterRotation());
            // Moves the origin to the padded corner, so the matrix maps the image into the content
            // area.
            canvas.translate(getPaddingLeftAfterRotation(), getPaddingTopAfterRotation());
            if (mDrawable != null) {
                canvas.concat(mMatrix);
                // Bounds are set at the intrinsic size so that the concatenated matrix alone does
                // the scaling.
                mDrawable.setBounds(0, 0, getBitmapWidth(), getBitmapHeight());
                mDrawable.draw(canvas);
            } else if (mBitmap != null) {
                canvas.drawBitmap(mBitmap, mMatrix, mPaint);
            }
            canvas.restore();
        }
    }
}
