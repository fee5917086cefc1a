/*
 * Drives the drag-and-drop visuals of a fling: an image (the biscuit) is placed in an animation
 * layout and follows the finger, while the registered target bundles are shown, expanded, shrunk
 * and hidden around it. Callers register bundles with addDragTargetBundle, place the image with
 * initDragItem, run initDragItemStartAnimators, call updateDragItem on each move, and end with the
 * finish, move or reset animators. updateDragItem picks mActiveDragBundle, which the shrink
 * animators and the position helper then read. Finish and reset hand the image to a listener that
 * removes it from the layout when their set ends, and clear mBiscuitItem. mIsBiscuitAnimating
 * decides whether the layout listener added by the move animators may reposition the image.
 */
package com.amazon.windowshop.fling.animators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.amazon.androidmotion.animator.SimpleTranslationAnimator;
import com.amazon.androidmotion.animator.TranslationAnimator;
import com.amazon.androidmotion.layout.AnimationLayout;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.FlingFragment;
import com.amazon.windowshop.fling.dragtarget.DragTargetBundle;
import com.amazon.windowshop.fling.util.ViewUtil;

import java.util.Vector;

/**
 * Encapsulates all of the animation logic specific to the drop targets that appear
 * when an item is being dragged.
 */
public class DragTargetAnimators {

    private Context mContext;
    /**
     * Targets in registration order; this order settles ties in updateDragItem, where only a
     * strictly larger overlap replaces the current pick.
     */
    private Vector<DragTargetBundle> mDragItems = new Vector<>();

    /**
     * Target the image overlaps most, set on every updateDragItem call and null when it overlaps
     * none.
     */
    private DragTargetBundle mActiveDragBundle;
    /**
     * Target chosen on the previous update, kept so it can be shrunk back once another target, or
     * none, becomes active.
     */
    private DragTargetBundle mLastDragBundle;
    /**
     * Image placed by initDragItem; finish and reset give it to the cleanup listener and then set
     * this to null.
     */
    private ImageView mBiscuitItem;
    private FlingFragment.ViewHolder mViewHolder;
    private AnimationLayout mAnimationLayout;

    /**
     * Moves the single menu button between x 0 and a resource-defined x offset, with y 0 at both
     * ends until the show and hide helpers overwrite the y values.
     */
    public TranslationAnimator mSingleMenuButtonTranslation;
    public ImageButton mSingleMenuButton;
    public long mButtonChaseDelay;

    public DragTargetAnimators(Context context, final FlingFragment.ViewHolder viewHolder) {
        mContext = context;
        mViewHolder = viewHolder;
        mAnimationLayout = viewHolder.animationLayout;
        mSingleMenuButton = viewHolder.singleMenuButton;

        final Resources resources = mContext.getResources();
        // Reads a delay from resources into a public field; nothing in this class reads it
        // afterwards.
        mButtonChaseDelay = resources.getInteger(
                R.integer.fling_drag_scratchpad_button_chase_delay_duration_ms);
        mSingleMenuButtonTranslation = new TranslationAnimator(mSingleMenuButton,
                0,
                0,
                resources.getDimensionPixelOffset(R.dimen.fling_drag_scratchpad_button_translation_x),
                0,
                resources.getInteger(R.integer.fling_drag_scratchpad_button_translate_duration_ms));
        // Tension 0.8 lets the button pass its end point slightly before settling back.
        mSingleMenuButtonTranslation.setInterpolator(new OvershootInterpolator(0.8f));
    }

    /**
     * Drops the context, views and button translation; any later call that uses them throws, so
     * call nothing else afterwards. mDragItems and the bundles are kept.
     */
    public void destroy() {
        mContext = null;
        mViewHolder = null;
        mAnimationLayout = null;
        mSingleMenuButton = null;
        mSingleMenuButtonTranslation = null;
    }

    /**
     * Nothing checks for duplicates, so a bundle added twice is counted and animated twice.
     */
    public void addDragTargetBundle(DragTargetBundle dragItem) {
        mDragItems.add(dragItem);
    }

    /**
     * Shows the overlay of every registered bundle, whether or not it is visible.
     */
    public void showOverlay() {
        for (DragTargetBundle dragItem : mDragItems) {
            dragItem.showOverlay();
        }
    }

    public void initDragItem(Drawable drag, int startX, int startY) {
        // Uses the drawable's intrinsic size; must run before the start animators or
        // updateDragItem, which both use mBiscuitItem.
        mBiscuitItem = mAnimationLayout.place(drag, startX, startY,
                drag.getIntrinsicWidth(), drag.getIntrinsicHeight(), 2);
    }

    public void initDragItemStartAnimators(int startX, int startY) {
        // Resizes the target row first so its width matches the number of visible bundles before
        // they animate in.
        updateVisibleWidth();
        final int finishPosition[] = new int[2];
        // Fills finishPosition with the start point as the layout's local coordinates, the space
        // the image is moved in.
        mAnimationLayout.transformToLocalCoords(startX, startY, finishPosition);

        final SimpleTranslationAnimator moveItem = new SimpleTranslationAnimator(mBiscuitItem,
                finishPosition[0],
                finishPosition[1],
                mContext.getResources().getInteger(
                        R.integer.fling_drag_target_start_duration_ms));
        moveItem.setInterpolator(new DecelerateInterpolator());
        moveItem.start();

        for (DragTargetBundle dragItem : mDragItems) {
            // Each visible target gets its own AnimatorSet, started on its own, which plays its
            // show and move-to-second-position animators together.
            if (dragItem.getVisible()) {
                // Show the drag target
                final ValueAnimator showAnimatableTarget =
                        dragItem.dragTargetAnimatableContainerVisibility.getShowAnimator();
                dragItem.dragTargetAnimatableContainerVisibility
                        .setShowAnimator(showAnimatableTarget);

                final ValueAnimator showTarget = dragItem.dragTargetVisibility.getShowAnimator();
                dragItem.dragTargetVisibility.setShowAnimator(showTarget);

                // Move the drag target to its final position
                final ValueAnimator moveAnimatableTarget =
                        dragItem.dragTargetAnimatableContainerTranslation.getSecondAnimator();
                dragItem.dragTargetAnimatableContainerTranslation
                        .setSecondAnimator(moveAnimatableTarget);

                final ValueAnimator moveTarget =
                        dragItem.dragTargetTranslation.getSecondAnimator();
                dragItem.dragTargetTranslation.setSecondAnimator(moveTarget);

                // Set up an animator set and play them all together
                final AnimatorSet set = new AnimatorSet();
                set.playTogether(showAnimatableTarget, showTarget,
                        moveAnimatableTarget, moveTarget);
                set.start();
            }
        }

        // Hide the scratchpad single menu button
        final Animator hideButtons = getScratchpadButtonsHideAnimator();
        // The hide helper keeps the button's current y and plays the translation's second
        // animator.
        hideButtons.start();
    }

    /**
     * Shrinks the image to scale 0 onto the active target's icon, then hides every visible target,
     * returns it to its first position, hides its overlay and shows the menu button. The image is
     * removed from the layout when the whole set ends.
     */
    public void initDragItemFinishAnimators(Animator.AnimatorListener listener) {
        // Set before anything animates so a layout listener left by initDragItemMoveAnimators
        // leaves the image alone while it shrinks.
        mIsBiscuitAnimating = true;
        updateVisibleWidth();
        // First, shrink and move the item to the appropriate position
        final Animator shrinkItem = getItemShrinkAnimator();

        // Next we hide and translate the drag targets and hide the overlay
        final AnimatorSet set = new AnimatorSet();
        for (DragTargetBundle dragItem : mDragItems) {
            if (dragItem.getVisible()) {
                // Hide the drag target
                final ValueAnimator hideAnimatableTarget = dragItem
                        .dragTargetAnimatableContainerVisibility.getHideAnimator();
                dragItem.dragTargetAnimatableContainerVisibility
                        .setHideAnimator(hideAnimatableTarget);

                final ValueAnimator hideTarget = dragItem.dragTargetVisibility.getHideAnimator();
                dragItem.dragTargetVisibility.setHideAnimator(hideTarget);

                // Move the drag target to its original position
                final ValueAnimator moveAnimatableTarget = dragItem
                        .dragTargetAnimatableContainerTranslation.getFirstAnimator();
                dragItem.dragTargetAnimatableContainerTranslation
                        .setFirstAnimator(moveAnimatableTarget);

                final ValueAnimator moveTarget =
                        dragItem.dragTargetTranslation.getFirstAnimator();
                dragItem.dragTargetTranslation.setFirstAnimator(moveTarget);

                // Hide the overlay
                final ValueAnimator hideOverlay = dragItem.overlayVisibility.getHideAnimator();
                dragItem.overlayVisibility.setHideAnimator(hideOverlay);

                // Show the scratchpad single menu button
                final Animator showButtons = getScratchpadButtonsShowAnimator();

                // Set up an animator set and play the first animation
                set.play(shrinkItem);

                // Play all the others together once the shrink animation is done
                set.play(hideTarget)
                        .with(hideAnimatableTarget)
                        .with(moveTarget)
                        .with(moveAnimatableTarget)
                        .with(hideOverlay)
                        .with(showButtons)
                        .after(shrinkItem);
            }
        }

        // The image is captured here because the field is cleared on the next line; it is removed
        // from the layout when the set ends.
        addCleanupAnimationListener(set, mBiscuitItem);
        mBiscuitItem = null;
        set.addListener(listener);
        set.start();
    }

    /**
     * Shrinks the image to 30 percent of its size onto the active target and, once that ends, pins
     * it there on later layout passes. For a 100-pixel-wide image the shrunk view draws about 30
     * pixels wide. Nothing is hidden and the image stays in the layout.
     */
    public void initDragItemMoveAnimators(Animator.AnimatorListener listener) {
        updateVisibleWidth();
        // Shrink the drag item
        final Animator shrinkItem = getItemShrinkAnimator(0.3f);

        final AnimatorSet set = new AnimatorSet();
        // Cleared so the layout listener added below may move the image; finish and reset set it
        // back to true.
        mIsBiscuitAnimating = false;
        for (DragTargetBundle dragItem : mDragItems) {
            // Adds the shrink only for the active bundle and only when it is visible; with no
            // active target the set has no children.
            if (dragItem.getVisible() && mActiveDragBundle == dragItem) {
                set.play(shrinkItem);
            }
        }

        set.addListener(listener);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The image may already be null if finish or reset ran before this set ended.
                if (mBiscuitItem != null) {
                    // Keep the shrunk item pinned to the active target on layout changes
                    mBiscuitItem.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right,
                                                   int bottom, int oldLeft, int oldTop,
                                                   int oldRight, int oldBottom) {
                            // While finish or reset animates the image, this check keeps layout
                            // passes from snapping it back onto the target.
                            if (!mIsBiscuitAnimating) {
                                int[] itemTranslation = getItemShrinkTranslationPosition();
                                v.setX(itemTranslation[0]);
                                v.setY(itemTranslation[1]);
                            }
                        }
                    });
                }
            }
        });
        set.start();
    }

    /**
     * True while finish or reset animates the image, false after the move animators; starts false.
     */
    private boolean mIsBiscuitAnimating;

    /**
     * Moves the image back to the given screen point at full scale while hiding every visible
     * target and its overlay, returning targets to their first position and showing the menu
     * button, all at once. The image is removed from the layout when the set ends.
     */
    public void initDragItemResetAnimators(Animator.AnimatorListener listener, int resetX, int resetY) {
        mIsBiscuitAnimating = true;
        updateVisibleWidth();
        // Translate the drag item to the given reset position
        final int finishPosition[] = new int[2];
        // The reset point is converted to layout coordinates before getItemResetAnimator subtracts
        // the chip offsets from it.
        mAnimationLayout.transformToLocalCoords(resetX, resetY, finishPosition);

        final AnimatorSet set = new AnimatorSet();
        // Move the drag item back and restore its scale
        final Animator resetItem = getItemResetAnimator(finishPosition);
        set.play(resetItem);

        // Hide all the drag targets
        for (DragTargetBundle dragItem : mDragItems) {
            if (dragItem.getVisible()) {
                // Hide the drag target
                final ValueAnimator hideAnimatableTarget =
                        dragItem.dragTargetAnimatableContainerVisibility.getHideAnimator();
                dragItem.dragTargetAnimatableContainerVisibility
                        .setHideAnimator(hideAnimatableTarget);

                final ValueAnimator hideTarget =
                        dragItem.dragTargetVisibility.getHideAnimator();
                dragItem.dragTargetVisibility.setHideAnimator(hideTarget);

                // Move the drag target to its original position
                final ValueAnimator moveAnimatableTarget =
                        dragItem.dragTargetAnimatableContainerTranslation.getFirstAnimator();
                dragItem.dragTargetAnimatableContainerTranslation
                        .setFirstAnimator(moveAnimatableTarget);

                final ValueAnimator moveTarget =
                        dragItem.dragTargetTranslation.getFirstAnimator();
                dragItem.dragTargetTranslation.setFirstAnimator(moveTarget);

                // Hide the overlay
                final ValueAnimator hideOverlay = dragItem.overlayVisibility.getHideAnimator();
                dragItem.overlayVisibility.setHideAnimator(hideOverlay);

                // Show the scratchpad single menu button
                final Animator showButtons = getScratchpadButtonsShowAnimator();

                // Set up an animator set and play them all together
                set.playTogether(hideAnimatableTarget,
                        hideTarget,
                        moveAnimatableTarget,
                        moveTarget,
                        hideOverlay,
                        showButtons);
            }
        }

        addCleanupAnimationListener(set, mBiscuitItem);
        mBiscuitItem = null;
        set.addListener(listener);
        // Without this catch a NullPointerException from start would reach the caller; here the
        // listener is told the animation ended instead.
        try {
            set.start();
        } catch (NullPointerException npe) {
            // If the set fails to start, report the animation as finished
            if (listener != null) {
                // The listener receives null rather than an Animator, so any listener passed here
                // must accept a null argument.
                listener.onAnimationEnd(null);
            }
        }
    }

    /**
     * Moves the image to the finger, then picks the target whose view it overlaps most. Overlaps
     * of 400 and 900 square pixels with targets A and B make B active; on equal areas the
     * earlier-registered target keeps the pick. Requires initDragItem to have run.
     */
    public void updateDragItem(int x, int y) {
        int finalX = x;
        int finalY = y;

        final int[] translation = new int[2];
        mAnimationLayout.transformToLocalCoords(finalX, finalY, translation);
        mBiscuitItem.setX(translation[0]);
        mBiscuitItem.setY(translation[1]);

        // Starting at 0 means a target is chosen only when it shares a positive area with the
        // image.
        int maxIntersectArea = 0;
        int tempIntesectArea;
        // Reset on every call so moving off all targets leaves no active target.
        mActiveDragBundle = null;

        // Find the drag target with the maximum intersection area
        for (DragTargetBundle dragItem : mDragItems) {
            if (ViewUtil.intersects(mBiscuitItem, dragItem.dragTargetView)) {
                tempIntesectArea = ViewUtil.getIntersectionArea(mBiscuitItem,
                        dragItem.dragTargetView);

                if (tempIntesectArea > maxIntersectArea) {
                    maxIntersectArea = tempIntesectArea;
                    mActiveDragBundle = dragItem;
                }
            }
        }
        // Animate the drag target that the biscuit is over bigger
        animateExpand(mActiveDragBundle);

        // Animate the previously grabbed drag targets back smaller
        if (mActiveDragBundle != mLastDragBundle) {
            // animateExpand above skips a target that is already expanded, so staying over one
            // target does not restart its animation; only a change of target shrinks the previous
            // one.
            animateShrink(mLastDragBundle);
            // Recorded after the shrink so the next change can shrink this target in turn,
            // including when it is null.
            mLastDragBundle = mActiveDragBundle;
        }
    }

    private void animateShrink(DragTargetBundle dragItem) {
        // The expanded flag keeps a target that is already shrunk from replaying the animation.
        if (dragItem != null && dragItem.getExpanded()) {
            dragItem.setExpanded(false);
            // Scale values and pivots come from the bundle; the pivots are fractions of the
            // container's own size.
            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    dragItem.dragTargetExpandedSize, dragItem.dragTargetShrunkSize,
                    dragItem.dragTargetExpandedSize, dragItem.dragTargetShrunkSize,
                    Animation.RELATIVE_TO_SELF, dragItem.dragTargetExpandShrinkPivotX,
                    Animation.RELATIVE_TO_SELF, dragItem.dragTargetExpandShrinkPivotY);
            scaleAnimation.setDuration(dragItem.dragTargetExpandShrinkDuration);
            dragItem.dragTargetAnimatableContainer.startAnimation(scaleAnimation);
        }
    }

    private void animateExpand(DragTargetBundle dragItem) {
        // The expanded flag set next stops repeated updates over the same target from restarting
        // the expansion.
        if (dragItem != null && !dragItem.getExpanded()) {
            dragItem.setExpanded(true);
            final ScaleAnimation scaleAnimation = new ScaleAnimation(
                    dragItem.dragTargetShrunkSize, dragItem.dragTargetExpandedSize,
                    dragItem.dragTargetShrunkSize, dragItem.dragTargetExpandedSize,
                    Animation.RELATIVE_TO_SELF, dragItem.dragTargetExpandShrinkPivotX,
                    Animation.RELATIVE_TO_SELF, dragItem.dragTargetExpandShrinkPivotY);
            scaleAnimation.setDuration(dragItem.dragTargetExpandShrinkDuration);
            dragItem.dragTargetAnimatableContainer.startAnimation(scaleAnimation);

            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Keep the container at its expanded size once the animation ends
                    scaleAnimation.setFillEnabled(true);
                    scaleAnimation.setFillAfter(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Reflects only the last updateDragItem call.
     */
    public boolean isItemOverTarget() {
        return mActiveDragBundle != null;
    }

    public DragTargetBundle getActiveDragTarget() {
        return mActiveDragBundle;
    }

    /**
     * Both ends get the button's current y, rounded, so the show animation changes only x and
     * keeps any vertical offset it already has; the first animator is wrapped in a set and
     * returned unstarted.
     */
    private Animator getScratchpadButtonsShowAnimator() {
        mSingleMenuButtonTranslation.setFirst(mSingleMenuButtonTranslation.getFirstX(),
                Math.round(mSingleMenuButton.getTranslationY()));
        mSingleMenuButtonTranslation.setSecond(mSingleMenuButtonTranslation.getSecondX(),
                Math.round(mSingleMenuButton.getTranslationY()));
        final ValueAnimator showClear = mSingleMenuButtonTranslation.getFirstAnimator();
        mSingleMenuButtonTranslation.setFirstAnimator(showClear);
        AnimatorSet set = new AnimatorSet();
        set.play(showClear);
        return set;
    }

    /**
     * Pins y to the current translation as the show helper does, but returns the second animator
     * wrapped in a set, unstarted.
     */
    private Animator getScratchpadButtonsHideAnimator() {
        mSingleMenuButtonTranslation.setFirst(mSingleMenuButtonTranslation.getFirstX(),
                Math.round(mSingleMenuButton.getTranslationY()));
        mSingleMenuButtonTranslation.setSecond(mSingleMenuButtonTranslation.getSecondX(),
                Math.round(mSingleMenuButton.getTranslationY()));
        final ValueAnimator hideSingleMenu = mSingleMenuButtonTranslation.getSecondAnimator();
        mSingleMenuButtonTranslation.setSecondAnimator(hideSingleMenu);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(hideSingleMenu);
        return set;
    }

    /**
     * Scale 0 makes the image vanish into the target, which is what the finish sequence needs.
     */
    private Animator getItemShrinkAnimator() {
        return getItemShrinkAnimator(0);
    }

    /**
     * Returns null when there is no active target or it has no view. Each ObjectAnimator has only
     * an end value, so it animates from the property's current value to that value, over the
     * active bundle's finish duration.
     */
    private Animator getItemShrinkAnimator(float minimalViewScale) {
        AnimatorSet set = null;
        if (mActiveDragBundle != null && mActiveDragBundle.dragTargetView != null) {
            final int[] translation = getItemShrinkTranslationPosition();

            final ObjectAnimator animatorScaleX =
                    ObjectAnimator.ofFloat(mBiscuitItem,
                            "scaleX",
                            minimalViewScale);
            final ObjectAnimator animatorScaleY =
                    ObjectAnimator.ofFloat(mBiscuitItem,
                            "scaleY",
                            minimalViewScale);
            final ObjectAnimator animatorTranslateX =
                    ObjectAnimator.ofFloat(mBiscuitItem,
                            "translationX",
                            translation[0]);
            final ObjectAnimator animatorTranslateY =
                    ObjectAnimator.ofFloat(mBiscuitItem,
                            "translationY",
                            translation[1]);

            animatorScaleX.setDuration(mActiveDragBundle.dragItemFinishDuration);
            animatorScaleY.setDuration(mActiveDragBundle.dragItemFinishDuration);
            animatorTranslateX.setDuration(mActiveDragBundle.dragItemFinishDuration);
            animatorTranslateY.setDuration(mActiveDragBundle.dragItemFinishDuration);

            set = new AnimatorSet();
            set.play(animatorScaleX)
                    .with(animatorScaleY)
                    .with(animatorTranslateX)
                    .with(animatorTranslateY);
        }
        return set;
    }

    /**
     * Returns null for a null position; otherwise restores scale 1 and moves the image to the
     * position minus the resource offsets. A position of (500, 300) with offsets 20 and 10 gives a
     * translation of (480, 290).
     */
    private Animator getItemResetAnimator(int finishPosition[]) {
        AnimatorSet set = null;
        if (finishPosition != null) {
            final int finishChipOffsetX = mContext.getResources().getDimensionPixelSize(
                    R.dimen.fling_move_animator_offset_x);
            final int finishChipOffsetY = mContext.getResources().getDimensionPixelSize(
                    R.dimen.fling_move_animator_offset_y);

            final ObjectAnimator animatorScaleX =
                    ObjectAnimator.ofFloat(mBiscuitItem,
                            "scaleX",
                            1.0f);
            final ObjectAnimator animatorScaleY =
                    ObjectAnimator.ofFloat(mBiscuitItem,
                            "scaleY",
                            1.0f);
            final ObjectAnimator animatorTranslateX =
                    ObjectAnimator.ofFloat(mBiscuitItem,
                            "translationX",
                            finishPosition[0] - finishChipOffsetX);
            final ObjectAnimator animatorTranslateY =
                    ObjectAnimator.ofFloat(mBiscuitItem,
                            "translationY",
                            finishPosition[1] - finishChipOffsetY);

            final int resetDuration = mContext.getResources().getInteger(
                    R.integer.fling_drag_target_reset_duration_ms);
            animatorScaleX.setDuration(resetDuration);
            animatorScaleY.setDuration(resetDuration);
            animatorTranslateX.setDuration(resetDuration);
            animatorTranslateY.setDuration(resetDuration);

            set = new AnimatorSet();
            // The interpolator is set on the set, so it applies to all four child animators.
            set.setInterpolator(new DecelerateInterpolator(0.8f));
            set.play(animatorScaleX)
                    .with(animatorScaleY)
                    .with(animatorTranslateX)
                    .with(animatorTranslateY);
        }
        return set;
    }

    /**
     * Centers the image horizontally on the active target's icon and vertically on the icon's top
     * edge. An icon at screen (600, 40) that is 48 wide with a 100 by 100 image gives (600 - 50 +
     * 24, 40 - 50) = (574, -10). Returns {0, 0} when there is no image; with an image it needs a
     * non-null active target.
     */
    private int[] getItemShrinkTranslationPosition() {
        final int[] translation = new int[2];
        if (mBiscuitItem != null) {
            final int[] imageLocation = new int[2];
            // The icon's on-screen location is used directly as the image's translation.
            final ImageView dragTargetIcon = mActiveDragBundle.dragTargetView.getImageView();
            dragTargetIcon.getLocationOnScreen(imageLocation);

            // Center the item horizontally on the icon and vertically on its top edge
            translation[0] = imageLocation[0] -
                    (mBiscuitItem.getWidth() / 2) +
                    (dragTargetIcon.getWidth() / 2);
            translation[1] = imageLocation[1] -
                    (mBiscuitItem.getHeight() / 2);
        }
        return translation;
    }

    /**
     * Sizes the target row to fit only the visible targets: width 80 and margin 8 with three
     * visible gives (80 + 8) * 3 = 264 pixels. The casts drop any fractional pixels of each
     * dimension.
     */
    private void updateVisibleWidth() {
        final int width = (int) mContext.getResources()
                .getDimension(R.dimen.fling_drag_target_animatable_container_width);
        final int margin = (int) mContext.getResources()
                .getDimension(R.dimen.fling_drag_target_animatable_container_margin);
        int numVisible = 0;
        for (DragTargetBundle dragItem : mDragItems) {
            if (dragItem.getVisible()) {
                numVisible++;
            }
        }
        ViewGroup.LayoutParams params = mViewHolder.dragTargetLayout.getLayoutParams();
        params.width = (width + margin) * numVisible;
        mViewHolder.dragTargetLayout.setLayoutParams(params);
    }

    /**
     * Removes the given view when the animator ends; an Animator also calls onAnimationEnd after a
     * cancel, so a cancelled set removes the view too.
     */
    private void addCleanupAnimationListener(Animator animatorSet, final ImageView removeMe) {
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimationLayout.removeView(removeMe);
            }
        });
    }
}
