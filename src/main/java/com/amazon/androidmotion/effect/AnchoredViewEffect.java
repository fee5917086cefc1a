package com.amazon.androidmotion.effect;

import android.view.View;

/**
 * An anchored effect whose moving point is a view's on-screen position (without its scale), plus an offset.
 */
public abstract class AnchoredViewEffect extends AnchoredEffect {

    private final View mView;
    private final int mOffsetX;
    private final int mOffsetY;

    protected AnchoredViewEffect(View view, int offsetX, int offsetY, int anchorX, int anchorY, float near,
                                 float far) {
        super(anchorX, anchorY, near, far);
        mView = view;
        mOffsetX = offsetX;
        mOffsetY = offsetY;
    }

    @Override
    protected void getPosition(int[] location) {
        // The layout position plus the translation, so that scaling about a pivot does not move the point.
        final int[] parent = new int[2];
        final View parentView = (View) mView.getParent();
        if (parentView != null) {
            parentView.getLocationOnScreen(parent);
        }
        location[0] = parent[0] + mView.getLeft() + Math.round(mView.getTranslationX()) + mOffsetX;
        location[1] = parent[1] + mView.getTop() + Math.round(mView.getTranslationY()) + mOffsetY;
    }
}
