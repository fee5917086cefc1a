/*
 * Keeps a crop rectangle inside a view as the user drags, resizes, pinches or flings it, and
 * animates it back onto the image when a gesture leaves it partly or fully outside. Touch-down
 * sorts the point into a corner, an edge band, the interior or outside, and later moves are routed
 * by that state to drag code, resize code or nothing. Each path clamps against the view edges less
 * the dot radius and against a minimum box size. Three Scroller-based Runnables re-post themselves
 * each frame, mutating the shared crop rect and invalidating the view, and every method that
 * starts one cancels the others first.
 */
package com.amazon.vsearch.uploadphoto.crop;

import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.amazon.vsearch.modes.metrics.ModesMetricsWrapper;

class CropHelper {

    /**
     * Crop box and image bounds in view coordinates. Both are the caller's own objects, so every
     * change made here is seen by whoever draws them.
     */
    private final RectF mRect;
    private final RectF mImageRect;
    private final View mAttachedView;
    private final CropImageInterface.CropAnimationListener mAnimListener;

    /**
     * Which part of the box the current gesture started on, one of the constants below, set by
     * handleTouchDown. Before the first touch it holds 0, the same value as INSIDE_RECT.
     */
    private int mTouchState;
    /**
     * Smallest width and height that resize, pinch and EndCrop allow.
     */
    private final int mMinCropBoxSize;
    /**
     * Margin kept between each box edge and the matching view edge by drags, resizes and pinches.
     */
    private final int mDotRadius;
    /**
     * Side of the square hit area around each corner. Half of it, rounded down by integer
     * division, pads the box for hit testing.
     */
    private final int mDotTouchSize;

    private StartCrop mStartAnim;
    private FlingAnimation mFlingAnim;
    private EndCrop mEndAnim;
    // Pinch and Zoom
    private ScaleGestureDetector mScaleDetector;

    /**
     * Touch states returned by getTouchState. Corners are tested before edges, so a point near a
     * corner resolves to the corner.
     */
    private static final int OUTSIDE_RECT = -1;
    private static final int INSIDE_RECT = 0;
    private static final int LEFT_TOP = 1;
    private static final int LEFT_BOTTOM = 2;
    private static final int RIGHT_TOP = 3;
    private static final int RIGHT_BOTTOM = 4;
    private static final int LEFT_EDGE = 5;
    private static final int TOP_EDGE = 6;
    private static final int RIGHT_EDGE = 7;
    private static final int BOTTOM_EDGE = 8;

    CropHelper(View view, CropImageInterface.CropAnimationListener listener, RectF cropRect, RectF imageRect, int minCropBoxSize, int dotRadius, int dotTouchSize) {
        mRect = cropRect;
        mImageRect = imageRect;
        mAttachedView = view;
        mAnimListener = listener;
        mMinCropBoxSize = minCropBoxSize;
        mDotRadius = dotRadius;
        mDotTouchSize = dotTouchSize;
        initScaleDetector();
    }

    /**
     * Forces each existing scroller to its finished state. A cancelled runnable stays posted, and
     * its next run sees isFinished and calls onAnimationCompleted without moving the box.
     */
    private void cancelAllAnimations() {
        if (mStartAnim != null) {
            mStartAnim.cancel();
        }
        if (mFlingAnim != null) {
            mFlingAnim.cancel();
        }
        if (mEndAnim != null) {
            mEndAnim.cancel();
        }
    }

    /**
     * Velocity is truncated to int here and quartered inside FlingAnimation.start.
     */
    public void onFling(float vX, float vY) {
        mAnimListener.onAnimationStarted();
        cancelAllAnimations();
        mFlingAnim = new FlingAnimation(mAttachedView.getContext());
        mFlingAnim.start((int) vX, (int) vY);
        mAttachedView.post(mFlingAnim);
    }

    public void startAnimation() {
        mAnimListener.onAnimationStarted();
        cancelAllAnimations();
        // The box regrows to the image size less one touch size, leaving half a touch size of
        // image on each side. For example, an 800x600 image with touch size 40 gives a 760x560
        // box.
        mStartAnim = new StartCrop(mAttachedView.getContext(), (int) mImageRect.width() - mDotTouchSize,
                (int) mImageRect.height() - mDotTouchSize);
        mAttachedView.post(mStartAnim);
    }

    private void endAnimation() {
        mAnimListener.onAnimationStarted();
        cancelAllAnimations();
        mEndAnim = new EndCrop(mAttachedView.getContext());
        mAttachedView.post(mEndAnim);
    }

    /**
     * @return {@code true} if the crop box is being touched.
     */
    public boolean isCropBoxTouched() {
        return mTouchState != OUTSIDE_RECT;
    }

    public void detectScale(MotionEvent e) {
        mScaleDetector.onTouchEvent(e);
    }

    public void handleTouchDown(float x, float y) {
        // Determine which part of the crop box was touched.
        mTouchState = getTouchState(x, y);
        // Outside touches log nothing. Moving the interior and grabbing a corner or edge are
        // logged as separate metrics.
        if (mTouchState == OUTSIDE_RECT) {
            return;
        } else if (mTouchState == INSIDE_RECT) {
            ModesMetricsWrapper.logPhotoCropMoveBoxSelected();
        } else {
            ModesMetricsWrapper.logPhotoCropResizeSelected();
        }
    }

    /**
     * dx and dy are deltas since the last move, applied to the edges picked at touch-down. Corners
     * move two edges and then clamp each one. Edge cases first limit the move to the view margin,
     * then let boundaryCheck* restore the minimum size.
     */
    public void handleMove(float dx, float dy) {
        switch (mTouchState) {
            case OUTSIDE_RECT:
                break;
            case INSIDE_RECT:
                handleDrag(dx, dy);
                break;
            case LEFT_BOTTOM:
                mRect.left += dx;
                mRect.bottom += dy;
                boundaryCheckLeft();
                boundaryCheckBottom();
                break;
            case RIGHT_TOP:
                mRect.right += dx;
                mRect.top += dy;
                boundaryCheckRight();
                boundaryCheckTop();
                break;
            case LEFT_TOP:
                mRect.left += dx;
                mRect.top += dy;
                boundaryCheckLeft();
                boundaryCheckTop();
                break;
            case RIGHT_BOTTOM:
                mRect.right += dx;
                mRect.bottom += dy;
                boundaryCheckRight();
                boundaryCheckBottom();
                break;
            case LEFT_EDGE:
                checkLeftEdge(dx);
                boundaryCheckLeft();
                break;
            case TOP_EDGE:
                checkTopEdge(dy);
                boundaryCheckTop();
                break;
            case RIGHT_EDGE:
                checkRightEdge(dx);
                boundaryCheckRight();
                break;
            case BOTTOM_EDGE:
                checkBottomEdge(dy);
                boundaryCheckBottom();
                break;
        }
    }

    /**
     * Settles the box once a gesture ends. If it is fully inside the image, nothing animates and
     * completion is reported at once. If it overlaps the image and the overlap reaches the minimum
     * size in at least one direction, EndCrop moves it onto the overlap. If there is no overlap,
     * or the overlap is under the minimum both ways, StartCrop regrows it from the image centre.
     */
    public void checkImageBoundary() {
        if (mImageRect.contains(mRect)) {
            mAnimListener.onAnimationCompleted();
        } else {
            RectF result = new RectF(mRect);
            // setIntersect returns false and leaves result unchanged when the rects do not
            // overlap.
            boolean oneWayFlag = result.setIntersect(mRect, mImageRect);
            if (oneWayFlag && (result.width() >= mMinCropBoxSize || result.height() >= mMinCropBoxSize)) {
                endAnimation();
            } else {
                startAnimation();
            }

        }
    }

    private void initScaleDetector() {
        mScaleDetector = new ScaleGestureDetector(mAttachedView.getContext(), new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // NaN or infinite factors are rejected before they can reach the rect.
                float factor = detector.getScaleFactor();
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                // Scales around the current centre, never below the minimum size. For example, a
                // 200x100 box centred at (250,150) with factor 1.5 becomes 300x150, spanning
                // (100,75)-(400,225), before clamping.
                float newRectWidth = Math.max(mRect.width() * factor, mMinCropBoxSize);
                float newRectHeight = Math.max(mRect.height() * factor, mMinCropBoxSize);
                float rectCenterX = mRect.centerX();
                float rectCenterY = mRect.centerY();
                RectF newRect = new RectF(rectCenterX - newRectWidth / 2,
                        rectCenterY - newRectHeight / 2,
                        rectCenterX + newRectWidth / 2,
                        rectCenterY + newRectHeight / 2);
                int screenWidth = mAttachedView.getWidth();
                int screenHeight = mAttachedView.getHeight();
                // Each side is clamped to the dot margin of the view. If that clamp leaves the box
                // under the minimum, the opposite side is pushed out to restore the size.
                if (newRect.left < mDotRadius) {
                    newRect.left = mDotRadius;
                    if(newRect.width() < mMinCropBoxSize) {
                        newRect.right = newRect.left + mMinCropBoxSize;
                    }
                }
                if (newRect.right + mDotRadius > screenWidth) {
                    newRect.right = screenWidth - mDotRadius;
                    if(newRect.width() < mMinCropBoxSize) {
                        newRect.left = newRect.right - mMinCropBoxSize;
                    }
                }
                if (newRect.top < mDotRadius) {
                    newRect.top = mDotRadius;
                    if(newRect.height() < mMinCropBoxSize) {
                        newRect.bottom = newRect.top + mMinCropBoxSize;
                    }
                }
                if (newRect.bottom + mDotRadius > screenHeight) {
                    newRect.bottom = screenHeight - mDotRadius;
                    if(newRect.height() < mMinCropBoxSize) {
                        newRect.top = newRect.bottom - mMinCropBoxSize;
                    }
                }
                mRect.set(newRect);
                ModesMetricsWrapper.logModeCropPinchAndZoomBoxSelected();
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true lets the detector go on to deliver onScale calls for this
                // gesture.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        });
    }

    /**
     * Moves the whole box without resizing it, shrinking dx and dy so no edge crosses the dot
     * margin. For example, left 30, margin 20 and dx -15 gives dx -10, leaving left at 20. Each
     * axis tests the low side first, so only one side per axis is corrected.
     */
    private void handleDrag(float dx, float dy) {
        int viewWidth = mAttachedView.getWidth();
        int viewHeight = mAttachedView.getHeight();
        if (mRect.left + dx < mDotRadius) {
            dx = mDotRadius - mRect.left;
        } else if (mRect.right + dx + mDotRadius > viewWidth) {
            dx = viewWidth - mRect.right - mDotRadius;
        }
        if (mRect.top + dy < mDotRadius) {
            dy = mDotRadius - mRect.top;
        } else if (mRect.bottom + dy + mDotRadius > viewHeight) {
            dy = viewHeight - mRect.bottom - mDotRadius;
        }
        mRect.offset(dx, dy);
    }

    /**
     * Square hit area centred on a corner, with side twice the rounded-down half touch size.
     */
    private RectF getCornerRect(float x, float y) {
        int touch_radius = mDotTouchSize / 2;
        return new RectF(x - touch_radius,
                y - touch_radius,
                x + touch_radius,
                y + touch_radius);
    }

    /**
     * First keeps left at least the minimum size to the left of right, then at least the dot
     * margin from the view's left edge. The margin check runs last, so it decides when both cannot
     * hold.
     */
    private void boundaryCheckLeft() {
        if (mRect.left + mMinCropBoxSize > mRect.right) {
            mRect.left = mRect.right - mMinCropBoxSize;
        }
        if (mRect.left - mDotRadius < 0) {
            mRect.left = mDotRadius;
        }
    }

    /**
     * Mirror of boundaryCheckLeft: the minimum size is restored by moving right, then right is
     * pulled back to the view width less the margin. Top and bottom below follow the same order.
     */
    private void boundaryCheckRight() {
        if (mRect.left + mMinCropBoxSize > mRect.right) {
            mRect.right = mRect.left + mMinCropBoxSize;
        }
        if (mRect.right + mDotRadius > mAttachedView.getWidth()) {
            mRect.right = mAttachedView.getWidth() - mDotRadius;
        }
    }

    private void boundaryCheckTop() {
        if (mRect.top + mMinCropBoxSize > mRect.bottom) {
            mRect.top = mRect.bottom - mMinCropBoxSize;
        }
        if (mRect.top - mDotRadius < 0) {
            mRect.top = mDotRadius;
        }
    }

    private void boundaryCheckBottom() {
        if (mRect.top + mMinCropBoxSize > mRect.bottom) {
            mRect.bottom = mRect.top + mMinCropBoxSize;
        }
        if (mRect.bottom + mDotRadius > mAttachedView.getHeight()) {
            mRect.bottom = mAttachedView.getHeight() - mDotRadius;
        }
    }

    /**
     * Applies a left-edge move, limiting it so left stops at the dot margin. The minimum size is
     * left to boundaryCheckLeft.
     */
    private void checkLeftEdge(float dx) {
        if (mRect.left + dx < mDotRadius) {
            dx = mDotRadius - mRect.left;
        }
        mRect.left += dx;
    }

    /**
     * Same as checkLeftEdge, but against the view width less the margin. The top and bottom
     * versions below work the same way vertically.
     */
    private void checkRightEdge(float dx) {
        int viewWidth = mAttachedView.getWidth();
        if (mRect.right + dx + mDotRadius > viewWidth) {
            dx = viewWidth - mRect.right - mDotRadius;
        }
        mRect.right += dx;
    }

    private void checkTopEdge(float dy) {
        if (mRect.top + dy < mDotRadius) {
            dy = mDotRadius - mRect.top;
        }
        mRect.top += dy;
    }

    private void checkBottomEdge(float dy) {
        int viewHeight = mAttachedView.getHeight();
        if (mRect.bottom + dy + mDotRadius > viewHeight) {
            dy = viewHeight - mRect.bottom - mDotRadius;
        }
        mRect.bottom += dy;
    }

    /**
     * Hit test in three steps: a box padded by half the touch size on every side, then four corner
     * squares, then four edge bands between the corner squares. Anything left is the interior.
     * With touch size 40 and box (100,100)-(300,300), (95,200) lies in the left band (x 80..120, y
     * 120..320), so it is LEFT_EDGE, and (110,110) is LEFT_TOP.
     */
    private int getTouchState(float x, float y) {
        int touch_radius = mDotTouchSize / 2;
        RectF touchRect = new RectF(mRect.left - touch_radius,
                mRect.top - touch_radius,
                mRect.right + touch_radius,
                mRect.bottom + touch_radius);
        if (!touchRect.contains(x, y)) {
            return OUTSIDE_RECT;
        }
        RectF leftTopRect = getCornerRect(mRect.left, mRect.top);
        RectF leftBottomRect = getCornerRect(mRect.left, mRect.bottom);
        RectF rightTopRect = getCornerRect(mRect.right, mRect.top);
        RectF rightBottomRect = getCornerRect(mRect.right, mRect.bottom);

        if (leftTopRect.contains(x, y)) {
            return LEFT_TOP;
        } else if (leftBottomRect.contains(x, y)) {
            return LEFT_BOTTOM;
        } else if (rightTopRect.contains(x, y)) {
            return RIGHT_TOP;
        } else if (rightBottomRect.contains(x, y)) {
            return RIGHT_BOTTOM;
        }
        // Each band runs from one corner square's inner side to the other's outer side. The
        // overlap with that corner is already claimed by the corner checks above.
        RectF leftRect = new RectF(leftTopRect.left, leftTopRect.bottom, leftBottomRect.right, leftBottomRect.bottom);
        RectF rightRect = new RectF(rightTopRect.left, rightTopRect.bottom, rightBottomRect.right, rightBottomRect.bottom);
        RectF topRect = new RectF(leftTopRect.right, leftTopRect.top, rightTopRect.left, rightTopRect.bottom);
        RectF bottomRect = new RectF(leftBottomRect.right, leftBottomRect.top, rightBottomRect.left, rightBottomRect.bottom);

        if (leftRect.contains(x, y)) {
            return LEFT_EDGE;
        } else if (rightRect.contains(x, y)) {
            return RIGHT_EDGE;
        } else if (topRect.contains(x, y)) {
            return TOP_EDGE;
        } else if (bottomRect.contains(x, y)) {
            return BOTTOM_EDGE;
        }
        return INSIDE_RECT;
    }

    /**
     * Grows the box from a point at the image centre to w by h, staying centred.
     */
    private class StartCrop implements Runnable {

        private final Scroller mScroller;
        private int mCurrentW;
        private int mCurrentH;
        private final int mW;
        private final int mH;

        private StartCrop(Context context, int w, int h) {
            mScroller = new Scroller(context, new AccelerateDecelerateInterpolator());
            mW = w;
            mH = h;
            mCurrentW = 0;
            mCurrentH = 0;
            // Collapses the box to zero size at the image centre. The scroll then runs from (0,0)
            // to (w/2,h/2) over 600 ms, easing in and out.
            mRect.set(mImageRect.centerX(), mImageRect.centerY(), mImageRect.centerX(), mImageRect.centerY());
            mScroller.startScroll(0, 0, mW / 2, mH / 2, 600);
        }

        private void cancel() {
            mScroller.forceFinished(true);
        }

        @Override
        public void run() {
            if (mScroller.isFinished()) {
                mAnimListener.onAnimationCompleted();
                return;
            }
            if (mScroller.computeScrollOffset()) {
                int currX = mScroller.getCurrX();
                int currY = mScroller.getCurrY();
                // A negative inset grows each side by the scroll advance since the last frame,
                // tracked in mCurrentW and mCurrentH. When the scroll ends, each side has moved
                // w/2 or h/2 and the box is w by h.
                mRect.inset(-currX + mCurrentW, -currY + mCurrentH);
                mCurrentW = currX;
                mCurrentH = currY;
                mAttachedView.invalidate();
                // Re-posts itself each frame until the scroller finishes. The next run then
                // reports completion.
                mAttachedView.post(this);
            }
        }
    }

    /**
     * Moves each edge of the box from where it is to its overlap with the image, padded to the
     * minimum size.
     */
    private class EndCrop implements Runnable {

        private final Scroller mScroller;
        private final RectF mSrcRect;
        private final RectF mDstRect;
        private final float dTop;
        private final float dBottom;
        private final float dLeft;
        private final float dRight;
        private final float mH;
        private final float mW;

        private EndCrop(Context context) {
            mScroller = new Scroller(context, new DecelerateInterpolator());
            RectF resultRect = new RectF(mRect);
            resultRect.setIntersect(mRect, mImageRect);
            // Only one axis is padded: width first, and height only when width is large enough.
            // Padding grows away from the image's left or top edge when the overlap touches it.
            // Otherwise left or top moves back from right or bottom.
            if (resultRect.width() < mMinCropBoxSize) {
                if (resultRect.left == mImageRect.left) {
                    resultRect.right = resultRect.left + mMinCropBoxSize;
                } else {
                    resultRect.left = resultRect.right - mMinCropBoxSize;
                }
            } else if (resultRect.height() < mMinCropBoxSize) {
                if (resultRect.top == mImageRect.top) {
                    resultRect.bottom = resultRect.top + mMinCropBoxSize;
                } else {
                    resultRect.top = resultRect.bottom - mMinCropBoxSize;
                }
            }
            mDstRect = new RectF(resultRect);
            dTop = mDstRect.top - mRect.top;
            dBottom = mDstRect.bottom - mRect.bottom;
            dLeft = mDstRect.left - mRect.left;
            dRight = mDstRect.right - mRect.right;
            mSrcRect = new RectF(mRect);
            // mW and mH, the mean shift of each pair of opposite edges, are used as the fling
            // bounds. The scroller's position therefore serves as progress toward that mean.
            mH = (dTop + dBottom) / 2;
            mW = (dLeft + dRight) / 2;
            mScroller.fling(0, 0, 100, 100, 0, (int) mW, 0, (int) mH);
        }

        private void cancel() {
            mScroller.forceFinished(true);
        }

        @Override
        public void run() {
            if (mScroller.isFinished()) {
                // Ends by setting the exact target, so rounding in the frames does not carry over.
                mRect.set(mDstRect);
                mAttachedView.invalidate();
                mAnimListener.onAnimationCompleted();
                return;
            }
            if (mScroller.computeScrollOffset()) {
                int progressW = mScroller.getCurrX();
                int progressH = mScroller.getCurrY();
                // Each edge moves by its own delta times the fraction progress/mean. For example,
                // dLeft 40, dRight 0, mW 20 and progressW 10 give left +20 and right 0. A zero
                // mean skips that axis until the final snap.
                float left = (mW == 0) ? 0 : (dLeft / mW) * progressW;
                float right = (mW == 0) ? 0 : (dRight / mW) * progressW;
                float top = (mH == 0) ? 0 : (dTop / mH) * progressH;
                float bottom = (mH == 0) ? 0 : (dBottom / mH) * progressH;
                mRect.set(mSrcRect.left + left,
                        mSrcRect.top + top,
                        mSrcRect.right + right,
                        mSrcRect.bottom + bottom);
                mAttachedView.invalidate();
                mAttachedView.post(this);
            }
        }
    }

    /**
     * Slides the box with decelerating motion after a fling, keeping its size.
     */
    private class FlingAnimation implements Runnable {

        private final Scroller mScroller;
        private float mCurrentX;
        private float mCurrentY;

        private FlingAnimation(Context context) {
            mScroller = new Scroller(context, new DecelerateInterpolator(3));
        }

        private void cancel() {
            mScroller.forceFinished(true);
        }

        void start(int vx, int vy) {
            float rectW = mRect.width();
            float rectH = mRect.height();

            RectF allRect = new RectF(0, 0, mAttachedView.getWidth(), mAttachedView.getHeight());
            // bounds is the same object as mImageRect, so intersecting it with the view rect clips
            // the image bounds in place.
            RectF bounds = mImageRect;
            if (bounds == null) {
                return;
            }
            bounds.setIntersect(bounds, allRect);
            int startX = Math.round(mRect.centerX());
            // Limits for the box centre keep the whole box, plus the dot margin, inside bounds.
            // For example, bounds 0..1000, width 200 and margin 20 give a centre range of
            // 120..880.
            int minX = (int) (bounds.left + rectW / 2 + mDotRadius);
            int maxX = (int) (bounds.right - rectW / 2 - mDotRadius);
            int startY = Math.round(mRect.centerY());
            int minY = (int) (bounds.top + rectH / 2 + mDotRadius);
            int maxY = (int) (bounds.bottom - rectH / 2 - mDotRadius);
            mCurrentX = startX;
            mCurrentY = startY;

            // If the fling is skipped, the new scroller stays in its initial finished state and
            // run reports completion straight away.
            if (startX != maxX || startY != maxY) {
                mScroller.fling(startX, startY, vx / 4, vy / 4, minX, maxX, minY, maxY);
            }
        }

        @Override
        public void run() {
            if (mScroller.isFinished()) {
                mAnimListener.onAnimationCompleted();
                return;
            }
            if (mScroller.computeScrollOffset()) {
                int newX = mScroller.getCurrX();
                int newY = mScroller.getCurrY();
                // Offsets by the change in centre since the last frame, so the box follows the
                // scroller position.
                mRect.offset(newX - mCurrentX, newY - mCurrentY);
                mCurrentX = newX;
                mCurrentY = newY;
                mAttachedView.invalidate();
                mAttachedView.post(this);
            }
        }
    }
}
