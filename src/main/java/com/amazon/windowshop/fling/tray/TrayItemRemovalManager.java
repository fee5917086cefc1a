package com.amazon.windowshop.fling.tray;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

import com.amazon.androidmotion.animator.SimpleTranslationAnimator;
import com.amazon.androidmotion.effect.EffectManager;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.FlingFragment;
import com.amazon.windowshop.fling.accessibility.RemoveAccessibilityDelegate;
import com.amazon.windowshop.fling.animators.RemoveItemAnimators;
import com.amazon.windowshop.fling.animators.RemoveItemAnimators$1;
import com.amazon.windowshop.fling.animators.RemoveItemAnimators$2;
import com.amazon.windowshop.fling.animators.RemoveItemAnimators$3;
import com.amazon.windowshop.fling.animators.TrayItemAnimators;
import com.amazon.windowshop.fling.util.RectUtil;
import com.amazon.windowshop.fling.util.ViewUtil;
import com.amazon.windowshop.fling.widget.DragTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

/**
 * This class manages the removal animations of tray items.
 *
 * <ul>
 * <li>{@link #moveSelectedItem(float, float)} - called to move the item that has been selected for removal.</li>
 * <li>{@link #removeSelectedItem(float, float)} - called to animate the removal of the item.</li>
 * <li>{@link #cancelSelectedItem(float, float)}  called to reject the removal of the item.</li>
 * <li>{@link #initSelectedItem} - called to start the animation for a remove.</li>
 * </ul>
 *
 */
public final class TrayItemRemovalManager<T> {
    /**
     * Set from outside this class; initSelectedItem, cancelSelectedItem and the scheduled
     * selection task all call it without a null check, so it must be assigned before any item is
     * selected.
     */
    public TrayAdapter<T> mAdapter;

    Context mContext;
    public RemoveItemAnimators mRemoveItemAnimators;
    /**
     * The remove or cancel animation now running, or null when none is. A new selection cancels it
     * before lifting the next item.
     */
    Animator mAnimator;

    final int mAccessibleRemoveAnimationTimeMs;
    final int mRemoveItemLongPressTimeMs;
    private final int mRemoveItemShrinkTimeMs;

    TrayItemAnimators<T> mTrayItemAnimators;
    /**
     * Set by TrayItemSelectListener just before initSelectedItem runs, which reads it.
     */
    TrayItem mSelectedItem;

    /* package */DragTarget mRemoveTarget;

    public TrayItemTouchState mFirstTouchState;
    /**
     * Lets initSelectedItem refuse to lift the item whose removal was just started.
     */
    private TrayItem<T> mLastItemRemoved;
    /**
     * The pending long-press selection. Cancelling it before the delay passes keeps it from ever
     * running.
     */
    private FutureTask<?> mSelectItemTask;
    /* package */int mTouchSlop;

    /**
     * Spread of the biscuit from the finger in the y-direction.  This moves the image away
     * from the finger so it is still visible when the remove animation is triggered.
     */
    private int mBiscuitOffsetY;

    public boolean mSimulatedTouchMode;
    public boolean mRemoveOverlayEnabled;
    public List<ItemInteractionListener<T>> mListeners;

    /**
     * Constructs all the required data for performing a {@link TrayItem<T>} removal animation.
     * @param context The context that the tray is being used in.
     * @param viewHolder View holder of the parent fragment.
     */
    public TrayItemRemovalManager(final Context context, final FlingFragment.ViewHolder viewHolder) {
        mRemoveItemAnimators = new RemoveItemAnimators(context, viewHolder);
        mContext = context;

        mRemoveTarget = viewHolder.removeTarget;

        final Resources res = context.getResources();
        mRemoveItemLongPressTimeMs = res.getInteger(
                R.integer.fling_remove_item_long_press_time_ms);
        mRemoveItemShrinkTimeMs = res.getInteger(
                R.integer.fling_remove_item_shrink_time_ms);
        mAccessibleRemoveAnimationTimeMs = res.getInteger(
                R.integer.fling_remove_item_accessible_animation_time_ms);

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mBiscuitOffsetY = context.getResources().getDimensionPixelOffset(
                R.dimen.fling_biscuit_finger_offset_y);

        // The overlay is shown on selection unless a caller turns this off.
        mRemoveOverlayEnabled = true;
        mSimulatedTouchMode = false;

        mListeners = new ArrayList<ItemInteractionListener<T>>();
    }

    /**
     * Adds an {@link ItemInteractionListener<T>}, which will receive callbacks when various
     * parts of the item interaction state changes, such as when an item is selected for being moved
     * and when an item is removed.
     * @param listener ItemInteractionListener<T> to get updates about the state of item
     * interation.
     */
    public final void addItemInteractionListener(final ItemInteractionListener<T> listener) {
        // A listener that equals one already registered is ignored, so it never gets the same
        // callback twice.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Moves an item that had just been selected to the new location indicated by (rawX, rawY). The
     * removal target shrinks or expands depending on if the new location is over the removal target
     * or not.
     *
     * @param rawX
     *            raw X coordinate of a touch event, passed to {@link #getImageScreenPos(float, float)}
     * @param rawY
     *            raw Y coordinate of a touch event, passed to {@link #getImageScreenPos(float, float)}
     * @see #removeSelectedItem(float, float)
     */
    public final void moveSelectedItem(final float rawX, final float rawY) {
        final int[] pos = getImageScreenPos(rawX, rawY);
        final RemoveItemAnimators animators = mRemoveItemAnimators;
        final int[] localPos = new int[2];
        // The image is positioned inside the animation layout, so screen coordinates must first be
        // made local to it.
        animators.mAnimationLayout.transformToLocalCoords(pos[0], pos[1], localPos);
        animators.mRemoveItem.setX(localPos[0]);
        animators.mRemoveItem.setY(localPos[1]);
        // The target expands only once when the item enters it, guarded by mExpanded. Each move
        // outside it asks for the shrink again.
        if (animators.isRemoveItemOverTarget()) {
            // Expand the removal target once when the item first moves over it
            if (!animators.mExpanded) {
                animators.mExpanded = true;
                final ScaleAnimation expandAnimation = new ScaleAnimation(animators.mDragTargetShrunkSize,
                        animators.mDragTargetExpandedSize, animators.mDragTargetShrunkSize,
                        animators.mDragTargetExpandedSize, Animation.RELATIVE_TO_SELF,
                        animators.mDragTargetExpandShrinkPivotX, Animation.RELATIVE_TO_SELF,
                        animators.mDragTargetExpandShrinkPivotY);
                expandAnimation.setDuration(animators.mDragTargetExpandShrinkDuration);
                animators.mRemoveTargetAnimatableContainer.startAnimation(expandAnimation);
                expandAnimation.setAnimationListener(new RemoveItemAnimators$1(animators, expandAnimation));
            }
        } else {
            animators.animateShrink(animators.mRemoveTargetAnimatableContainer);
        }
    }

    /**
     * Have the items selected in <code>mFirstTouchState</code>
     * animate its way to the removal target.
     * @param currentX X coordinate of a touch event.
     * @param currentY Y coordinate of a touch event.
     */
    public final void removeSelectedItem(final float currentX, final float currentY) {
        // Requires mFirstTouchState to hold a selected item. mRemoveItem must also be the view
        // placed by the selection task.
        final TrayItem<T> item = (TrayItem<T>) mFirstTouchState.mSelectedItem;
        final RemoveItemAnimators animators = mRemoveItemAnimators;

        // Centers of the removal target and of the dragged item, in screen coordinates
        final int[] coords = new int[2];
        animators.mRemoveTarget.getLocationOnScreen(coords);
        final int targetCenterX = coords[0] + animators.mRemoveTarget.getWidth() / 2;
        final int targetCenterY = coords[1] + animators.mRemoveTarget.getHeight() / 2;
        animators.mRemoveItem.getLocationOnScreen(coords);
        final int itemCenterX = coords[0] + animators.mRemoveItem.getWidth() / 2;
        final int itemCenterY = coords[1] + animators.mRemoveItem.getHeight() / 2;

        // Point of the item to shrink towards while it moves to the target
        final boolean intersects = RectUtil.intersectsLine(new Rect(coords[0], coords[1],
                coords[0] + animators.mRemoveItem.getWidth(),
                coords[1] + animators.mRemoveItem.getHeight()),
                targetCenterX, targetCenterY, itemCenterX, itemCenterY, coords);
        // When the line between the two centres crosses the item's bounds, coords holds that
        // crossing point, which becomes the pivot in the item's local coordinates. Otherwise the
        // target centre is used as the pivot.
        ViewUtil.transformToLocalCoords(animators.mRemoveItem, coords[0], coords[1], coords);
        if (!intersects) {
            ViewUtil.transformToLocalCoords(animators.mRemoveItem, targetCenterX, targetCenterY, coords);
        }
        final int pivotX = coords[0];
        final int pivotY = coords[1];

        // The item is moved so its pivot, not its corner, lands on the target centre. For example,
        // a target centre at local (400, 900) and a pivot of (30, 10) send the item to (370, 890).
        animators.mAnimationLayout.transformToLocalCoords(targetCenterX, targetCenterY, coords);
        final ValueAnimator moveAnimator = new SimpleTranslationAnimator(animators.mRemoveItem,
                coords[0] - pivotX, coords[1] - pivotY, animators.mRemoveItemFinishDuration).getAnimator();
        moveAnimator.addListener(new RemoveItemAnimators$2(animators));
        new EffectManager(new RemoveItemAnimators$3(animators, animators.mRemoveItem, pivotX, pivotY))
                .setAnimator(moveAnimator);

        final ValueAnimator containerHide =
                animators.mRemoveTargetAnimatableContainerVisibility.getHideAnimator();
        animators.mRemoveTargetAnimatableContainerVisibility.setHideAnimator(containerHide);
        final ValueAnimator targetHide = animators.mRemoveTargetVisibility.getHideAnimator();
        animators.mRemoveTargetVisibility.setHideAnimator(targetHide);
        final ValueAnimator containerTranslate =
                animators.mRemoveTargetAnimatableContainerTranslation.getFirstAnimator();
        animators.mRemoveTargetAnimatableContainerTranslation.setFirstAnimator(containerTranslate);
        final ValueAnimator targetTranslate = animators.mRemoveTargetTranslation.getFirstAnimator();
        animators.mRemoveTargetTranslation.setFirstAnimator(targetTranslate);
        final ValueAnimator overlayHide = animators.mOverlayVisibility.getHideAnimator();
        animators.mOverlayVisibility.setHideAnimator(overlayHide);
        final Animator buttonsShow = animators.getScratchpadButtonsShowAnimator();

        final AnimatorSet removeAnimator = new AnimatorSet();
        // The item moves first. Hiding the target and overlay and showing the buttons starts only
        // after the move finishes.
        removeAnimator.play(moveAnimator);
        removeAnimator.play(targetHide).with(containerHide).with(targetTranslate).with(containerTranslate)
                .with(overlayHide).with(buttonsShow).after(moveAnimator);
        // The cleanup listener keeps the placed view. Clearing the field means the next selection
        // places a fresh view instead of reusing this one.
        animators.addCleanupAnimationListener(removeAnimator, animators.mRemoveItem);
        animators.mRemoveItem = null;
        removeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                mAnimator = null;
                for (final ItemInteractionListener<T> listener : mListeners) {
                    listener.onItemRemoved(item);
                }
            }
        });
        removeAnimator.start();
        // Kept so the next selection can cancel it. Android calls onAnimationEnd on cancel too, so
        // listeners still get onItemRemoved.
        mAnimator = removeAnimator;

        // Shrinks the item's slot in the tray while the dragged copy flies to the target.
        mTrayItemAnimators.getShrinkAnimator(item, mRemoveItemShrinkTimeMs).start();

        // Clearing the touch state makes a later cancelSelectedItem do nothing and stops a pending
        // selection task from running.
        mFirstTouchState = null;
        mLastItemRemoved = item;
    }

    /**
     * Finds the location of the image that is dragged for removal. This needs to take the offset of
     * user's finger into account, so the item isn't hidden behind the finger when the removal is
     * triggered.
     * @param rawX X coordinate of a touch event
     * @param rawY Y coordinate of a touch event
     * @return The location to place the image at. Positions in the format of (x,y) accessed by index values
     */
    /* package */final int[] getImageScreenPos(final float rawX, final float rawY) {
        int[] position = null;
        // Returns null when no item is selected, so callers may index the result only after
        // selection.
        if (mFirstTouchState.isItemSelected()) {
            // Location of drag image is based off rawX,rawY
            final TrayItem<T> trayItem = (TrayItem<T>) mFirstTouchState.mSelectedItem;
            // Centres the image horizontally on the finger and puts its bottom just above it,
            // shifted by the biscuit offset. For example, a 100x120 drawable at raw (300, 500)
            // with offset 20 goes to (250, 400). The width is halved with integer division, so a
            // width of 101 also gives 50.
            position = new int[] {
                    Math.round(rawX - (trayItem.getDrawable().getIntrinsicWidth() / 2)),
                    Math.round(rawY - trayItem.getDrawable().getIntrinsicHeight() +
                            mBiscuitOffsetY)
            };
        }
        return position;
    }

    /**
     * Schedules the selected item to be lifted out of the tray for removal once the long press
     * time has passed.
     *
     * @return true if an item was selected, false otherwise.
     */
    public final boolean initSelectedItem() {
        if (mSelectItemTask != null && (!mSelectItemTask.isCancelled() || !mSelectItemTask.isDone())) {
            mSelectItemTask.cancel(true);
        }

        boolean result = false;
        // No selection is scheduled without a touch, or for the item whose removal was just
        // started.
        if (mFirstTouchState != null && mSelectedItem != mLastItemRemoved) {
            // NOTE: moveSelectItem requires rawX/rawY values
            final float rawX = mFirstTouchState.mTouchOriginalX;
            final float rawY = mFirstTouchState.mTouchOriginalY;
            mSelectItemTask = new FutureTask<Object>(new Runnable() {
                @Override
                public void run() {
                    // The touch may have ended, or the tray may have emptied, during the
                    // long-press delay.
                    if (mFirstTouchState != null && mAdapter.getCount() != 0) {
                        // Cancelling still fires the old animation's end listener, so its alpha
                        // reset or removal callback still runs.
                        if (mAnimator != null) {
                            mAnimator.cancel();
                            mAnimator = null;
                        }

                        // This must come before getImageScreenPos, which returns null until the
                        // touch state holds a selected item.
                        mFirstTouchState.mSelectedItem = mSelectedItem;
                        final int[] pos = getImageScreenPos(rawX, rawY);
                        final int[] srcPos = mAdapter.getSelectedItemScreenCoords();
                        final Drawable drawable = mSelectedItem.getDrawable();
                        final RemoveItemAnimators animators = mRemoveItemAnimators;
                        // The dragged copy starts exactly where the item sits in the tray.
                        animators.mRemoveItem = animators.mAnimationLayout.place(drawable, srcPos[0], srcPos[1],
                                drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), 2);

                        // Move the item from its tray position to under the finger
                        final int[] localPos = new int[2];
                        animators.mAnimationLayout.transformToLocalCoords(pos[0], pos[1], localPos);
                        final SimpleTranslationAnimator moveAnimator = new SimpleTranslationAnimator(
                                animators.mRemoveItem, localPos[0], localPos[1],
                                animators.mRemoveItemStartDuration);
                        moveAnimator.setInterpolator(new DecelerateInterpolator());

                        final ValueAnimator containerShow =
                                animators.mRemoveTargetAnimatableContainerVisibility.getShowAnimator();
                        animators.mRemoveTargetAnimatableContainerVisibility.setShowAnimator(containerShow);
                        final ValueAnimator targetShow = animators.mRemoveTargetVisibility.getShowAnimator();
                        animators.mRemoveTargetVisibility.setShowAnimator(targetShow);
                        final ValueAnimator containerTranslate =
                                animators.mRemoveTargetAnimatableContainerTranslation.getSecondAnimator();
                        animators.mRemoveTargetAnimatableContainerTranslation.setSecondAnimator(containerTranslate);
                        final ValueAnimator targetTranslate = animators.mRemoveTargetTranslation.getSecondAnimator();
                        animators.mRemoveTargetTranslation.setSecondAnimator(targetTranslate);

                        // Keep the buttons at their current vertical position while they slide
                        animators.mClearAllButtonTranslation.setFirst(
                                animators.mClearAllButtonTranslation.getFirstX(),
                                Math.round(animators.mClearAllButton.getTranslationY()));
                        animators.mClearAllButtonTranslation.setSecond(
                                animators.mClearAllButtonTranslation.getSecondX(),
                                Math.round(animators.mClearAllButton.getTranslationY()));
                        animators.mCollapseButtonTranslation.setFirst(
                                animators.mCollapseButtonTranslation.getFirstX(),
                                Math.round(animators.mCollapseButton.getTranslationY()));
                        animators.mCollapseButtonTranslation.setSecond(
                                animators.mCollapseButtonTranslation.getSecondX(),
                                Math.round(animators.mCollapseButton.getTranslationY()));
                        final ValueAnimator clearAllTranslate =
                                animators.mClearAllButtonTranslation.getSecondAnimator();
                        animators.mClearAllButtonTranslation.setSecondAnimator(clearAllTranslate);
                        final ValueAnimator collapseTranslate =
                                animators.mCollapseButtonTranslation.getSecondAnimator();
                        animators.mCollapseButtonTranslation.setSecondAnimator(collapseTranslate);

                        final AnimatorSet buttonsAnimator = new AnimatorSet();
                        buttonsAnimator.playTogether(collapseTranslate, clearAllTranslate);
                        final AnimatorSet startAnimator = new AnimatorSet();
                        startAnimator.playTogether(moveAnimator.getAnimator(), containerShow, targetShow,
                                containerTranslate, targetTranslate, buttonsAnimator);
                        startAnimator.start();

                        if (mRemoveOverlayEnabled) {
                            animators.mOverlay.bringToFront();
                            animators.mOverlayVisibility.animateShow();
                        }

                        // Hides the original in the tray while its copy is dragged. Cancelling
                        // restores it to 1 once the copy is back.
                        mSelectedItem.mAlpha = 0f;
                        mAdapter.notifyDataSetChanged();
                        for (final ItemInteractionListener<T> listener : mListeners) {
                            listener.onItemSelected(mSelectedItem);
                        }
                    }
                }
            }, null);

            // The Handler binds to the calling thread's looper, so this must run on a looper
            // thread. The task runs only if it is not cancelled within the long-press time.
            new Handler().postDelayed(mSelectItemTask, mRemoveItemLongPressTimeMs);

            result = true;
        }
        return result;
    }

    /**
     * Animates the selected item back to its original position in the tray and resets the alpha
     * level of the {@code TrayItem<T>} being removed.
     *
     * @param currentX
     *            X coordinate of a touch event.
     * @param currentY
     *            Y coordinate of a touch event.
     * @see #removeSelectedItem(float, float)
     */
    public final void cancelSelectedItem(final float currentX, final float currentY) {
        // Nothing is animated back unless the long press already lifted an item.
        if (mFirstTouchState != null && mFirstTouchState.isItemSelected()) {
            final TrayItem<T> item = (TrayItem<T>) mFirstTouchState.mSelectedItem;
            final int[] srcPos = mAdapter.getSelectedItemScreenCoords();
            final RemoveItemAnimators animators = mRemoveItemAnimators;
            final int[] localPos = new int[2];
            animators.mAnimationLayout.transformToLocalCoords(srcPos[0], srcPos[1], localPos);
            final SimpleTranslationAnimator resetAnimator = new SimpleTranslationAnimator(
                    animators.mRemoveItem, localPos[0], localPos[1], animators.mRemoveItemResetDuration);
            resetAnimator.setInterpolator(new DecelerateInterpolator());
            final ValueAnimator moveAnimator = resetAnimator.getAnimator();

            final ValueAnimator containerHide =
                    animators.mRemoveTargetAnimatableContainerVisibility.getHideAnimator();
            animators.mRemoveTargetAnimatableContainerVisibility.setHideAnimator(containerHide);
            final ValueAnimator targetHide = animators.mRemoveTargetVisibility.getHideAnimator();
            animators.mRemoveTargetVisibility.setHideAnimator(targetHide);
            final ValueAnimator containerTranslate =
                    animators.mRemoveTargetAnimatableContainerTranslation.getFirstAnimator();
            animators.mRemoveTargetAnimatableContainerTranslation.setFirstAnimator(containerTranslate);
            final ValueAnimator targetTranslate = animators.mRemoveTargetTranslation.getFirstAnimator();
            animators.mRemoveTargetTranslation.setFirstAnimator(targetTranslate);
            final ValueAnimator overlayHide = animators.mOverlayVisibility.getHideAnimator();
            animators.mOverlayVisibility.setHideAnimator(overlayHide);
            final Animator buttonsShow = animators.getScratchpadButtonsShowAnimator();

            final AnimatorSet cancelAnimator = new AnimatorSet();
            cancelAnimator.playTogether(moveAnimator, containerHide, targetHide, containerTranslate,
                    targetTranslate, overlayHide, buttonsShow);
            // The cleanup listener keeps the placed view, so the field can be cleared right away
            // for the next selection.
            animators.addCleanupAnimationListener(cancelAnimator, animators.mRemoveItem);
            animators.mRemoveItem = null;
            cancelAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    mAnimator = null;
                    // The original reappears only after its copy has slid back over it.
                    item.mAlpha = 1f;
                    mAdapter.notifyDataSetChanged();
                }
            });
            cancelAnimator.start();
            mAnimator = cancelAnimator;
            // Clearing the touch state makes later calls to this method skip the animation.
            mFirstTouchState = null;
            notifyItemReset(item);
        }
        // This also runs when no item was lifted, so a touch released before the long-press time
        // never selects.
        if (mSelectItemTask != null) {
            mSelectItemTask.cancel(true);
        }
    }

    private void notifyItemReset(final TrayItem<T> item) {
        for (final ItemInteractionListener<T> listener : mListeners) {
            listener.onItemReset(item);
        }
    }

    /**
     * Listens for Talkback removes and animates the selected item from its place in the tray to
     * the removal target, then removes it.
     */
    /* package */final class OnAccessibilityRemoveListenerImpl
            implements RemoveAccessibilityDelegate.OnAccessibilityRemoveListener {
        @Override
        public final void onAccessibilityRemove(final View view) {
            final int[] finishCoords = new int[2];
            view.getLocationOnScreen(finishCoords);
            // The simulated touch starts at the centre of the accessibility view.
            final int touchX = finishCoords[0] + view.getWidth() / 2;
            final int touchY = finishCoords[1] + view.getHeight() / 2;

            // There is no MotionEvent here, so -1 stands in for the action index.
            mFirstTouchState = new TrayItemTouchState(SystemClock.uptimeMillis(), touchX, touchY, -1);
            mFirstTouchState.mSelectedItem = mSelectedItem;
            if (initSelectedItem()) {
                mRemoveTarget.getLocationOnScreen(finishCoords);
                // The drag ends at the target's horizontal centre and its bottom edge. For
                // example, a 200x60 target at (100, 800) gives (200, 860).
                finishCoords[0] = Math.round(finishCoords[0] + mRemoveTarget.getWidth() / 2);
                finishCoords[1] = Math.round(finishCoords[1] + mRemoveTarget.getHeight());

                final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(final ValueAnimator animation) {
                        final float progress = (Float) animation.getAnimatedValue();
                        // Linear path between the two points. At progress 0.5 from (50, 100) to
                        // (200, 860), the point is (125, 480).
                        final int x = Math.round((finishCoords[0] - touchX) * progress);
                        final int y = Math.round((finishCoords[1] - touchY) * progress);
                        moveSelectedItem(touchX + x, touchY + y);
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        // The coordinates passed here are not read by removeSelectedItem.
                        removeSelectedItem(touchX, touchY);
                    }
                });

                animator.setDuration(mAccessibleRemoveAnimationTimeMs);
                // Uses the same delay as the selection task scheduled by initSelectedItem above.
                animator.setStartDelay(mRemoveItemLongPressTimeMs);
                animator.start();
            }
        }
    }
}
