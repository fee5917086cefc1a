package com.amazon.mShop.appCX.bottomsheet.controllers;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.ScrollView;

import com.amazon.mShop.appCX.bottomsheet.config.AppCXSavXBottomSheetConfig;
import com.amazon.mShop.appCX.bottomsheet.views.AppCXBottomSheetView;

import java.lang.ref.WeakReference;

/**
 * This class handles drag interaction from touch events.
 */
public class AppCXBottomSheetGestureController {
    private static final String TAG = AppCXBottomSheetGestureController.class.getSimpleName();

    /**
     * Units for computeCurrentVelocity: 1000 gives pixels per second.
     */
    private static final int VELOCITY_UNITES_PER_SECOND = 1000;

    private final AppCXBottomSheetPositionController mPositionController;
    private final AppCXBottomSheetAnimationController mAnimationController;
    /**
     * Held weakly so this controller does not keep the view alive. Intercept down returns false
     * once it has been cleared.
     */
    private final WeakReference<AppCXBottomSheetView> mView;
    private final AppCXBottomSheetScrollableController mScrollableController;
    private final AppCXSavXBottomSheetConfig mConfig;

    private float mCapturedVelocity;
    private float mInitialPosition;
    private float mInitialTouchY;
    private VelocityTracker mVelocityTracker;

    /**
     * Constructor.
     *
     * @param positionController   position controller to control the position of the bottom sheet
     * @param animationController  animation controller for the bottom sheet
     * @param scrollableController scrollable controller providing the root scroll view of the bottom sheet content
     * @param config               the configuration of the bottom sheet
     * @param view                 the bottom sheet view being dragged
     */
    public AppCXBottomSheetGestureController(final AppCXBottomSheetPositionController positionController,
                                             final AppCXBottomSheetAnimationController animationController,
                                             final AppCXBottomSheetScrollableController scrollableController,
                                             final AppCXSavXBottomSheetConfig config,
                                             final AppCXBottomSheetView view) {
        mPositionController = positionController;
        mAnimationController = animationController;
        mView = new WeakReference<>(view);
        mScrollableController = scrollableController;
        mConfig = config;
    }

    /**
     * Determines whether the bottom sheet should intercept a touch.
     *
     * @param motionEvent the motion event
     * @return whether the bottom sheet intercepts the touch
     */
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down is never intercepted. It records the start point and prepares the velocity
                // tracker the touch handlers use later.
                return handleInterceptTouchDownEvent(motionEvent);
            case MotionEvent.ACTION_MOVE:
                return handleInterceptTouchMoveEvent(motionEvent);
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                return handleInterceptTouchUpEvent(motionEvent);
            default:
                break;
        }

        return false;
    }

    /**
     * Handles a touch after the drag is captured: the sheet follows the drag and snaps to one of the
     * supported positions when released.
     *
     * @param motionEvent the motion event
     */
    public void onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleTouchDownEvent(motionEvent);
                break;
            case MotionEvent.ACTION_MOVE:
                handleTouchMoveEvent(motionEvent);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                handleTouchUpEvent(motionEvent);
                break;
            default:
                break;
        }
    }

    /**
     * @param motionEvent the motion event
     * @return whether to intercept the given drag event
     */
    private boolean handleInterceptTouchDownEvent(MotionEvent motionEvent) {
        AppCXBottomSheetView bottomSheetView = mView.get();
        if (bottomSheetView == null) {
            return false;
        }
        if (mConfig.getBottomSheetDelegate() != null) {
            // Drag start is reported on every down, before any move decides whether the sheet
            // takes the gesture.
            mConfig.getBottomSheetDelegate().onBottomSheetDidDragStart();
        }
        // Raw (screen) Y is used because the sheet itself moves during the drag, which would shift
        // view-relative coordinates.
        mInitialTouchY = motionEvent.getRawY();
        mInitialPosition = bottomSheetView.getY();
        // One tracker is reused across gestures. Touch up recycles it and sets it to null, so the
        // next down obtains a fresh one.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else {
            mVelocityTracker.clear();
        }
        return false;
    }

    /**
     * @param motionEvent the motion event
     * @return whether to intercept the given drag event
     */
    private boolean handleInterceptTouchMoveEvent(MotionEvent motionEvent) {
        WeakReference<ScrollView> materializedWebContentRefWeakRef = mScrollableController.rootScrollView();
        if (materializedWebContentRefWeakRef == null) {
            // Without a scroll view to hand the drag to, the sheet takes every move.
            return true;
        }
        ScrollView materializedWebContent = materializedWebContentRefWeakRef.get();
        if (materializedWebContent == null) {
            return true;
        }
        // Outside the expanded position, the sheet always takes the drag, whatever the content's
        // scroll.
        boolean isInExtendedStateToCaptureDrag = mPositionController.getPositionType() == AppCXBottomSheetPositionType.EXPANDED;
        if (!isInExtendedStateToCaptureDrag) {
            return true;
        }

        boolean isWebContentScrolledToTheTop = materializedWebContent.getScrollY() == 0;
        // Screen Y grows downward, so a raw Y larger than at touch down means the finger is
        // pulling down.
        boolean isDragPullingDown = mInitialTouchY < motionEvent.getRawY();

        // When expanded, only take over the drag if the content is at the top and the sheet is pulled down
        return isWebContentScrolledToTheTop && isDragPullingDown;
    }

    /**
     * @param motionEvent the motion event
     * @return whether to intercept the given drag event
     */
    private boolean handleInterceptTouchUpEvent(MotionEvent motionEvent) {
        // Clears drag state when the gesture ends without being intercepted.
        mInitialPosition = 0;
        mInitialTouchY = 0;
        mCapturedVelocity = 0;
        return false;
    }

    /**
     * @param motionEvent the motion event
     */
    private void handleTouchDownEvent(MotionEvent motionEvent) {
        // Relies on intercept down having obtained the tracker, which is null again after the
        // previous touch up.
        mVelocityTracker.addMovement(motionEvent);
    }

    /**
     * @param motionEvent the motion event
     */
    private void handleTouchMoveEvent(MotionEvent motionEvent) {
        // Velocity is read for the pointer of this event.
        int pointerId = motionEvent.getPointerId(motionEvent.getActionIndex());

        mVelocityTracker.addMovement(motionEvent);

        mVelocityTracker.computeCurrentVelocity(VELOCITY_UNITES_PER_SECOND);
        mCapturedVelocity = mVelocityTracker.getYVelocity(pointerId);

        // The sheet follows the finger from where it started. With the sheet at 800 and the finger
        // moving from 1000 to 1100, the new position is 900.
        float dy = motionEvent.getRawY() - mInitialTouchY;
        float newPosition = mInitialPosition + dy;
        // Resistance allows some movement past the limits while dragging. On release the position
        // is clamped strictly instead.
        newPosition = mPositionController.clampPositionWithOverDragResistance(newPosition);
        mAnimationController.cancelAnimation();
        mPositionController.setPosition(newPosition);
    }

    /**
     * @param motionEvent the motion event
     */
    private void handleTouchUpEvent(MotionEvent motionEvent) {
        float dy = motionEvent.getRawY() - mInitialTouchY;
        float newPosition = mInitialPosition + dy;
        newPosition = mPositionController.clamp(newPosition);
        // Clamping first means snapping starts from a reachable position. The last velocity from
        // the move events picks the snap target.
        newPosition = mPositionController.snap(newPosition, mCapturedVelocity);
        mAnimationController.animateTo(newPosition);
        mCapturedVelocity = 0;
        // The tracker is recycled after its last use, so another down is needed before touch
        // events use it again.
        mVelocityTracker.recycle();
        mVelocityTracker = null;
        if (mConfig.getBottomSheetDelegate() != null) {
            mConfig.getBottomSheetDelegate().onBottomSheetDidDragEnd();
        }
    }
}
