/*
 * Tracks one touch on an item, turns the item's bitmap into a floating "biscuit" drawable, and
 * moves it under the finger. It then does one of three things: sends the biscuit to the consumer's
 * destination after a fast fling or a long enough drag, animates it back and fades it when the
 * finger lifts, or cancels. A host view feeds events through onInterceptTouchEvent and
 * onTouchEvent. A down event records the pointer, time, origin and a fresh VelocityTracker;
 * handleInitialTouch then builds mActiveFlingData and schedules the biscuit start animation. Later
 * moves go through update, and the detector's onFling or a long drag ends in sendToConsumer.
 * mActiveFlingData marks a pending fling, reset clears all tracking state, and the listeners hear
 * each stage, while performAccessibleFling runs the start-and-send sequence with no touch at all.
 */
package com.amazon.windowshop.fling;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.amazon.androidmotion.animator.TranslationAnimator;
import com.amazon.androidmotion.lifecycle.AnimatorTracker;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.animators.FlingAnimatorSetBuilder;
import com.amazon.windowshop.fling.animators.OverlayAnimators;
import com.amazon.windowshop.fling.animators.ProductBiscuitizer;
import com.amazon.windowshop.fling.animators.ResetAnimatorSetBuilder;
import com.amazon.windowshop.fling.fling.FlingStateManager;
import com.amazon.windowshop.fling.tray.item.TrayItemPlaceholder;
import com.amazon.windowshop.fling.util.MotionEventUtil;
import com.amazon.windowshop.fling.widget.InterceptHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the touch intercept handler for its host view; T is the tag type carried in each
 * FlingData.
 */
public final class FlingController<T> implements FlingAPI<T>, InterceptHandler {
    private final Context mContext;
    /**
     * Kept free of duplicates by addFlingListener and notified in insertion order at each stage.
     */
    final List<FlingListener<T>> mFlingListeners = new ArrayList<>();
    /**
     * Every top-level animator this controller starts or schedules is added here.
     */
    final AnimatorTracker mEndOnPauseAnimators;
    /**
     * Supplies the send destination; sendToConsumer only resets while this is null.
     */
    FlingConsumer<T> mConsumer;
    /**
     * Shared mutable state: the controller reads and writes its mBiscuit view and mLastTouchX/Y.
     */
    final OverlayAnimators mOverlayAnimators;
    private final ProductBiscuitizer mBiscuitizer;
    /**
     * Built with mListener, so its onFling calls sendToConsumer on this controller's state.
     */
    final GestureDetector mDetector;
    private final GestureListener mListener;

    /**
     * Pixel distance, measured from where the touch escaped the slop, at which a drag becomes a
     * send.
     */
    private int mMaxMoveDistanceThreshold;
    /**
     * Minimum speed, the hypot of the x and y velocities, that lets onFling send.
     */
    int mFlingVelocityThreshold;

    /**
     * -1 means no down is recorded; together with mSimulatedTouchMode it decides isDownRecorded.
     */
    private int mPointerId = -1;
    /**
     * While true, both touch entry points ignore events; reset sets it back to false.
     */
    boolean mSimulatedTouchMode = false;

    /**
     * Down time from the event, on the uptime clock, so it can be compared with
     * SystemClock.uptimeMillis.
     */
    private long mTouchDownTimestamp;

    /**
     * Raw screen position of the down; the slop is measured from here and the biscuit returns here
     * on release.
     */
    private float mTouchOriginalX;
    private float mTouchOriginalY;
    /**
     * Start point for the send distance; moved to the first point beyond the slop.
     */
    private int mTouchStretchOriginalX;
    private int mTouchStretchOriginalY;
    private int mTouchSlop;
    /**
     * Once true, the stretch origin stays fixed until the next down.
     */
    private boolean mEscapedTouchSlop;

    boolean mEatTouchesMode;

    private long mResetDuration;
    private long mLongPressTimeout;
    private long mBiscuitOverlayAnimDelay;
    private long mBiscuitAccessibleStartDuration;
    /**
     * Non-null exactly while a fling is pending; isFlingInProgress tests only this.
     */
    FlingData<T> mActiveFlingData;
    /**
     * The biscuit start animator, held until it is started, ended or canceled by reset.
     */
    AnimatorSet mAnimator;
    /**
     * Obtained on each down and recycled in reset.
     */
    VelocityTracker mVelocityTracker;
    /** The fling user; a fling that a logged-out user starts asks for sign-in instead. */
    private FlingUserWrapper mUser;

    public FlingController(Context context,
                           OverlayAnimators overlayAnimators,
                           AnimatorTracker endOnPauseAnimators,
                           ProductBiscuitizer biscuitizer) {
        mContext = context;
        mOverlayAnimators = overlayAnimators;
        mEndOnPauseAnimators = endOnPauseAnimators;
        mBiscuitizer = biscuitizer;
        mListener = new GestureListener();
        mDetector = new GestureDetector(mContext, mListener);

        // Cache internal values that depend on the resources set.
        Resources resources = context.getResources();
        mResetDuration = resources.getInteger(R.integer.fling_reset_duration_ms);
        mLongPressTimeout = resources.getInteger(R.integer.fling_long_press_timeout_ms);
        // The biscuit appears after the same delay as a long press.
        mBiscuitOverlayAnimDelay = mLongPressTimeout;
        mBiscuitAccessibleStartDuration =
                resources.getInteger(R.integer.fling_biscuit_accessible_start_duration_ms);
        // Cache FlingController internal thresholds
        mMaxMoveDistanceThreshold = resources.getDimensionPixelOffset(
                R.dimen.fling_move_distance_threshold);
        // Read as a pixel count and compared with velocities in pixels per second.
        mFlingVelocityThreshold = resources.getDimensionPixelOffset(
                R.dimen.fling_gesture_velocity_threshold);
        // The platform's scaled touch slop; movedMoreThanTouchSlop compares against it.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The form that FlingFragment builds. The biscuit is made by the controller's own biscuitizer,
     * which draws it as the tray placeholder does (no shadow).
     */
    public FlingController(Context context,
                           OverlayAnimators overlayAnimators,
                           AnimatorTracker endOnPauseAnimators,
                           TrayItemPlaceholder placeholder,
                           FlingStateManager flingStateManager) {
        // Builds its own ProductBiscuitizer from the context.
        this(context, overlayAnimators, endOnPauseAnimators, new ProductBiscuitizer(context));
    }

    /** The consumer takes the sent items and, as a listener, hears each fling (its placeholder, its send). */
    public void setFlingConsumer(final FlingConsumer<T> consumer) {
        mConsumer = consumer;
        // The consumer is also a listener; addFlingListener ignores a repeat of the same instance.
        addFlingListener(consumer);
    }

    public void setUser(final FlingUserWrapper user) {
        mUser = user;
    }

    @Override
    public void addFlingListener(final FlingListener<T> listener) {
        // contains uses equals, so an equal listener is never added twice.
        if (!mFlingListeners.contains(listener)) {
            mFlingListeners.add(listener);
        }
    }

    public void removeFlingListener(final FlingListener<T> listener) {
        mFlingListeners.remove(listener);
    }

    private void notifyTouchDown(final FlingData<T> data,
                                 final long confirmDelay) {
        // confirmDelay is the time in ms until the biscuit animation is scheduled to start.
        for (FlingListener<T> listener : mFlingListeners) {
            listener.onFlingTouchDown(data, confirmDelay);
        }
    }

    /**
     * Notifies the {@link FlingListener}s that the send animation is about to start.
     *
     * @param sendDuration Time in ms for the sending animation to complete.
     * @param builder      A container for those animators for the listeners to add their animations.
     */
    void notifySendStarted(final FlingData<T> data, final Rect flingRect,
                           final long sendDuration, final float distance,
                           final FlingAnimatorSetBuilder builder) {
        for (FlingListener<T> listener : mFlingListeners) {
            listener.onFlingSendStarted(data, flingRect, sendDuration, distance, builder);
        }
    }

    private void notifyResetStarted(final FlingData<T> data,
                                    final long resetDuration,
                                    final ResetAnimatorSetBuilder builder) {
        for (FlingListener<T> listener : mFlingListeners) {
            listener.onFlingResetStarted(data, resetDuration, builder);
        }
    }

    /**
     * Returns true if a down event has been recorded or touches are simulated.
     */
    private boolean isDownRecorded() {
        // Simulated mode counts as a recorded down even with no tracked pointer.
        return mPointerId != -1 || mSimulatedTouchMode;
    }

    /**
     * Returns true iff a fling is pending.
     */
    final boolean isFlingInProgress() {
        final boolean flingInProgress = (mActiveFlingData != null);
        return flingInProgress;
    }

    private FlingData<T> initFlingData(final Bitmap bitmap, final T tag) {
        // Draws the biscuit without a shadow and wraps it with the context's resources for correct
        // density.
        final Bitmap iconBitmap = mBiscuitizer.convert(bitmap, ProductBiscuitizer.Shadow.NONE);
        final BitmapDrawable iconDrawable = new BitmapDrawable(mContext.getResources(),
                                                               iconBitmap);
        final FlingData<T> flingData = new FlingData<>(tag, iconDrawable);
        return flingData;
    }

    @Override
    public boolean isValidInitialTouch(final long downTime) {
        // Rejects a touch older than the recorded down: with the down recorded at 1000, a downTime
        // of 900 gives false and 1000 gives true.
        return (isDownRecorded() && downTime >= mTouchDownTimestamp);
    }

    @Override
    public void handleInitialTouch(final Bitmap bitmap, final T tag) {
        // Ignored while a fling is already pending or when no down has been recorded.
        if (!isFlingInProgress() && isDownRecorded()) {
            // Set up active fling data
            mActiveFlingData = initFlingData(bitmap, tag);

            // Notify fling listeners with long press timeout.
            final long timeSinceDown = SystemClock.uptimeMillis() - mTouchDownTimestamp;
            // Counts the delay from the down rather than from now: with a timeout of 500 and 120
            // ms already gone, the delay is 380; after 600 ms it is clamped to 0.
            final long delay = Math.max(mBiscuitOverlayAnimDelay - timeSinceDown, 0);
            notifyTouchDown(mActiveFlingData, delay);

            // Start biscuit animation after long press timeout.
            final OverlayAnimators overlayAnimators = mOverlayAnimators;
            final Drawable drawable = mActiveFlingData.mDrawable;
            final int x = Math.round(mTouchOriginalX);
            final int y = Math.round(mTouchOriginalY);
            // Seeds the delta-based movement in update with the down position.
            overlayAnimators.mLastTouchX = x;
            overlayAnimators.mLastTouchY = y;
            final Pair<ImageView, AnimatorSet> biscuitAnim = overlayAnimators
                    .getStartAnimatorStateless(drawable, x, y, overlayAnimators.mBiscuitStartDuration);
            // Stored in the shared overlay state so that update can move it and reset can remove
            // it.
            overlayAnimators.mBiscuit = biscuitAnim.first;
            mAnimator = biscuitAnim.second;
            // The set is registered here but only started by the delayed runnable.
            mEndOnPauseAnimators.add(mAnimator);
            // The Handler binds to the calling thread's looper, so the runnable runs on that
            // thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only start if not canceled and active fling animation is not null.
                    if (isFlingInProgress() && mAnimator != null) {
                        // Notify listeners the gesture has been confirmed.
                        final FlingData<T> activeFlingData = mActiveFlingData;
                        // Listeners get the fling data as it stands when the runnable runs.
                        for (FlingListener<T> listener : mFlingListeners) {
                            listener.onFlingGestureConfirmed(activeFlingData);
                        }

                        // Start animation
                        mAnimator.start();
                    }
                }
            }, delay);
        }
    }

    @Override
    public void performAccessibleFling(Bitmap bitmap,
                                       T tag,
                                       final int xTranslation,
                                       final int yTranslation) {
        // Leaves mActiveFlingData untouched, so this runs apart from touch tracking and
        // isFlingInProgress stays false.
        final FlingData<T> flingData = initFlingData(bitmap, tag);
        // A zero delay tells listeners that the animation starts at once.
        notifyTouchDown(flingData, 0);

        // Start animation immediately.
        final Pair<ImageView, AnimatorSet> pair =
                mOverlayAnimators.getStartAnimatorStateless(
                        flingData.mDrawable, Math.round(xTranslation), Math.round(yTranslation),
                        mBiscuitAccessibleStartDuration);
        // Uses the accessible start duration in place of the touch one.
        final ImageView biscuit = pair.first;
        final Animator biscuitAnim = pair.second;
        biscuitAnim.start();
        mEndOnPauseAnimators.add(biscuitAnim);

        // Start fling animation when the start animation completes.
        biscuitAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                final FlingData<T> data = flingData;

                // Calculate fling animation
                final Rect flingDestination = mConsumer.getFlingDestination(data);
                // Uses a fixed x velocity of -10 and a y velocity of 0 in place of a tracked
                // gesture velocity.
                OverlayAnimators.FlingAnimator flingAnimator =
                        mOverlayAnimators.getFlingAnimatorStateless(
                                biscuit, -10, 0,
                                flingDestination.left, flingDestination.top);
                // The builder starts with the flying view and its animator; listeners add their
                // own animators during notifySendStarted, and build merges them all.
                final FlingAnimatorSetBuilder animatorSetBuilder = new FlingAnimatorSetBuilder(
                        flingAnimator.mImageView, flingAnimator.mAnimator);

                // Notify listeners of fling starting.
                notifySendStarted(data, flingDestination,
                                  flingAnimator.mAnimator.getDuration(),
                                  flingAnimator.mDistance,
                                  animatorSetBuilder);

                // Run animation
                final AnimatorSet localAnimator = animatorSetBuilder.build();
                localAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        final FlingData<T> data = flingData;
                        // Each listener hears onFlingSendFinished once the whole built set has
                        // ended.
                        for (FlingListener<T> listener : mFlingListeners) {
                            listener.onFlingSendFinished(data);
                        }
                    }
                });
                localAnimator.start();
                mEndOnPauseAnimators.add(localAnimator);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        // In simulated mode nothing is intercepted or tracked.
        if (!mSimulatedTouchMode) {
            final int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // Reset, in case of multiple consecutive actions.
                if (isFlingInProgress()) {
                    cancel();
                }
                // One pointer has always been pressed by this point, so record it.
                recordDownEvent(ev);
            } else if (isDownRecorded() && action == MotionEvent.ACTION_MOVE) {
                // Index of the tracked pointer within this event.
                final int pointerIndex = ev.findPointerIndex(mPointerId);
                // Check against during-the-event movement.
                final int historySize = ev.getHistorySize();
                // The historical samples are checked first, oldest first, and the first sample
                // past the long-press timeout or past the slop decides the state.
                TouchState touchState = null;
                for (int i = 0; i < historySize; i++) {
                    // Converts a historical local x to screen space by adding the current event's
                    // raw-minus-local offset.
                    final float x = Math.round(
                            ev.getHistoricalX(pointerIndex, i) + ev.getRawX() - ev.getX());
                    final float y = Math.round(
                            ev.getHistoricalY(pointerIndex, i) + ev.getRawY() - ev.getY());
                    // Time is checked before distance, so a sample that is both late and far
                    // counts as timed out within the slop.
                    if (ev.getHistoricalEventTime(i) - ev.getDownTime() > mLongPressTimeout) {
                        touchState = TouchState.WITHIN_TOUCH_SLOP_TIMEOUT_EXCEEDED;
                        break;
                    } else if (movedMoreThanTouchSlop(x, y)) {
                        touchState = TouchState.MOVED_MORE_THAN_TOUCH_SLOP;
                        break;
                    }
                }
                // If no historical sample decided, the current event is judged the same way.
                if (touchState == null) {
                    if (ev.getEventTime() - ev.getDownTime() > mLongPressTimeout) {
                        touchState = TouchState.WITHIN_TOUCH_SLOP_TIMEOUT_EXCEEDED;
                    } else {
                        touchState = movedMoreThanTouchSlop(MotionEventUtil.getRawX(ev,
                                                                                    pointerIndex),
                                                            MotionEventUtil.getRawY(ev,
                                                                                    pointerIndex))
                                ? TouchState.MOVED_MORE_THAN_TOUCH_SLOP
                                : TouchState.WITHIN_TOUCH_SLOP;
                    }
                }
                // A move beyond the slop cancels and returns false, leaving the gesture to the
                // child views.
                switch (touchState) {
                    case MOVED_MORE_THAN_TOUCH_SLOP:
                        cancel();
                        return false;
                    // A hold past the timeout within the slop intercepts and falls through to the
                    // empty default; WITHIN_TOUCH_SLOP keeps intercept false but still tracks.
                    case WITHIN_TOUCH_SLOP_TIMEOUT_EXCEEDED:
                        intercept = true;
                    default:
                        // break out of switch statement.
                }
                // Until handleInitialTouch has set up fling data there is nothing to track.
                if (!isFlingInProgress()) {
                    return false;
                }
                // Add to velocity tracker and also run through detector.
                mVelocityTracker.addMovement(ev);
                mDetector.onTouchEvent(ev);
                // May move the biscuit or send it, which resets all state.
                update(ev);
            } else {
                // Any other action, or a move with no recorded down, cancels.
                cancel();
            }
        }
        return intercept;
    }

    /**
     * Handle touch events by passing them through to the {@link #mDetector}.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean touchEventUsed = false;
        // Only a pending fling outside simulated mode is handled.
        if (!mSimulatedTouchMode && isFlingInProgress()) {
            final int action = ev.getActionMasked();

            // Add to velocity tracker and pass through to detector
            mVelocityTracker.addMovement(ev);
            // When the detector handles the event, for example onFling sending it, the switch is
            // skipped and false is returned.
            if (!mDetector.onTouchEvent(ev)) {
                // Handle the rest ourselves. Ignoring all movements that
                // we're not watching for, and then moving the biscuit if needed.
                switch (action) {
                    case MotionEvent.ACTION_UP: {
                        final ResetAnimatorSetBuilder builder
                                = new ResetAnimatorSetBuilder();
                        final OverlayAnimators overlayAnimators = mOverlayAnimators;
                        // Reset
                        final int originalXInt = Math.round(mTouchOriginalX);
                        final int originalYInt = Math.round(mTouchOriginalY);
                        // The target is the down point shifted up and left: an origin (300, 500),
                        // a 100x80 biscuit and an offset of 10 give (250, 430) in raw coordinates.
                        final int x = originalXInt - overlayAnimators.mBiscuit.getWidth() / 2;
                        final int y = originalYInt - overlayAnimators.mBiscuit.getHeight()
                                + overlayAnimators.mBiscuitOffsetY;
                        final Animator fadeAnimator = ObjectAnimator
                                .ofInt(overlayAnimators.mBiscuit, "alpha", 255, 0)
                                .setDuration(overlayAnimators.mBiscuitResetDuration);
                        fadeAnimator.setInterpolator(new DecelerateInterpolator());
                        overlayAnimators.mAnimationLayout
                                .removeViewOnEnd(overlayAnimators.mBiscuit, fadeAnimator);
                        final int fromX = Math.round(overlayAnimators.mBiscuit.getTranslationX());
                        final int fromY = Math.round(overlayAnimators.mBiscuit.getTranslationY());
                        final int[] coords = new int[2];
                        // Converts the raw target into the animation layout's local coordinates.
                        overlayAnimators.mAnimationLayout.transformToLocalCoords(x, y, coords);
                        // The duration scales with the distance still to travel: 60 px against a
                        // threshold of 120 with a reset duration of 300 gives 150 ms.
                        final long duration = Math
                                .round(((float) Math.hypot(coords[0] - fromX, coords[1] - fromY)
                                                / overlayAnimators.mMaxMoveDistanceThreshold)
                                               * overlayAnimators.mBiscuitResetDuration);
                        final Animator translateAnimator = new TranslationAnimator(
                                overlayAnimators.mBiscuit, coords[0], coords[1], duration)
                                .getSecondAnimator();
                        translateAnimator.setInterpolator(new DecelerateInterpolator());
                        final AnimatorSet resetAnimator = new AnimatorSet();
                        // The fade plays only after the translation finishes.
                        resetAnimator
                                .play(fadeAnimator)
                                .after(translateAnimator);
                        // Dropping the reference keeps reset from removing the view at once;
                        // removeViewOnEnd removes it when the fade ends.
                        overlayAnimators.mBiscuit = null;
                        builder.addOnResetAnimator(resetAnimator);
                        // Listeners may add animators to the builder; all of them play together
                        // below.
                        notifyResetStarted(mActiveFlingData, mResetDuration, builder);
                        final FlingData<T> data = mActiveFlingData;
                        final AnimatorSet local = new AnimatorSet();
                        local.playTogether(builder.mOnResetAnimators);
                        local.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                for (FlingListener<T> listener : mFlingListeners) {
                                }
                            }
                        });
                        local.start();
                        mEndOnPauseAnimators.add(local);
                        // Clears the pending fling while the return animation keeps running on its
                        // own set.
                        reset();
                    }
                    break;
                    case MotionEvent.ACTION_CANCEL:
                        cancel();
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                    // A second finger or a touch outside ends the fling.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        cancel();
                        break;
                    // If the tracked finger lifts, tracking moves to another pointer: index 0
                    // lifting hands over to index 1, and any other index hands over to index 0.
                    case MotionEvent.ACTION_POINTER_UP: {
                        final int pointerUpIndex = ev.getActionIndex();
                        final int pointerId = ev.getPointerId(pointerUpIndex);
                        if (pointerId == mPointerId) {
                            final int pointerIndex = pointerUpIndex == 0 ? 1 : 0;
                            mPointerId = ev.getPointerId(pointerIndex);
                        }
                    }
                    break;
                    case MotionEvent.ACTION_MOVE:
                        // Moves go to update, which may send.
                        update(ev);
                        break;
                }
                // Any action that reaches the switch, including unlisted ones, reports the event
                // as used.
                touchEventUsed = true;
            }
        }
        return touchEventUsed;
    }

    /**
     * Notifies the listeners that the pending fling was canceled, then resets tracking state.
     */
    @Override
    public void cancel() {
        // Listeners hear the cancel only when a fling is pending; reset runs in every case.
        if (mActiveFlingData != null) {
            final FlingData<T> data = mActiveFlingData;
            for (FlingListener<T> listener : mFlingListeners) {
                listener.onFlingCanceled(data);
            }
        }
        reset();
    }

    /**
     * Reset tracking variables and animators, including {@link #mPointerId},
     * {@link #mOverlayAnimators}.{@link OverlayAnimators#mBiscuit mBiscuit} and
     * {@link #mAnimator}.
     */
    private void reset() {
        mActiveFlingData = null;
        mPointerId = -1;
        if (mAnimator != null) {
            // Canceling the start animator keeps it from running after the fling is gone.
            mAnimator.cancel();
            mAnimator = null;
        }
        final OverlayAnimators overlayAnimators = mOverlayAnimators;
        if (overlayAnimators.mBiscuit != null) {
            // Removes a biscuit the controller still owns; views handed to a return or send
            // animation were already unset.
            overlayAnimators.mAnimationLayout.removeView(overlayAnimators.mBiscuit);
            overlayAnimators.mBiscuit = null;
        }
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            // The tracker is returned to the pool and must not be used until the next down obtains
            // a new one.
            mVelocityTracker = null;
        }
        mSimulatedTouchMode = false;
    }

    /**
     * Called on {@link MotionEvent#ACTION_DOWN}.
     */
    final void recordDownEvent(final MotionEvent event) {
        // Tracks the first pointer of the down event.
        mPointerId = event.getPointerId(0);
        mTouchDownTimestamp = event.getDownTime();
        mTouchOriginalX = event.getRawX();
        mTouchOriginalY = event.getRawY();
        // The send distance is measured from the down point until the touch escapes the slop.
        mTouchStretchOriginalX = Math.round(event.getRawX());
        mTouchStretchOriginalY = Math.round(event.getRawY());
        mEscapedTouchSlop = false;
        // The detector needs the down to judge later flings.
        mDetector.onTouchEvent(event);

        // Starts a new velocity history with the down as its first sample.
        mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(event);
    }

    /**
     * Passes the raw X and Y of the tracked pointer to {@link #update(int, int)}.
     */
    private void update(final MotionEvent event) {
        final int rawX, rawY;
        // Follows the tracked pointer id, which may have changed after a pointer lifted.
        final int pointerIndex = event.findPointerIndex(mPointerId);
        rawX = MotionEventUtil.getRawX(event, pointerIndex);
        rawY = MotionEventUtil.getRawY(event, pointerIndex);
        update(rawX, rawY);
    }

    /**
     * Moves the biscuit along with the touch, or sends it to the consumer with the tracked
     * velocity once the touch has moved at least {@link #mMaxMoveDistanceThreshold} from the
     * point where it escaped the touch slop.
     *
     * @param x Event raw x where the biscuit should be moved to.
     * @param y Event raw y where the biscuit should be moved to.
     */
    final void update(final int x, final int y) {
        // On the first move beyond the slop, the stretch origin moves here and a running start
        // animation is ended so the biscuit jumps to its final start state.
        if (!mEscapedTouchSlop && movedMoreThanTouchSlop(x, y)) {
            mEscapedTouchSlop = true;
            mTouchStretchOriginalX = x;
            mTouchStretchOriginalY = y;
            if (mAnimator != null && mAnimator.isRunning()) {
                mAnimator.end();
                mAnimator = null;
            }
        }

        // Example: a stretch origin (100, 100) and a touch at (160, 180) give 100 px; with a
        // threshold of 96 the ratio is at least 1, so it sends.
        final float distanceSinceTouch = (float) Math.hypot(x - mTouchStretchOriginalX,
                                                            y - mTouchStretchOriginalY);
        if (distanceSinceTouch / (float) mMaxMoveDistanceThreshold >= 1f) {
            // Units of 1000 give velocities in pixels per second.
            mVelocityTracker.computeCurrentVelocity(1000);
            sendToConsumer(mVelocityTracker.getXVelocity(),
                           mVelocityTracker.getYVelocity());
        } else {
            final OverlayAnimators overlayAnimators = mOverlayAnimators;
            // Moves by the change since the last touch, so the biscuit keeps its offset from the
            // finger.
            overlayAnimators.mBiscuit
                    .setTranslationX(overlayAnimators.mBiscuit.getTranslationX()
                                             + (x - overlayAnimators.mLastTouchX));
            overlayAnimators.mBiscuit
                    .setTranslationY(overlayAnimators.mBiscuit.getTranslationY()
                                             + (y - overlayAnimators.mLastTouchY));
            overlayAnimators.mLastTouchX = x;
            overlayAnimators.mLastTouchY = y;
            final FlingData<T> data = mActiveFlingData;
            for (FlingListener<T> listener : mFlingListeners) {
            }
        }
    }

    /**
     * Sends the object currently tracked by this {@link FlingController} towards the
     * consumer's fling destination, then resets the tracking state.
     *
     * @param velocityX The x velocity at which the object should be sent.
     */
    final void sendToConsumer(final float velocityX, final float velocityY) {
        // Without a consumer, only the reset below runs.
        if (mConsumer != null) {
            if (mAnimator != null) {
                // Finish the start animation immediately.
                AnimatorSet local = mAnimator;
                // A start animator not yet started is started first so it can be finished.
                if (!local.isStarted()) {
                    local.start();
                }
                // If the set isn't running right after start(), it is canceled and each child is
                // started and ended so every child jumps to its end values.
                if (!local.isRunning()) {
                    local.cancel();
                    for (Animator animator : local.getChildAnimations()) {
                        animator.start();
                        animator.end();
                    }
                } else {
                    local.end();
                }
                mAnimator = null;
            }

            // The destination's left and top become the fling target.
            final Rect consumer
                    = mConsumer.getFlingDestination(mActiveFlingData);

            final OverlayAnimators overlayAnimators = mOverlayAnimators;
            final OverlayAnimators.FlingAnimator flingAnimator = overlayAnimators
                    .getFlingAnimatorStateless(overlayAnimators.mBiscuit,
                                               velocityX, velocityY, consumer.left, consumer.top);

            // The fling animation now owns the biscuit, so drop the reference and start it.
            overlayAnimators.mBiscuit = null;

            final FlingAnimatorSetBuilder animatorSetBuilder = new FlingAnimatorSetBuilder(
                    flingAnimator.mImageView, flingAnimator.mAnimator);
            // Listeners receive the duration and distance so their own animations can match the
            // send.
            notifySendStarted(mActiveFlingData, consumer,
                              flingAnimator.mAnimator.getDuration(),
                              flingAnimator.mDistance,
                              animatorSetBuilder);
            final AnimatorSet localAnimator = animatorSetBuilder.build();
            // Captured because reset clears mActiveFlingData before the animation ends.
            final FlingData<T> flingData = mActiveFlingData;
            localAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    for (FlingListener<T> listener : mFlingListeners) {
                        listener.onFlingSendFinished(flingData);
                    }
                }
            });
            localAnimator.start();
            mEndOnPauseAnimators.add(localAnimator);
        }
        // Runs in both cases, ending the pending fling.
        reset();
    }

    /**
     * Uses the larger axis distance from the down: moving (10, 20) with a slop of 16 gives 20,
     * which is beyond the slop; the int cast turns 16.9 into 16, which is not.
     */
    private boolean movedMoreThanTouchSlop(final float rawX, final float rawY) {
        final int movedTouchDistance = (int) Math.max(Math.abs(rawX - mTouchOriginalX),
                                                      Math.abs(rawY - mTouchOriginalY));
        return movedTouchDistance > mTouchSlop;
    }

    /**
     * The only gesture it handles is a fling.
     */
    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(final MotionEvent e1, final MotionEvent e2, float velocityX,
                               float velocityY) {
            boolean consumeFling = false;
            if (mActiveFlingData != null
                    && Math.hypot(velocityX, velocityY) >= mFlingVelocityThreshold) {
                consumeFling = true;
                // Sends, which also resets the tracking state.
                sendToConsumer(velocityX, velocityY);
            }
            return consumeFling;
        }
    }

    /**
     * The three ways onInterceptTouchEvent classifies a move: beyond the slop, within it, or
     * within it after the long-press timeout.
     */
    enum TouchState {
        MOVED_MORE_THAN_TOUCH_SLOP,
        WITHIN_TOUCH_SLOP,
        WITHIN_TOUCH_SLOP_TIMEOUT_EXCEEDED
    }
}
