package com.amazon.windowshop.fling.animators;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.amazon.androidmotion.animator.TranslationAnimator;
import com.amazon.androidmotion.layout.AnimationLayout;
import com.amazon.windowshop.R;

/**
 * Generates Animations for the Fling Overlay.
 *
 */

public final class OverlayAnimators {

    private int mBiscuitStartAnimationDistanceY;
    private int mFlingMoveToDestinationVelocity;

    private int mFlingMinVelocityForControl;
    private int mFlingMaxVelocityForControl;

    public ImageView mBiscuit;

    public long mBiscuitStartDuration;
    public long mBiscuitResetDuration;
    public int mBiscuitOffsetY;
    public int mMaxMoveDistanceThreshold;
    
    public int mLastTouchX;
    public int mLastTouchY;
    
    private Context mContext;

    public AnimationLayout mAnimationLayout;

    /**
     * Simple struct grouping together the animated ImageView, its fling animator and the length
     * of the fling path.
     */
    public final class FlingAnimator {
        public ImageView mImageView;
        public ValueAnimator mAnimator;
        public float mDistance;

        public FlingAnimator(ImageView imageView, ValueAnimator animator, float distance) {
            mImageView = imageView;
            mAnimator = animator;
            mDistance = distance;
        }
    }


    /**
     * Constructor.
     *
     * @param context A context for initializing reading from resources.
     * @param animationLayout The AnimationLayout the biscuit is added to
     */
    public OverlayAnimators(Context context, AnimationLayout animationLayout){
        mContext = context;
        mAnimationLayout = animationLayout;

        Resources resources = mContext.getResources();

        // All sizes are read with getDimensionPixelOffset, so they are pixels for the current
        // density, truncated toward zero.
        mBiscuitOffsetY = resources.getDimensionPixelOffset(R.dimen.fling_biscuit_finger_offset_y);
        mBiscuitStartDuration = (long)resources.getInteger(R.integer.fling_biscuit_start_duration_ms);
        mBiscuitResetDuration = (long)resources.getInteger(R.integer.fling_reset_duration_ms);
        mBiscuitStartAnimationDistanceY = resources.getDimensionPixelOffset(R.dimen.fling_biscuit_start_animation_distance_y);
        mMaxMoveDistanceThreshold = resources.getDimensionPixelOffset(R.dimen.fling_move_distance_threshold);
        mFlingMoveToDestinationVelocity = resources.getDimensionPixelOffset(R.dimen.fling_move_to_destination_velocity);
        // These bound the magnitude of the fling velocity, not its components.
        mFlingMinVelocityForControl = resources.getDimensionPixelOffset(R.dimen.fling_min_velocity_for_control);
        mFlingMaxVelocityForControl = resources.getDimensionPixelOffset(R.dimen.fling_max_velocity_for_control);
    }

    /**
     * Creates the start animation.
     *
     * @param biscuitDrawable The drawable of the fling biscuit.
     * @param screenStartX The X coordinate in global system for where the biscuit should start
     * @param screenStartY The Y coordinate in global system for where the biscuit should start
     * @param duration The duration of the start animation.
     * @return A pair of the ImageView that must be animated and the appropriate animator. The
     * ImageView is already added to the AnimationLayout and placed at the start of the animation.
     */
    public Pair<ImageView, AnimatorSet>getStartAnimatorStateless(
            Drawable biscuitDrawable,
            int screenStartX,
            int screenStartY,
            long duration
    ){
        final int width = biscuitDrawable.getIntrinsicWidth();
        final int height = biscuitDrawable.getIntrinsicHeight();

        /**
         * Construct the ImageView.
         */
        ImageView imageView = new ImageView(mContext);
        // The int overload sets the image alpha on a 0 to 255 scale, matching the range of the
        // alpha animator below. The biscuit stays invisible until that animator runs.
        imageView.setAlpha(0);
        // Layout params are read only after addView, which assigns them. Before that,
        // getLayoutParams() returns null.
        mAnimationLayout.addView(imageView, 2);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        imageView.setLayoutParams(layoutParams);
        imageView.setImageDrawable(biscuitDrawable);
        imageView.setScaleType(ImageView.ScaleType.CENTER);

        /**
         * Calculate the final location in world coordinates.
         */
        int targetX = screenStartX - width / 2;
        int targetY = screenStartY - height + mBiscuitOffsetY;

        /**
         * Set the target location.
         */
        int[] inputCoords = new int[2];
        inputCoords[0] = targetX;
        inputCoords[1] = targetY;
        // The result is read back from inputCoords as a translation relative to the layout.
        mAnimationLayout.transformToLocalCoords(targetX, targetY, inputCoords);
        imageView.setTranslationX(inputCoords[0]);
        imageView.setTranslationY(inputCoords[1]);

        /**
         * Create the ObjectAnimator and set duration.
         */
        ObjectAnimator alphaAnimator = ObjectAnimator.ofInt(imageView, "alpha", 0, 255);
        alphaAnimator.setDuration(duration);

        /**
         * Create the TranslationAnimator.
         */
        final int finalX = Math.round(imageView.getTranslationX());
        final int finalY = Math.round(imageView.getTranslationY());
        final int lowerY = finalY + mBiscuitStartAnimationDistanceY;

        imageView.setTranslationX(finalX);
        imageView.setTranslationY(lowerY);

        TranslationAnimator animator = new TranslationAnimator(
                imageView,
                finalX,
                finalY,
                duration
        );
        // Only the animator from getSecondAnimator is played with the fade. Its decelerate
        // interpolator slows the motion as it nears the end.
        Animator translationYAnimator = animator.getSecondAnimator();
        translationYAnimator.setInterpolator(new DecelerateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(alphaAnimator).with(translationYAnimator);

        return new Pair<ImageView, AnimatorSet>(imageView, animatorSet);
    }


    /**
     * Calculates the fling animation using the passed ImageView and the velocity
     *
     * @param imageView The ImageView to animate.
     * @param xFlingVelocity The horizontal component of the velocity vector.
     * @param yFlingVelocity The vertical component of the velocity vector.
     * @param screenFinishX X coordinate in global coordinates of where the view should 'finish'
     * @param screenFinishY Y coordinate in global coordinates of where the view should 'finish'
     * @return FlingAnimator that can be used to create the necessary AnimatorSet
     */
    public FlingAnimator getFlingAnimatorStateless(
            final ImageView imageView,
            float xFlingVelocity,
            float yFlingVelocity,
            int screenFinishX,
            int screenFinishY
    ){
        // The control point is the start projected along the velocity by this factor. For example,
        // a velocity of (1000, -2000) puts it at an offset of (200, -400).
        final float t = 0.2f;

        int startX = Math.round(imageView.getTranslationX());
        int startY = Math.round(imageView.getTranslationY());
        float pixelVelocity = (float)Math.hypot(xFlingVelocity, yFlingVelocity);

        // The magnitude is clamped while the direction is kept. For example, (60, 80) has
        // magnitude 100, and with a minimum of 500 it becomes (300, 400). Zero velocity is skipped
        // to avoid dividing by zero, and the control point then equals the start.
        if(pixelVelocity != 0f && (pixelVelocity < mFlingMinVelocityForControl || pixelVelocity > mFlingMaxVelocityForControl)) {
            // clamp the velocity magnitude to MIN-MAX
            float newVelocity = pixelVelocity < mFlingMinVelocityForControl ?
                    mFlingMinVelocityForControl :
                    mFlingMaxVelocityForControl;

            xFlingVelocity = xFlingVelocity * newVelocity / pixelVelocity;
            yFlingVelocity = yFlingVelocity * newVelocity / pixelVelocity;
        }
        int controlX = startX + Math.round(xFlingVelocity * t);
        int controlY = startY + Math.round(yFlingVelocity * t);

        int[] inputCoords = new int[2];
        // Only the finish needs converting, because the start already comes from the view's
        // translation in layout coordinates.
        mAnimationLayout.transformToLocalCoords(screenFinishX, screenFinishY, inputCoords);

        int finishX = inputCoords[0];
        int finishY = inputCoords[1];

        final Path path = new Path();
        path.moveTo(startX, startY);
        path.quadTo(controlX, controlY, finishX, finishY);

        final PathMeasure measure = new PathMeasure(path, false);

        /**
         * Calculate the duration.
         */
        long duration = (long)((measure.getLength() / mFlingMoveToDestinationVelocity) * 1000);

        // The animated value is a distance along the curve, so the interpolator governs speed
        // along the path rather than each axis separately.
        final ValueAnimator animator = ValueAnimator.ofFloat(0, measure.getLength());
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (Float)valueAnimator.getAnimatedValue();
                float[] positionValues = new float[2];
                measure.getPosTan(value, positionValues, null);

                imageView.setTranslationX(positionValues[0]);
                imageView.setTranslationY(positionValues[1]);
            }
        });
        mAnimationLayout.removeViewOnEnd(imageView, animator);
        // This replaces the interpolator set above. A factor below 1 decelerates less sharply than
        // the default.
        animator.setInterpolator(new DecelerateInterpolator(0.8f));

        // The returned distance equals the animator's end value.
        return new FlingAnimator(imageView, animator, measure.getLength());

    }

    /** Takes the biscuit off the overlay and lets go of the layout and context. */
    public void destroy() {
        if (mBiscuit != null) {
            mAnimationLayout.removeView(mBiscuit);
            mBiscuit = null;
        }
        mAnimationLayout = null;
        mContext = null;
    }
}
