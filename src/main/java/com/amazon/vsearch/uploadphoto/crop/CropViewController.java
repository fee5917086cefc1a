/*
 * Turns touch events on the crop view into moves, flings and boundary corrections that CropHelper
 * carries out, and relays the helper's animation start and end as touched and released callbacks.
 * On construction it registers itself as the view's touch and layout-change listener. It follows
 * one active pointer to compute per-event movement deltas and samples velocity for a fling on
 * release. The image rectangle is shared with the view and the helper; updateImageRect copies new
 * bounds into it and then either animates, once after onLoadNewImage, or rechecks the boundaries.
 */
package com.amazon.vsearch.uploadphoto.crop;

import android.graphics.RectF;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A controller class which handles all touch events of the CropView, and handle animation of the
 * cropBox and image.
 */
class CropViewController implements View.OnLayoutChangeListener, View.OnTouchListener {

    /**
     * The same RectF the view draws from. updateImageRect writes into it with set rather than
     * replacing it, so the view and the helper keep seeing the current bounds.
     */
    private final RectF mImageRect;
    private final View mAttachedView;
    /**
     * Density-scaled thresholds from ViewConfiguration, in pixels per second and in pixels.
     */
    private final float mMinimumVelocity;
    private final float mTouchSlop;
    private final CropHelper mHelper;

    /**
     * Obtained on ACTION_DOWN and recycled on UP or CANCEL, so it is null between gestures.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * Becomes true once a single move event covers at least mTouchSlop; only after that are moves
     * fed to the velocity tracker.
     */
    private boolean mIsDragging;

    private float mLastTouchX;
    private float mLastTouchY;
    /**
     * Id of the pointer whose movement drives handleMove; set to INVALID_POINTER_ID on up or
     * cancel.
     */
    private int mActivePointerId;

    /**
     * One-shot flag set by onLoadNewImage and consumed by the next updateImageRect.
     */
    private boolean mLoadNewImage;
    private CropImageInterface.ImageTouchListener mImageTouchListener;


    public CropViewController(View view, RectF cropRect, RectF imageRect, int dotRadius,
                              int dotRegionSize, int minBoxSize) {

        mActivePointerId = MotionEvent.INVALID_POINTER_ID;

        mLastTouchX = -1;
        mLastTouchY = -1;
        

        mAttachedView = view;
        mImageRect = imageRect;

        mLoadNewImage = false;

        // setOnTouchListener replaces any touch listener already set on the view.
        mAttachedView.setOnTouchListener(this);
        mAttachedView.addOnLayoutChangeListener(this);

        final ViewConfiguration configuration = ViewConfiguration.get(view.getContext());
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mTouchSlop = configuration.getScaledTouchSlop();

        // Animation start and end become touched and released notifications, which is how a
        // release reaches the view's listener once the helper finishes animating.
        CropImageInterface.CropAnimationListener listener = new CropImageInterface.CropAnimationListener() {
            @Override
            public void onAnimationStarted() {
                if (mImageTouchListener != null) {
                    mImageTouchListener.onTouched();
                }
            }

            @Override
            public void onAnimationCompleted() {
                if (mImageTouchListener != null) {
                    mImageTouchListener.onReleased();
                }
            }
        };
        mHelper = new CropHelper(mAttachedView, listener, cropRect, mImageRect, minBoxSize,
                dotRadius, dotRegionSize);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                               int oldTop, int oldRight, int oldBottom) {
        // Redraw when the layout bounds change.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            mAttachedView.invalidate();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event, including those the switch below ignores, goes to the helper's scale
        // detection first.
        mHelper.detectScale(event);

        final int action = MotionEventCompat.getActionMasked(event);
        int index = 0;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                index = MotionEventCompat.getActionIndex(event);
                final float x = MotionEventCompat.getX(event, index);
                final float y = MotionEventCompat.getY(event, index);

                // Remember where we started (for dragging)
                mVelocityTracker = VelocityTracker.obtain();
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(event);
                }
                mLastTouchX = x;
                mLastTouchY = y;
                // Save the ID of this pointer
                mActivePointerId = MotionEventCompat.getPointerId(event, 0);

                // The helper gets the start point, and the drag flag is reset so that each new
                // gesture must pass the slop check again.
                mHelper.handleTouchDown(x, y);
                mIsDragging = false;
                if (mImageTouchListener != null) {
                    mImageTouchListener.onTouched();
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // The active pointer is looked up by id on each move, because its index can change
                // as other pointers go down or up.
                final int pointerIndex = MotionEventCompat.findPointerIndex(event, mActivePointerId);
                final float x = MotionEventCompat.getX(event, pointerIndex);
                final float y = MotionEventCompat.getY(event, pointerIndex);

                // Calculate the distance moved
                final float dx = x - mLastTouchX;
                final float dy = y - mLastTouchY;

                // Move the image/crop box
                mHelper.handleMove(dx, dy);

                mLastTouchX = x;
                mLastTouchY = y;

                // Only start dragging if the pointer moves far enough
                if (!mIsDragging) {
                    // Slop is checked against each event's delta, not against the distance from
                    // the down point. For example, with a slop of 8, a move of dx 6 and dy 8 gives
                    // 10, so dragging starts. handleMove runs whether or not dragging has started.
                    mIsDragging = Math.sqrt((dx * dx) + (dy * dy)) >= mTouchSlop;
                }

                if (mIsDragging) {
                    if (mVelocityTracker != null) {
                        mVelocityTracker.addMovement(event);
                    }
                }
                v.invalidate();

                break;
            }

            case MotionEvent.ACTION_UP: {
                mActivePointerId = MotionEvent.INVALID_POINTER_ID;

                if (mIsDragging) {
                    // Fling the image when touch is up
                    if (mVelocityTracker != null) {
                        // The position is refreshed from the up event before its movement is
                        // added, so the velocity includes the final sample.
                        mLastTouchX = getActiveX(event);
                        mLastTouchY = getActiveY(event);
                        mVelocityTracker.addMovement(event);
                        // A unit of 1000 gives velocity in pixels per second, the same unit as
                        // mMinimumVelocity.
                        mVelocityTracker.computeCurrentVelocity(1000);
                        final float vX = mVelocityTracker.getXVelocity();
                        final float vY = mVelocityTracker.getYVelocity();

                        // One axis over the threshold is enough: vX of -300 and vY of 1200 against
                        // a minimum of 150 gives a max of 1200, so a fling starts.
                        final boolean significantVelocity = Math.max(Math.abs(vX), Math.abs(vY)) >= mMinimumVelocity;
                        if (significantVelocity) {
                            mHelper.onFling(vX, vY);
                        }
                    }
                }

                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }

                // The boundary check runs after every release, whether or not a fling started.
                mHelper.checkImageBoundary();
                break;
            }

            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                // Cancel discards velocity without flinging but still runs the boundary check.
                mHelper.checkImageBoundary();
                break;

            case MotionEvent.ACTION_POINTER_UP:
            {
                int pointerIndex = MotionEventCompat.getActionIndex(event);
                final int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);

                if (pointerId == mActivePointerId)
                {
                    // This was our active pointer going up. Choose a new active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    // The remaining pointer's position becomes the reference, so the next move's
                    // delta is measured from that finger rather than from the lifted one; lifting
                    // index 0 hands over to index 1, and lifting any other index hands over to
                    // index 0.
                    mLastTouchX = MotionEventCompat.getX(event, newPointerIndex);
                    mLastTouchY = MotionEventCompat.getY(event, newPointerIndex);
                    mActivePointerId = MotionEventCompat.getPointerId(event, newPointerIndex);
                }
                break;
            }
        }

        // The same flag both blocks parent interception and is returned; returning false lets the
        // event go on to the view's own onTouchEvent.
        boolean touchable = mHelper.isCropBoxTouched();

        // Request disallow intercept touch event when the cropping rectangle
        // is touched, so that parent views do not take over the gesture.
        mAttachedView.getParent().requestDisallowInterceptTouchEvent(touchable);
        return touchable;
    }

    /**
     * Coordinate of the active pointer, falling back to the event's first pointer if the lookup
     * throws.
     */
    private float getActiveX(MotionEvent ev) {
        try {
            return ev.getX(mActivePointerId);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    private float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(mActivePointerId);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    /**
     * Must be called before the updateImageRect that supplies the new image's bounds, or that call
     * runs a boundary check instead of the animation.
     */
    public void onLoadNewImage() {
        mLoadNewImage = true;
    }

    /**
     * Copies the new bounds into the shared rectangle. The first call after onLoadNewImage clears
     * the flag and starts the helper's animation; any other call checks the boundaries and
     * redraws.
     */
    public void updateImageRect(RectF rect) {
        mImageRect.set(rect);
        if (mLoadNewImage) {
            mLoadNewImage = false;
            mHelper.startAnimation();
        } else {
            mHelper.checkImageBoundary();
            mAttachedView.invalidate();
        }
    }

    public void setImageTouchListener(CropImageInterface.ImageTouchListener listener) {
        mImageTouchListener = listener;
    }

}
