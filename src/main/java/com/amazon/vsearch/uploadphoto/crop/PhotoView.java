package com.amazon.vsearch.uploadphoto.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows the picked photo fitted and centred in the view. It reports where the photo lands on
 * screen (getDisplayRect) to its update listener whenever the photo or the view's size changes,
 * and tells the touch listener when a touch on it starts and ends.
 */
public class PhotoView extends ImageView {

    private CropImageInterface.UpdateListener mUpdateListener;
    private CropImageInterface.ImageTouchListener mImageTouchListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setUpdateImageListener(CropImageInterface.UpdateListener listener) {
        mUpdateListener = listener;
    }

    public void setImageTouchListener(CropImageInterface.ImageTouchListener listener) {
        mImageTouchListener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        notifyUpdate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // ImageView fits the photo to the new size only after this returns, so the photo's
        // bounds are reported once that is done.
        post(this::notifyUpdate);
    }

    /**
     * The photo's bounds in view coordinates, or null without a photo.
     */
    public RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Matrix matrix = getImageMatrix();
        matrix.mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mImageTouchListener != null) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                mImageTouchListener.onTouched();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mImageTouchListener.onReleased();
            }
        }
        return true;
    }

    private void notifyUpdate() {
        if (mUpdateListener != null && getDrawable() != null) {
            mUpdateListener.onUpdate();
        }
    }
}
