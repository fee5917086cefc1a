package com.amazon.windowshop.fling.tray;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewConfiguration;

import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.FlingFragment;
import com.amazon.windowshop.fling.accessibility.RemoveAccessibilityDelegate;
import com.amazon.windowshop.fling.animators.RemoveItemAnimators;
import com.amazon.windowshop.fling.animators.TrayItemAnimators;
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

    public void setAdapter(TrayAdapter<T> adapter) {
        mAdapter = adapter;
    }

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
        mRemoveItemAnimators.updateRemoveItem(pos[0], pos[1]);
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
        final Animator removeAnimator = mRemoveItemAnimators.getRemoveItemFinishAnimator();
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
                        mRemoveItemAnimators.initRemoveItem(drawable, srcPos[0], srcPos[1]);
                        mRemoveItemAnimators.getRemoveItemStartAnimator(pos[0], pos[1]).start();
                        if (mRemoveOverlayEnabled) {
                            mRemoveItemAnimators.showOverlay();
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
            final Animator cancelAnimator = mRemoveItemAnimators.getRemoveItemResetAnimator(srcPos[0], srcPos[1]);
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
