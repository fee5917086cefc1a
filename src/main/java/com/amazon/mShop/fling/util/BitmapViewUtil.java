/*
 * A View that draws a Drawable scaled to the view's inner width, keeping the Drawable's aspect
 * ratio and cropping whatever exceeds the height. In horizontal mode the image is drawn turned 90
 * degrees, and the *AfterRotation helpers swap padding sides and bitmap sides so that onMeasure
 * and onDraw can work on the image's own axes. A clip fraction shortens the measured height, and
 * createAnimationProxy renders the view into a bitmap.
 */
package com.amazon.mShop.fling.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.amazon.mShop.R;

/**
 * View responsible for drawing an image.  Size is assumed to be exactly
 * width x height, but if the aspect ratio of the image and the view are
 * different, the image will be cropped to keep its aspect ratio.
 */
public class BitmapViewUtil extends View
{
    private static final int HORIZONTAL_ROTATION = 90;
    private Drawable mDrawable;
    private Matrix mMatrix;
    private Paint mPaint;
    private int mDefaultWidth;
    private int mDefaultHeight;

    /**
     * Multiplies the measured height; for example 0.5 halves it, and 0 gives zero height, so
     * onDraw draws nothing.
     */
    private float mHeightClipFraction = 1.0f;
    private boolean mHorizontal = false;

    public BitmapViewUtil(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint();
        mPaint.setFilterBitmap(true);
         mDefaultWidth = context.getResources().getDimensionPixelSize(R.dimen.fling_biscuit_width);
         mDefaultHeight =  context.getResources().getDimensionPixelSize(R.dimen.fling_biscuit_height);
        mMatrix = new Matrix();
    }

    public void setHorizontal()
    {
        mHorizontal = true;
    }

    public void setVertical()
    {
        mHorizontal = false;
    }

    public void setHeightClipFraction(float clipFraction)
    {
        mHeightClipFraction = clipFraction;
    }

    /**
     * In horizontal mode the visual vertical axis runs along the view's X axis in the opposite
     * direction, so the offset is negated.
     */
    public void setVisualTranslationY(int y)
    {
        if (mHorizontal)
        {
            setTranslationX(-y);
        }
        else
        {
            setTranslationY(y);
        }
    }

    /**
     * Returns the view (after rotation) location in screen.
     * @param location 2 value integer array for x and y coordinates
     */
    public void getVisualLocationOnScreen(int location[])
    {
        getLocationOnScreen(location);

        if (mHorizontal)
        {
            // In horizontal mode the reported Y is moved up by the view's width.
            location[1] -= getWidth();
        }
    }

    public void setDrawable(Drawable drawable) {
        mDrawable = drawable;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    private int getBitmapWidth()
    {
        return mDrawable != null ? mDrawable.getIntrinsicWidth() : 0;
    }

    private int getBitmapHeight()
    {
        return mDrawable != null ? mDrawable.getIntrinsicHeight() : 0;
    }

    private int getPaddingLeftAfterRotation()
    {
        return mHorizontal ? getPaddingBottom() : getPaddingLeft();
    }

    private int getPaddingTopAfterRotation()
    {
        return mHorizontal ? getPaddingLeft() : getPaddingTop();
    }

    private int getPaddingRightAfterRotation()
    {
        return mHorizontal ? getPaddingTop() : getPaddingRight();
    }

    private int getPaddingBottomAfterRotation()
    {
        return mHorizontal ? getPaddingRight() : getPaddingBottom();
    }

    private int getBitmapWidthAfterRotation()
    {
        return mHorizontal ? getBitmapHeight() : getBitmapWidth();
    }

    private int getBitmapHeightAfterRotation()
    {
        return mHorizontal ? getBitmapWidth() : getBitmapHeight();
    }

    private float getAspectRatioAfterRotation()
    {
        // With no drawable this is 0/0, which is NaN, and the Math.round calls in onMeasure and
        // onDraw then give 0 for the derived heights.
        return  (float) getBitmapHeightAfterRotation() / (float) getBitmapWidthAfterRotation();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        // Determine the width
        int desiredWidth = getBitmapWidthAfterRotation() + getPaddingLeftAfterRotation() + getPaddingRightAfterRotation();
        // AT_MOST limits the width and EXACTLY imposes it. UNSPECIFIED takes the image width plus
        // padding.
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                width = Math.min(widthSize, desiredWidth);
                break;
            case MeasureSpec.EXACTLY:
                width = widthSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                width = desiredWidth;
                break;
            default:
                width = widthSize;
        }

        // Determine the height
        int desiredHeight = Math.round((float) (width - getPaddingLeftAfterRotation() - getPaddingRightAfterRotation()) * getAspectRatioAfterRotation()
                                   + getPaddingTopAfterRotation() + getPaddingBottomAfterRotation());
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                height = Math.min(heightSize, desiredHeight);
                break;
            case MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                height = desiredHeight;
                break;
            default:
                height = heightSize;
        }

        // The clip is applied after the mode has been resolved, so it also shortens an EXACTLY
        // height; for example 200 * 0.5 gives 100.
        height = Math.round(height * mHeightClipFraction);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        final int height = getHeight() - getPaddingTopAfterRotation() - getPaddingBottomAfterRotation();

        if (height <= 0)
        {
            return;
        }

        final int width = getWidth() - getPaddingLeftAfterRotation() - getPaddingRightAfterRotation();

        // The image is scaled to the full inner width, so targetHeight can be greater than the
        // available height; the clipRect below crops the excess.
        final int targetHeight = Math.round((float) width * getAspectRatioAfterRotation());

        float xScale = (float)width / (float)getBitmapWidthAfterRotation();
        float yScale = (float)targetHeight / (float)getBitmapHeightAfterRotation();

        int realWidth = mHorizontal ? targetHeight : width;
        int realHeight = mHorizontal ? width : targetHeight;

        // The post* calls apply after the scale, so the image is scaled first, then shifted up by
        // realHeight, then rotated 90 degrees about the canvas origin.
        mMatrix.reset();
        mMatrix.setScale(xScale, yScale);

        if (mHorizontal)
        {
            mMatrix.postTranslate(0, -realHeight);
            mMatrix.postRotate(HORIZONTAL_ROTATION);
        }

        // save and restore keep the clip and the padding translation from leaking into later
        // drawing on the same canvas.
        canvas.save();

        canvas.clipRect(getPaddingLeftAfterRotation(), getPaddingTopAfterRotation(),
                        getWidth() - getPaddingRightAfterRotation(),
                        getHeight() - getPaddingBottomAfterRotation());
        canvas.translate(getPaddingLeftAfterRotation(), getPaddingTopAfterRotation());

        if (mDrawable != null)
        {
            canvas.concat(mMatrix);
            // The bounds are the image's intrinsic size, so the matrix alone does the scaling.
            mDrawable.setBounds(0, 0, getBitmapWidth(), getBitmapHeight());
            mDrawable.draw(canvas);
        }

        canvas.restore();
    }

    /** Creates a bitmap with a copy of this view for use as a proxy image in animations. */
    public Bitmap createAnimationProxy()
    {
        // Fall back to default sizes when the view has no size yet
        int width = (mHorizontal) ? getHeight() : getWidth();
        // The sides are swapped in horizontal mode, and a view that has not been laid out yet
        // (size 0) uses the default dimensions.
        int height = (mHorizontal) ? getWidth() : getHeight();
        if(width == 0) width = mDefaultWidth;
        if(height == 0) height = mDefaultHeight;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);

        if (mHorizontal)
        {
            // Shifting down by the height and then rotating by -90 degrees fits the horizontal
            // drawing into the swapped bitmap dimensions.
            bitmapCanvas.translate(0, height);
            bitmapCanvas.rotate(-HORIZONTAL_ROTATION);
        }

        // View.draw runs the whole draw pass, including onDraw, onto the bitmap's canvas.
        draw(bitmapCanvas);

        return bitmap;
    }
}
