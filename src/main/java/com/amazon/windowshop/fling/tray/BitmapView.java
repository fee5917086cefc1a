package com.amazon.windowshop.fling.tray;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * This class is a View for a Bitmap or Drawable.
 *
 *    + Sets the height to scaled height, maintains the same aspect ratio to match the specified
 *      width.
 *    + Keeps padding area transparent.
 *    + Draws mDrawable if set, otherwise mBitmap.
 *    + Can be rotated 90 degrees clock-wise with setHorizontal().
 */
public class BitmapView extends View {

    /**
     * PARAMETERS.
     */

    // The bitmap drawn by this view.  Null by default.
    private Bitmap mBitmap;

    // The drawable drawn by this view.  Null by default.
    private Drawable mDrawable;

    // The fraction of the height of the view that is shown
    private float mHeightClipFraction = 1;

    // Orientation
    private boolean mHorizontal;

    // Paint object for drawing.
    private Paint mPaint;

    // The matrix to transform the bitmap  to make the view's dimension.
    private Matrix mMatrix;

    /**
     * CONSTRUCTORS.
     */
    public BitmapView(Context c) {
        super(c);
        mHorizontal = false;
        mPaint = new Paint();
        mPaint.setFilterBitmap(true);
        mMatrix = new Matrix();
    }

    public final void setHorizontal() {
        mHorizontal = true;
    }

    public final void setVertical() {
        mHorizontal = false;
    }

    /**
     * Sets the fraction of the height of the bitmap this view will allow
     *
     * @param clipFraction
     *            A float between 0 and 1, where 0 doesn't show the view at all, 1 shows
     *            the view at its natural height
     */
    public void setHeightClipFraction(float clipFraction) {
        mHeightClipFraction = clipFraction;
    }

    /**
     * Sets the current translation of the view
     *
     * @param y
     *            The current translation of the view
     */
    public void setVisualTranslationY(int y) {
        if (mHorizontal) {
            // In horizontal mode the view is drawn rotated clockwise, so a visual downward shift
            // becomes a leftward shift.
            setTranslationX(-y);
        } else {
            setTranslationY(y);
        }
    }

    /**
     * Gets the view's location on the screen in pixels.
     */
    public final void getVisualLocationOnScreen(int[] location){
        getLocationOnScreen(location);
        if (mHorizontal) {
            // When horizontal, the y coordinate is reduced by the view width.
            location[1] -= getWidth();
        }
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public void setDrawable(Drawable drawable) {
        mDrawable = drawable;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    private int getBitmapWidth() {
        // A drawable takes precedence over a bitmap; with neither the size is 0.
        return mDrawable != null ? mDrawable.getIntrinsicWidth() : mBitmap != null ? mBitmap.getWidth() : 0;
    }

    private int getBitmapHeight() {
        return mDrawable != null ? mDrawable.getIntrinsicHeight() : mBitmap != null ? mBitmap.getHeight() : 0;
    }

    /**
     * Rotating 90 degrees clockwise maps the physical bottom padding to the visual left, left to
     * top, top to right and right to bottom.
     */
    private int getPaddingLeftAfterRotation() {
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
        return ((float) getBitmapHeightAfterRotation()) / getBitmapWidthAfterRotation();
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // decide how we respond to each of these parameters
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Compute view's visual width.
        int maxWidthNeeded = getBitmapWidthAfterRotation() + getPaddingLeftAfterRotation() + getPaddingRightAfterRotation();
        int viewWidth;
        switch (widthMode) {
        case MeasureSpec.UNSPECIFIED: // we have enough room
            viewWidth = maxWidthNeeded;
            break;
        case MeasureSpec.AT_MOST: // we have at most this amount
            viewWidth = Math.min(widthSize, maxWidthNeeded);
            break;

        case MeasureSpec.EXACTLY:
        default:
            viewWidth = widthSize;
            break;
        }

        // Compute view's visual height.
        int maxHeightNeeded = Math.round(
                (viewWidth - getPaddingLeftAfterRotation() - getPaddingRightAfterRotation()) *
                getAspectRatioAfterRotation() + getPaddingTopAfterRotation() + getPaddingBottomAfterRotation());
        int viewHeight;

        switch (heightMode) {
        case MeasureSpec.AT_MOST: // we have at most this amount
            viewHeight = Math.min(heightSize, maxHeightNeeded);
            break;
        case MeasureSpec.UNSPECIFIED: // we have enough room
            viewHeight = maxHeightNeeded;
            break;

        case MeasureSpec.EXACTLY:
        default:
            viewHeight = heightSize;
            break;
        }

        // Clip the viewHeight based on mHeightClipFraction
        int measuredHeight = Math.round(mHeightClipFraction * viewHeight);

        // Set the measured dimensions
        setMeasuredDimension(viewWidth, measuredHeight);
    }

    /**
     * Draws the bitmap or drawable scaled to the view's width, rotated if horizontal.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Uses the clipped measured height, so a fraction of 0 skips drawing entirely.
        int visualDrawHeight = getHeight() - getPaddingTopAfterRotation() - getPaddingBottomAfterRotation();
        if (visualDrawHeight <= 0) {
            // No space to draw the bitmap.  Skip the cost.
            return;
        }
        // Compute view's visual width and height.
        int visualWidth = getWidth() - getPaddingLeftAfterRotation() - getPaddingRightAfterRotation();
        // Derived from the width, not getHeight(), so the image keeps its full size and a clipped
        // view shows only its top part.
        int visualHeight = Math.round(visualWidth * getAspectRatioAfterRotation());

        // Compute the scale
        float scaleX = ((float) visualWidth) / getBitmapWidthAfterRotation();
        float scaleY = ((float) visualHeight) / getBitmapHeightAfterRotation();

        // Configure the transformation.
        mMatrix.reset();
        mMatrix.setScale(scaleX, scaleY);
        if (mHorizontal) {
            // Rotate clock-wise 90 degree.
            mMatrix.postRotate(90, visualWidth / 2, visualHeight / 2);
        }

        canvas.save();

        // Make sure we don't draw on padding area.
        canvas.clipRect(getPaddingLeftAfterRotation(), getPaddingTopAfterRotation(),
                getWidth() - getPaddingRightAfterRotation(), getHeight() - getPaddingBottomAfterRotation());

        // Padding.
        canvas.translate(getPaddingLeftAfterRotation(), getPaddingTopAfterRotation());

        if (mDrawable != null) {
            // Draw mDrawable.
            canvas.concat(mMatrix);
            mDrawable.setBounds(0, 0, getBitmapWidth(), getBitmapHeight());
            mDrawable.draw(canvas);
        } else if (mBitmap != null) {
            // Draw mBitmap.
            canvas.drawBitmap(mBitmap, mMatrix, mPaint);
        }

        canvas.restore();
    }

}
