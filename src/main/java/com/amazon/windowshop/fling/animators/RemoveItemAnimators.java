package com.amazon.windowshop.fling.animators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.amazon.androidmotion.animator.SimpleTranslationAnimator;
import com.amazon.androidmotion.animator.TranslationAnimator;
import com.amazon.androidmotion.animator.ViewAlphaAnimator;
import com.amazon.androidmotion.effect.Effect;
import com.amazon.androidmotion.effect.EffectManager;
import com.amazon.androidmotion.layout.AnimationLayout;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.FlingFragment;
import com.amazon.windowshop.fling.util.RectUtil;
import com.amazon.windowshop.fling.util.ViewUtil;
import com.amazon.windowshop.fling.widget.DragTarget;

/**
 * RemoveItemAnimators defines the animation behaviors surrounding the dragging of selected items to the remove target during
 * deletion.
 */
public class RemoveItemAnimators {
    private ImageView mRemoveItem;
    /**
     * Guards the scale animations so each drag update starts one only when the target's state
     * changes, not on every move.
     */
    private boolean mExpanded = false;
    private AnimationLayout mAnimationLayout;
    private View mOverlay;
    private View mRemoveTargetAnimatableContainer;
    private DragTarget mRemoveTarget;
    private ImageButton mClearAllButton;
    private ImageButton mCollapseButton;

    private long mDragTargetExpandShrinkDuration;
    private long mRemoveItemStartDuration;
    private long mRemoveItemResetDuration;
    private long mRemoveItemFinishDuration;
    private long mButtonChaseDelay;
    private float mDragTargetExpandedSize;
    private float mDragTargetShrunkSize;
    private float mDragTargetExpandShrinkPivotX;
    private float mDragTargetExpandShrinkPivotY;

    private ViewAlphaAnimator mOverlayVisibility;
    private ViewAlphaAnimator mRemoveTargetAnimatableContainerVisibility;
    private ViewAlphaAnimator mRemoveTargetVisibility;
    private TranslationAnimator mRemoveTargetAnimatableContainerTranslation;
    private TranslationAnimator mRemoveTargetTranslation;
    private TranslationAnimator mClearAllButtonTranslation;
    private TranslationAnimator mCollapseButtonTranslation;

    /**
     * Creates animators.
     *
     * @param context    the context used to read the animation resources.
     * @param viewHolder the views that get animated.
     */
    public RemoveItemAnimators(final Context context, final FlingFragment.ViewHolder viewHolder) {
        mAnimationLayout = viewHolder.animationLayout;
        mOverlay = viewHolder.removeOverlay;
        mRemoveTargetAnimatableContainer = viewHolder.removeTargetAnimatableContainer;
        mRemoveTarget = viewHolder.removeTarget;
        mClearAllButton = viewHolder.clearButton;
        mCollapseButton = viewHolder.collapseButton;
        final Resources resources = context.getResources();

        mRemoveTarget.setText(resources.getString(R.string.fling_remove_target_text));
        mRemoveTarget.setImage(resources.getDrawable(R.drawable.fling_drag_target_delete_image));
        mDragTargetExpandShrinkDuration = resources.getInteger(R.integer.fling_remove_target_expand_duration_ms);
        mRemoveItemStartDuration = resources.getInteger(R.integer.fling_remove_item_start_duration_ms);
        mRemoveItemResetDuration = resources.getInteger(R.integer.fling_remove_item_reset_duration_ms);
        mRemoveItemFinishDuration = resources.getInteger(R.integer.fling_remove_item_finish_duration_ms);
        mButtonChaseDelay = resources.getInteger(R.integer.fling_remove_scratchpad_button_chase_delay_duration_ms);

        // The one TypedValue is reused for each read, and each getValue overwrites it. The overlay
        // alpha read must stay last, because the alpha is taken from it after these reads.
        final TypedValue overlayAlpha = new TypedValue();
        // getFloat reads the raw value, so these resources must be stored as plain floats, not as
        // dimensions with units.
        resources.getValue(R.dimen.fling_remove_target_expanded_size, overlayAlpha, true);
        mDragTargetExpandedSize = overlayAlpha.getFloat();
        resources.getValue(R.dimen.fling_remove_target_shrunk_size, overlayAlpha, true);
        mDragTargetShrunkSize = overlayAlpha.getFloat();

        resources.getValue(R.dimen.fling_remove_expansion_pivot_x, overlayAlpha, true);
        mDragTargetExpandShrinkPivotX = overlayAlpha.getFloat();
        resources.getValue(R.dimen.fling_remove_expansion_pivot_y, overlayAlpha, true);
        mDragTargetExpandShrinkPivotY = overlayAlpha.getFloat();

        resources.getValue(R.dimen.fling_remove_overlay_alpha, overlayAlpha, true);

        // The overlay fades between 0 and the configured alpha, so it never reaches full opacity
        // unless the resource says so.
        mOverlayVisibility = new ViewAlphaAnimator(mOverlay, 0.0F, overlayAlpha.getFloat(),
                                                   resources.getInteger(R.integer.fling_remove_overlay_fade_duration_ms));
        mRemoveTargetAnimatableContainerVisibility = new ViewAlphaAnimator(mRemoveTargetAnimatableContainer,
                                                                           resources.getInteger(R.integer.fling_remove_target_fade_duration_ms));
        mRemoveTargetVisibility = new ViewAlphaAnimator(mRemoveTarget, resources.getInteger(R.integer.fling_remove_target_fade_duration_ms));
        mRemoveTargetAnimatableContainerTranslation = new TranslationAnimator(mRemoveTargetAnimatableContainer, 0,
                                                                              resources.getDimensionPixelOffset(R.dimen.fling_remove_target_translate_distance_y), 0,
                                                                              0, resources.getInteger(R.integer.fling_remove_target_translate_duration_ms));
        mRemoveTargetTranslation = new TranslationAnimator(mRemoveTarget, 0,
                                                           resources.getDimensionPixelOffset(R.dimen.fling_remove_target_translate_distance_y), 0, 0,
                                                           resources.getInteger(R.integer.fling_remove_target_translate_duration_ms));

        // Only these two buttons get the scratchpad X offset. Their Y endpoints are set again from
        // the current translation each time the show or hide animators are built.
        mClearAllButtonTranslation = new TranslationAnimator(mClearAllButton, 0, 0,
                resources.getDimensionPixelOffset(R.dimen.fling_remove_scratchpad_button_translation_x), 0,
                resources.getInteger(R.integer.fling_remove_scratchpad_button_translate_duration_ms));
        // A small tension, so the buttons overshoot slightly before settling.
        mClearAllButtonTranslation.setInterpolator(new OvershootInterpolator(0.8f));

        mCollapseButtonTranslation = new TranslationAnimator(mCollapseButton, 0, 0,
                resources.getDimensionPixelOffset(R.dimen.fling_remove_scratchpad_button_translation_x), 0,
                resources.getInteger(R.integer.fling_remove_scratchpad_button_translate_duration_ms));
        mCollapseButtonTranslation.setInterpolator(new OvershootInterpolator(0.8f));

        // Everything starts hidden, with both remove-target views at their first position. Showing
        // uses the second animators and hiding uses the first.
        mOverlayVisibility.hide();
        mRemoveTargetAnimatableContainerVisibility.hide();
        mRemoveTargetVisibility.hide();
        mRemoveTargetAnimatableContainerTranslation.moveToFirst();
        mRemoveTargetTranslation.moveToFirst();
    }

    /**
     * Shows the full-screen transparent overlay.
     */
    public void showOverlay() {
        // Brought to the front so the overlay draws above its siblings before it fades in.
        mOverlay.bringToFront();
        mOverlayVisibility.animateShow();
    }

    /**
     * Adds a copy of the selected item to the AnimationLayout for moving around with the user's finger.
     *
     * @param drawable         the selected item's image.
     * @param removeItemScreenX the selected item window-relative x-coord.
     * @param removeItemScreenY the selected item window-relative y-coord.
     */
    public void initRemoveItem(final Drawable drawable, final int removeItemScreenX, final int removeItemScreenY) {
        // The copy is placed at the drawable's intrinsic size, so a drawable with no intrinsic
        // size gives the copy no usable bounds.
        mRemoveItem = mAnimationLayout.place(drawable,
                                             removeItemScreenX,
                                             removeItemScreenY,
                                             drawable.getIntrinsicWidth(),
                                             drawable.getIntrinsicHeight(),
                                             2);
    }

    /**
     * Gets the animation to snap/move the selected item center to the finger's location as well as showing the overlay and remove target.
     *
     * @param touchScreenX the finger's window-relative x-coord.
     * @param touchScreenY the finger's window-relative y-coord.
     * @return The animator to trigger the start of the get torn effect for item deletion.
     */
    public Animator getRemoveItemStartAnimator(final int touchScreenX, final int touchScreenY) {
        // The copy lives in mAnimationLayout, so the touch point is converted to that layout's
        // coordinates first.
        final int[] finishPos = new int[2];
        mAnimationLayout.transformToLocalCoords(touchScreenX, touchScreenY, finishPos);
        final SimpleTranslationAnimator moveItem = new SimpleTranslationAnimator(mRemoveItem, finishPos[0], finishPos[1], mRemoveItemStartDuration);
        moveItem.setInterpolator(new DecelerateInterpolator());

        final ValueAnimator showAnimatableTarget = mRemoveTargetAnimatableContainerVisibility.getShowAnimator();
        mRemoveTargetAnimatableContainerVisibility.setShowAnimator(showAnimatableTarget);

        final ValueAnimator showTarget = mRemoveTargetVisibility.getShowAnimator();
        mRemoveTargetVisibility.setShowAnimator(showTarget);

        final ValueAnimator moveAnimatableTarget = mRemoveTargetAnimatableContainerTranslation.getSecondAnimator();
        mRemoveTargetAnimatableContainerTranslation.setSecondAnimator(moveAnimatableTarget);

        final ValueAnimator moveTarget = mRemoveTargetTranslation.getSecondAnimator();
        mRemoveTargetTranslation.setSecondAnimator(moveTarget);

        final Animator hideButtons = getScratchpadButtonsHideAnimator();

        final AnimatorSet set = new AnimatorSet();
        // The item snap, the target reveal and the button hide all start together.
        set.playTogether(moveItem.getAnimator(), showAnimatableTarget, showTarget, moveAnimatableTarget, moveTarget, hideButtons);
        return set;
    }

    /**
     * Moves the selected item belonging to an item that has engaged the get torn effect.
     *
     * @param touchScreenX the finger's window-relative x-coord.
     * @param touchScreenY the finger's window-relative y-coord.
     */
    public void updateRemoveItem(final int touchScreenX, final int touchScreenY) {
        // Call only between initRemoveItem and a reset or finish. After those, mRemoveItem is null
        // and setX would throw.
        final int[] pos = new int[2];
        mAnimationLayout.transformToLocalCoords(touchScreenX, touchScreenY, pos);
        mRemoveItem.setX(pos[0]);
        mRemoveItem.setY(pos[1]);
        // Expansion follows the overlap test on every move. The mExpanded flag makes repeated
        // calls with the same result do nothing.
        if (isRemoveItemOverTarget()) {
            animateExpand(mRemoveTargetAnimatableContainer);
        } else {
            animateShrink(mRemoveTargetAnimatableContainer);
        }
    }

    /**
     * Animates shrinking the remove target.
     *
     * @param removeTarget The remove target that gets expanded/shrunk.
     */
    private void animateShrink(final View removeTarget) {
        if (mExpanded) {
            mExpanded = false;
            final ScaleAnimation scaleAnimation = new ScaleAnimation(mDragTargetExpandedSize, mDragTargetShrunkSize, mDragTargetExpandedSize,
                    mDragTargetShrunkSize, Animation.RELATIVE_TO_SELF, mDragTargetExpandShrinkPivotX, Animation.RELATIVE_TO_SELF, mDragTargetExpandShrinkPivotY);
            scaleAnimation.setDuration(mDragTargetExpandShrinkDuration);
            mRemoveTargetAnimatableContainer.startAnimation(scaleAnimation);
        }
    }

    /**
     * Animates expanding the remove target.
     *
     * @param removeTarget The remove target that gets expanded/shrunk.
     */
    private void animateExpand(final View removeTarget) {
        if (!mExpanded) {
            mExpanded = true;

            // The scale runs from the shrunk size to the expanded size. The pivot is a fraction of
            // the container's own size.
            final ScaleAnimation scaleAnimation = new ScaleAnimation(mDragTargetShrunkSize, mDragTargetExpandedSize, mDragTargetShrunkSize,
                    mDragTargetExpandedSize, Animation.RELATIVE_TO_SELF, mDragTargetExpandShrinkPivotX, Animation.RELATIVE_TO_SELF, mDragTargetExpandShrinkPivotY);
            scaleAnimation.setDuration(mDragTargetExpandShrinkDuration);

            mRemoveTargetAnimatableContainer.startAnimation(scaleAnimation);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(final Animation animation) {

                }

                @Override
                public void onAnimationRepeat(final Animation animation) {

                }

                @Override
                public void onAnimationEnd(final Animation animation) {
                    // Fill-after is set only once the expand ends, so the expand runs without it.
                    scaleAnimation.setFillEnabled(true);
                    scaleAnimation.setFillAfter(true);
                }
            });
        }
    }

    /**
     * Gets the animator to reset the remove item handling.
     *
     * @param itemFinishX the focused item's window-relative x-coord.
     * @param itemFinishY the focused item's window-relative y-coord.
     * @return The animator that gets triggered for the end of the get torn effect.
     */
    public Animator getRemoveItemResetAnimator(final int itemFinishX, final int itemFinishY) {
        final int[] finishPos = new int[2];
        // Returns the copy to the item's original position, again converted to layout-local
        // coordinates.
        mAnimationLayout.transformToLocalCoords(itemFinishX, itemFinishY, finishPos);
        final SimpleTranslationAnimator selectedItemTranslation = new SimpleTranslationAnimator(mRemoveItem, finishPos[0], finishPos[1],
                mRemoveItemResetDuration);
        selectedItemTranslation.setInterpolator(new DecelerateInterpolator());
        final Animator resetItem = selectedItemTranslation.getAnimator();

        final ValueAnimator hideAnimatableTarget = mRemoveTargetAnimatableContainerVisibility.getHideAnimator();
        mRemoveTargetAnimatableContainerVisibility.setHideAnimator(hideAnimatableTarget);

        final ValueAnimator hideTarget = mRemoveTargetVisibility.getHideAnimator();
        mRemoveTargetVisibility.setHideAnimator(hideTarget);

        final ValueAnimator moveAnimatableTarget = mRemoveTargetAnimatableContainerTranslation.getFirstAnimator();
        mRemoveTargetAnimatableContainerTranslation.setFirstAnimator(moveAnimatableTarget);

        final ValueAnimator moveTarget = mRemoveTargetTranslation.getFirstAnimator();
        mRemoveTargetTranslation.setFirstAnimator(moveTarget);

        final ValueAnimator hideOverlay = mOverlayVisibility.getHideAnimator();
        mOverlayVisibility.setHideAnimator(hideOverlay);

        final Animator showButtons = getScratchpadButtonsShowAnimator();

        final AnimatorSet set = new AnimatorSet();
        set.playTogether(resetItem, hideAnimatableTarget, hideTarget, moveAnimatableTarget, moveTarget, hideOverlay, showButtons);
        // The listener captures the current view before the field is cleared. That view stays in
        // the layout until the set ends.
        addCleanupAnimationListener(set, mRemoveItem);
        // Clearing the field makes isRemoveItemOverTarget false, and it lets a later
        // initRemoveItem start a new drag while this set plays.
        mRemoveItem = null;
        return set;
    }

    /**
     * Gets the animator to shrink the remove item into the remove target.
     *
     * @return The animator that gets triggered when the finger gets released over the remove target.
     */
    public Animator getRemoveItemFinishAnimator() {
        // This reads mRemoveItem, so it must run before the field is cleared below.
        final Animator shrinkItem = getItemShrinkAnimator();

        final ValueAnimator hideAnimatableTarget = mRemoveTargetAnimatableContainerVisibility.getHideAnimator();
        mRemoveTargetAnimatableContainerVisibility.setHideAnimator(hideAnimatableTarget);

        final ValueAnimator hideTarget = mRemoveTargetVisibility.getHideAnimator();
        mRemoveTargetVisibility.setHideAnimator(hideTarget);

        final ValueAnimator moveAnimatableTarget = mRemoveTargetAnimatableContainerTranslation.getFirstAnimator();
        mRemoveTargetAnimatableContainerTranslation.setFirstAnimator(moveAnimatableTarget);

        final ValueAnimator moveTarget = mRemoveTargetTranslation.getFirstAnimator();
        mRemoveTargetTranslation.setFirstAnimator(moveTarget);

        final ValueAnimator hideOverlay = mOverlayVisibility.getHideAnimator();
        mOverlayVisibility.setHideAnimator(hideOverlay);

        final Animator showButtons = getScratchpadButtonsShowAnimator();

        final AnimatorSet set = new AnimatorSet();
        set.play(shrinkItem);
        // The target hide, the overlay fade and the button return wait until the item has shrunk
        // into the target.
        set.play(hideTarget).with(hideAnimatableTarget).with(moveTarget).with(moveAnimatableTarget).with(hideOverlay).with(showButtons).after(shrinkItem);
        addCleanupAnimationListener(set, mRemoveItem);
        mRemoveItem = null;
        return set;
    }

    /**
     * @return True if non-null remove item and selected item intersects the remove target.
     */
    public boolean isRemoveItemOverTarget() {
        // False once a reset or finish animator has been built, because both clear mRemoveItem.
        return mRemoveItem != null && ViewUtil.intersects(mRemoveItem, mRemoveTarget);
    }

    /**
     * Gets the animator to show the scratchpad buttons.
     *
     * @return The animator that shows the scratchpad buttons.
     */
    private Animator getScratchpadButtonsShowAnimator() {
        // Both endpoints keep the button's current Y, so only X animates.
        mClearAllButtonTranslation.setFirst(mClearAllButtonTranslation.getFirstX(), Math.round(mClearAllButton.getTranslationY()));
        mClearAllButtonTranslation.setSecond(mClearAllButtonTranslation.getSecondX(), Math.round(mClearAllButton.getTranslationY()));

        mCollapseButtonTranslation.setFirst(mCollapseButtonTranslation.getFirstX(), Math.round(mCollapseButton.getTranslationY()));
        mCollapseButtonTranslation.setSecond(mCollapseButtonTranslation.getSecondX(), Math.round(mCollapseButton.getTranslationY()));

        final ValueAnimator showClear = mClearAllButtonTranslation.getFirstAnimator();
        mClearAllButtonTranslation.setFirstAnimator(showClear);

        final ValueAnimator showCollapse = mCollapseButtonTranslation.getFirstAnimator();
        mCollapseButtonTranslation.setFirstAnimator(showCollapse);

        final AnimatorSet set = new AnimatorSet();
        set.play(showClear);
        // The collapse button starts mButtonChaseDelay ms after the clear button, so it follows it
        // in.
        set.play(showCollapse).after(mButtonChaseDelay);
        return set;
    }

    /**
     * Gets the animator to hide the scratchpad buttons.
     *
     * @return The animator that hides the scratchpad buttons.
     */
    private Animator getScratchpadButtonsHideAnimator() {
        mClearAllButtonTranslation.setFirst(mClearAllButtonTranslation.getFirstX(), Math.round(mClearAllButton.getTranslationY()));
        mClearAllButtonTranslation.setSecond(mClearAllButtonTranslation.getSecondX(), Math.round(mClearAllButton.getTranslationY()));

        mCollapseButtonTranslation.setFirst(mCollapseButtonTranslation.getFirstX(), Math.round(mCollapseButton.getTranslationY()));
        mCollapseButtonTranslation.setSecond(mCollapseButtonTranslation.getSecondX(), Math.round(mCollapseButton.getTranslationY()));

        final ValueAnimator hideClear = mClearAllButtonTranslation.getSecondAnimator();
        mClearAllButtonTranslation.setSecondAnimator(hideClear);

        final ValueAnimator hideCollapse = mCollapseButtonTranslation.getSecondAnimator();
        mCollapseButtonTranslation.setSecondAnimator(hideCollapse);

        final AnimatorSet set = new AnimatorSet();
        // Unlike the show, the hide has no chase delay. Both buttons leave together.
        set.playTogether(hideCollapse, hideClear);
        return set;
    }

    /**
     * Gets the animator to move and shrink the focused item when it is being dropped onto the remove target.
     * Animates shrinking the remove target upon completion.
     *
     * @return The animator that gets triggered when the finger gets released over the remove target.
     */
    private Animator getItemShrinkAnimator() {
        final int[] pos = new int[2];

        // Get dragTarget center in screen coordinates.
        mRemoveTarget.getLocationOnScreen(pos);
        // The target's center in screen coordinates. For example, left 100 and width 50 give 125.
        final int x0 = pos[0] + mRemoveTarget.getWidth() / 2;
        final int y0 = pos[1] + mRemoveTarget.getHeight() / 2;

        // Get removeItem center in screen coordinates.
        mRemoveItem.getLocationOnScreen(pos);
        final int x1 = pos[0] + mRemoveItem.getWidth() / 2;
        final int y1 = pos[1] + mRemoveItem.getHeight() / 2;

        // Find where the line between the two centers crosses the removeItem bounds. If it doesn't cross them, the
        // dragTarget center is used instead.
        final Rect imageBounds = new Rect(pos[0], pos[1], pos[0] + mRemoveItem.getWidth(), pos[1] + mRemoveItem.getHeight());
        // pos is reused as the output and receives the crossing point when the line meets the
        // item's bounds.
        final boolean intersects = RectUtil.intersectsLine(imageBounds, x0, y0, x1, y1, pos);

        // Calculate starting pivot.
        ViewUtil.transformToLocalCoords(mRemoveItem, pos[0], pos[1], pos);
        // With no crossing, the first conversion is overwritten and the target's center becomes
        // the pivot.
        if (!intersects) {
            ViewUtil.transformToLocalCoords(mRemoveItem, x0, y0, pos);
        }

        // The pivot is in the item's local coordinates, on the edge facing the target, so the item
        // shrinks toward it.
        final int pivotX = pos[0];
        final int pivotY = pos[1];

        // Calculate ending pivot (where removeTarget center is).
        mAnimationLayout.transformToLocalCoords(x0, y0, pos);

        // Calculate pivot delta.
        final int translationX = pos[0] - pivotX;
        // For example, a pivot of (40, 10) and a target center of (300, 500) give a move of (260,
        // 490).
        final int translationY = pos[1] - pivotY;

        // Create animator for item shrink and the actual drag target animation to be triggered when the item shrink animation completes.
        final ValueAnimator moveItem = new SimpleTranslationAnimator(mRemoveItem, translationX, translationY, mRemoveItemFinishDuration).getAnimator();
        // The remove target shrinks only after the move ends. Cancelling leaves it in its current
        // state.
        moveItem.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(final Animator animation) {

            }

            @Override
            public void onAnimationRepeat(final Animator animation) {

            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                animateShrink(mRemoveTargetAnimatableContainer);
            }

            @Override
            public void onAnimationCancel(final Animator animation) {

            }
        });
        // Captured in a local because the callers null mRemoveItem before this animator runs.
        final ImageView item = mRemoveItem;
        final Effect shrinkItem = new Effect() {
            @Override
            public void update(final float animatedFraction) {
                // The pivot is set on every frame, so the scale always shrinks around the chosen
                // edge point.
                item.setPivotX(pivotX);
                item.setPivotY(pivotY);
                item.setScaleX(animatedFraction);
                item.setScaleY(animatedFraction);
            }

            @Override
            public TimeInterpolator getInterpolator() {
                return null;
            }

            @Override
            public float getFraction(final ValueAnimator animator) {
                // This inverts the progress, so the scale goes from 1 to 0 as the move goes from
                // start to end.
                return 1f - animator.getAnimatedFraction();
            }
        };
        final EffectManager shrinkItemPiggybacker = new EffectManager(shrinkItem);
        shrinkItemPiggybacker.setAnimator(moveItem);
        return moveItem;
    }

    /**
     * Sets an animation listener so that the imageView is removed from the animation layout when the animation has finished.
     *
     * @param animator	the animator that triggers the cleanup.
     * @param imageView	the imageView that gets removed from the AnimationLayout.
     */
    private void addCleanupAnimationListener(final Animator animator, final ImageView imageView) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                // AnimatorSet also calls onAnimationEnd after a cancel, so the copy is removed
                // either way.
                mAnimationLayout.removeView(imageView);
            }

        });
    }
}
