package com.amazon.mShop.fling.animators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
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
import com.amazon.androidmotion.lifecycle.AnimatorCompletedListenerAdapter;
import com.amazon.mShop.R;
import com.amazon.mShop.fling.FlingFragment;
import com.amazon.mShop.fling.tray.TrayListView;
import com.amazon.mShop.fling.tray.TrayManager;
import com.amazon.mShop.fling.tray.item.TrayItem;
import com.amazon.mShop.fling.util.BitmapViewUtil;
import com.amazon.mShop.fling.util.ViewUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Animators for the fling fragment. Provides multiple overlapping animations in order to create
 * the animation of collapsing the scratchpad into a stack widget.
 */
public class FlingAnimators {

    /**
     * This is the alpha a proxy biscuit rests at when the shrink fraction is 0. It is also the
     * alpha uncollapse proxies start from.
     */
    private static final float COLLAPSE_ITEM_FINAL_ALPHA = 0.25f;
    /**
     * Start delay, in milliseconds, of the item set after the collapsed button begins to fade in.
     */
    private static final long COLLAPSE_ITEM_ANIMATION_DURATION = 175;

    private       Resources        mResources;
    private       TrayManager      mTrayManager;
    private       AnimationLayout  mAnimationLayout;
    private       TrayListView     mTrayListView;

    private ImageButton mAnimatableSingleMenuButton;
    private ImageButton mSingleMenuButton;
    private ImageButton mCollapsedButton;

    private ViewAlphaAnimator mTrayMenuContainerVisibility;
    private ImageViewAlphaAnimator mCollapsedButtonVisibility;
    private TranslationAnimator mVerticalHider;

    private TranslationAnimator mAnimatableSingleMenuButtonTranslation;
    private EffectManager mAnimatableSingleMenuButtonFadeEffectAnimator;
    private AnchoredEffect mAnimatableSingleMenuButtonFadeEffect;

    private List<AnimatingProductBiscuit> mAnimatingCollapseItems;

    private AnimatorSet mCollapseItemAnimatorSet;

    private final long mCollapseItemTranslateDuration;
    private final long mCollapseButtonTranslateDuration;
    private final int mProductBiscuitWidth;
    private final float mCollapsedItemShrinkNearDistance;
    private final float mCollapsedItemShrinkFarDistance;
    private final float mCollapsedButtonShrinkNearDistance;
    private final float mCollapsedButtonShrinkFarDistance;
    private final int mCollapsedDestinationTargetWidth;
    private final int mCollapsedDestinationTargetHeight;
    private View mTrayMenuContainer;

    /**
     * An object that contains a biscuit item that we are animating.
     */
    private class AnimatingProductBiscuit {

        private ImageView mImageView;
        private TranslationAnimator mImageViewTranslationAnimator;
        private EffectManager mImageViewPiggybackAnimator;

        public AnimatingProductBiscuit(ImageView imageView,
                                       TranslationAnimator imageViewTranslationAnimator,
                                       EffectManager imageViewPiggybackShrinkAnimator) {
            mImageView = imageView;
            mImageViewTranslationAnimator = imageViewTranslationAnimator;
            mImageViewPiggybackAnimator = imageViewPiggybackShrinkAnimator;
        }

        public ImageView getImageView() {
            return mImageView;
        }

        public TranslationAnimator getImageViewTranslationAnimator() {
            return mImageViewTranslationAnimator;
        }

        public EffectManager getImageViewPiggybackShrinkAnimator() {
            return mImageViewPiggybackAnimator;
        }
    }

    /**
     * Creates the fling animators.
     *
     * @param context the context used to read resources
     */
    public FlingAnimators(Context context, FlingFragment.ViewHolder holder, TrayManager trayManager) {
        mTrayManager = trayManager;

        mAnimationLayout = holder.animationLayout;
        mTrayMenuContainer = holder.trayMenuContainer;
        mTrayListView = holder.trayListView;
        mSingleMenuButton = holder.singleMenuButton;
        mAnimatableSingleMenuButton = holder.animatableSingleMenuButton;
        mCollapsedButton = holder.collapsedButton;
        mResources = context.getResources();

        mProductBiscuitWidth = mResources.getDimensionPixelSize(R.dimen.fling_biscuit_width);
        mCollapsedItemShrinkNearDistance = mResources.getDimension(
                R.dimen.fling_collapsed_item_shrink_near_distance);
        mCollapsedItemShrinkFarDistance = mResources.getDimension(
                R.dimen.fling_collapsed_item_shrink_far_distance);
        mCollapsedButtonShrinkNearDistance = mResources.getDimension(
                R.dimen.fling_collapsed_button_shrink_near_distance);
        mCollapsedButtonShrinkFarDistance = mResources.getDimension(
                R.dimen.fling_collapsed_button_shrink_far_distance);
        mCollapseItemTranslateDuration = mResources.getInteger(
                R.integer.fling_collapse_item_translate_duration_ms);
        mCollapseButtonTranslateDuration = mResources.getInteger(
                R.integer.fling_collapse_button_translate_duration_ms);
        mCollapsedDestinationTargetWidth = mResources.getDimensionPixelSize(
                R.dimen.fling_collapsed_destination_target_width);
        mCollapsedDestinationTargetHeight = mResources.getDimensionPixelSize(
                R.dimen.fling_collapsed_destination_target_height);

        mTrayMenuContainerVisibility = new ViewAlphaAnimator(mTrayMenuContainer);
        mCollapsedButtonVisibility = new ImageViewAlphaAnimator(mCollapsedButton,
                mResources.getInteger(R.integer.fling_collapse_uncollapse_button_fade_duration_ms));
        // The deceleration applies to both the show and hide runs of the collapsed button fade,
        // unless a run passes its own interpolator.
        mCollapsedButtonVisibility.setDefaultInterpolator(new DecelerateInterpolator());

        // For example, a 200 px scratchpad with 16 px of top padding gives a 216 px hide offset.
        int TrayHideOffset = mResources.getDimensionPixelSize(R.dimen.fling_scratchpad_height) +
                mResources.getDimensionPixelSize(R.dimen.fling_scratchpad_tegra_jelly_padding_top);
        // The first point (0, 0) is the tray in its shown position. The second point pushes the
        // tray down by the scratchpad height plus its top padding.
        mVerticalHider = new TranslationAnimator(mTrayMenuContainer, 0, 0, 0, TrayHideOffset);
        mVerticalHider.setInterpolator(new DecelerateInterpolator());

        mAnimatableSingleMenuButtonFadeEffect = getButtonFadeEffect(mAnimatableSingleMenuButton,
                mCollapsedButtonShrinkNearDistance,
                mCollapsedButtonShrinkFarDistance);
        mAnimatableSingleMenuButtonFadeEffectAnimator =
                new EffectManager(mAnimatableSingleMenuButtonFadeEffect);
        // Both endpoints start at (0, 0). The first point is set to the real offset between the
        // buttons by updateAnimatableSingleMenuTranslation or updateAnimatableCollapseTranslation
        // before each use.
        mAnimatableSingleMenuButtonTranslation = new TranslationAnimator(
                mAnimatableSingleMenuButton, 0, 0, 0, 0, mCollapseButtonTranslateDuration);
        mAnimatableSingleMenuButtonTranslation.setInterpolator(new DecelerateInterpolator());
        mAnimatableSingleMenuButtonTranslation.addEffect(mAnimatableSingleMenuButtonFadeEffectAnimator);

        mAnimatingCollapseItems = new ArrayList<AnimatingProductBiscuit>();

        // The object starts in the expanded state: the collapsed button is hidden, and the hider
        // is placed at its second point.
        mCollapsedButtonVisibility.hide();
        mVerticalHider.moveToSecond();

    }

    /**
     * Cleans up the objects created from creating these animations.
     */
    public void destroy() {
        if (mCollapseItemAnimatorSet != null) {
            // A cancelled set still calls onAnimationEnd, so its own listeners are removed first.
            mCollapseItemAnimatorSet.removeAllListeners();
            mCollapseItemAnimatorSet.cancel();
        }
        // After destroy the getters return null, and methods that use these fields throw
        // NullPointerException, so the instance must not be used again.
        mTrayManager = null;
        mResources = null;
        mAnimationLayout = null;
        mTrayMenuContainer = null;
        mTrayMenuContainerVisibility = null;
        mCollapsedButtonVisibility = null;
        // These fields are cleared, while the views held from the ViewHolder are left as they are.
        mVerticalHider = null;
        mAnimatableSingleMenuButtonTranslation = null;
        mAnimatableSingleMenuButtonFadeEffectAnimator = null;
        mAnimatableSingleMenuButtonFadeEffect = null;
        mCollapseItemAnimatorSet = null;
        mAnimatingCollapseItems = null;
    }

    /**
     * Returns a visibility animator for the tray menu container.
     *
     * @return the Animator to hide/show the tray menu container
     */
    public ViewAlphaAnimator getTrayMenuContainerVisibility() {
        return mTrayMenuContainerVisibility;
    }

    /**
     * Returns a scratchpad visibility animator for the collapsed scratchpad button.
     *
     * @return the Animator to hide/show the collapsed scratchpad button
     */
    public ImageViewAlphaAnimator getCollapsedButtonVisibility() {
        return mCollapsedButtonVisibility;
    }

    /**
     * @return the slide-up-slide-down animator used to hide the scratchpad
     */
    public TranslationAnimator getTrayVerticalHider() {
        return mVerticalHider;
    }

    /**
     * @return the moving and fading animator used by the large single menu button when
     * hiding the scratchpad
     */
    public TranslationAnimator getAnimatableSingleMenuButtonTranslation() {
        return mAnimatableSingleMenuButtonTranslation;
    }

    /**
     * Returns an animator to shrink a biscuit to the given destination.
     *
     * @param biscuit   the biscuit to animate
     * @param toTarget the target destination location with its width and height
     * @return the effect manager to shrink the biscuit
     */
    public EffectManager getCollapsedFlungItemAnimator(ImageView biscuit,
                                                       Rect toTarget) {
        // The shrink anchor is the target's top-left corner, the same point the translation ends
        // at.
        return getCollapsedFlungItemShrinkAnimator(biscuit,
                toTarget.left, toTarget.top,
                mCollapsedItemShrinkNearDistance, mCollapsedItemShrinkFarDistance,
                toTarget);
    }

    /**
     * Returns an animator that will shrink the biscuit that will be flung to the collapsed button.
     * This animator remembers the previous animation fraction set, to ensure that this animation
     * goes in one direction only.
     *
     * @param biscuit   the product biscuit to animate
     * @param anchorX   the x location to place the anchor
     * @param anchorY   the y location to place the anchor
     * @param near      the near distance from the anchor to start shrinking the product biscuit
     * @param far       the far distance from the anchor
     * @param toTarget the target destination location with its width and height
     * @return the effect manager to shrink the biscuit
     */
    private EffectManager getCollapsedFlungItemShrinkAnimator(final ImageView biscuit,
                                                              int anchorX, int anchorY,
                                                              float near, float far,
                                                              Rect toTarget) {
        // Uses the biscuit's current width, so the view must already be laid out. A zero width
        // makes this float division give an infinite scale instead of throwing.
        final float finalScale = (float) toTarget.width() / biscuit.getWidth();
        AnchoredEffect animation = new AnchoredViewEffect(biscuit, 0, 0, anchorX, anchorY,
                near, far) {

            private LinearInterpolator mInterpolator = new LinearInterpolator();

            private float lastAnimatedFraction = 1.0f;

            @Override
            public TimeInterpolator getInterpolator() {
                return mInterpolator;
            }

            @Override
            public void update(float animatedFraction) {
                // Only fractions at or below the last one applied take effect, so the biscuit can
                // shrink but never grows back if it moves away from the anchor again. The starting
                // value of 1.0 lets the first update through.
                if (animatedFraction <= lastAnimatedFraction) {
                    // Scale runs linearly from finalScale at fraction 0 to 1.0 at fraction 1. For
                    // example, a 40 px target and a 160 px biscuit give finalScale 0.25, and
                    // fraction 0.5 gives 1 - 0.5 * 0.75 = 0.625.
                    float scale = 1.0f - (1.0f - animatedFraction) * (1.0f - finalScale);

                    // A top-left pivot keeps the biscuit's top-left corner fixed while it scales,
                    // and that corner is the point the translation moves to the target.
                    biscuit.setPivotX(0.0f);
                    biscuit.setPivotY(0.0f);
                    biscuit.setScaleX(scale);
                    biscuit.setScaleY(scale);
                    lastAnimatedFraction = animatedFraction;
                }
            }
        };

        return new EffectManager(animation);
    }

    /**
     * Returns the collapse unstack button animator that grows into view when the scratchpad
     * collapses.
     *
     * @return the collapse unstack button animator
     */
    public ValueAnimator getCollapseUnstackButtonAnimator() {
        ValueAnimator unstackButtonAnimator = mCollapsedButtonVisibility.getShowAnimator();
        unstackButtonAnimator.addListener(new AnimatorCompletedListenerAdapter() {
            @Override
            public void onAnimationComplete(Animator animation) {
            }
        });
        return unstackButtonAnimator;
    }

    /**
     * Returns the uncollapse unstack button animator that shrinks out of view when the scratchpad
     * uncollapses.
     *
     * @return the uncollapse unstack button animator
     */
    public ValueAnimator getUncollapseUnstackButtonAnimator() {
        return mCollapsedButtonVisibility.getHideAnimator();
    }

    /**
     * Returns the uncollapse single menu button animator that grows to its original location
     * on the tray manager to the overflow menu button on the scratchpad.
     *
     * @return the uncollapse single menu button animator
     */
    public ValueAnimator getUncollapseStackButtonAnimator() {
        updateAnimatableCollapseTranslation();
        // Translations are rounded to whole pixels, so sub-pixel leftovers count as no translation
        // when deciding whether to reset the animator's position.
        if (Math.round(mAnimatableSingleMenuButton.getTranslationX()) == 0 &&
                Math.round(mAnimatableSingleMenuButton.getTranslationY()) == 0) {
            mAnimatableSingleMenuButtonTranslation.moveToSecond();
        }
        // The anchor is re-read from the collapsed button's current screen position each time,
        // because that button may have moved since the last run.
        setupButtonFadeEffectAnimationAnchorPoint(mAnimatableSingleMenuButtonFadeEffect);
        ValueAnimator translation = mAnimatableSingleMenuButtonTranslation.getFirstAnimator();
        translation.addListener(new AnimatorCompletedListenerAdapter() {
            @Override
            public void onAnimationComplete(Animator animation) {
            }
        });
        return translation;
    }

    /**
     * Returns the collapse single menu button animator that shrinks out of view when the stack
     * collapses into the collapsed button and toggled the single menu button as its parent.
     *
     * @return the collapse single menu button animator
     */
    public ValueAnimator getCollapseSingleMenuButtonAnimator() {
        updateAnimatableSingleMenuTranslation();
        if (Math.round(mAnimatableSingleMenuButton.getTranslationX()) == 0 &&
                Math.round(mAnimatableSingleMenuButton.getTranslationY()) == 0) {
            mAnimatableSingleMenuButtonTranslation.moveToFirst();
        }
        setupButtonFadeEffectAnimationAnchorPoint(mAnimatableSingleMenuButtonFadeEffect);
        ValueAnimator translation = mAnimatableSingleMenuButtonTranslation.getSecondAnimator();
        return translation;
    }

    /**
     * Returns the uncollapse single menu button animator that shrinks out of view when the stack
     * uncollapses by stacking the cards back on the scratchpad and shows the stack button as the
     * parent.
     *
     * @return the uncollapse single menu button animator
     */
    public ValueAnimator getUncollapseSingleMenuButtonAnimator() {
        updateAnimatableSingleMenuTranslation();
        // Rounded to whole pixels, so a button left a fraction of a pixel off its rest position
        // still counts as untranslated.
        if (Math.round(mAnimatableSingleMenuButton.getTranslationX()) == 0 &&
                Math.round(mAnimatableSingleMenuButton.getTranslationY()) == 0) {
            mAnimatableSingleMenuButtonTranslation.moveToSecond();
        }
        setupButtonFadeEffectAnimationAnchorPoint(mAnimatableSingleMenuButtonFadeEffect);
        ValueAnimator translation = mAnimatableSingleMenuButtonTranslation.getFirstAnimator();
        return translation;
    }


    /**
     * Returns an animator that will fade the button in once the animation is started.
     *
     * @param button the button to animate
     * @param near      the near distance from the anchor
     * @param far       the far distance from the anchor
     * @return the effect manager to fade the button
     */
    private AnchoredEffect getButtonFadeEffect(final ImageButton button,
                                               float near, float far) {
        return new AnchoredViewEffect(button, 0, 0, 0, 0,
                near, far) {

            // We want the alpha to increase linearly
            private LinearInterpolator mInterpolator = new LinearInterpolator();

            @Override
            public TimeInterpolator getInterpolator() {
                return mInterpolator;
            }

            @Override
            public void update(float animatedFraction) {
                // Maps the fraction onto the 0..255 range of ImageView.setAlpha(int). For example,
                // 0.5 becomes Math.round(127.5) = 128, and any fraction above 1 is clamped to 255.
                int alpha = Math.round(255 * animatedFraction);
                alpha = Math.min(255, alpha);
                button.setAlpha(alpha);
                // At alpha 0 the button is also made INVISIBLE so it stops drawing and taking
                // touches while still holding its layout space. Any non-zero alpha makes it
                // VISIBLE again.
                if (alpha == 0) {
                    button.setVisibility(View.INVISIBLE);
                } else {
                    button.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    /**
     * Returns a set of product biscuit animations that we can run at the same time.
     * Creates the items to animate if there is no cached animator set.
     *
     * @param toTarget the end target location with its width and height
     * @return set of product biscuit animations
     */
    public AnimatorSet getCollapseItemsAnimator(Rect toTarget) {
        // Biscuit proxies are built from the tray views only when no set is cached. A call made
        // while a set is cached reuses the same proxies and translation animators, so the motion
        // continues from where they are.
        if (mCollapseItemAnimatorSet == null) {
            initCollapseItems(toTarget);
        }

        AnimatorSet animatorSet = new AnimatorSet();

        for (AnimatingProductBiscuit animatingProductBiscuit : mAnimatingCollapseItems) {
            ValueAnimator itemTranslateAnimation =
                    animatingProductBiscuit.getImageViewTranslationAnimator().getSecondAnimator();
            final ImageView imageView = animatingProductBiscuit.getImageView();

            itemTranslateAnimation.addListener(new AnimatorCompletedListenerAdapter() {
                @Override
                public void onAnimationComplete(Animator animation) {
                    mAnimationLayout.removeView(imageView);
                    // Any item's completion drops the cached set and empties the shared list.
                    // After that, the next call rebuilds the proxies from the current tray views.
                    mCollapseItemAnimatorSet = null;
                    mAnimatingCollapseItems.clear();
                }
            });
            // Decrease the time that it takes to do this translation
            animatingProductBiscuit.getImageViewTranslationAnimator()
                            .reduceDurationByRemaining(itemTranslateAnimation);
            animatingProductBiscuit.getImageViewTranslationAnimator()
                    .setSecondAnimator(itemTranslateAnimation);
            animatorSet.play(itemTranslateAnimation);

            // Animate the biscuit to push it into the card stack
            if (animatingProductBiscuit.getImageViewPiggybackShrinkAnimator() != null) {
                animatingProductBiscuit.getImageViewPiggybackShrinkAnimator()
                        .setAnimator(itemTranslateAnimation);
            }
        }


        // If there are any existing animators, cancel them.
        if (mCollapseItemAnimatorSet != null) {
            mCollapseItemAnimatorSet.cancel();
        }

        // Cache the new animator set.
        mCollapseItemAnimatorSet = animatorSet;
        return mCollapseItemAnimatorSet;
    }

    /**
     * Returns a set of product biscuit animations that we can run at the same time.
     * Creates the items to animate if there is no cached animator set.
     *
     * @param fromTarget the beginning target location with its width and height
     * @return set of product biscuit animations
     */
    public AnimatorSet getUncollapseItemsAnimator(Rect fromTarget, int firstItemOffsetX) {
        // As in getCollapseItemsAnimator, proxies are built only when nothing is cached. Here they
        // are built at the tray positions and then moved to the collapsed point before playing.
        if (mCollapseItemAnimatorSet == null) {
            initUncollapseItems(fromTarget, firstItemOffsetX);
        }

        AnimatorSet animatorSet = new AnimatorSet();

        for (AnimatingProductBiscuit animatingProductBiscuit : mAnimatingCollapseItems) {
            ValueAnimator itemTranslateAnimation =
                    animatingProductBiscuit.getImageViewTranslationAnimator().getFirstAnimator();
            final ImageView imageView = animatingProductBiscuit.getImageView();

            itemTranslateAnimation.addListener(new AnimatorCompletedListenerAdapter() {
                @Override
                public void onAnimationComplete(Animator animation) {
                    mAnimationLayout.removeView(imageView);
                    // Completion of any item clears the shared cache and list, so the next
                    // collapse or uncollapse starts from fresh proxies.
                    mCollapseItemAnimatorSet = null;
                    mAnimatingCollapseItems.clear();
                }
            });
            // Decrease the time that it takes to do this translation
            animatingProductBiscuit.getImageViewTranslationAnimator()
                            .reduceDurationByElapsed(itemTranslateAnimation);
            animatingProductBiscuit.getImageViewTranslationAnimator()
                    .setFirstAnimator(itemTranslateAnimation);
            animatorSet.play(itemTranslateAnimation);

            // Animate the biscuit to push it into the card stack
            if (animatingProductBiscuit.getImageViewPiggybackShrinkAnimator() != null) {
                animatingProductBiscuit.getImageViewPiggybackShrinkAnimator()
                        .setAnimator(itemTranslateAnimation);
            }
        }


        // If there are any existing animators, cancel them.
        if (mCollapseItemAnimatorSet != null) {
            mCollapseItemAnimatorSet.cancel();
        }

        // Cache the new animator set.
        mCollapseItemAnimatorSet = animatorSet;
        return mCollapseItemAnimatorSet;
    }

    /**
     * Returns the collapsed flung destination in screen coordinates as a rect. The
     * collapsed flung destination is the location where the biscuit will be flung to
     * when the tray collapses into the collapsed button.
     *
     * @return the collapsed flung destination
     */
    public Rect getCollapsedFlingDestination() {
        // The y-offset puts the biscuit at the vertical center of the collapsed button.
        int[]    collapsedDestinationScreenPointY = new int[2];
        ViewUtil.getLocationOnScreenWithoutMatrixTransform(mCollapsedButton, collapsedDestinationScreenPointY);

        // The target's left edge sits at the button's horizontal center, and the target is
        // centered vertically on the button. For example, a 48x48 button at (600, 40) with a 24x32
        // target gives left 624, right 648, top 40 + 24 - 16 = 48, and bottom 80.
        int left = collapsedDestinationScreenPointY[0] + mCollapsedButton.getWidth() / 2;
        int right = left + mCollapsedDestinationTargetWidth;
        int top = collapsedDestinationScreenPointY[1] + mCollapsedButton.getHeight()/2 - (mCollapsedDestinationTargetHeight / 2);
        int bottom = top + mCollapsedDestinationTargetHeight;

        return new Rect(left, top, right, bottom);
    }

    /**
     * Returns scratchpad coordinates as a rect. The scratchpad destination is
     * the location where the biscuit will be shot to when the tray un-collapses.
     *
     * @return the uncollapsed fling destination
     */
    public Rect getUncollapsedFlingDestination(Drawable placeholderIcon) {
        // Get the global screen coordinates of the first visible scratchpad item.
        Rect uncollapseDestinationScreenPoint = mTrayListView.getScreenCoordinatesOfFirstItem(placeholderIcon);

        // This is how far the list is currently translated past the hider's shown position.
        // Subtracting it moves the destination to where the first item will be once the tray is
        // back in place. For example, translationY 300 with firstY 0 moves a top of 900 to 600.
        int scratchpadOffsetForAnimation = Math.round(
                mTrayListView.getTranslationY() - getTrayVerticalHider().getFirstY());

        // Adjust the Top of the uncollapse destination for the offset of the scratchpad
        // for the uncollapse animation.
        uncollapseDestinationScreenPoint.top -= scratchpadOffsetForAnimation;
        uncollapseDestinationScreenPoint.bottom -= scratchpadOffsetForAnimation;

        return uncollapseDestinationScreenPoint;
    }

    /**
     * Returns the new set of animating product biscuit.
     *
     * @param item   the scratchpad item to flip
     * @param itemView the displayed product biscuit
     * @param toTarget the end target location with its width and height
     * @return the animating product biscuit
     */
    private AnimatingProductBiscuit getAnimatingProductBiscuit(TrayItem item,
                                                               BitmapViewUtil itemView, Rect toTarget,
                                                               int firstItemOffset) {

        ImageView imageView = placeScratchpadItem(item, itemView);

        TranslationAnimator translationAnimator = getItemTranslationAnimator(imageView, itemView,
                toTarget, firstItemOffset);
        translationAnimator.setInterpolator(new DecelerateInterpolator());

        float shrinkStartDistance = ViewUtil.getDistanceFromPoint(imageView, toTarget.left,
                toTarget.top);

        // Animate the biscuit to push it into the card stack
        EffectManager imageViewShrinkAnimator = null;
        // The shrink far distance is the item's own distance to the target, kept within [near,
        // far]. For example, with near 50 and far 300, a distance of 120 gives 120, a distance of
        // 400 gives 300, and a distance of 30 gives 50. The near check runs last, so it wins if
        // the two bounds overlap.
        float far = shrinkStartDistance;
        if (shrinkStartDistance >= mCollapsedItemShrinkFarDistance) {
            far = mCollapsedItemShrinkFarDistance;
        }
        if (shrinkStartDistance <= mCollapsedItemShrinkNearDistance) {
            far = mCollapsedItemShrinkNearDistance;
        }
        imageViewShrinkAnimator = getCollapseItemShrinkAnimation(imageView,
                mCollapsedItemShrinkNearDistance, far, toTarget);

        AnimatingProductBiscuit animatingProductBiscuit = new AnimatingProductBiscuit(imageView,
                translationAnimator, imageViewShrinkAnimator);


        return animatingProductBiscuit;
    }

    /**
     * Returns an animator that will shrink the biscuit like a flag being pulled up or dropped down.
     * This is usually used in tandem with another data-animating animator to give the illusion that
     * the data is changing. The intention is that biscuit will be hidden when shrunk.
     * This animator also transfers the alpha from the item within the tray into this clone.
     *
     * @param biscuit   the product biscuit to animate
     * @param near      the near distance from the anchor to start shrinking the product biscuit
     * @param far       the far distance from the anchor
     * @return the effect manager to shrink the biscuit
     */
    private EffectManager getCollapseItemShrinkAnimation(final ImageView biscuit,
                                                         float near, float far, Rect toTarget) {
        // Unlike getCollapsedFlungItemShrinkAnimator, the final scale comes from the biscuit width
        // in resources, not from the view's measured width.
        final float finalScale =
                (float) toTarget.width() / mProductBiscuitWidth;

        AnchoredEffect animation = new AnchoredViewEffect(biscuit, 0, 0, toTarget.left,
                toTarget.top, near, far) {

            // We want the alpha to increase linearly so that when the biscuit is stationary
            // it will be semi transparent, and only opaque while responding to the animation
            // fraction. And when the animation haults again it will semi transparent again.
            private LinearInterpolator mInterpolator = new LinearInterpolator();

            @Override
            public TimeInterpolator getInterpolator() {
                return mInterpolator;
            }

            @Override
            public void update(float animatedFraction) {
                // The biscuit rests at 0.25 alpha when the fraction is 0 and becomes fully opaque
                // once the fraction reaches 0.75. For example, 0.5 gives 0.75, and 0.9 is clamped
                // to 1.0.
                float alpha = (animatedFraction + COLLAPSE_ITEM_FINAL_ALPHA);
                alpha = Math.min(1.0f, alpha);
                biscuit.setAlpha(alpha);

                // At fraction 0 the scale is finalScale, and at fraction 1 it is full size, so the
                // biscuit is smallest when it reaches the target anchor.
                float scale = 1.0f - (1.0f - animatedFraction) * (1.0f - finalScale);

                biscuit.setPivotX(0.0f);
                biscuit.setPivotY(0.0f);
                biscuit.setScaleX(scale);
                biscuit.setScaleY(scale);
            }
        };

        return new EffectManager(animation);
    }

    private void getItemBitmapLocationOnScreen(BitmapViewUtil biscuitItemView,
                                               int[] visualScreenLocation) {
        biscuitItemView.getVisualLocationOnScreen(visualScreenLocation);
        // Adding the padding turns the view's location into the top-left corner of its bitmap
        // content.
        visualScreenLocation[0] += biscuitItemView.getPaddingLeft();
        visualScreenLocation[1] += biscuitItemView.getPaddingTop();
    }

    /**
     * Returns an animator to move the product biscuit to the given destination.
     *
     * @param biscuit     the biscuit to animate
     * @param imageView the product biscuit view
     * @param toTarget   the target destination location with its width and height
     * @return the product biscuit animator
     */
    private TranslationAnimator getItemTranslationAnimator(ImageView biscuit,
                                                           BitmapViewUtil imageView,
                                                           Rect toTarget,
                                                           int firstItemOffset) {
        // The same array is reused for both conversions. The start values are copied out before
        // the second transformToLocalCoords call overwrites the array, so the start conversion
        // must stay first.
        int[] productBiscuitPositionOnScreen = new int[2];
        getItemBitmapLocationOnScreen(imageView, productBiscuitPositionOnScreen);
        mAnimationLayout.transformToLocalCoords(productBiscuitPositionOnScreen[0],
                productBiscuitPositionOnScreen[1], productBiscuitPositionOnScreen);

        // The extra offset shifts only the start x. Collapse passes 0, and only uncollapse
        // supplies a non-zero value.
        int translationStartX = productBiscuitPositionOnScreen[0] + firstItemOffset;
        int translationStartY = productBiscuitPositionOnScreen[1];

        // Adjust points into local coordinates of the animation layout
        mAnimationLayout.transformToLocalCoords(toTarget.left,
                toTarget.top, productBiscuitPositionOnScreen);
        int translationEndX = productBiscuitPositionOnScreen[0];
        int translationEndY = productBiscuitPositionOnScreen[1];

        return new TranslationAnimator(biscuit,
                translationStartX, translationStartY,
                translationEndX, translationEndY,
                mCollapseItemTranslateDuration);
    }

    /**
     * Runs the collapse unstack button animator.
     *
     * @param valueAnimator the value animator to run
     */
    private void runCollapseUnstackButtonAnimator(ValueAnimator valueAnimator) {
        mCollapsedButtonVisibility.runShowAnimator(valueAnimator);
    }

    /**
     * Runs the uncollapse unstack button animator.
     *
     * @param valueAnimator the value animator to run
     */
    private void runUncollapseUnstackButtonAnimator(ValueAnimator valueAnimator) {
        mCollapsedButtonVisibility.runHideAnimator(valueAnimator);
    }

    /**
     * Runs the animator to collapse the single menu button back to the Collapsed Button.
     *
     * @param valueAnimator the value animator to run
     */
    private void runCollapseSingleMenuButtonAnimator(ValueAnimator valueAnimator) {
        mAnimatableSingleMenuButtonTranslation.runSecondAnimator(valueAnimator);
    }

    /**
     * Runs the animator to move the single menu button out to be place as one of the top icons on
     * the scratchpad.
     *
     * @param valueAnimator the value animator to run
     */
    private void runUncollapseSingleMenuButtonAnimator(ValueAnimator valueAnimator) {
        mAnimatableSingleMenuButtonTranslation.runFirstAnimator(valueAnimator);
    }

    /**
     * Update button translation between the collapse button and the single menu button if
     * the single menu button had moved.
     */
    private void updateAnimatableSingleMenuTranslation() {
        // The first point is the screen-space offset from the animatable button to the single menu
        // button. For example, a single menu button at (300, 900) and an animatable button at
        // (650, 60) give a first point of (-350, 840).
        int singleMenuButton[] = new int[2];
        mSingleMenuButton.getLocationOnScreen(singleMenuButton);
        int animatableButton[] = new int[2];
        ViewUtil.getLocationOnScreenWithoutMatrixTransform(
                mAnimatableSingleMenuButton, animatableButton);
        mAnimatableSingleMenuButtonTranslation.setFirst(
                singleMenuButton[0] - animatableButton[0],
                singleMenuButton[1] - animatableButton[1]);
    }

    /**
     * Update button translation between the single menu button and the collapse button
     * if the collapse button had moved.
     */
    private void updateAnimatableCollapseTranslation() {
        int collapseButton[] = new int[2];
        mSingleMenuButton.getLocationOnScreen(collapseButton);
        int animatableButton[] = new int[2];
        ViewUtil.getLocationOnScreenWithoutMatrixTransform(
                mAnimatableSingleMenuButton, animatableButton);
        mAnimatableSingleMenuButtonTranslation.setFirst(
                collapseButton[0] - animatableButton[0],
                collapseButton[1] - animatableButton[1]);
    }

    /**
     * Sets up the animation anchor point for the single menu button and the stack button
     * to fade out/in. The anchor here matters even though the fade in/out is only based on
     * the animated fraction because we don't want to base the fade on just the translation
     * as the buttons may not travel that abnormally far from the release point.
     *
     * @param button the button fade animation to anchor
     */
    private void setupButtonFadeEffectAnimationAnchorPoint(AnchoredEffect button) {
        int buttonScreenCoords[] = new int[2];
        mCollapsedButton.getLocationOnScreen(buttonScreenCoords);
        button.setAnchor(buttonScreenCoords[0], buttonScreenCoords[1]);
    }

    /**
     * Initializes the collapse item using the given parameters. Sets up the collapse item.
     *
     * @param toTarget the animation ending target (relative to animation layout)
     */
    private void initCollapseItems(Rect toTarget) {
        populateAnimatingCollapseItems(toTarget, 0);
    }

    /**
     * Initializes the uncollapse item using the given parameters. Sets up the uncollapse item.
     *
     * @param fromTarget the animation starting target (relative to animation layout)
     */
    private void initUncollapseItems(Rect fromTarget, int firstItemOffsetX) {
        populateAnimatingCollapseItems(fromTarget, firstItemOffsetX);
        // Move the animators to their "collapsed" positions
        for(AnimatingProductBiscuit animatingCollapseItem: mAnimatingCollapseItems) {
            // Uncollapse proxies are moved to the collapsed point before they play. Their alpha is
            // set to Math.round(255 * 0.25) = 64, the resting alpha the shrink effect leaves at
            // fraction 0.
            animatingCollapseItem.getImageViewTranslationAnimator().moveToSecond();
            // Immediately make the image alpha match what it was at when the animation started.
            animatingCollapseItem.getImageView().setAlpha(
                    Math.round(255 * COLLAPSE_ITEM_FINAL_ALPHA));
        }
    }

    /**
     * Populates array of animating collapse items with ImageViews that look like items in the tray,
     * and have a TranslationAnimator that will move that ImageView from its original location to
     * the target destination.
     *
     * @param toTarget the animation ending target (relative to animation layout)
     */
    private void populateAnimatingCollapseItems(Rect toTarget, int firstItemOffsetX) {
        // The loop covers the visible rows from first to last inclusive. List children exist only
        // for visible rows, so the child index is the position minus the first visible position.
        // Rows whose item is null are skipped.
        int firstVisibleItemPos = mTrayListView.getFirstVisiblePosition();
        int lastVisibleItemPos = mTrayListView.getLastVisiblePosition();

        for (int pos = firstVisibleItemPos; pos < (lastVisibleItemPos + 1); pos++) {
            TrayItem scratchpadItem = mTrayListView.getItemAtPosition(pos);
            if (scratchpadItem != null) {
                int childIndex = pos - firstVisibleItemPos;
                // Every visible child of the tray list must be a BitmapViewUtil, or this cast
                // throws.
                BitmapViewUtil imageView = (BitmapViewUtil) mTrayListView.getChildAt(childIndex);
                mAnimatingCollapseItems.add(
                        getAnimatingProductBiscuit(scratchpadItem, imageView, toTarget, firstItemOffsetX));
            }
        }
    }


    /**
     * Places a biscuit view at the location of the displayed biscuit view.
     *
     * @param item              the item that is at this location
     * @param itemView          the view of the item
     * @return the view on top of the scratchpad view
     */
    private ImageView placeScratchpadItem(TrayItem item, BitmapViewUtil itemView) {

        int[] locationOnScreen = new int[2];
        itemView.getVisualLocationOnScreen(locationOnScreen);
        // Ensure existence.
        if (item.getDrawable() == null) {
            Drawable itemDrawable = mResources.getDrawable(R.drawable.image_placeholder);
            item.setDrawable(itemDrawable);
        }

        Bitmap copyBitmap = itemView.createAnimationProxy();

        // The proxy is placed at the item view's on-screen location and sized to the copied
        // bitmap.
        ImageView animationProxyView =
                mAnimationLayout.createImageView(
                        locationOnScreen[0], locationOnScreen[1],
                        copyBitmap.getWidth(), copyBitmap.getHeight(),
                        2,
                AnimationLayout.DuplicateZIndexes.STACK_BELOW);

        animationProxyView.setImageBitmap(copyBitmap);
        return animationProxyView;
    }

    public void collapseScratchpad() {
        // We're changing the state to collapsed
        this.getCollapsedButtonVisibility().show();
        this.getTrayMenuContainerVisibility().hide();
        hideAllTrayItems();
        mTrayManager.refresh();
    }

    public Rect animateCollapseScratchpad(final Runnable onComplete) {

        this.runCollapseSingleMenuButtonAnimator(
                this.getCollapseSingleMenuButtonAnimator());
        this.runCollapseUnstackButtonAnimator(
                this.getCollapseUnstackButtonAnimator());

        Rect collapsedTarget = this.getCollapsedFlingDestination();

        // Animate all scratchpad items at the same time to stack them.
        AnimatorSet scratchpadAnimation = this.getCollapseItemsAnimator(
                collapsedTarget);

        // This animation should occur after the collapsed button starts to fade in. This will
        // provide an overlap between those animations.
        scratchpadAnimation.setStartDelay(COLLAPSE_ITEM_ANIMATION_DURATION);
        scratchpadAnimation.start();
        scratchpadAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // AnimatorSet also calls onAnimationEnd after a cancel, for example when a newer
                // set replaces this one. The tray items are hidden, and onComplete runs, in that
                // case too.
                hideAllTrayItems();

                // onComplete may be null.
                if(onComplete != null) {
                    onComplete.run();
                }
            }
        });

        // Fade out the tray menu container.
        this.getTrayMenuContainerVisibility().animateHide();

        mTrayManager.refresh();

        // Returns the on-screen rectangle the items fly to, so callers can use the same collapsed
        // destination.
        return collapsedTarget;
    }

    /** Make all scratchpad items invisible. */
    private void hideAllTrayItems() {

        Iterator<TrayItem> iterator = mTrayListView.getItemIterator();
        while (iterator.hasNext()) {
            TrayItem trayItem = iterator.next();
            trayItem.setAlpha(0.0f);
            trayItem.setVisibility(View.INVISIBLE);
        }
    }

    public void unCollapseScratchpad() {
        // Switches straight to the expanded state with no animation, undoing collapseScratchpad.
        this.getCollapsedButtonVisibility().hide();
        this.getTrayMenuContainerVisibility().show();

        showAllTrayItems();
        mTrayManager.refresh();
    }

    public void animateUnCollapseScratchpad(final Runnable runnable, int firstItemOffsetX) {

        this.runUncollapseSingleMenuButtonAnimator(
                this.getUncollapseSingleMenuButtonAnimator());
        this.runUncollapseUnstackButtonAnimator(
                this.getUncollapseUnstackButtonAnimator());

        // Uncollapse starts its proxies from the same collapsed-button point that collapse flies
        // them to.
        Rect collapsedTarget = this.getCollapsedFlingDestination();

        Animator scratchpadAnimation =
                this.getUncollapseItemsAnimator(collapsedTarget, firstItemOffsetX);
        scratchpadAnimation.addListener(new AnimatorCompletedListenerAdapter() {
            @Override
            public void onAnimationComplete(Animator animation) {
                // Tray items are shown again only after the proxies finish, so the real items and
                // their proxies are not both visible during the motion.
                showAllTrayItems();
                mTrayManager.refresh();
                // The runnable is called without a null check, so callers must pass one.
                runnable.run();
            }
        });
        scratchpadAnimation.start();

        // Fade in the tray menu container.
        this.getTrayMenuContainerVisibility().animateShow();
    }

    /** Make all scratchpad items visible. */
    private void showAllTrayItems() {

        Iterator<TrayItem> iterator = mTrayListView.getItemIterator();
        while (iterator.hasNext()) {
            TrayItem trayItem = iterator.next();
            trayItem.setAlpha(1.0f);
            trayItem.setVisibility(View.VISIBLE);
        }
    }


}
