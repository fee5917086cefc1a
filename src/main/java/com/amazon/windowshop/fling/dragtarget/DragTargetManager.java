/*
 * Turns long presses on tray items into drags onto a delete or move-to-wish-list target and
 * carries out the drop. The host feeds touches first to onInterceptTouchEvent, which records the
 * first touch and claims the gesture once it outlasts the long-press time. Later events go to
 * onTouchEvent, which moves, drops or cancels the dragged item. onItemSelected posts a delayed
 * task that lifts the item into the drag layer, and cancelSelectedItem cancels that task and
 * animates the item back. mFirstTouchState ties these steps together: it is set on touch down or
 * by the accessibility remover, and cleared when the item is removed, moved or reset.
 */
package com.amazon.windowshop.fling.dragtarget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.FlingFragment;
import com.amazon.windowshop.fling.accessibility.RemoveAccessibilityDelegate;
import com.amazon.windowshop.fling.animators.DragTargetAnimators;
import com.amazon.windowshop.fling.animators.TrayItemAnimators;
import com.amazon.windowshop.fling.datasource.DataSourceWrapper;
import com.amazon.windowshop.fling.fling.FlingMetricsHandler;
import com.amazon.windowshop.fling.tray.TrayListViewAdapter;
import com.amazon.windowshop.fling.tray.item.TrayItem;
import com.amazon.windowshop.fling.tray.item.TrayItemPlaceholder;
import com.amazon.windowshop.fling.tray.item.TrayItemTouchState;
import com.amazon.windowshop.fling.util.SystemUtil;
import com.amazon.windowshop.fling.wishlist.WishListSelector;
import com.amazon.windowshop.fling.wishlist.WishListServiceWrapper;
import com.amazon.windowshop.fling.wishlist.callback.WishlistSelectionCallback;

import java.util.Vector;
import java.util.concurrent.FutureTask;

/**
 * This class handles the actions for dragging an item from the tray.  It handles the animations
 * of dragging the item, and performing the appropriate action when the item is dropped or
 * cancelled.
 */
public class DragTargetManager {
    private TrayListViewAdapter mTrayListViewAdapter;
    private TrayItemAnimators mTrayItemAnimators;
    private DragTargetAnimators mDragTargetAnimators;
    /**
     * Package-visible bundles for the two targets the constructor builds; no share target is
     * created here.
     */
    DragTargetBundle mRemoveDragTarget;
    DragTargetBundle mMoveWishListTarget;

    /**
     * Long-press threshold in milliseconds: both the delay before a selection takes effect and the
     * point after which intercepted moves become a drag.
     */
    private final int mDragItemLongPressTimeMs;
    private final int mDragItemShrinkTimeMs;
    private final int mAccessibleRemoveAnimationTimeMs;
    private TrayItem mSelectedItem;
    /**
     * Item most recently dropped on a target; initSelectedItem won't post a new drag for it, and
     * cancelMoveToWishList clears it.
     */
    private TrayItem mLastItemRemoved;

    /**
     * Touch that began the current gesture, holding the selected item once the delayed task sets
     * it; null means no gesture is in progress.
     */
    private TrayItemTouchState mFirstTouchState;
    /**
     * Pending delayed selection; cancelSelectedItem and destroy cancel it so it does not run when
     * the touch ends before the long-press time.
     */
    private FutureTask<?> mSelectItemTask;
    private FlingMetricsHandler mMetricsLogger;
    private boolean touchExplorationEnabled;

    private TrayItemPlaceholder mBiscuitizer;
    private int mBiscuitOffsetY;

    /**
     * Drop point stored by removeSelectedItem and moveItemToWishList, passed on later by
     * cancelMoveToWishList.
     */
    private float mLastItemScreenX;
    private float mLastItemScreenY;
    private int mTouchSlop;

    private boolean mDragOverlayEnabled;
    private Context mContext;

    public DragTargetManager(Context context, FlingFragment.ViewHolder viewHolder, TrayListViewAdapter trayListViewAdapter,
                             TrayItemAnimators trayItemAnimators) {

        mContext = context;
        mTrayListViewAdapter = trayListViewAdapter;
        // Accessibility services can remove an item without a drag; the listener replays a drag to
        // the delete target as an animation.
        mTrayListViewAdapter.setAccessibilityDelegate(new RemoveAccessibilityDelegate(mContext,
                new OnAccessibilityRemoveListenerImpl()));

        mTrayItemAnimators = trayItemAnimators;
        mDragTargetAnimators = new DragTargetAnimators(context, viewHolder);
        mBiscuitizer = new TrayItemPlaceholder(context);
        mMetricsLogger = FlingMetricsHandler.getInstance();

        touchExplorationEnabled = SystemUtil.isTouchExplorationEnabled(context);

        // Each bundle is bound to its views and labelled before it is registered with the
        // animators.
        mRemoveDragTarget = new DragTargetBundle(DragTargetBundle.TargetType.DELETE, context, viewHolder);
        mRemoveDragTarget.setViewRefs(viewHolder.dragOverlay, viewHolder.removeTargetLayout,
                viewHolder.removeTargetAnimatableContainer, viewHolder.removeTarget);
        mRemoveDragTarget.setViewAttributes(R.string.fling_drag_target_delete, R.drawable.fling_drag_target_delete_image);
        mDragTargetAnimators.addDragTargetBundle(mRemoveDragTarget);

        mMoveWishListTarget = new DragTargetBundle(DragTargetBundle.TargetType.MOVE_TO_WISHLIST, context, viewHolder);
        mMoveWishListTarget.setViewRefs(viewHolder.dragOverlay, viewHolder.moveWishListTargetLayout,
                viewHolder.moveWishListTargetAnimatableContainer, viewHolder.moveWishListTarget);
        mMoveWishListTarget.setViewAttributes(R.string.fling_drag_target_move, R.drawable.fling_drag_target_move_wishlist);
        mDragTargetAnimators.addDragTargetBundle(mMoveWishListTarget);

        Resources resources = context.getResources();
        mDragItemLongPressTimeMs = resources.getInteger(R.integer.fling_drag_item_long_press_time_ms);
        mDragItemShrinkTimeMs = resources.getInteger(R.integer.fling_drag_item_shrink_time_ms);
        mAccessibleRemoveAnimationTimeMs = resources.getInteger(R.integer.fling_drag_item_accessible_animation_time_ms);

        // System touch slop in pixels, scaled for the display; movement within it before the long
        // press still counts as a press.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mBiscuitOffsetY = context.getResources().getDimensionPixelOffset(R.dimen.fling_biscuit_finger_offset_y);
        mDragOverlayEnabled = true;
        mLastItemScreenX = 0;
        mLastItemScreenY = 0;
    }

    /**
     * Cancels any pending selection first, so its runnable does not run after the context and
     * animators are released.
     */
    public void destroy() {
        if (mSelectItemTask != null) {
            mSelectItemTask.cancel(true);
        }
        mContext = null;
        mDragTargetAnimators.destroy();
        mDragTargetAnimators = null;
        mRemoveDragTarget.destroy();
        mRemoveDragTarget = null;
        mBiscuitizer.destroy();
        mBiscuitizer = null;
        mMoveWishListTarget.destroy();
        mMoveWishListTarget = null;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A new touch down always starts a fresh touch state, even in the middle of a gesture.
        if (action == MotionEvent.ACTION_DOWN) {
            mFirstTouchState = new TrayItemTouchState(ev);
        } else if (mFirstTouchState != null && action == MotionEvent.ACTION_MOVE) {
            // Example with a 500 ms threshold: a move past the slop at 200 ms is a scroll, so the
            // pending selection is cancelled and the event is left to the list. Any move at 600 ms
            // returns true, so later events reach onTouchEvent as a drag. A move at exactly 500 ms
            // matches neither branch.
            long delta = mFirstTouchState.getTimeDelta(ev);
            if (mFirstTouchState.movedMoreThanTouchSlop(ev, mTouchSlop)
                    && (delta < mDragItemLongPressTimeMs)) {
                cancelSelectedItem(ev.getRawX(), ev.getRawY());
            } else if (delta > mDragItemLongPressTimeMs) {
                return true;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Up or cancel with no item selected will cancel the select
            cancelSelectedItem(ev.getRawX(), ev.getRawY());
        }

        return false;
    }


    /**
     * Acts only after interception, and only on events that isSameTouch reports as different from
     * the recorded first touch. With an item lifted, moves drag it, an up over a target runs that
     * target's action, and anything else animates the item back; each of these reports the event
     * handled.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        boolean handled = false;

        if (mFirstTouchState != null && !mFirstTouchState.isSameTouch(ev)) {
            if (mFirstTouchState.isItemSelected()) {
                if (action == MotionEvent.ACTION_MOVE) {
                    moveSelectedItem(ev.getRawX(), ev.getRawY());
                    handled = true;
                } else if (action == MotionEvent.ACTION_UP && mDragTargetAnimators.isItemOverTarget()) {
                    handleDragTargetAction(ev.getRawX(), ev.getRawY());
                    handled = true;
                } else {
                    cancelSelectedItem(ev.getRawX(), ev.getRawY());
                    handled = true;
                }
            } else {
                // Up, cancel, or point up/down with no item selected will cancel the select
                if (action == MotionEvent.ACTION_CANCEL
                        || action == MotionEvent.ACTION_UP
                        || action == MotionEvent.ACTION_POINTER_UP
                        || action == MotionEvent.ACTION_DOWN) {
                    cancelSelectedItem(ev.getRawX(), ev.getRawY());
                }
            }
        }

        return handled;
    }

    /**
     * Dispatches on the target the animators report as active; with none active the drop does
     * nothing.
     */
    private void handleDragTargetAction(float screenX, float screenY) {
        if (mDragTargetAnimators != null) {
            DragTargetBundle bundle = mDragTargetAnimators.getActiveDragTarget();
            if (bundle != null) {
                switch (bundle.getTargetType()) {
                    case DELETE:
                        removeSelectedItem(screenX, screenY);
                        break;

                    case MOVE_TO_WISHLIST:
                        moveItemToWishList(screenX, screenY);
                        break;

                    case SHARE:
                        break;
                }
            }
        }
    }

    /**
     * Places the item's drawable relative to the finger; until a selection completes,
     * getImageScreenPos returns null and the move is ignored.
     */
    private void moveSelectedItem(float screenX, float screenY) {
        if (mDragTargetAnimators != null) {
            int[] pos = getImageScreenPos(screenX, screenY);
            if (pos != null) {
                mDragTargetAnimators.updateDragItem(pos[0], pos[1]);
            }
        }
    }

    private void removeSelectedItem(float screenX, float screenY) {
        if (mDragTargetAnimators != null) {
            // The item is captured in a final local because the touch state is cleared below,
            // before the listener runs.
            final TrayItem item = mFirstTouchState.getSelectedItem();

            // Removal from the adapter waits for the finish animation to end, so the list does not
            // change while the item is still animating.
            mDragTargetAnimators.initDragItemFinishAnimators(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            mMetricsLogger.onItemRemoved(item);
                            mTrayListViewAdapter.removeItem(item);
                        }
                    }
            );

            // Separately shrinks the item's slot in the tray over the shrink time, if tray
            // animators exist.
            ValueAnimator animator = animateShrinkRemove(item, mDragItemShrinkTimeMs);
            if (animator != null) {
                animator.start();
            }

            // Clearing the touch state ends the gesture; recording the item keeps initSelectedItem
            // from posting a new drag for it.
            mFirstTouchState = null;
            mLastItemRemoved = item;
            mLastItemScreenX = screenX;
            mLastItemScreenY = screenY;
        }
    }

    private void moveItemToWishList(float screenX, float screenY) {
        // Unlike a delete, this keeps the touch state: when no list is picked,
        // cancelMoveToWishList relies on it to send the item back.
        if (mDragTargetAnimators != null && mFirstTouchState != null && mMetricsLogger != null) {
            final TrayItem item = mFirstTouchState.getSelectedItem();
            mMetricsLogger.onMoveItemClicked(item);

            final DataSourceWrapper dataSource = DataSourceWrapper.getInstance();
            mDragTargetAnimators.initDragItemMoveAnimators(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The wish list is checked when the animation ends, not at drop time;
                            // without a current list id the move is abandoned and the item
                            // returns.
                            ListList currentList = dataSource.getCurrentWishList();
                            String currentListId = currentList == null ? null : currentList.getListId();

                            if (currentListId == null) {
                                cancelMoveToWishList();
                                return;
                            }

                            // The current wish list is passed as excluded, so the selector is not
                            // expected to offer it as a destination.
                            final Vector<String> excludedLists = new Vector<String>();
                            excludedLists.add(currentListId);

                            WishListSelector selector = new WishListSelector(mContext, new WishListServiceWrapper(),
                                    excludedLists);

                            selector.select(new WishlistSelectionCallback() {
                                @Override
                                public void onSelection(ListList selectedList) {
                                    completeMoveToWishList(item, selectedList, dataSource);
                                }

                                @Override
                                public void onCancel() {
                                    mMetricsLogger.onMoveItemCancelled(item);
                                    cancelMoveToWishList();
                                }
                            });
                        }
                    });

            // The screen position is stored so that a later cancel can pass it on to
            // cancelSelectedItem.
            mLastItemRemoved = item;
            mLastItemScreenX = screenX;
            mLastItemScreenY = screenY;
        }
    }

    /**
     * Called once a destination list is chosen. The data source move waits for the finish
     * animation to end, while the tray slot shrinks alongside it.
     */
    public void completeMoveToWishList(final TrayItem item, final ListList wishList, final DataSourceWrapper dataSource) {
        if (mDragTargetAnimators != null) {
            mDragTargetAnimators.initDragItemFinishAnimators(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            dataSource.moveItem(item, wishList);
                        }
                    }
            );

            ValueAnimator animator = animateShrinkRemove(item, mDragItemShrinkTimeMs);
            if (animator != null) {
                animator.start();
            }

            mFirstTouchState = null;
            mLastItemRemoved = item;
        }
    }

    /**
     * Returns the lifted item to the tray through cancelSelectedItem, which needs the touch state
     * that moveItemToWishList left in place. It then forgets the gesture and the last item, so
     * that item can be dragged again.
     */
    public void cancelMoveToWishList() {
        cancelSelectedItem(mLastItemScreenX, mLastItemScreenY);
        mFirstTouchState = null;
        mLastItemRemoved = null;
    }

    /**
     * Top-left corner for the drag drawable: centred horizontally on the finger, with its bottom
     * edge at the finger's y shifted by mBiscuitOffsetY. Example: finger at (300, 800), drawable
     * 101×120 and offset 20 give x = 300 − 50 = 250 (integer halving) and y = 800 − 120 + 20 =
     * 700. Returns null until an item with a drawable has been selected.
     */
    private int[] getImageScreenPos(float screenX, float screenY) {
        int[] pos = null;

        if (mFirstTouchState != null && mFirstTouchState.isItemSelected()) {
            TrayItem originalItem = mFirstTouchState.getSelectedItem();
            if (originalItem != null) {
                Drawable item = originalItem.getDrawable();
                if (item != null) {
                    int x = Math.round(screenX - (item.getIntrinsicWidth()/2));
                    int y = Math.round(screenY - item.getIntrinsicHeight() + mBiscuitOffsetY);

                    pos = new int[]{x,y};
                }
            }
        }

        return pos;
    }

    /**
     * Returns null when no tray animators were supplied; callers check for this before starting.
     */
    private ValueAnimator animateShrinkRemove(TrayItem item, long timeMs) {
        return (mTrayItemAnimators == null) ? null : mTrayItemAnimators.getShrinkAnimator(item, timeMs);
    }

    /**
     * Records the tapped item and posts its lift-off; the touch state must already exist from
     * onInterceptTouchEvent, otherwise only the wish-list target's visibility is updated.
     */
    public void onItemSelected(TrayItem item) {
        mSelectedItem = item;
        initSelectedItem();
    }

    /**
     * Returns true only when a delayed selection task was posted; the accessibility remover uses
     * this to decide whether to run its drag animation.
     */
    private boolean initSelectedItem() {
        boolean wasSelected = false;

        if (mMoveWishListTarget != null && mDragTargetAnimators != null) {
            // if the current wishlist is null, then the move element should not be shown
            DataSourceWrapper dataSource = DataSourceWrapper.getInstance();
            boolean visible = false;

            if (dataSource != null && dataSource.getCurrentWishList() != null) {
                // hide move to wish list target when in talkback mode
                visible = !touchExplorationEnabled;
            }

            mMoveWishListTarget.setVisible(visible);

            // add a delayed task if no other ones exist.  The task will get cancelled if it is
            // not run on time by the time the cancelSelectedItem method is called.
            if (mFirstTouchState != null && mSelectedItem != mLastItemRemoved) {
                // The original touch point is captured now, because the touch state may be
                // replaced or cleared before the task runs.
                final float screenX = mFirstTouchState.getOriginalX();
                final float screenY = mFirstTouchState.getOriginalY();

                // A FutureTask is used so cancelSelectedItem can stop it; cancelling it before the
                // delay elapses keeps run from executing.
                mSelectItemTask = new FutureTask<>(new Runnable() {
                    @Override
                    public void run() {
                        // Re-checked at run time: a cancel in between clears the touch state, and
                        // an empty tray has nothing to lift.
                        if (mFirstTouchState != null && mTrayListViewAdapter.getCount() != 0) {
                            mFirstTouchState.setSelectedItem(mSelectedItem);

                            int[] eventPos = getImageScreenPos(screenX, screenY);
                            int[] viewPos = mTrayListViewAdapter.getSelectedItemScreenCoords();
                            // The shadowed drawable is built once and stored on the item, so later
                            // drags of the same item reuse it.
                            Drawable drawable = mSelectedItem.getRawDrawableWithShadow();
                            if (drawable == null) {
                                BitmapDrawable biscuit = mBiscuitizer.createDrawableWithShadow(
                                        mContext,
                                        mSelectedItem.getDrawable(),
                                        TrayItemPlaceholder.Shadow.OUTSIDE);
                                mSelectedItem.setDrawableWithShadow(biscuit);
                                drawable = mSelectedItem.getDrawableWithShadow();
                            }

                            // The drag image starts at the item's own slot in the tray, and the
                            // start animators then carry it to the finger position.
                            mDragTargetAnimators.initDragItem(drawable, viewPos[0], viewPos[1]);

                            mDragTargetAnimators.initDragItemStartAnimators(eventPos[0], eventPos[1]);

                            if (mDragOverlayEnabled) {
                                mDragTargetAnimators.showOverlay();
                            }

                            // hide the selected item in the tray
                            mSelectedItem.setAlpha(0.0f);
                            // Refreshes the list so the zero alpha takes effect.
                            mTrayListViewAdapter.notifyDataSetChanged();
                        }
                    }
                }, null);

                // new Handler() binds to the calling thread's looper, so the task runs on that
                // thread after the long-press delay.
                Handler handler = new Handler();
                handler.postDelayed(mSelectItemTask, mDragItemLongPressTimeMs);
                wasSelected = true;
            }
        }

        return wasSelected;
    }

    /**
     * Cancel the current selected item
     */
    private void cancelSelectedItem(float screenX, float screenY) {
        // With nothing lifted, only the pending selection task is cancelled.
        if (mTrayListViewAdapter != null && mDragTargetAnimators != null) {
            if (mFirstTouchState != null && mFirstTouchState.isItemSelected()) {
                TrayItem originalItem = mFirstTouchState.getSelectedItem();

                final TrayItem item = originalItem;
                // The item animates back to its slot's current screen position; its tray alpha is
                // restored only when that animation ends, so it is never shown in two places at
                // once.
                int[] pos = mTrayListViewAdapter.getSelectedItemScreenCoords();

                mDragTargetAnimators.initDragItemResetAnimators(
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                // restore the visibility of the selected item in the list
                                item.setAlpha(1.0f);
                                mTrayListViewAdapter.notifyDataSetChanged();
                            }
                        },
                        pos[0], pos[1]
                );

                mFirstTouchState = null;
            }

            // a drag may have been requested, cancel the drag
            if (mSelectItemTask != null) {
                mSelectItemTask.cancel(true);
            }
        }
    }

    /**
     * Accessibility remove listener that starts the drag and delete animation.
     */
    private class OnAccessibilityRemoveListenerImpl
            implements RemoveAccessibilityDelegate.OnAccessibilityRemoveListener {

        /**
         * Simulates a long press at the view's centre followed by a drag to the delete target, so
         * removal follows the same animation and path as a real drop.
         */
        @Override
        public void onAccessibilityRemove(View view) {
            if (mRemoveDragTarget != null) {
                // Start from the center of the item.
                final DragTargetBundle removeDragTarget = mRemoveDragTarget;
                int[] pos = new int[2];
                view.getLocationOnScreen(pos);
                final int touchX = pos[0] + (view.getWidth() / 2);
                final int touchY = pos[1] + (view.getHeight() / 2);

                // Initialize a touch state.
                mFirstTouchState = new TrayItemTouchState(
                        SystemClock.uptimeMillis(), touchX, touchY, -1);
                mFirstTouchState.setSelectedItem(mSelectedItem);

                // The drag animator gets the same start delay as the posted selection task, so it
                // begins as the item is lifted; it runs only if initSelectedItem posted that task.
                if (initSelectedItem()) {
                    // Animate dragging the item from the center to the center of the delete drawable.
                    final int[] finishLocation = new int[2];
                    // Target point: horizontal centre and bottom edge of the delete target's view.
                    removeDragTarget.getDragTargetView().getLocationOnScreen(finishLocation);
                    finishLocation[0] += removeDragTarget.getDragTargetView().getWidth() / 2;
                    finishLocation[1] += removeDragTarget.getDragTargetView().getHeight();
                    ValueAnimator dragAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                    dragAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // Linear interpolation from the touch point to the target. Example:
                            // touch x 100, target x 500 and fraction 0.25 give x = 100 + round(400
                            // × 0.25) = 200.
                            float fraction = (Float) animation.getAnimatedValue();
                            int x = Math.round((finishLocation[0] - touchX) * fraction);
                            int y = Math.round((finishLocation[1] - touchY) * fraction);
                            moveSelectedItem(touchX + x, touchY + y);
                        }
                    });

                    dragAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Drops at the start coordinates, which removeSelectedItem only
                            // records as the last position.
                            removeSelectedItem(touchX, touchY);
                        }
                    });

                    dragAnimator.setDuration(mAccessibleRemoveAnimationTimeMs);
                    dragAnimator.setStartDelay(mDragItemLongPressTimeMs);
                    dragAnimator.start();
                }
            }
        }
    }
}
