/*
 * Shrinks an image view from full size toward finalScale as an anchored effect's fraction falls,
 * scaling about the view's top-left corner. The base effect receives the container, the end
 * translation and the near and far shrink distances, and this class supplies a linear
 * interpolator. Fractions are taken only while they do not rise, so the image never grows back
 * during one run.
 */
package com.amazon.windowshop.fling.animators;

import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.amazon.androidmotion.effect.AnchoredViewEffect;

/**
 * Effect that simply scales an image.
 */

public final class ImageScaleEffect extends AnchoredViewEffect {
    private LinearInterpolator mInterpolator = new LinearInterpolator();
    /**
     * Starts at 1 so the first update at any fraction up to 1 is applied; after that it holds the
     * smallest fraction applied so far.
     */
    private float lastAnimatedFraction = 1f;
    final ScratchpadAnimators animators;
    final float finalScale;
    final ImageView imageView;

    public ImageScaleEffect(final ScratchpadAnimators animators, final View container, final int translationStartX,
                            final int translationStartY, final int translationEndX, final int translationEndY,
                            final float nearShrinkDistance, final float farShrinkDistance, final float finalScale,
                            final ImageView imageView) {
        super(container, 0, 0, translationEndX, translationEndY, nearShrinkDistance, farShrinkDistance);
        this.animators = animators;
        this.finalScale = finalScale;
        this.imageView = imageView;
    }

    @Override
    public final TimeInterpolator getInterpolator() {
        return mInterpolator;
    }

    @Override
    public final void update(final float animatedFraction) {
        // Only ever shrink; ignore fractions that would grow the image again.
        if (animatedFraction <= lastAnimatedFraction) {
            // Interpolates linearly between finalScale at fraction 0 and 1 at fraction 1; with
            // finalScale 0.4 and fraction 0.5 this gives 1 - 0.5 * 0.6 = 0.7.
            final float scale = 1f - ((1f - animatedFraction) * (1f - finalScale));
            // A pivot at (0, 0) keeps the top-left corner fixed while the view shrinks.
            imageView.setPivotX(0);
            imageView.setPivotY(0);
            imageView.setScaleX(scale);
            imageView.setScaleY(scale);
            lastAnimatedFraction = animatedFraction;
        }
    }
}
