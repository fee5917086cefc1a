package com.amazon.androidmotion.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The layer that animated views are drawn in: the children of a host layout (set with {@link #setLayout}), kept in
 * the order of their z-index (higher draws on top; the host's own children count as z-index 0). Animated views are
 * placed at the host's top left and moved by translation, in the host's local coordinates.
 */
public class AnimationLayout {

    /** Where a view goes among the views that already have its z-index. */
    public enum DuplicateZIndexes {
        STACK_ABOVE,
        STACK_BELOW
    }

    private final Context mContext;
    private final int mZIndexTagKey;
    private ViewGroup mLayout;

    /**
     * @param zIndexTagKey the id under which each added view's z-index is kept as a view tag
     */
    public AnimationLayout(Context context, int zIndexTagKey) {
        mContext = context;
        mZIndexTagKey = zIndexTagKey;
    }

    public void setLayout(ViewGroup layout) {
        mLayout = layout;
    }

    public ViewGroup getLayout() {
        return mLayout;
    }

    public void addView(View view, int zIndex) {
        addView(view, zIndex, DuplicateZIndexes.STACK_ABOVE);
    }

    public void addView(View view, int zIndex, DuplicateZIndexes duplicates) {
        view.setTag(mZIndexTagKey, zIndex);
        int index = 0;
        final int count = mLayout.getChildCount();
        while (index < count) {
            final int childZ = zIndexOf(mLayout.getChildAt(index));
            if (childZ > zIndex || (childZ == zIndex && duplicates == DuplicateZIndexes.STACK_BELOW)) {
                break;
            }
            index++;
        }
        mLayout.addView(view, index);
    }

    public void removeView(View view) {
        if (mLayout != null) {
            mLayout.removeView(view);
        }
    }

    /** Removes the view from the layer once the animator ends (or is cancelled). */
    public void removeViewOnEnd(final View view, Animator animator) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(view);
            }
        });
    }

    /** Turns screen coordinates into the layer's local coordinates (written into out). */
    public void transformToLocalCoords(int screenX, int screenY, int[] out) {
        final int[] origin = new int[2];
        if (mLayout != null) {
            mLayout.getLocationOnScreen(origin);
        }
        out[0] = screenX - origin[0];
        out[1] = screenY - origin[1];
    }

    /** An image view of the given size, added to the layer at the given screen position. */
    public ImageView createImageView(int screenX, int screenY, int width, int height, int zIndex,
                                     DuplicateZIndexes duplicates) {
        final ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        addView(imageView, zIndex, duplicates);
        imageView.getLayoutParams().width = width;
        imageView.getLayoutParams().height = height;
        final int[] local = new int[2];
        transformToLocalCoords(screenX, screenY, local);
        imageView.setTranslationX(local[0]);
        imageView.setTranslationY(local[1]);
        return imageView;
    }

    /** An image view showing the drawable, added to the layer at the given screen position. */
    public ImageView place(Drawable drawable, int screenX, int screenY, int width, int height, int zIndex) {
        final ImageView imageView = createImageView(screenX, screenY, width, height, zIndex,
                DuplicateZIndexes.STACK_ABOVE);
        imageView.setImageDrawable(drawable);
        return imageView;
    }

    private int zIndexOf(View child) {
        final Object tag = child.getTag(mZIndexTagKey);
        return tag instanceof Integer ? (Integer) tag : 0;
    }
}
