package com.amazon.androidmotion.effect;

import android.animation.ValueAnimator;

/**
 * An effect whose fraction is the distance of a point from an anchor (both in screen coordinates): 0 at the near
 * distance or closer, 1 at the far distance or farther, linear between.
 */
public abstract class AnchoredEffect implements Effect {

    private int mAnchorX;
    private int mAnchorY;
    private final float mNear;
    private final float mFar;

    protected AnchoredEffect(int anchorX, int anchorY, float near, float far) {
        mAnchorX = anchorX;
        mAnchorY = anchorY;
        mNear = near;
        mFar = far;
    }

    public void setAnchor(int anchorX, int anchorY) {
        mAnchorX = anchorX;
        mAnchorY = anchorY;
    }

    /** Writes the screen position of the point that moves towards the anchor into location. */
    protected abstract void getPosition(int[] location);

    @Override
    public float getFraction(ValueAnimator animator) {
        final int[] location = new int[2];
        getPosition(location);
        final double distance = Math.hypot(location[0] - mAnchorX, location[1] - mAnchorY);
        if (distance <= mNear || mFar <= mNear) {
            return 0f;
        }
        return (float) Math.min(1.0, (distance - mNear) / (mFar - mNear));
    }
}
