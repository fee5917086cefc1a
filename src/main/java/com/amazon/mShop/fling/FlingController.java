package com.amazon.mShop.fling;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.amazon.androidmotion.lifecycle.AnimatorTracker;
import com.amazon.mShop.R;
import com.amazon.mShop.fling.animators.FlingAnimatorSetBuilder;
import com.amazon.mShop.fling.animators.OverlayAnimators;
import com.amazon.mShop.fling.animators.ResetAnimatorSetBuilder;
import com.amazon.mShop.fling.fling.FlingStateManager;
import com.amazon.mShop.fling.tray.item.ProductInfo;
import com.amazon.mShop.fling.tray.item.TrayItemPlaceholder;
import com.amazon.mShop.fling.tutorial.popup.TutorialEventListener;
import com.amazon.mShop.fling.tutorial.popup.TutorialState;
import com.amazon.windowshop.fling.util.AnimatorSetUtil;
import com.amazon.mShop.fling.util.MotionEventUtil;
import com.amazon.mShop.fling.widget.InterceptHandler;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Contains logic that turns touch events into fling state and drives the animation in response.
 */
public class FlingController implements FlingAPI, FlingViewStatusListener, TutorialEventListener, InterceptHandler {
    private FlingStateManager mFlingStateManager;
    private final TrayItemPlaceholder mBiscuitizer;

    private int mTouchSlop, mScaledMaximumFlingVelocity;
    final GestureDetector mDetector;
    private final GestureListener mListener;
    private long mTouchDownTimestamp;
    private float mTouchOriginalX;
    private float mTouchOriginalY;
    private int mTouchStretchOriginalX;
    private int mTouchStretchOriginalY;
    /**
     * -1 means no ACTION_DOWN is recorded. isDownRecorded() relies on this sentinel, and reset()
     * restores it, so every new gesture has to start with a fresh down.
     */
    private int mPointerId = -1;
    private boolean mEscapedTouchSlop;
    private VelocityTracker mVelocityTracker;
    private FlingData mActiveFlingData;
    private FlingConsumer mConsumer;

    private final Resources mResources;
    private final OverlayAnimators mOverlayAnimators;
    private final AnimatorTracker mEndOnPauseAnimators;

    private int mMaxMoveDistanceThreshold;
    private int mFlingVelocityThreshold;
    private long mLongPressTimeout; // The duration to wait for a potential long press before we accept touch input
    private long mPlaceholderAnimDelay; // The duration to wait before showing the placeholder below the biscuit.
    private long mBiscuitOverlayAnimDelay; // The duration to wait before showing the biscuit overlay.
    private long mBiscuitAccessibleStartDuration; // Animation duration to start an accessible fling.
    private long mResetDuration;
    private boolean mIsFlingFullyEnabled;
    private boolean mIsFlingVisible;
    private AnimatorSet mAnimator;

    /**
     * A copy-on-write set lets a listener add or remove listeners while a notify loop is running,
     * without a ConcurrentModificationException. Adding the same listener twice keeps only one
     * entry.
     */
    private final Set<FlingListener> mFlingListeners = new CopyOnWriteArraySet<>();

    /**
     * The possible states of the current touch event.
     */
    private enum TouchState {
        /**
         * The touch moved more than the touch slop threshold, this should usually cancel the gesture.
         */
        MOVED_MORE_THAN_TOUCH_SLOP,
        /**
         * The touch is still within the touch slop threshold, but it has timed out.
         * Ideally we wait for:
         * (1) the touch to be within the touch slop for the touch timeout period of time, then we animate the biscuit to separate from the UI.
         * (2) the touch to move more than the touch slop distance and we ignore the gesture.
         */
        WITHIN_TOUCH_SLOP_TIMEOUT_EXCEEDED,
        /**
         * The touch didn't exceed the touch slop and timeout, we're not sure what to do yet.
         */
        WITHIN_TOUCH_SLOP
    };

    /**
     * Create a new fling controller.
     * @param context The <code>Context</code> for this class to work with
     * @param overlayAnimators The <code>OverlayAnimators</code> that will drive the biscuit animation
     * @param biscuitizer Creates a biscuit version of an input bitmap
     */
    public FlingController(Context context, OverlayAnimators overlayAnimators, AnimatorTracker endOnPauseAnimators,
                           TrayItemPlaceholder biscuitizer, FlingStateManager flingStateManager) {
        mResources = context.getResources();
        mOverlayAnimators = overlayAnimators;
        mEndOnPauseAnimators = endOnPauseAnimators;
        mBiscuitizer = biscuitizer;
        mListener = new GestureListener();
        mDetector = new GestureDetector(context, mListener);
        mFlingStateManager = flingStateManager;

        mResetDuration = mResources.getInteger(R.integer.fling_reset_duration_ms);
        mLongPressTimeout = mResources.getInteger(R.integer.fling_long_press_extended_timeout_ms);
        // The overlay delay always tracks the long-press timeout. Every place that changes
        // mLongPressTimeout reassigns this too, so the two never drift apart.
        mBiscuitOverlayAnimDelay = mLongPressTimeout;
        mPlaceholderAnimDelay = mResources.getInteger(R.integer.fling_placeholder_timeout_ms);
        mBiscuitAccessibleStartDuration = mResources.getInteger(R.integer.fling_biscuit_accessible_start_duration_ms);

        mMaxMoveDistanceThreshold = mResources.getDimensionPixelOffset(R.dimen.fling_move_distance_threshold);
        mFlingVelocityThreshold = mResources.getDimensionPixelOffset(R.dimen.fling_gesture_velocity_threshold);
        mScaledMaximumFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Called by the {@link FlingView} to notify that it has become visible or collapsed.
     * @param isCollapsed <code>true</code> if the flingView is collapsed
     */
    @Override
    public void onFlingViewChanged(boolean isVisible, boolean isCollapsed) {
        // While the FlingView is hidden the extended timeout applies, so a touch has to be held
        // longer before the biscuit lifts. When it is visible, the shorter timeout applies.
        if (!isVisible) {
            mLongPressTimeout = mResources.getInteger(R.integer.fling_long_press_extended_timeout_ms);
        } else {
            mLongPressTimeout = mResources.getInteger(R.integer.fling_long_press_timeout_ms);
        }
        mBiscuitOverlayAnimDelay = mLongPressTimeout;
        mIsFlingVisible = isVisible;
    }

    /**
     * Called by the {@link com.amazon.mShop.fling.tutorial.popup.TutorialController} to notify that a popup has been shown.
     * @param tutorialState the {@link TutorialState} of the shown tutorial.
     */
    @Override
    public void onTutorialShown(TutorialState tutorialState) {
        // Showing the fling introduction switches to the short timeout, whatever the view's
        // visibility.
        if (tutorialState == TutorialState.INTRODUCE_FLING) {
            mLongPressTimeout = mResources.getInteger(R.integer.fling_long_press_timeout_ms);
            mBiscuitOverlayAnimDelay = mLongPressTimeout;
        }
    }

    /**
     * Called by the {@link com.amazon.mShop.fling.tutorial.popup.TutorialController} to notify that
     * fling interaction is fully enabled.
     * @param isDismissed {@code true} iff the tutorial is dismissed.
     */
    @Override
    public void setTutorialDismissed(boolean isDismissed) {
        // A dismissed tutorial only resets to the extended timeout when the view is hidden.
        // Dismissing it with isDismissed false changes nothing.
        if (isDismissed) {
            // If the FlingView is visible when the tutorial is dismissed, keep the
            // mLongPressTimeout value that has been set in onFlingViewChanged.
            if (!mIsFlingVisible) { // The FlingView is NOT visible.
                mLongPressTimeout = mResources.getInteger(R.integer.fling_long_press_extended_timeout_ms);
                mBiscuitOverlayAnimDelay = mLongPressTimeout;
            }
        }
    }

    /**
     * Called by the {@link com.amazon.mShop.fling.tutorial.popup.TutorialController} to notify that
     * the tutorial state is updated.
     * @param state The {@link TutorialState} to be updated to.
     */
    @Override
    public void updateTutorialState(TutorialState state) {
        // No-op
    }

    /**
     * Sets {@link FlingConsumer} with this class.
     */
    public void setFlingConsumer(final FlingConsumer consumer) {
        mConsumer = consumer;
        // The consumer is also registered as a listener. Setting a new consumer does not remove
        // the previous one from the listener set.
        addFlingListener(consumer);
    }

    /**
     * Adds a fling listener.
     */
    @Override
    public void addFlingListener(final FlingListener listener) {
        mFlingListeners.add(listener);
    }

    /**
     * Removes a listener.
     */
    @Override
    public void removeFlingListener(final FlingListener listener) {
        mFlingListeners.remove(listener);
    }

    private void notifyTouchDown(final FlingData data, final long animationDuration) {
        for (final FlingListener listener : mFlingListeners) {
            listener.onFlingTouchDown(data, animationDuration);
        }
    }

    private void notifyGestureConfirmed(final FlingData flingData) {
        for (final FlingListener listener : mFlingListeners) {
            listener.onFlingGestureConfirmed(flingData);
        }
    }

    private void notifyProgressed(final FlingData flingData, final float progress) {
        for (final FlingListener listener : mFlingListeners) {
            listener.onFlingProgressed(flingData, progress);
        }
    }

    private void notifySendStarted(final FlingData flingData, final Rect destination,
                                   final long flingDuration, final float flingDistance, final FlingAnimatorSetBuilder builder) {
        for (final FlingListener listener : mFlingListeners) {
            listener.onFlingSendStarted(flingData, destination, flingDuration,
                    flingDistance, builder);
        }
    }

    private void notifySendFinished(final FlingData flingData) {
        for (final FlingListener listener : mFlingListeners) {
            listener.onFlingSendFinished(flingData);
        }
    }

    private void notifyResetStarted(final FlingData flingData, final long resetDuration, final ResetAnimatorSetBuilder builder) {
        for (final FlingListener listener : mFlingListeners) {
            listener.onFlingResetStarted(flingData, resetDuration, builder);
        }
    }

    private void notifyResetFinished(final FlingData flingData) {
        for (final FlingListener listener : mFlingListeners) {
            listener.onFlingResetFinished(flingData);
        }
    }

    private void notifyCanceled(final FlingData flingData) {
        for (final FlingListener listener : mFlingListeners) {
            listener.onFlingCanceled(flingData);
        }
    }

    private boolean isDownRecorded() {
        return mPointerId != -1;
    }

    private boolean isFlingInProgress() {
        return mActiveFlingData != null;
    }

    private boolean isSameFlingActiveData(final FlingData currActiveData) {
        return mActiveFlingData == currActiveData;
    }

    private FlingData initFlingData(final Bitmap bitmap, final ProductInfo productInfo) {
        final Bitmap biscuitBitmap = mBiscuitizer.convert(bitmap, TrayItemPlaceholder.Shadow.OUTSIDE);
        final Bitmap biscuitBitmapNoShadow = mBiscuitizer.convert(bitmap, TrayItemPlaceholder.Shadow.NONE);
        final FlingData flingData = new FlingData(productInfo,
                                                  new BitmapDrawable(mResources, biscuitBitmap),
                                                  new BitmapDrawable(mResources, biscuitBitmapNoShadow)
                                                 );
        return flingData;
    }

    @Override
    public boolean isValidInitialTouch(final MotionEvent event) {
        return event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }


    @Override
    public boolean isValidInitialTouch(final long downTime) {
        // A touch whose down time is earlier than the recorded ACTION_DOWN belongs to an older
        // gesture and is rejected.
        return isDownRecorded() && downTime >= mTouchDownTimestamp;
    }

    @Override
    public void handleInitialTouch(final Bitmap bitmap, final ProductInfo productInfo) {
        // A second call during one gesture is ignored, as is a call made before any down is
        // recorded.
        if (!isFlingInProgress() && isDownRecorded()) {
            final FlingData currActiveFlingData = initFlingData(bitmap, productInfo);
            mActiveFlingData = currActiveFlingData;

            // Both delays are measured from the ACTION_DOWN, not from this call. For example, with
            // a 500 ms delay and 200 ms already elapsed, the wait is 300 ms; at 600 ms elapsed it
            // clamps to 0.
            final long deltaFromDown = SystemClock.uptimeMillis() - mTouchDownTimestamp;
            final long confirmDuration = Math.max(mBiscuitOverlayAnimDelay - deltaFromDown, 0);
            final long placeHolderConfirmDuration = Math.max(mPlaceholderAnimDelay - deltaFromDown, 0);

            mIsFlingFullyEnabled = false;
            final boolean isFlingEnabled = mFlingStateManager.isFlingEnabled();
            if(isFlingEnabled) {
                mIsFlingFullyEnabled = true;
                notifyTouchDown(mActiveFlingData, placeHolderConfirmDuration);
                mAnimator = mOverlayAnimators.getStartAnimator(mActiveFlingData.getDrawable(),
                        Math.round(mTouchOriginalX), Math.round(mTouchOriginalY));
                // The tracker ends this animator if the screen pauses before the gesture finishes.
                mEndOnPauseAnimators.add(mAnimator);

                if (mIsFlingFullyEnabled) {
                    // Once confirmDuration has passed since the ACTION_DOWN event, confirm the
                    // gesture and start animating the biscuit overlay.
                    final Handler handler = new Handler();
                    // The Handler posts to the looper of the calling thread. The runnable compares
                    // FlingData by identity because a cancel, or a new down, may have replaced or
                    // cleared mActiveFlingData in the meantime. reset() also nulls mAnimator.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Check if the same event is still relevant.
                            if (FlingController.this.isSameFlingActiveData(currActiveFlingData)
                                    && isFlingInProgress()
                                    && mAnimator != null) {
                                notifyGestureConfirmed(mActiveFlingData);
                                mAnimator.start();
                            }
                        }
                    }, confirmDuration);
                }
            }
        }
    }

    /**
     * An accessible way to perform a controlled "fling" (without gestures) by starting with a
     * pre-computed image and animations, and ending with a pre-defined consumer.
     * @param srcBitmap original bitmap to be scaled/converted to a biscuit image
     * @param productInfo information about the product for the fling bitmap.  Will be passed to the fling listeners
     * @param startX original starting X position of the biscuit on screen (raw coordinates)
     * @param startY original starting Y position of the biscuit on screen (raw coordinates)
     */
    @Override
    public void performAccessibleFling(final Bitmap srcBitmap, final ProductInfo productInfo,
                                       final int startX, final int startY) {
        final FlingData data = initFlingData(srcBitmap, productInfo);
        // The accessible path never sets mActiveFlingData or touches pointer state, so it runs
        // independently of any touch gesture. The placeholder duration is 0 because there is no
        // long press to wait for.
        notifyTouchDown(data, 0);

        final Pair<ImageView, AnimatorSet> animPair =
                mOverlayAnimators.getStartAnimatorStateless(data.getDrawable(), Math.round(startX),
                        Math.round(startY), mBiscuitAccessibleStartDuration);
        final ImageView biscuit = animPair.first;
        final AnimatorSet startAnimSet = animPair.second;
        startAnimSet.start();
        mEndOnPauseAnimators.add(startAnimSet);
        startAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                accessibleSendToConsumer(data, biscuit);
            }
        });
    }

    /**
     * A helper method for performAccessibleFling that animates the biscuit to the fling destination.
     * @param data the fling data (including the drawable itself)
     * @param biscuit the biscuit ImageView
     */
    private void accessibleSendToConsumer(final FlingData data, final ImageView biscuit) {
        // mConsumer is dereferenced here without a null check, so setFlingConsumer must have been
        // called first.
        final Rect destination = mConsumer.getFlingDestination(data);
        final OverlayAnimators.FlingAnimator flingAnimator = mOverlayAnimators.getFlingAnimatorStateless(
                biscuit,
                -10.0f,
                0.0f,
                destination.left,
                destination.top);
        final FlingAnimatorSetBuilder builder = new FlingAnimatorSetBuilder(flingAnimator.getImageView(), flingAnimator.getAnimator());
        notifySendStarted(data, destination, flingAnimator.getAnimator().getDuration(), flingAnimator.getDistance(), builder);
        final AnimatorSet animSet = builder.build();
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                notifySendFinished(data);
            }
        });
        animSet.start();
        mEndOnPauseAnimators.add(animSet);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {

        boolean directHandle = false;
        // A new down always ends any fling still in progress before it records the new gesture.
        // Otherwise the old FlingData would survive into the new touch.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (isFlingInProgress()) {
                cancel();
            }
            recordDownEvent(ev);
        } else {
            // Any action other than a move after the down (up, cancel, extra pointer), or any
            // event with no recorded down, cancels the gesture. In those cases the child keeps the
            // touch.
            if (isDownRecorded() && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                switch (computeTouchState(ev)) {
                    // Returning true, only when the press outlasted the timeout inside the slop
                    // and FlingData exists, makes the parent steal the stream. Later events then
                    // arrive in onTouchEvent.
                    case WITHIN_TOUCH_SLOP_TIMEOUT_EXCEEDED:
                        // The timeout has been reached, immediately activate the biscuit.
                        directHandle = (mActiveFlingData != null);
                        break;
                    case MOVED_MORE_THAN_TOUCH_SLOP:
                        cancel();
                        return false;
                    case WITHIN_TOUCH_SLOP:
                    default:
                        break;
                }

                // Moves are fed to the tracker and detector even before interception, so the
                // velocity history and onFling cover the whole gesture.
                if (isFlingInProgress()) {
                    mVelocityTracker.addMovement(ev);
                    mDetector.onTouchEvent(ev);
                    update(ev);
                }
            } else {
                cancel();
            }
        }

        return directHandle;
    }

    private TouchState computeTouchState(final MotionEvent ev) {

        final int pointerIndex = ev.findPointerIndex(mPointerId);

        // Process historical touches first to ensure we capture a full picture.
        final int historySize = ev.getHistorySize();
        // Batched samples are checked oldest first, and the first decisive sample wins. A sample
        // past the timeout counts as a timeout even if it also left the slop.
        for (int i = 0; i < historySize; i++) {
            final float x = MotionEventUtil.getHistoricalRawX(ev, pointerIndex, i);
            final float y = MotionEventUtil.getHistoricalRawY(ev, pointerIndex, i);
            final long eventTime = ev.getHistoricalEventTime(i);

            // The timeout is measured against the event's own down time, so it is independent of
            // when handleInitialTouch ran.
            if (eventTime - ev.getDownTime() > mLongPressTimeout) {
                return  TouchState.WITHIN_TOUCH_SLOP_TIMEOUT_EXCEEDED;
            }
            if (movedMoreThanTouchSlop(x, y)) {
                return TouchState.MOVED_MORE_THAN_TOUCH_SLOP;
            }
        }

        // Now check the latest touches.
        if (ev.getEventTime() - ev.getDownTime() > mLongPressTimeout) {
            return TouchState.WITHIN_TOUCH_SLOP_TIMEOUT_EXCEEDED;
        }
        if (movedMoreThanTouchSlop(MotionEventUtil.getRawX(ev, pointerIndex), MotionEventUtil.getRawY(ev, pointerIndex))) {
            return TouchState.MOVED_MORE_THAN_TOUCH_SLOP;
        }

        return TouchState.WITHIN_TOUCH_SLOP;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {

        if (!isFlingInProgress()) {
            return false;
        }

        int action = ev.getActionMasked();
        mVelocityTracker.addMovement(ev);

        // When onFling already sent or canceled the fling, the detector returns true. Skipping the
        // switch then keeps ACTION_UP from running handleMotionEventUp a second time on state that
        // reset() has already cleared.
        if (mDetector.onTouchEvent(ev)) {
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                update(ev);
                break;
            case MotionEvent.ACTION_UP:
                handleMotionEventUp(ev);
                break;
            case MotionEvent.ACTION_OUTSIDE:
            // A second finger, or a touch outside, aborts the fling instead of being tracked.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
                cancel();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting a non-active finger is ignored. Lifting the active one hands tracking to
                // another pointer.
                changePointer(ev);
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public void cancel() {
        if (mActiveFlingData != null) {
            notifyCanceled(mActiveFlingData);
        }
        reset();
    }

    private void handleMotionEventUp(final MotionEvent ev) {
        // When fling is not fully enabled, the up starts neither a fling nor a reset animation.
        if(mIsFlingFullyEnabled) {
            if (isRecognizedAsFling(ev)) {
                doFling(ev);
            } else {
                animateReset();
            }
        }
    }

    private void doFling(final MotionEvent ev) {
        final VelocityTracker vtracker = mVelocityTracker;
        final int pointerId = ev.getPointerId(0);
        // 1000 gives velocities in pixels per second, capped at the platform's maximum fling
        // velocity.
        vtracker.computeCurrentVelocity(1000, mScaledMaximumFlingVelocity);

        // compute and send to consumer
        float yVelocity = vtracker.getYVelocity(pointerId);
        float xVelocity = vtracker.getXVelocity(pointerId);
        sendToConsumer(xVelocity, yVelocity);
    }

    private boolean isRecognizedAsFling(final MotionEvent ev) {
        boolean flingRecognized = false;

        // Only a release below the down point (raw Y grows downward) and far enough from it
        // counts. For example, from (100, 100) to (130, 140) the distance is 50, which is a fling
        // when the threshold is 50 or less.
        int index = ev.findPointerIndex(mPointerId);
        float x = MotionEventUtil.getRawX(ev, index);
        float y = MotionEventUtil.getRawY(ev, index);

        // don't accept upward swipes as fling
        if (y > mTouchOriginalY) {
            final float distance = (float) Math.hypot(x - mTouchOriginalX, y - mTouchOriginalY);
            if (distance >= mMaxMoveDistanceThreshold) {
                flingRecognized = true;
            }
        }

        return flingRecognized;
    }

    private void animateReset() {
        final ResetAnimatorSetBuilder builder = new ResetAnimatorSetBuilder();
        builder.addOnResetAnimator(mOverlayAnimators.getResetAnimator(
                Math.round(mTouchOriginalX), Math.round(mTouchOriginalY)));
        // Listeners are notified before build() so they can add their own animators to the
        // builder.
        notifyResetStarted(mActiveFlingData, mResetDuration, builder);
        // Captured because reset() below clears mActiveFlingData before the animation ends.
        final FlingData flingData = mActiveFlingData;
        final AnimatorSet animSet = builder.build();
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                notifyResetFinished(flingData);
            }
        });
        animSet.start();
        mEndOnPauseAnimators.add(animSet);
        reset();
    }

    private void recordDownEvent(final MotionEvent e) {
        mPointerId = e.getPointerId(0);
        mTouchDownTimestamp = e.getDownTime();
        mTouchOriginalX = e.getRawX();
        mTouchOriginalY = e.getRawY();
        mTouchStretchOriginalX = Math.round(e.getRawX());
        mTouchStretchOriginalY = Math.round(e.getRawY());
        mEscapedTouchSlop = false;
        // The detector must see the down, or it cannot report onFling for this gesture.
        mDetector.onTouchEvent(e);

        // A tracker is obtained on every down. reset() is what recycles it.
        mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(e);
    }

    private void update(final MotionEvent e) {
        int index = e.findPointerIndex(mPointerId);
        int x = MotionEventUtil.getRawX(e, index);
        int y = MotionEventUtil.getRawY(e, index);
        update(x, y);
    }

    private void update(final int x, final int y) {
        //end start animation
        if (!mEscapedTouchSlop && movedMoreThanTouchSlop(x, y)) {
            // The first move past the slop rebases the stretch origin to that point, so progress
            // starts near 0 there. The start animation is ended, jumping to its final state,
            // rather than canceled.
            mEscapedTouchSlop = true;
            mTouchStretchOriginalX = x;
            mTouchStretchOriginalY = y;
            if (mAnimator!=null && mAnimator.isRunning()) {
                mAnimator.end();
                mAnimator=null;
            }
        }
        final float progress = getStretch(x, y);
        mOverlayAnimators.updateProgress(progress, x, y);
        if (mIsFlingFullyEnabled) {
            notifyProgressed(mActiveFlingData, progress);
        }
    }

    private float getStretch(final float x, final float y) {
        final float distance = (float) Math.hypot(x - mTouchStretchOriginalX,
                y - mTouchStretchOriginalY);
        // Progress is not clamped and can exceed 1. For example, with a 200 px threshold a 100 px
        // stretch gives 0.5 and a 300 px stretch gives 1.5. A zero threshold would give Infinity
        // or NaN.
        return distance / mMaxMoveDistanceThreshold;
    }

    private void sendToConsumer(final float xVelocity, final float yVelocity) {

        // Notify the consumer of the gesture that an item was flung
        if (mConsumer != null) {
            // Any nested start animation is ended first, so the biscuit sits in its final start
            // pose before the fling animator is built from it.
            if (mAnimator != null) {
                AnimatorSetUtil.endNestedAnimatorSets(mAnimator);
                mAnimator = null;
            }
            final Rect destination = mConsumer.getFlingDestination(mActiveFlingData);
            final OverlayAnimators.FlingAnimator flingAnimator = mOverlayAnimators.getFlingAnimator(xVelocity,
                    yVelocity, destination.left, destination.top);
            final FlingAnimatorSetBuilder builder = new FlingAnimatorSetBuilder(flingAnimator.getImageView(),
                    flingAnimator.getAnimator());

            // Without a consumer, or when fling is not fully enabled, no send happens and the
            // gesture is only reset.
            if(mIsFlingFullyEnabled) {
                notifySendStarted(mActiveFlingData, destination, flingAnimator.getAnimator().getDuration(),
                                  flingAnimator.getDistance(), builder);

                final AnimatorSet flingSet = builder.build();
                final FlingData flingData = mActiveFlingData;
                flingSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        notifySendFinished(flingData);
                    }
                });
                flingSet.start();
                mEndOnPauseAnimators.add(flingSet);
            }
        }
        // reset() runs on every path, so the controller is ready for the next down even while the
        // fling animation plays.
        reset();
    }

    private void changePointer(final MotionEvent ev) {
        // The replacement is pointer index 0 or 1, whichever is not lifting. With three or more
        // pointers, only those two are considered.
        int pointerIndex = ev.getActionIndex();
        int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId != mPointerId) {
            // this is a non-activating pointer
            return;
        }

        // release old pointer and capture on the other pointer
        mPointerId = ev.getPointerId(pointerIndex == 0 ? 1 : 0);
    }

    private void reset() {
        mActiveFlingData = null;
        mPointerId = -1;
        if (mAnimator != null) {
            // Unlike the paths that end() it, this cancel() leaves the start animation wherever it
            // stopped.
            mAnimator.cancel();
            mAnimator = null;
        }
        mOverlayAnimators.reset();
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private boolean movedMoreThanTouchSlop(final float x, final float y) {
        final float xDiff = Math.abs(x - mTouchOriginalX);
        final float yDiff = Math.abs(y - mTouchOriginalY);
        // This is a per-axis (Chebyshev) distance from the original down point, truncated to int.
        // For example, dx 7.9 and dy 3 give 7, which stays within a slop of 8.
        final int dist = (int) Math.max(xDiff, yDiff);
        return dist > mTouchSlop;
    }

    /**
     * Listens for fling gestures being made by the user.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {

            boolean eventHandled = false;

            if (mActiveFlingData != null) {
                // A fling made after the biscuit has already returned to rest cancels the gesture
                // instead of sending it.
                if (mOverlayAnimators.isBiscuitReset()) {
                    cancel();
                    eventHandled = true;
                } else {

                    final double velocity = Math.hypot(velocityX, velocityY);

                    // A fling below the velocity threshold returns false, so onTouchEvent handles
                    // the up through the distance check instead.
                    if (velocity >= mFlingVelocityThreshold) {
                        // enough velocity in this send a fling to the consumer
                        sendToConsumer(velocityX, velocityY);
                        eventHandled = true;
                    }
                }
            }

            return eventHandled;
        }
    }
}
