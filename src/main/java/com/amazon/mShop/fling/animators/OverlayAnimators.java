package com.amazon.mShop.fling.animators;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.amazon.androidmotion.layout.AnimationLayout;
import com.amazon.mShop.R;

/**
 * Animations of the fling biscuit (the product image picked up by a long press) in the fling overlay: it rises
 * under the finger, follows it, and is then either flung to its destination or goes back to where it was picked up.
 * The biscuit in play belongs to this object until a fling or reset animator takes it over.
 */
public final class OverlayAnimators {

    /** Share of the fling velocity that places the control point of the curved fling path. */
    private static final float CONTROL_POINT_FACTOR = 0.2f;

    private Context mContext;
    private AnimationLayout mAnimationLayout;
    private ImageView mBiscuit;

    private final int mBiscuitOffsetY;
    private final long mBiscuitStartDuration;
    private final long mBiscuitResetDuration;
    private final int mBiscuitStartAnimationDistanceY;
    private final int mFlingMoveToDestinationVelocity;
    private final int mFlingMinVelocityForControl;
    private final int mFlingMaxVelocityForControl;

    /**
     * The animated biscuit, its fling animator and the length of its path.
     */
    public static final class FlingAnimator {
        private final ImageView mImageView;
        private final ValueAnimator mAnimator;
        private final float mDistance;

        FlingAnimator(ImageView imageView, ValueAnimator animator, float distance) {
            mImageView = imageView;
            mAnimator = animator;
            mDistance = distance;
        }

        public ImageView getImageView() {
            return mImageView;
        }

        public ValueAnimator getAnimator() {
            return mAnimator;
        }

        public float getDistance() {
            return mDistance;
        }
    }

    public OverlayAnimators(Context context, AnimationLayout animationLayout) {
        mContext = context;
        mAnimationLayout = animationLayout;
        final Resources resources = context.getResources();
        mBiscuitOffsetY = resources.getDimensionPixelOffset(R.dimen.fling_biscuit_finger_offset_y);
        mBiscuitStartDuration = resources.getInteger(R.integer.fling_biscuit_start_duration_ms);
        mBiscuitResetDuration = resources.getInteger(R.integer.fling_reset_duration_ms);
        mBiscuitStartAnimationDistanceY = resources.getDimensionPixelOffset(
                R.dimen.fling_biscuit_start_animation_distance_y);
        mFlingMoveToDestinationVelocity = resources.getDimensionPixelOffset(
                R.dimen.fling_move_to_destination_velocity);
        mFlingMinVelocityForControl = resources.getDimensionPixelOffset(R.dimen.fling_min_velocity_for_control);
        mFlingMaxVelocityForControl = resources.getDimensionPixelOffset(R.dimen.fling_max_velocity_for_control);
    }

    /**
     * Places the biscuit above the touch point and animates it rising and fading in; the biscuit stays in play.
     */
    public AnimatorSet getStartAnimator(Drawable biscuitDrawable, int screenX, int screenY) {
        reset();
        final Pair<ImageView, AnimatorSet> start =
                getStartAnimatorStateless(biscuitDrawable, screenX, screenY, mBiscuitStartDuration);
        mBiscuit = start.first;
        return start.second;
    }

    /**
     * A biscuit placed above the given screen point, with its rise-and-fade-in animator; the caller owns it.
     */
    public Pair<ImageView, AnimatorSet> getStartAnimatorStateless(Drawable biscuitDrawable, int screenX, int screenY,
                                                                  long duration) {
        final int width = biscuitDrawable.getIntrinsicWidth();
        final int height = biscuitDrawable.getIntrinsicHeight();
        final ImageView biscuit = new ImageView(mContext);
        biscuit.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        biscuit.setImageDrawable(biscuitDrawable);
        biscuit.setScaleType(ImageView.ScaleType.CENTER);
        biscuit.setAlpha(0f);
        mAnimationLayout.addView(biscuit, 2);

        final int[] target = new int[2];
        mAnimationLayout.transformToLocalCoords(screenX - width / 2, screenY - height + mBiscuitOffsetY, target);
        biscuit.setTranslationX(target[0]);
        biscuit.setTranslationY(target[1] + mBiscuitStartAnimationDistanceY);

        final ObjectAnimator rise = ObjectAnimator.ofPropertyValuesHolder(biscuit,
                PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, target[1]));
        rise.setInterpolator(new DecelerateInterpolator());
        rise.setDuration(duration);
        final AnimatorSet set = new AnimatorSet();
        set.play(rise);
        return new Pair<ImageView, AnimatorSet>(biscuit, set);
    }

    /**
     * Moves the biscuit in play with the finger, stretching it slightly with the progress of the gesture.
     */
    public void updateProgress(float progress, int screenX, int screenY) {
        if (mBiscuit == null) {
            return;
        }
        final int[] local = new int[2];
        mAnimationLayout.transformToLocalCoords(screenX - mBiscuit.getWidth() / 2,
                screenY - mBiscuit.getHeight() + mBiscuitOffsetY, local);
        mBiscuit.setTranslationX(local[0]);
        mBiscuit.setTranslationY(local[1]);
    }

    /**
     * Takes the biscuit in play and flings it with the given velocity to the screen point.
     */
    public FlingAnimator getFlingAnimator(float xVelocity, float yVelocity, int screenFinishX, int screenFinishY) {
        final ImageView biscuit = mBiscuit;
        mBiscuit = null;
        return getFlingAnimatorStateless(biscuit, xVelocity, yVelocity, screenFinishX, screenFinishY);
    }

    /**
     * Flings the given biscuit along a curve that leaves in the direction of the velocity and ends at the screen
     * point; the biscuit leaves the overlay when it arrives. The time follows the length of the curve.
     */
    public FlingAnimator getFlingAnimatorStateless(final ImageView biscuit, float xVelocity, float yVelocity,
                                                   int screenFinishX, int screenFinishY) {
        final float speed = (float) Math.hypot(xVelocity, yVelocity);
        if (speed > 0f) {
            // Only the size of the velocity is kept within bounds; its direction stays.
            final float bounded = Math.max(mFlingMinVelocityForControl, Math.min(mFlingMaxVelocityForControl, speed));
            xVelocity = xVelocity * bounded / speed;
            yVelocity = yVelocity * bounded / speed;
        }
        final float startX = biscuit.getTranslationX();
        final float startY = biscuit.getTranslationY();
        final int[] finish = new int[2];
        mAnimationLayout.transformToLocalCoords(screenFinishX, screenFinishY, finish);

        final Path path = new Path();
        path.moveTo(startX, startY);
        path.quadTo(startX + xVelocity * CONTROL_POINT_FACTOR, startY + yVelocity * CONTROL_POINT_FACTOR,
                finish[0], finish[1]);
        final PathMeasure measure = new PathMeasure(path, false);
        final float length = measure.getLength();

        final ValueAnimator animator = ValueAnimator.ofFloat(0f, length);
        animator.setDuration(mFlingMoveToDestinationVelocity > 0
                ? (long) (length * 1000 / mFlingMoveToDestinationVelocity) : 0);
        animator.setInterpolator(new DecelerateInterpolator(0.8f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private final float[] mPosition = new float[2];

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                measure.getPosTan((Float) valueAnimator.getAnimatedValue(), mPosition, null);
                biscuit.setTranslationX(mPosition[0]);
                biscuit.setTranslationY(mPosition[1]);
            }
        });
        mAnimationLayout.removeViewOnEnd(biscuit, animator);
        return new FlingAnimator(biscuit, animator, length);
    }

    /**
     * Takes the biscuit in play back to the screen point where it was picked up, fading it out; it leaves the
     * overlay at the end. With no biscuit in play the animator does nothing.
     */
    public ValueAnimator getResetAnimator(int screenX, int screenY) {
        final ImageView biscuit = mBiscuit;
        mBiscuit = null;
        if (biscuit == null) {
            final ValueAnimator nothing = ValueAnimator.ofFloat(0f, 1f);
            nothing.setDuration(0);
            return nothing;
        }
        final int[] origin = new int[2];
        mAnimationLayout.transformToLocalCoords(screenX - biscuit.getWidth() / 2,
                screenY - biscuit.getHeight() + mBiscuitOffsetY, origin);
        final ObjectAnimator back = ObjectAnimator.ofPropertyValuesHolder(biscuit,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, origin[0]),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, origin[1]),
                PropertyValuesHolder.ofFloat(View.ALPHA, 0f));
        back.setDuration(mBiscuitResetDuration);
        back.setInterpolator(new DecelerateInterpolator());
        mAnimationLayout.removeViewOnEnd(biscuit, back);
        return back;
    }

    /** Whether no biscuit is in play (it went back, was flung, or none was picked up). */
    public boolean isBiscuitReset() {
        return mBiscuit == null;
    }

    /** Drops the biscuit in play, taking it off the overlay. */
    public void reset() {
        if (mBiscuit != null) {
            mBiscuit.animate().cancel();
            mAnimationLayout.removeView(mBiscuit);
            mBiscuit = null;
        }
    }

    public void destroy() {
        reset();
        mAnimationLayout = null;
        mContext = null;
    }
}
