/*
 * Draws a rectangular crop selection over an image and converts that selection into bitmap pixel
 * coordinates. The crop rectangle and the image's on-screen rectangle are RectF objects created
 * here and handed to CropViewController, whose helper moves them in response to touch and
 * animation. onDraw only renders whatever those rectangles hold at that moment. Callers supply the
 * bitmap with setImageBitmap and then its displayed bounds with updateImageRect, so the first
 * bounds update after a new image starts the helper's animation. Touch start and release
 * notifications from the controller pass through an internal listener, which forwards a release
 * only when the image or the crop rectangle has changed.
 */
package com.amazon.vsearch.uploadphoto.crop;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.amazon.vsearch.R;

import java.lang.ref.WeakReference;

/**
 * A view which handles cropping of the image.
 */
public class CropView extends View {
    /**
     * Crop box in view coordinates. The same instance is passed to the controller as its crop
     * rectangle, so the controller and helper update it and this view only reads it.
     */
    private RectF mRect;
    /**
     * On-screen bounds of the displayed image in view coordinates, shared with the controller,
     * which writes new values into it in updateImageRect; getCropRect uses it to map the crop box
     * to bitmap pixels.
     */
    private RectF mImageRect;
    private CropViewController mController;

    private Paint mPaintRect;
    private Paint mPaintCircle;
    private Paint mPaintLine;
    /**
     * Scratch rectangle reused on every frame to hold the part of the crop box that lies over the
     * image, so onDraw allocates nothing.
     */
    private RectF mDrawRect;

    private Bitmap mCircle;
    /**
     * A weak reference, so this view does not keep the bitmap alive; once the bitmap is collected,
     * getCropRect skips the scaling step.
     */
    private WeakReference<Bitmap> mImageBitmap;
    /**
     * Set when a new bitmap arrives and cleared after the next reported release, so the first
     * release after an image change is reported even if the crop rectangle has not moved.
     */
    private boolean mImageChanged;

    /**
     * Last crop rectangle, in bitmap pixels, that was reported to the upload listener; it starts
     * out empty.
     */
    private Rect mOldRoiRect;

    private int mShadowSize;
    private int mLineSize;
    private int mDotRadius;

    //upload流程的事件监听器
    CropImageInterface.ImageTouchListener mUploadPhotoImageListener;

    private GradientDrawable mShadow;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CropView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        setFocusable(true);
        setWillNotDraw(false);

        // A hardware layer gives the view its own offscreen buffer, so the CLEAR transfer mode in
        // onDraw erases only this view's pixels, such as a background drawn before onDraw, and
        // leaves a see-through window.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        mPaintRect = new Paint();
        // CLEAR writes transparent pixels whatever the paint colour, which is what makes the crop
        // area see-through.
        mPaintRect.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        mPaintCircle = new Paint();
        mPaintCircle.setAntiAlias(true);
        mPaintCircle.setDither(true);
        mPaintCircle.setStyle(Paint.Style.FILL);
        mPaintCircle.setStrokeJoin(Paint.Join.ROUND);
        mPaintCircle.setStrokeWidth(5);

        mRect = new RectF(0, 0, 0, 0);
        mDrawRect = new RectF(mRect);
        mImageRect = new RectF(mRect);
        mOldRoiRect = new Rect(0, 0, 0, 0);

        // The dot bitmap is drawn centred on each corner; half its width serves as the dot radius
        // for drawing and is passed to the controller.
        mCircle = BitmapFactory.decodeResource(getResources(), R.drawable.crop_dot);
        mDotRadius = mCircle.getWidth() / 2;

        Resources r = context.getResources();

        int dotRegionSize = r.getDimensionPixelSize(R.dimen.crop_image_dot_region_size);
        int minBoxSize = r.getDimensionPixelSize(R.dimen.crop_image_min_box_size);
        mLineSize = r.getDimensionPixelSize(R.dimen.crop_image_line_size);
        mShadowSize = r.getDimensionPixelSize(R.dimen.crop_image_shadow_size);

        // The controller receives the same mRect and mImageRect objects, so its changes show up
        // here without copying. Its minimum box size is dotRegionSize plus the configured minimum
        // box size. mLocalImageTouchListener is already set at this point, because field
        // initializers run right after super() and before init.
        mController = new CropViewController(this,
                mRect,
                mImageRect,
                mDotRadius,
                dotRegionSize,
                dotRegionSize + minBoxSize);

        //设置内部元素监听器
        mController.setImageTouchListener(mLocalImageTouchListener);

        mPaintLine = new Paint();
        mPaintLine.setColor(0xffffffff);
        mPaintLine.setStrokeWidth(mLineSize);

        // Half-transparent black fading to transparent; each shadow strip sets its orientation so
        // that the dark end touches the frame line.
        int[] colors = new int[] { Color.parseColor("#80000000"), Color.TRANSPARENT };
        mShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mDrawRect.set(mRect);
        // setIntersect fills mDrawRect only when the crop box and the image overlap; with no
        // overlap nothing is cleared, so no window is cut outside the image.
        if (mDrawRect.setIntersect(mRect, mImageRect)) {
            canvas.drawRect(mDrawRect, mPaintRect);
        }

        // Frame lines are drawn first, then shadows, then the corner dots last so that nothing
        // covers them.
        drawLines(canvas);
        drawShadow(canvas);
        drawCircles(canvas);
    }

    private void drawLines(Canvas canvas) {
        // Four segments, each given as x0, y0, x1, y1, for the top, right, bottom and left edges;
        // drawLines takes each group of four floats as one line.
        float[] rectangle =
                new float[] {
                        mRect.left, mRect.top, //
                        mRect.right, mRect.top, //
                        mRect.right, mRect.top, //
                        mRect.right, mRect.bottom, //
                        mRect.right, mRect.bottom, //
                        mRect.left, mRect.bottom, //
                        mRect.left, mRect.bottom, //
                        mRect.left, mRect.top //
                };

        canvas.drawLines(rectangle, mPaintLine);
    }

    private void drawShadow(Canvas canvas) {
        // Eight strips, two per edge: one just outside the line and one just inside, offset by
        // mLineSize to clear the stroke. For example, with top 100, a line size of 2 and a shadow
        // size of 10, the outer top strip spans y 90 to 100 and the inner one spans 102 to 112.
        mShadow.setBounds((int) mRect.left, (int) (mRect.top - mShadowSize), (int) mRect.right,
                (int) mRect.top);
        // The one drawable is reused, so bounds and orientation must be set before every draw;
        // BOTTOM_TOP puts the dark colour at the bottom, against the line.
        mShadow.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
        mShadow.draw(canvas);

        mShadow.setBounds((int) mRect.left, (int) (mRect.top + mLineSize), (int) mRect.right,
                (int) (mRect.top + mLineSize + mShadowSize));
        mShadow.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        mShadow.draw(canvas);

        mShadow.setBounds((int) mRect.left - mShadowSize, (int) mRect.top, (int) mRect.left,
                (int) mRect.bottom);
        mShadow.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
        mShadow.draw(canvas);

        mShadow.setBounds((int) mRect.left + mLineSize, (int) mRect.top,
                (int) mRect.left + mLineSize + mShadowSize, (int) mRect.bottom);
        mShadow.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        mShadow.draw(canvas);

        mShadow.setBounds((int) mRect.left, (int) mRect.bottom, (int) mRect.right,
                (int) mRect.bottom + mShadowSize);
        mShadow.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        mShadow.draw(canvas);

        mShadow.setBounds((int) mRect.left, (int) mRect.bottom - mLineSize - mShadowSize,
                (int) mRect.right, (int) mRect.bottom - mLineSize);
        mShadow.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
        mShadow.draw(canvas);

        mShadow.setBounds((int) mRect.right, (int) mRect.top, (int) mRect.right + mShadowSize,
                (int) mRect.bottom);
        mShadow.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        mShadow.draw(canvas);

        mShadow.setBounds((int) mRect.right - mLineSize - mShadowSize, (int) mRect.top,
                (int) mRect.right - mLineSize, (int) mRect.bottom);
        mShadow.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
        mShadow.draw(canvas);
    }

    private void drawCircles(Canvas canvas) {
        float radius = mDotRadius;

        // Shifting by the radius centres the bitmap on the corner; half the bitmap's width is used
        // for both axes.
        canvas.drawBitmap(mCircle, mRect.left - radius, mRect.top - radius, mPaintCircle);
        canvas.drawBitmap(mCircle, mRect.left - radius, mRect.bottom - radius, mPaintCircle);
        canvas.drawBitmap(mCircle, mRect.right - radius, mRect.top - radius, mPaintCircle);
        canvas.drawBitmap(mCircle, mRect.right - radius, mRect.bottom - radius, mPaintCircle);
    }

    /**
     * 设置图片
     */
    public void setImageBitmap(Bitmap bitmap) {
        // Both flags must be set before the caller's next updateImageRect, so that call starts the
        // helper's animation instead of a boundary check.
        mImageChanged = true;
        mController.onLoadNewImage();
        mImageBitmap = new WeakReference<Bitmap>(bitmap);
    }

    /**
     * 更新Image
     */
    public void updateImageRect(RectF rect) {
        if (rect != null) {
            mController.updateImageRect(rect);
        }
    }

    /**
     * Maps the crop box from view coordinates into bitmap pixels by offsetting it by the image's
     * top-left corner and dividing by the display scale on each axis. For example, with image left
     * 100, image width 500 and bitmap width 1000, ratioX is 0.5, so a crop left of 150 becomes 50
     * and then 100 pixels. Without a live bitmap the result stays in view units, relative to the
     * image's corner.
     */
    public Rect getCropRect() {
        RectF roiRect = new RectF(mRect);
        roiRect.offset(-mImageRect.left, -mImageRect.top);

        if (mImageBitmap != null) {
            Bitmap bitmap = mImageBitmap.get();
            if (bitmap != null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                float ratioX = mImageRect.width() / width;
                float ratioY = mImageRect.height() / height;

                roiRect.left /= ratioX;
                roiRect.right /= ratioX;
                roiRect.top /= ratioY;
                roiRect.bottom /= ratioY;
            }
        }

        Rect rect = new Rect();
        // Each edge is rounded to the nearest integer, so small sub-pixel moves may produce an
        // equal Rect.
        roiRect.round(rect);
        return rect;
    }

    /**
     * Listener for the upload flow; while it is null, both callbacks are dropped.
     */
    public void setImageTouchListener(CropImageInterface.ImageTouchListener listener) {
        mUploadPhotoImageListener = listener;
    }

    /**
     * 内部监听器：转发触摸事件，并在图片或裁剪区域变化后通知upload流程的监听器。
     */
    private CropImageInterface.ImageTouchListener mLocalImageTouchListener = new CropImageInterface.ImageTouchListener() {
        @Override
        public void onTouched() {
            if (mUploadPhotoImageListener != null) {
                mUploadPhotoImageListener.onTouched();
            }
        }

        @Override
        public void onReleased() {
            // Reports a release only if the image was replaced or if the rounded crop rectangle
            // differs from the last one reported (Rect.equals compares all four edges). The
            // rectangle is then recorded, so repeated releases with the same crop produce one
            // callback. In the controller this is reached through the helper's
            // animation-completion callback.
            if (mUploadPhotoImageListener == null) {
                return;
            }
            Rect roiRect = getCropRect();
            boolean changed = mImageChanged || !roiRect.equals(mOldRoiRect);

            if (changed) {
                mUploadPhotoImageListener.onReleased();
                mImageChanged = false;
                mOldRoiRect = roiRect;
            }
        }
    };
}
