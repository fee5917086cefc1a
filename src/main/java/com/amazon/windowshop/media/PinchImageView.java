/*
 * When the view turns visible it takes the drawable of the gallery child at the current page,
 * resets the zoom and fits the image centred. Pinches and double taps then post further scales
 * onto one shared matrix, while mScale tracks the total zoom relative to that fitted size, kept
 * between 1 and MAX_SCALE.
 */
package com.amazon.windowshop.media;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * The zoomed view of the full-screen gallery: it shows the gallery's current image, scaled by pinching or by a
 * double tap around the given point.
 */
public class PinchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private WSGallery mGallery;
    private final Matrix mMatrix = new Matrix();
    private float mScale = 1f;

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setGallery(WSGallery gallery) {
        mGallery = gallery;
    }

    @Override
    public void setVisibility(int visibility) {
        // Checked before super.setVisibility, so getVisibility() still gives the old state; only a
        // hidden-to-visible change reloads the image and resets the zoom.
        if (visibility == VISIBLE && getVisibility() != VISIBLE) {
            showCurrentImage();
        }
        super.setVisibility(visibility);
    }

    private void showCurrentImage() {
        if (mGallery == null) {
            return;
        }
        final View page = mGallery.getChildAt(mGallery.getCurrentPage());
        // A page that is not an ImageView gives null, which clears this view.
        final Drawable image = page instanceof ImageView ? ((ImageView) page).getDrawable() : null;
        setImageDrawable(image);
        // The fitted matrix stands for a scale of 1, so mScale is reset before fitting.
        mScale = 1f;
        fitToView();
    }

    private void fitToView() {
        mMatrix.reset();
        final Drawable image = getDrawable();
        // Before the view has a width the matrix stays at identity.
        if (image != null && image.getIntrinsicWidth() > 0 && getWidth() > 0) {
            // For an 800x600 view and a 400x400 image, fit = min(2, 1.5) = 1.5, giving a 600x600
            // image moved right by (800 - 600) / 2 = 100.
            final float fit = Math.min((float) getWidth() / image.getIntrinsicWidth(),
                    (float) getHeight() / image.getIntrinsicHeight());
            mMatrix.postScale(fit, fit);
            mMatrix.postTranslate((getWidth() - image.getIntrinsicWidth() * fit) / 2,
                    (getHeight() - image.getIntrinsicHeight() * fit) / 2);
        }
        setImageMatrix(mMatrix);
    }

    /** Scales by the pinch's factor around its focus. */
    public void updateScale(ScaleGestureDetector detector) {
        scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
    }

    /** Zooms in around the tapped point; a double tap on a zoomed image fits it back. */
    public void doubleTapScale(float x, float y) {
        // Any zoom above 1 goes back to the fit; at 1 a double tap zooms to 2.
        if (mScale > 1f) {
            mScale = 1f;
            fitToView();
        } else {
            scaleBy(DOUBLE_TAP_SCALE, x, y);
        }
    }

    private void scaleBy(float factor, float x, float y) {
        // Only the ratio of the clamped total to the old one is posted: at mScale 3 a factor of 2
        // clamps to 4 and posts 4/3; at 4 further zoom-ins post 1.
        final float scale = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
        final float applied = scale / mScale;
        mScale = scale;
        mMatrix.postScale(applied, applied, x, y);
        setImageMatrix(mMatrix);
    }
}
