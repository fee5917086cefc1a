/*
 * Builds and holds every animator the scratchpad uses, all wired to views taken from the
 * fragment's view holder. These include alpha animators for the trays and buttons, one vertical
 * translation shared by four views, the item counter's slide, animatable copies of the collapse
 * and clear buttons whose fade effects are attached to their translations, and per-item biscuit
 * animations for collapsing tray items. The constructor reads sizes and durations from resources,
 * then hides every faded view and moves the shared views to their second offset. The listeners in
 * this package read these fields: they swap the real buttons in for their copies, remove overlay
 * images, and reset mAnimatingCollapseItems and mCollapseItemAnimatorSet.
 */
package com.amazon.windowshop.fling.animators;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.amazon.androidmotion.animator.ImageViewAlphaAnimator;
import com.amazon.androidmotion.animator.TranslationAnimator;
import com.amazon.androidmotion.animator.ViewAlphaAnimator;
import com.amazon.androidmotion.effect.AnchoredEffect;
import com.amazon.androidmotion.effect.AnchoredViewEffect;
import com.amazon.androidmotion.effect.EffectManager;
import com.amazon.androidmotion.layout.AnimationLayout;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.FlingFragment;
import com.amazon.windowshop.fling.scratchpad.ProductInfo;
import com.amazon.windowshop.fling.scratchpad.ProductTray;
import com.amazon.windowshop.fling.tray.BitmapView;
import com.amazon.windowshop.fling.tray.TrayItem;
import com.amazon.windowshop.fling.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Class encapsulating all of the state required to do geometric animations on the scratchpad.
 */

public final class ScratchpadAnimators {
    /**
     * Package-private so the collapse listeners can remove overlay image views from it; it also
     * creates those views and maps screen coordinates into its own coordinate space.
     */
    final AnimationLayout mAnimationLayout;
    private final View mButtonTray;
    private final ProductTray mProductTray;
    private final ImageButton mClearButton;
    private final ImageButton mCollapseButton;
    /**
     * The animatable copies are what actually move and fade; the reveal listeners then show the
     * real button and hide the copy.
     */
    public final ImageButton mAnimatableClearButton;
    public final ImageButton mAnimatableCollapseButton;
    private final ImageButton mUncollapseButton;

    /**
     * Width in whole pixels of a tray biscuit; the denominator of each collapsing item's final
     * scale.
     */
    private final int mProductBiscuitWidth;
    /**
     * Base near and far shrink distances for collapsing items; populateAnimatingCollapseItems
     * clamps the far value per item to its actual travel distance.
     */
    public final float mCollapsedItemShrinkNearDistance;
    public final float mCollapsedItemShrinkFarDistance;
    private final float mCollapsedButtonShrinkNearDistance;
    private final float mCollapsedButtonShrinkFarDistance;
    /**
     * Durations are read from integer resources in milliseconds and widened to long.
     */
    private final long mItemCounterFadeDuration;
    private final long mItemCounterTranslateDuration;
    private final long mCollapseItemTranslateDuration;
    private final long mCollapseButtonTranslateDuration;

    public final ViewAlphaAnimator mButtonTrayVisibility;
    public final ViewAlphaAnimator mProductTrayVisibility;
    public final ImageViewAlphaAnimator mClearButtonVisibility;
    public final ImageViewAlphaAnimator mCollapseButtonVisibility;
    public final ImageViewAlphaAnimator mUncollapseButtonVisibility;
    public final ViewAlphaAnimator mItemCounterVisibility;
    public final ImageViewAlphaAnimator mAnimatableCollapseButtonVisibility;
    public final ImageViewAlphaAnimator mAnimatableClearButtonVisibility;

    public final TranslationAnimator mVerticalHider;
    public final TranslationAnimator mItemCounterTranslation;

    public final AnchoredEffect mAnimatableCollapseButtonFadeEffect;
    private final EffectManager mAnimatableCollapseButtonFadeEffectAnimator;
    public final AnchoredEffect mAnimatableClearButtonFadeEffect;
    private final EffectManager mAnimatableClearButtonFadeEffectAnimator;
    public final TranslationAnimator mAnimatableCollapseButtonTranslation;
    public final TranslationAnimator mAnimatableClearButtonTranslation;
    /**
     * Filled by populateAnimatingCollapseItems and never cleared here; the collapse items
     * listeners clear it when their animation completes.
     */
    public final List<AnimatingProductBiscuit> mAnimatingCollapseItems;

    /**
     * The running set of collapse item animations; cleared to null once they complete.
     */
    public AnimatorSet mCollapseItemAnimatorSet;

    /**
     * The view holder must already reference inflated views, because every animator is bound to
     * them here.
     */
    public ScratchpadAnimators(final Context context, final FlingFragment.ViewHolder viewHolder) {
        mAnimationLayout = viewHolder.animationLayout;
        mButtonTray = viewHolder.buttonTray;
        mProductTray = viewHolder.productTray;
        mClearButton = viewHolder.clearButton;
        mCollapseButton = viewHolder.collapseButton;
        mAnimatableClearButton = viewHolder.animatableClearButton;
        mAnimatableCollapseButton = viewHolder.animatableCollapseButton;
        mUncollapseButton = viewHolder.uncollapseButton;

        final Resources resources = context.getResources();
        // getDimensionPixelSize rounds to a whole pixel, while getDimension keeps the fractional
        // pixel value used for the distance comparisons below.
        mProductBiscuitWidth = resources.getDimensionPixelSize(R.dimen.fling_biscuit_width);
        mCollapsedItemShrinkNearDistance = resources.getDimension(R.dimen.fling_collapsed_item_shrink_near_distance);
        mCollapsedItemShrinkFarDistance = resources.getDimension(R.dimen.fling_collapsed_item_shrink_far_distance);
        mCollapsedButtonShrinkNearDistance = resources
                .getDimension(R.dimen.fling_collapsed_button_shrink_near_distance);
        mCollapsedButtonShrinkFarDistance = resources.getDimension(R.dimen.fling_collapsed_button_shrink_far_distance);
        mItemCounterFadeDuration = resources.getInteger(R.integer.fling_collapse_item_counter_fade_duration_ms);
        mItemCounterTranslateDuration = resources.getInteger(R.integer.fling_collapse_item_counter_translate_duration_ms);
        mCollapseItemTranslateDuration = resources.getInteger(R.integer.fling_collapse_item_translate_duration_ms);
        mCollapseButtonTranslateDuration = resources.getInteger(R.integer.fling_collapse_button_translate_duration_ms);

        mButtonTrayVisibility = new ViewAlphaAnimator(mButtonTray);
        mProductTrayVisibility = new ViewAlphaAnimator(mProductTray);
        mClearButtonVisibility = new ImageViewAlphaAnimator(mClearButton);
        mCollapseButtonVisibility = new ImageViewAlphaAnimator(mCollapseButton);
        // Only the uncollapse button gets its own fade duration from resources and a decelerating
        // interpolator; the other alpha animators keep the defaults of their animator classes.
        mUncollapseButtonVisibility = new ImageViewAlphaAnimator(mUncollapseButton,
                resources.getInteger(R.integer.fling_collapse_uncollapse_button_fade_duration_ms));
        mUncollapseButtonVisibility.setDefaultInterpolator(new DecelerateInterpolator());
        mItemCounterVisibility = new ViewAlphaAnimator(viewHolder.itemCounterTextView, mItemCounterFadeDuration);
        mAnimatableCollapseButtonVisibility = new ImageViewAlphaAnimator(mAnimatableCollapseButton);
        mAnimatableClearButtonVisibility = new ImageViewAlphaAnimator(mAnimatableClearButton);

        // These four views share one translation, so they always slide together.
        final ArrayList<View> hiderViews = new ArrayList<View>();
        hiderViews.add(mButtonTray);
        hiderViews.add(mProductTray);
        hiderViews.add(mClearButton);
        hiderViews.add(mCollapseButton);

        // getDimensionPixelOffset truncates toward zero instead of rounding.
        final int keepHiddenAmount = resources.getDimensionPixelOffset(R.dimen.fling_scratchpad_keep_hidden_amount);
        // The hide offset is the scratchpad height plus its top padding; for example 120 px plus 8
        // px gives 128 px.
        final int productTrayHideOffset = resources.getDimensionPixelSize(R.dimen.fling_scratchpad_height)
                + resources.getDimensionPixelSize(R.dimen.fling_scratchpad_tegra_jelly_padding_top);

        // The first offset is (0, keepHiddenAmount) and the second is (0, productTrayHideOffset);
        // the constructor ends by placing the views at the second.
        mVerticalHider = new TranslationAnimator(hiderViews,
                0, keepHiddenAmount, 0, productTrayHideOffset);
        mVerticalHider.setInterpolator(new DecelerateInterpolator());

        final int itemCounterAnimateTranslationY = resources
                .getDimensionPixelOffset(R.dimen.fling_item_counter_animation_translation_y);
        // The counter starts offset by itemCounterAnimateTranslationY and finishes at (0, 0),
        // which ItemCounterRevealListener reaches with animateToSecond.
        mItemCounterTranslation = new TranslationAnimator(viewHolder.itemCounterTextView,
                0, itemCounterAnimateTranslationY, 0, 0, mItemCounterTranslateDuration);
        mItemCounterTranslation.setInterpolator(new DecelerateInterpolator());

        // Both copies share the same near and far distances; each fade effect is wrapped in an
        // EffectManager and added to its button's translation below.
        mAnimatableCollapseButtonFadeEffect =
                getButtonFadeEffect(mAnimatableCollapseButton, mCollapsedButtonShrinkNearDistance,
                        mCollapsedButtonShrinkFarDistance);
        mAnimatableCollapseButtonFadeEffectAnimator = new EffectManager(mAnimatableCollapseButtonFadeEffect);
        mAnimatableClearButtonFadeEffect =
                getButtonFadeEffect(mAnimatableClearButton, mCollapsedButtonShrinkNearDistance,
                        mCollapsedButtonShrinkFarDistance);
        mAnimatableClearButtonFadeEffectAnimator = new EffectManager(mAnimatableClearButtonFadeEffect);
        // All offsets start at zero; updateAnimatableCollapseTranslation later sets the first
        // offset, and the second stays at (0, 0).
        mAnimatableCollapseButtonTranslation = new TranslationAnimator(mAnimatableCollapseButton,
                0, 0, 0, 0, mCollapseButtonTranslateDuration);
        mAnimatableCollapseButtonTranslation.setInterpolator(new DecelerateInterpolator());
        mAnimatableCollapseButtonTranslation.addEffect(mAnimatableCollapseButtonFadeEffectAnimator);
        mAnimatableClearButtonTranslation = new TranslationAnimator(mAnimatableClearButton,
                0, 0, 0, 0, mCollapseButtonTranslateDuration);
        mAnimatableClearButtonTranslation.setInterpolator(new DecelerateInterpolator());
        mAnimatableClearButtonTranslation.addEffect(mAnimatableClearButtonFadeEffectAnimator);

        mAnimatingCollapseItems = new ArrayList<AnimatingProductBiscuit>();

        // Reset all of the animated views to their correct initial state.
        mClearButtonVisibility.hide();
        mCollapseButtonVisibility.hide();
        mUncollapseButtonVisibility.hide();
        mItemCounterVisibility.hide();
        mAnimatableCollapseButtonVisibility.hide();
        mAnimatableClearButtonVisibility.hide();
        // Leaves the four shared views at the second offset, (0, productTrayHideOffset), as the
        // starting state.
        mVerticalHider.moveToSecond();
    }

    /**
     * Non-static, so each instance keeps a reference to its enclosing ScratchpadAnimators; it
     * groups one overlay image with its translation and shrink effect.
     */
    public final class AnimatingProductBiscuit {
        public ImageView mImageView;
        public TranslationAnimator mImageViewTranslationAnimator;
        public EffectManager mImageViewPiggybackAnimator;

        public AnimatingProductBiscuit(ImageView imageView, TranslationAnimator imageViewTranslationAnimator,
                                              EffectManager imageViewPiggybackShrinkAnimator) {
            mImageView = imageView;
            mImageViewTranslationAnimator = imageViewTranslationAnimator;
            mImageViewPiggybackAnimator = imageViewPiggybackShrinkAnimator;
        }
    }

    /**
     * Sets the copy's first offset to the vector from the copy to the real collapse button, so the
     * copy starts over the real button; with the button at (400, 50) and the copy at (380, 600)
     * the first offset is (20, -550). Positions are only meaningful once both views are laid out.
     */
    public final void updateAnimatableCollapseTranslation() {
        int[] collapseButtonPos = new int[2];
        mCollapseButton.getLocationOnScreen(collapseButtonPos);

        int[] animatableCollapseButtonPos = new int[2];
        // The copy's position is read through ViewUtil.getLocationOnScreenWithoutMatrixTransform,
        // while the real button uses plain getLocationOnScreen.
        ViewUtil.getLocationOnScreenWithoutMatrixTransform(mAnimatableCollapseButton, animatableCollapseButtonPos);
        mAnimatableCollapseButtonTranslation.setFirst(collapseButtonPos[0] - animatableCollapseButtonPos[0],
                collapseButtonPos[1] - animatableCollapseButtonPos[1]);
    }

    /**
     * Same calculation as updateAnimatableCollapseTranslation, applied to the clear button and its
     * animatable copy.
     */
    public final void updateAnimatableClearTranslation() {
        int[] clearButtonPos = new int[2];
        mClearButton.getLocationOnScreen(clearButtonPos);

        int[] animatableClearButtonPos = new int[2];
        ViewUtil.getLocationOnScreenWithoutMatrixTransform(mAnimatableClearButton, animatableClearButtonPos);
        mAnimatableClearButtonTranslation.setFirst(clearButtonPos[0] - animatableClearButtonPos[0],
                clearButtonPos[1] - animatableClearButtonPos[1]);
    }

    /**
     * Maps the fraction to an alpha from 0 to 255 and hides the button outright at alpha 0.
     */
    private AnchoredEffect getButtonFadeEffect(final ImageButton button, final float minShrinkDistance,
                                               final float maxShrinkDistance) {
        // The anchor starts at (0, 0); setupButtonFadeEffectAnimationAnchorPoint can move it to
        // the uncollapse button's position.
        return new AnchoredViewEffect(button, 0, 0, 0, 0, minShrinkDistance, maxShrinkDistance) {
            private LinearInterpolator mInterpolator = new LinearInterpolator();

            @Override
            public final TimeInterpolator getInterpolator() {
                return mInterpolator;
            }

            @Override
            public final void update(float animatedFraction) {
                // A fraction of 0.5 gives Math.round(127.5) = 128; fractions above 1 are capped at
                // 255 on the next line.
                int alpha = Math.round(255f * animatedFraction);
                alpha = Math.min(255, alpha);
                button.setAlpha(alpha);
                if (alpha == 0) {
                    button.setVisibility(View.INVISIBLE);
                } else {
                    button.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    /**
     * Anchors the given effect at the uncollapse button's current screen position.
     */
    public final void setupButtonFadeEffectAnimationAnchorPoint(final AnchoredEffect animation) {
        int[] pos = new int[2];
        mUncollapseButton.getLocationOnScreen(pos);
        animation.setAnchor(pos[0], pos[1]);
    }

    /**
     * For each visible tray item, adds an overlay image at the item's bitmap position, a
     * translation from there to the collapse button's top-left, and a shrink-and-fade effect. The
     * list is not cleared first, so a second call before a listener clears it appends duplicates.
     */
    public final void populateAnimatingCollapseItems(final Rect collapseButtonBounds) {
        final int firstPos = mProductTray.getFirstVisiblePosition();
        final int lastPos = mProductTray.getLastVisiblePosition();
        // lastPos is inclusive, hence the + 1; child index i - firstPos maps an adapter position
        // to its on-screen child.
        for (int i = firstPos; i < lastPos + 1; i++) {
            final TrayItem<ProductInfo> item = mProductTray.getItemAtPosition(i);
            // Every visible child is cast to BitmapView, so any other child type throws
            // ClassCastException.
            final BitmapView itemView = (BitmapView) mProductTray.getChildAt(i - firstPos);
            final List<AnimatingProductBiscuit> animatingCollapseItems = mAnimatingCollapseItems;

            // Animate the bitmap
            final int[] itemBitmapLocationOnScreen = new int[2];
            getItemBitmapLocationOnScreen(itemView, itemBitmapLocationOnScreen);
            final ImageView imageView = mAnimationLayout.createImageView(
                    itemBitmapLocationOnScreen[0], itemBitmapLocationOnScreen[1],
                    item.getDrawable().getIntrinsicWidth(),
                    item.getDrawable().getIntrinsicHeight(),
                    2, AnimationLayout.DuplicateZIndexes.STACK_BELOW);
            // The overlay is sized from the tray item's drawable but draws the child view's
            // drawable as its background.
            imageView.setBackgroundDrawable(itemView.getDrawable());

            // Convert the view coordinates to the local coords of the animation layout.
            final int[] coordsArray = new int[2];
            // The location is read again because transformToLocalCoords overwrites coordsArray;
            // start values are copied out before the array is reused for the collapse button.
            getItemBitmapLocationOnScreen(itemView, coordsArray);
            mAnimationLayout.transformToLocalCoords(coordsArray[0], coordsArray[1], coordsArray);
            final int startX = coordsArray[0];
            final int startY = coordsArray[1];
            // collapseButtonBounds is converted with the same screen-to-local call as the item
            // position, so it is treated as screen coordinates.
            mAnimationLayout.transformToLocalCoords(collapseButtonBounds.left, collapseButtonBounds.top, coordsArray);
            final int endX = coordsArray[0];
            final int endY = coordsArray[1];
            final TranslationAnimator itemTranslateAnimation = new TranslationAnimator(imageView,
                    startX, startY, endX, endY, mCollapseItemTranslateDuration);
            itemTranslateAnimation.setInterpolator(new DecelerateInterpolator());

            // Prepare bitmap scale animation.
            final int endDistanceX = collapseButtonBounds.left;
            final int endDistanceY = collapseButtonBounds.top;
            final int[] finalImagePosition = new int[2];
            imageView.getLocationOnScreen(finalImagePosition);
            // The distance runs from the overlay's screen position to the collapse button's
            // top-left.
            final float distance = (float) Math
                    .hypot(endDistanceX - finalImagePosition[0], endDistanceY - finalImagePosition[1]);
            // Together these clamp the far distance into [near, far]; with near 50 and far 300, a
            // distance of 200 gives 200, 400 gives 300, and 30 gives 50.
            float shrinkFarDistance = (distance < mCollapsedItemShrinkFarDistance)
                    ? distance : mCollapsedItemShrinkFarDistance;
            shrinkFarDistance = (distance > mCollapsedItemShrinkNearDistance)
                    ? shrinkFarDistance : mCollapsedItemShrinkNearDistance;
            final float shrinkNearDistance = mCollapsedItemShrinkNearDistance;
            // The image ends at the button's width relative to a biscuit; for example 48 / 120 =
            // 0.4.
            final float finalScale = (float) ((float) collapseButtonBounds.width()
                    / (float) mProductBiscuitWidth);
            final AnchoredEffect piggybackShrinkAnimation = new AnchoredViewEffect(imageView,
                    0, 0, collapseButtonBounds.left, collapseButtonBounds.top,
                    shrinkNearDistance, shrinkFarDistance) {
                private LinearInterpolator mInterpolator = new LinearInterpolator();

                @Override
                public final TimeInterpolator getInterpolator() {
                    return mInterpolator;
                }

                @Override
                public final void update(float animatedFraction) {
                    // The image keeps a 0.25 minimum alpha; fraction 0.5 gives 0.75, and any
                    // fraction of 0.75 or more is fully opaque.
                    float alpha = animatedFraction + 0.25f;
                    alpha = Math.min(1f, alpha);
                    imageView.setAlpha(alpha);
                    // Same linear scale as ImageScaleEffect, but with no guard against a rising
                    // fraction.
                    final float scale = 1f - ((1f - animatedFraction) * (1f - finalScale));
                    // Pivoting at the top-left keeps the shrinking image's corner on the
                    // translated position, which ends at the button's top-left.
                    imageView.setPivotX(0);
                    imageView.setPivotY(0);
                    imageView.setScaleX(scale);
                    imageView.setScaleY(scale);
                }
            };
            // The manager is only stored in the biscuit; unlike the button effects, it is not
            // added to itemTranslateAnimation here.
            final EffectManager imageScaleAnimator = new EffectManager(piggybackShrinkAnimation);


            animatingCollapseItems.add(new AnimatingProductBiscuit(imageView,
                    itemTranslateAnimation, imageScaleAnimator));
        }
    }

    /**
     * Offsets the view's visual screen location by its left and top padding to reach where the
     * bitmap content begins.
     */
    private static void getItemBitmapLocationOnScreen(BitmapView itemView, int[] locationOnScreen) {
        itemView.getVisualLocationOnScreen(locationOnScreen);
        locationOnScreen[0] += itemView.getPaddingLeft();
        locationOnScreen[1] += itemView.getPaddingTop();
    }
}
