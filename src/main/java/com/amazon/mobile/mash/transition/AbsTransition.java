package com.amazon.mobile.mash.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Parcel;
import android.view.animation.Interpolator;

/**
 * An abstract implementation of the {@link Transition} interface with common transition
 * parameters such as {@link TransitionType} and duration.
 */
public abstract class AbsTransition implements Transition {
    private final TransitionType mType;
    private Transition mParent;
    private ViewToken mTarget;
    /**
     * -1 marks offset and duration as unset. applyCommon then leaves the animator's own value in
     * place.
     */
    private long mOffset = -1;
    private long mDuration = -1;
    private Interpolator mInterpolator;
    private String mLifecycleEventsCallback;

    protected AbsTransition(final TransitionType type) {
        mType = type;
    }

    /**
     * Package-private, so only classes in this package can set the parent.
     */
    void setParent(final Transition transition) {
        mParent = transition;
    }

    /**
     * Applies the common animation parameters (defined in {@link AbsTransition}) to the
     * given animator.
     *
     * @param animator the animator to which to apply the parameters.
     */
    protected void applyCommon(final Animator animator) {
        long duration = getDuration();
        if (duration != -1) {
            animator.setDuration(duration);
        }
        long offset = getOffset();
        if (offset != -1) {
            animator.setStartDelay(offset);
        }
        Interpolator interpolator = getInterpolator();
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
    }

    /**
     * Adds an animation listener to the animator which sends the defined animation end
     * callback via {@link TransitionManager}.
     *
     * @param transitionManager the TransitionManager which will send the end callback
     * @param animator          the animator to add the listener
     */
    protected void applyLifecycleEventCallbacks(final TransitionManager transitionManager, final Animator animator) {
        // add a listener if there is at least an animationEnd callback
        if (mLifecycleEventsCallback != null) {
            // Android also calls onAnimationEnd after a cancel, so the end callback is sent for
            // cancelled animations too.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    sendLifecycleEndCallback(transitionManager);
                }
            });
        }
    }

    protected void sendLifecycleEndCallback(final TransitionManager transitionManager) {
        // Only send when a lifecycle callback has been set
        if (mLifecycleEventsCallback != null) {
            // The fixed event name "animationEnd" is sent under the stored callback id.
            transitionManager.sendEmptyMessage(mLifecycleEventsCallback, "animationEnd");
        }
    }

    @Override
    public TransitionController resolve(final TransitionManager transitionManager) {
        // Without a target there is no controller, so callers must handle null.
        if (mTarget == null) {
            return null;
        }
        return mTarget.resolve(transitionManager);
    }

    @Override
    public Animator prepare(final TransitionManager transitionManager) {
        // Subclasses provide their own animator.
        return null;
    }

    @Override
    public void reset(final TransitionManager transitionManager) {

    }

    @Override
    public TransitionType getType() {
        return mType;
    }

    /**
     * Positive milliseconds to delay the animation start after {@link #prepare} is called.
     *
     * @param offset the offset in milliseconds
     */
    public void setOffset(final long offset) {
        mOffset = offset;
    }

    /**
     * Returns the start delay in milliseconds, or -1 if not set.
     */
    public long getOffset() {
        return mOffset;
    }

    /**
     * Amount of time to run the animation. -1 leaves the animator's duration unchanged.
     *
     * @param duration the duration in milliseconds
     */
    public void setDuration(final long duration) {
        mDuration = duration;
    }

    /**
     * Returns the duration in milliseconds, or -1 if not set.
     */
    public long getDuration() {
        return mDuration;
    }

    void setLifecycleEventsCallback(String callbackId) {
        mLifecycleEventsCallback = callbackId;
    }

    @Override
    public long getTotalDuration() {
        // Unset values of -1 count as zero in the sum.
        long offset = getOffset();
        long duration = getDuration();
        return (offset == -1 ? 0 : offset) + (duration == -1 ? 0 : duration);
    }

    /**
     * Token for the view to animate.
     *
     * @param target the target view token
     */
    public void setTarget(final ViewToken target) {
        mTarget = target;
    }

    /**
     * Returns the token for the view to animate.
     */
    public ViewToken getTarget() {
        return mTarget;
    }

    /**
     * The interpolator to control the easing of the animation.
     *
     * @param interpolator the interpolator that will be applied to the underlying animator
     */
    public void setInterpolator(final Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    /**
     * Returns the interpolator associated with this animation
     *
     * @return interpolator
     */
    protected Interpolator getInterpolator() {
        return mInterpolator;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only offset and duration are parcelled. Target, parent, interpolator and lifecycle
        // callback are lost in a parcel round trip. Subclasses append their own fields after these
        // two.
        dest.writeLong(mOffset);
        dest.writeLong(mDuration);
    }

    /**
     * Reads common attributes from the parcel shared between all {@link Transition}s.
     *
     * @param source The parcel to read from.
     */
    protected void readFromParcel(Parcel source) {
        // Must read in the order writeToParcel wrote: offset, then duration.
        mOffset = source.readLong();
        mDuration = source.readLong();
    }
}
