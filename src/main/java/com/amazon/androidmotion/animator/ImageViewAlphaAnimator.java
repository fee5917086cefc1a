package com.amazon.androidmotion.animator;

import android.widget.ImageView;

/**
 * Shows and hides an image view by fading the alpha of its image (0 to 255), leaving the view's own alpha (and so its
 * background) alone.
 */
public class ImageViewAlphaAnimator extends ViewAlphaAnimator {

    public ImageViewAlphaAnimator(ImageView view) {
        super(view);
    }

    public ImageViewAlphaAnimator(ImageView view, long duration) {
        super(view, duration);
    }

    @Override
    protected float getAlpha() {
        return ((ImageView) mView).getImageAlpha() / 255f;
    }

    @Override
    protected void setAlpha(float alpha) {
        ((ImageView) mView).setImageAlpha(Math.round(alpha * 255));
    }
}
