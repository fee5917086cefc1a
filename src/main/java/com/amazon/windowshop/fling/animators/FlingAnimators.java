/*
 * Drives the scratchpad tray's collapse and uncollapse transitions, in which the tray hides and a
 * stacked uncollapse button with an item counter takes its place, and reverses them. The
 * constructor reads sizes and durations from resources, wraps each tray view in an alpha or
 * translation animator, and leaves the single-menu button, uncollapse button, counter and
 * animatable button hidden with the tray moved by the vertical hider. The animate methods build
 * ValueAnimators through the get methods and start them via the private run wrappers. Visible tray
 * rows are copied into image views on the AnimationLayout, which slide between their rows and the
 * collapsed target while shrinking. An in-flight item animation is kept in
 * mCollapseItemAnimatorSet, so the next call reverses the same copies instead of building new
 * ones.
 */
package com.amazon.windowshop.fling.animators;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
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
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.FlingFragment;
import com.amazon.windowshop.fling.tray.TrayListView;
import com.amazon.windowshop.fling.tray.TrayManager;
import com.amazon.windowshop.fling.tray.TrayTransitionView;
import com.amazon.windowshop.fling.tray.TrayZeroItemView;
import com.amazon.windowshop.fling.tray.item.TrayItem;
import com.amazon.windowshop.fling.util.BitmapViewUtil;
import com.amazon.windowshop.fling.util.ViewUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FlingAnimators {
    private Resources mResources;
    private TrayManager mTrayManager;

    private AnimationLayout mAnimationLayout;
    private View mButtonTray;
    private TrayListView mTrayListView;
    private TrayZeroItemView mTrayZeroItemView;
    private TrayTransitionView mTrayTransitionView;
    private ImageButton mUncollapseButton;
    private ImageButton mSingleMenuButton;
    private ImageButton mAnimatableSingleMenuButton;
    /**
     * Pixel width of a tray biscuit; the collapse shrink divides the target width by it to get the
     * final scale.
     */
    private final int mProductBiscuitWidth;
    
    /**
     * Near and far distances given to the anchored shrink effect of collapsing items;
     * getAnimatingProductBiscuit also clamps each item's far distance to this range.
     */
    private final float mCollapsedItemShrinkNearDistance;
    private final float mCollapsedItemShrinkFarDistance;
    private final float mCollapsedButtonShrinkNearDistance;
    private final float mCollapsedButtonShrinkFarDistance;
    private final long mItemCounterFadeDuration;
    private final long mItemCounterTranslateDuration;
    private final long mCollapseItemTranslateDuration;
    private final long mCollapseButtonTranslateDuration;

    private final int mCollapsedDestinationTargetWidth;
    private final int mCollapsedDestinationTargetHeight;

    /**
     * Alpha animators, one per view, handed out by the getters and driven directly by the collapse
     * and uncollapse methods.
     */
    private ViewAlphaAnimator mButtonTrayVisibility;
    private ViewAlphaAnimator mTrayListViewVisibility;
    private ViewAlphaAnimator mTrayZeroItemViewVisibility;
    private ViewAlphaAnimator mTrayTransitionViewVisibility;
    private ImageViewAlphaAnimator mSingleMenuButtonVisibility;
    private ImageViewAlphaAnimator mUncollapseButtonVisibility;
    private ViewAlphaAnimator mItemCounterVisibility;
    private ImageViewAlphaAnimator mAnimatableSingleMenuButtonVisibility;

    /**
     * Moves the button tray, list, zero-item view, transition view and single-menu button together
     * along Y, from keepHiddenAmount at its first position to the scratchpad height plus padding
     * at its second.
     */
    private TranslationAnimator mVerticalHider;

    private TranslationAnimator mItemCounterTranslation;

    /**
     * Fade effect anchored at the uncollapse button; EffectManager wraps it so it can be attached
     * to the animatable button's translation.
     */
    private AnchoredEffect mAnimatableSingleMenuButtonFadeEffect;
    private EffectManager mAnimatableSingleMenuButtonFadeEffectAnimator;

    private TranslationAnimator mAnimatableSingleMenuButtonTranslation;

    /**
     * Image-view copies of the visible tray rows used by the current item animation; filled when
     * no item animation is running and cleared with mCollapseItemAnimatorSet in the completion
     * listeners.
     */
    private List<AnimatingProductBiscuit> mAnimatingCollapseItems;

    /**
     * The item AnimatorSet in flight; non-null means collapse or uncollapse is running and the
     * next request reuses mAnimatingCollapseItems and reverses them.
     */
    private AnimatorSet mCollapseItemAnimatorSet;

    /**
     * Every view must already be set on the view holder, because each animator wraps its view as
     * it is built.
     */
    public FlingAnimators(Context context, FlingFragment.ViewHolder viewHolder, TrayManager trayManager) {
        mTrayManager = trayManager;

        mAnimationLayout = viewHolder.animationLayout;
        mButtonTray = viewHolder.buttonTray;
        mTrayListView = viewHolder.trayListView;
        mTrayZeroItemView = viewHolder.trayZeroItemView;
        mTrayTransitionView = viewHolder.trayTransitionView;
        mSingleMenuButton = viewHolder.singleMenuButton;
        mAnimatableSingleMenuButton = viewHolder.animatableSingleMenuButton;
        mUncollapseButton = viewHolder.uncollapseButton;

        mResources = context.getResources();

        mProductBiscuitWidth = mResources.getDimensionPixelSize(R.dimen.fling_biscuit_width);
        
        mCollapsedItemShrinkNearDistance = mResources.getDimension(R.dimen.fling_collapsed_item_shrink_near_distance);
        mCollapsedItemShrinkFarDistance = mResources.getDimension(R.dimen.fling_collapsed_item_shrink_far_distance);
        mCollapsedButtonShrinkNearDistance = mResources.getDimension(R.dimen.fling_collapsed_button_shrink_near_distance);
        mCollapsedButtonShrinkFarDistance = mResources.getDimension(R.dimen.fling_collapsed_button_shrink_far_distance);
        mItemCounterFadeDuration = (long) mResources.getInteger(R.integer.fling_collapse_item_counter_fade_duration_ms);
        mItemCounterTranslateDuration = (long) mResources.getInteger(R.integer.fling_collapse_item_counter_translate_duration_ms);
        mCollapseItemTranslateDuration = (long) mResources.getInteger(R.integer.fling_collapse_item_translate_duration_ms);
        mCollapseButtonTranslateDuration = (long) mResources.getInteger(R.integer.fling_collapse_button_translate_duration_ms);

        mCollapsedDestinationTargetWidth = mResources.getDimensionPixelSize(R.dimen.fling_collapsed_destination_target_width);
        mCollapsedDestinationTargetHeight = mResources.getDimensionPixelSize(R.dimen.fling_collapsed_destination_target_height);

        mButtonTrayVisibility = new ViewAlphaAnimator(mButtonTray);
        mTrayListViewVisibility = new ViewAlphaAnimator(mTrayListView);
        mTrayZeroItemViewVisibility = new ViewAlphaAnimator(mTrayZeroItemView);
        mTrayTransitionViewVisibility = new ViewAlphaAnimator(mTrayTransitionView);
        mSingleMenuButtonVisibility = new ImageViewAlphaAnimator(mSingleMenuButton);
        // The uncollapse button is the only alpha animator here built with its own fade duration
        // and a decelerating interpolator.
        mUncollapseButtonVisibility = new ImageViewAlphaAnimator(mUncollapseButton, mResources.getInteger(R.integer.fling_collapse_uncollapse_button_fade_duration_ms));
        mUncollapseButtonVisibility.setDefaultInterpolator(new DecelerateInterpolator());
        mItemCounterVisibility = new ViewAlphaAnimator(viewHolder.itemCounterTextView, mItemCounterFadeDuration);
        mAnimatableSingleMenuButtonVisibility = new ImageViewAlphaAnimator(mAnimatableSingleMenuButton);

        ArrayList<View> hiderViews = new ArrayList<View>();
        hiderViews.add(mButtonTray);
        hiderViews.add(mTrayListView);
        hiderViews.add(mTrayZeroItemView);
        hiderViews.add(mTrayTransitionView);
        hiderViews.add(mSingleMenuButton);

        // The hider's first Y is keepHiddenAmount; its second is the scratchpad height plus its
        // top padding, far enough down to move the tray off.
        int keepHiddenAmount = mResources.getDimensionPixelOffset(R.dimen.fling_scratchpad_keep_hidden_amount);
        int TrayHideOffset =
                mResources.getDimensionPixelSize(R.dimen.fling_scratchpad_height)
                + mResources.getDimensionPixelSize(R.dimen.fling_scratchpad_tegra_jelly_padding_top);
        mVerticalHider = new TranslationAnimator(hiderViews,
                0, keepHiddenAmount,
                0, TrayHideOffset);
        mVerticalHider.setInterpolator(new DecelerateInterpolator());

        int itemCounterAnimateTranslationY = mResources.getDimensionPixelOffset(R.dimen.fling_item_counter_animation_translation_y);
        // The counter starts itemCounterAnimateTranslationY below its place and slides up to zero
        // when the collapse shows it.
        mItemCounterTranslation = new TranslationAnimator(viewHolder.itemCounterTextView,
                0, itemCounterAnimateTranslationY,
                0, 0,
                mItemCounterTranslateDuration);
        mItemCounterTranslation.setInterpolator(new DecelerateInterpolator());

        mAnimatableSingleMenuButtonFadeEffect = getButtonFadeEffect(
                mAnimatableSingleMenuButton,
                mCollapsedButtonShrinkNearDistance,
                mCollapsedButtonShrinkFarDistance);
        mAnimatableSingleMenuButtonFadeEffectAnimator = new EffectManager(mAnimatableSingleMenuButtonFadeEffect);

        // Both ends start at zero; updateAnimatableSingleMenuTranslation later sets the first end
        // to the real single-menu button's offset, so the second end stays at the button's own
        // layout position.
        mAnimatableSingleMenuButtonTranslation = new TranslationAnimator(mAnimatableSingleMenuButton,
                0, 0,
                0, 0,
                mCollapseButtonTranslateDuration);
        mAnimatableSingleMenuButtonTranslation.setInterpolator(new DecelerateInterpolator());
        mAnimatableSingleMenuButtonTranslation.addEffect(mAnimatableSingleMenuButtonFadeEffectAnimator);

        mAnimatingCollapseItems = new ArrayList<AnimatingProductBiscuit>();

        // Starting state: every collapse-related control is hidden and the tray is moved to the
        // hider's second position, before any collapse or uncollapse call.
        mSingleMenuButtonVisibility.hide();
        mUncollapseButtonVisibility.hide();
        mItemCounterVisibility.hide();
        mAnimatableSingleMenuButtonVisibility.hide();
        mVerticalHider.moveToSecond();
    }

    /**
     * The running item set is cancelled first because its listeners use mAnimationLayout and
     * mAnimatingCollapseItems, which are nulled below; no other method may be called after this.
     */
    public void destroy() {
        if (mCollapseItemAnimatorSet != null) {
            mCollapseItemAnimatorSet.cancel();
        }
        mTrayManager = null;

        mResources = null;

        mAnimationLayout = null;
        mButtonTray = null;
        mTrayListView = null;
        mTrayZeroItemView = null;
        mTrayTransitionView = null;
        mUncollapseButton = null;
        mSingleMenuButton = null;
        mAnimatableSingleMenuButton = null;

        mButtonTrayVisibility = null;
        mTrayListViewVisibility = null;
        mTrayZeroItemViewVisibility = null;
        mTrayTransitionViewVisibility = null;
        mSingleMenuButtonVisibility = null;
        mUncollapseButtonVisibility = null;
        mItemCounterVisibility = null;
        mAnimatableSingleMenuButtonVisibility = null;

        mVerticalHider = null;
        mItemCounterTranslation = null;
        mAnimatableSingleMenuButtonTranslation = null;

        mAnimatableSingleMenuButtonFadeEffectAnimator = null;
        mAnimatableSingleMenuButtonFadeEffect = null;

        mCollapseItemAnimatorSet = null;
        mAnimatingCollapseItems = null;
    }

    public ViewAlphaAnimator getButtonTrayVisibility() {
        return mButtonTrayVisibility;
    }

    public ViewAlphaAnimator getTrayListViewVisibility() {
        return mTrayListViewVisibility;
    }

    public ViewAlphaAnimator getTrayZeroItemViewVisibility() {
        return mTrayZeroItemViewVisibility;
    }
    
    public ViewAlphaAnimator getTrayTransitionViewVisibility() {
        return mTrayTransitionViewVisibility;
    }

    public ImageViewAlphaAnimator getUncollapseButtonVisibility() {
        return mUncollapseButtonVisibility;
    }

    public ImageViewAlphaAnimator getSingleMenuButtonVisibility() {
        return mSingleMenuButtonVisibility;
    }

    public ViewAlphaAnimator getItemCounterVisibility() {
        return mItemCounterVisibility;
    }

    public TranslationAnimator getTrayVerticalHider() {
        return mVerticalHider;
    }

    /**
     * Builds a shrink effect anchored at the target's top-left corner for an image view flung into
     * the collapsed stack, using the resource near and far distances.
     */
    public EffectManager getCollapsedFlungItemAnimator(ImageView imageView, Rect target) {
        return getCollapsedFlungItemShrinkAnimator(imageView, target.left, target.top, mCollapsedItemShrinkNearDistance, mCollapsedItemShrinkFarDistance, target);
    }

    private EffectManager getCollapsedFlungItemShrinkAnimator(
            final ImageView imageView,
            int anchorScreenX,
            int anchorScreenY,
            float near,
            float far,
            Rect target) {
        // Scale is relative to the view's current laid-out width; a 40 px wide target and a 160 px
        // view give finalScale 0.25.
        final float finalScale = (float) target.width() / (float) imageView.getWidth();

        AnchoredEffect animation = new AnchoredViewEffect(imageView, 0, 0, anchorScreenX, anchorScreenY, near, far) {
            private LinearInterpolator mInterpolator = new LinearInterpolator();
            private float lastAnimatedFraction = 1f;

            @Override
            public TimeInterpolator getInterpolator() {
                return mInterpolator;
            }

            // Maps the effect fraction to a scale between finalScale at 0 and 1 at 1; with
            // finalScale 0.25 and fraction 0.5, scale is 1 - 0.5 * 0.75 = 0.625.
            @Override
            public void update(float animatedFraction) {
                // Only ever shrink; ignore fractions above the last applied one
                if (animatedFraction > lastAnimatedFraction) {
                    // lastAnimatedFraction starts at 1, so any first fraction is applied, and
                    // after that only equal or smaller ones are, so the view never grows back.
                    return;
                }

                float scale = 1f - (1f - animatedFraction) * (1f - finalScale);
                // Pivot at the top-left corner, so the shrinking image stays aligned with the
                // anchor at the target's top-left.
                imageView.setPivotX(0f);
                imageView.setPivotY(0f);
                imageView.setScaleX(scale);
                imageView.setScaleY(scale);

                lastAnimatedFraction = animatedFraction;
            }
        };
        return new EffectManager(animation);
    }

    /**
     * Returns the uncollapse button's show animator without starting it; the counter is first
     * reset to its offset position so that, when the button finishes appearing, the counter slides
     * up into place and fades in.
     */
    public ValueAnimator getCollapseUnstackButtonAnimator() {

        mItemCounterTranslation.moveToFirst();

        ValueAnimator animator = mUncollapseButtonVisibility.getShowAnimator();

        animator.addListener(new AnimatorCompletedListenerAdapter() {
            @Override
            public void onAnimationComplete(Animator animation) {
                mItemCounterTranslation.animateToSecond();
                mItemCounterVisibility.animateShow();
            }
        });

        return animator;
    }

    /**
     * The counter is hidden at once rather than animated, so only the button's fade-out is left to
     * run.
     */
    public ValueAnimator getUncollapseUnstackButtonAnimator() {
        mItemCounterVisibility.hide();
        return mUncollapseButtonVisibility.getHideAnimator();
    }

    /**
     * Returns, unstarted, the animation that moves the animatable copy of the single-menu button
     * from over the real button to its own layout spot; the real button is hidden and the copy
     * shown immediately so the swap is not visible.
     */
    public ValueAnimator getCollapseSingleMenuButtonAnimator() {
        updateAnimatableSingleMenuTranslation();

        // A translation that rounds to zero means the copy is at rest at its second position, so
        // it is moved over the real button first; otherwise the animation carries on from wherever
        // a running uncollapse left it.
        if (Math.round(mAnimatableSingleMenuButton.getTranslationX()) == 0 &&
            Math.round(mAnimatableSingleMenuButton.getTranslationY()) == 0) {
            mAnimatableSingleMenuButtonTranslation.moveToFirst();
        }
        // The anchor is read again on each call because the uncollapse button's screen position
        // can change between calls.
        setupButtonFadeEffectAnimationAnchorPoint(mAnimatableSingleMenuButtonFadeEffect);
        mAnimatableSingleMenuButtonVisibility.show();
        mSingleMenuButtonVisibility.hide();
        ValueAnimator animator = mAnimatableSingleMenuButtonTranslation.getSecondAnimator();
        return animator;
    }

    /**
     * Reverse of the collapse: the copy travels back over the real single-menu button, and on
     * completion the real button is shown and the copy hidden.
     */
    public ValueAnimator getUncollapseSingleMenuButtonAnimator() {
        updateAnimatableSingleMenuTranslation();

        if (Math.round(mAnimatableSingleMenuButton.getTranslationX()) == 0 &&
            Math.round(mAnimatableSingleMenuButton.getTranslationY()) == 0) {
            // At rest the copy is at (0, 0), which is its second position, so moveToSecond puts
            // the animator in step with where the view actually is.
            mAnimatableSingleMenuButtonTranslation.moveToSecond();
        }
        setupButtonFadeEffectAnimationAnchorPoint(mAnimatableSingleMenuButtonFadeEffect);
        ValueAnimator animator = mAnimatableSingleMenuButtonTranslation.getFirstAnimator();
        animator.addListener(new AnimatorCompletedListenerAdapter() {

            @Override
            public void onAnimationComplete(Animator animation) {
                mSingleMenuButtonVisibility.show();
                mAnimatableSingleMenuButtonVisibility.hide();
            }
            
        });
        return animator;
    }

    /**
     * Builds an effect that sets the button's 0 to 255 alpha from the fraction and hides the view
     * when fully transparent; its anchor starts at (0, 0) and is set from the uncollapse button's
     * position before each use.
     */
    private AnchoredEffect getButtonFadeEffect(final ImageButton button,
            float near, float far) {
        
        AnchoredEffect animation = new AnchoredViewEffect(button, 0, 0, 0, 0, near, far) {
            private LinearInterpolator mInterpolator = new LinearInterpolator();
            
            @Override
            public TimeInterpolator getInterpolator() {
                return mInterpolator;
            }

            @Override
            public void update(float animatedFraction) {
                // Example: fraction 0.5 gives round(127.5) = 128; any fraction below about 0.002
                // rounds to 0 and the button becomes INVISIBLE.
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
        return animation;
    }

    /**
     * Builds the set that moves each row copy to its second position, the collapsed target;
     * toTarget is used only when no item set is running, as a running set's copies already have
     * their targets.
     */
    public AnimatorSet getCollapseItemsAnimator(Rect toTarget) {
        if (mCollapseItemAnimatorSet == null) {
            initCollapseItems(toTarget);
        }
        AnimatorSet set = new AnimatorSet();

        // Rebuild animation sequence
        for (AnimatingProductBiscuit item : mAnimatingCollapseItems) {
            // Each item's second animator is changed in place and stored back, so a later call on
            // the same items builds on the adjusted one.
            ValueAnimator translate = item.getImageViewTranslationAnimator().getSecondAnimator();
            final ImageView imageView = item.getImageView();

            translate.addListener(new AnimatorCompletedListenerAdapter() {

                @Override
                public void onAnimationComplete(Animator animation) {
                    // Every item's completion removes its own view but clears the shared list and
                    // set reference, so the next request starts from fresh rows.
                    mAnimationLayout.removeView(imageView);
                    mCollapseItemAnimatorSet = null;
                    mAnimatingCollapseItems.clear();
                }
                
            });

            item.getImageViewTranslationAnimator().reduceDurationByRemaining(translate);
            item.getImageViewTranslationAnimator().setSecondAnimator(translate);

            set.play(translate);

            // Attaches the item's shrink effect to this translate animator, so scaling and alpha
            // follow the same movement.
            if (item.getImageViewPiggybackShrinkAnimator() != null) {
                item.getImageViewPiggybackShrinkAnimator().setAnimator(translate);
            }
        }
        // The previous set is cancelled only after the new set has been built from the same
        // animators, and is then replaced.
        if (mCollapseItemAnimatorSet != null) {
            mCollapseItemAnimatorSet.cancel();
        }
        mCollapseItemAnimatorSet = set;
        return set;
    }

    /**
     * Mirror of getCollapseItemsAnimator that runs each copy's first animator, from the collapsed
     * target back to its row; fromTarget is used only when no item set is running, and then the
     * copies are first moved to that target.
     */
    public AnimatorSet getUncollapseItemsAnimator(Rect fromTarget) {
        if (mCollapseItemAnimatorSet == null) {
            initUncollapseItems(fromTarget);
        }
        AnimatorSet set = new AnimatorSet();

        // Rebuild animation sequence
        for (AnimatingProductBiscuit item : mAnimatingCollapseItems) {
            ValueAnimator translate = item.getImageViewTranslationAnimator().getFirstAnimator();
            final ImageView imageView = item.getImageView();

            translate.addListener(new AnimatorCompletedListenerAdapter() {
                
                @Override
                public void onAnimationComplete(Animator animation) {
                    mAnimationLayout.removeView(imageView);
                    mCollapseItemAnimatorSet = null;
                    mAnimatingCollapseItems.clear();
                }
                
            });

            item.getImageViewTranslationAnimator().reduceDurationByElapsed(translate);
            item.getImageViewTranslationAnimator().setFirstAnimator(translate);

            set.play(translate);

            if (item.getImageViewPiggybackShrinkAnimator() != null) {
                item.getImageViewPiggybackShrinkAnimator().setAnimator(translate);
            }
        }
        if (mCollapseItemAnimatorSet != null) {
            mCollapseItemAnimatorSet.cancel();
        }
        mCollapseItemAnimatorSet = set;
        return set;
    }

    /**
     * The target starts at the uncollapse button's horizontal centre and is vertically centred on
     * it; a 48x48 button at (600, 40) with a 32x20 target gives left 624, right 656, top 40 + 24 -
     * 10 = 54, bottom 74.
     */
    public Rect getCollapsedFlingDestination() {
        int pos[] = new int[2];
        ViewUtil.getLocationOnScreenWithoutMatrixTransform(mUncollapseButton, pos);
        int left = pos[0]
                + (mUncollapseButton.getWidth() / 2);
        int right = left + mCollapsedDestinationTargetWidth;
        int top = pos[1]
                + (mUncollapseButton.getHeight() / 2)
                - (mCollapsedDestinationTargetHeight / 2);
        int bottom = top + mCollapsedDestinationTargetHeight;

        return new Rect(left, top, right, bottom);
    }

    /**
     * Shifts the first item's screen rect by the list's Y offset from the hider's first Y; with
     * translationY 300 and first Y 20, delta is 280 and the rect moves up 280 px to where the item
     * sits once the tray is at that first position.
     */
    public Rect getUncollapsedFlingDestination(Drawable drawable) {
        Rect destination = mTrayListView.getScreenCoordinatesOfFirstItem(drawable);
        int delta = Math.round(mTrayListView.getTranslationY() - getTrayVerticalHider().getFirstY());
        destination.top -= delta;
        destination.bottom -= delta;
        return destination;
    }

    /**
     * Builds one row copy: the image view placed over the row, its translation to the target, and
     * a shrink and fade effect tied to its distance from the target.
     */
    private AnimatingProductBiscuit getAnimatingProductBiscuit(TrayItem item, BitmapViewUtil itemView, Rect target) {
        ImageView imageView = placeScratchpadItem(item, itemView);
        TranslationAnimator translationAnimator = getItemTranslationAnimator(imageView, itemView, target);
        translationAnimator.setInterpolator(new DecelerateInterpolator());

        float distance = ViewUtil.getDistanceFromPoint(imageView, target.left, target.top);
        // The far distance is the item's own distance clamped to the near and far resources; with
        // near 50 and far 400, distances 30, 200 and 600 give 50, 200 and 400.
        float cappedDistance = distance >= mCollapsedItemShrinkFarDistance ? mCollapsedItemShrinkFarDistance : distance;
        float farDistance = distance <= mCollapsedItemShrinkNearDistance ? mCollapsedItemShrinkNearDistance : cappedDistance;
        
        EffectManager imageViewShrinkAnimator =
                getCollapseItemShrinkAnimation(imageView,
                        mCollapsedItemShrinkNearDistance, farDistance,
                        target);

        return new AnimatingProductBiscuit(imageView, translationAnimator, imageViewShrinkAnimator);
    }

    private EffectManager getCollapseItemShrinkAnimation(
            final ImageView imageView, float near, float far,
            Rect target) {

        // Final scale is relative to the standard biscuit width, not the view's own width.
        final float finalScale = (float) target.width() / (float) mProductBiscuitWidth;

        AnchoredEffect animation = new AnchoredViewEffect(imageView, 0, 0, target.left, target.top, near, far) {
            private LinearInterpolator mInterpolator = new LinearInterpolator();
            
            @Override
            public TimeInterpolator getInterpolator() {
                return mInterpolator;
            }

            // Alpha runs from 0.25 at fraction 0 and reaches 1 at fraction 0.75 and above; scale
            // uses the same formula as the flung-item shrink.
            @Override
            public void update(float animatedFraction) {
                // Alpha
                float alpha = animatedFraction + 0.25f;
                alpha = Math.min(1f, alpha);
                imageView.setAlpha(alpha);

                // Scale
                float scale = 1f - (1f - animatedFraction) * (1f - finalScale);
                imageView.setPivotX(0f);
                imageView.setPivotY(0f);
                imageView.setScaleX(scale);
                imageView.setScaleY(scale);
            }
            
        };
        return new EffectManager(animation);
    }

    /**
     * Adds the row's top and left padding, so the position is that of the bitmap rather than the
     * row's outer edge.
     */
    private void getItemBitmapLocationOnScreen(BitmapViewUtil itemView, int[] posOut) {
        itemView.getVisualLocationOnScreen(posOut);
        posOut[0] += itemView.getPaddingLeft();
        posOut[1] += itemView.getPaddingTop();
    }

    /**
     * Both ends are turned from screen into AnimationLayout coordinates: the first is the row
     * bitmap's position and the second the target's top-left corner; pos is reused as the output
     * for both conversions.
     */
    private TranslationAnimator getItemTranslationAnimator(ImageView imageView, BitmapViewUtil itemView, Rect target) {
        int pos[] = new int[2];

        getItemBitmapLocationOnScreen(itemView, pos);
        mAnimationLayout.transformToLocalCoords(pos[0], pos[1], pos);
        int firstTranslationX = pos[0];
        int firstTranslationY = pos[1];

        mAnimationLayout.transformToLocalCoords(target.left, target.top, pos);
        int secondTranslationX = pos[0];
        int secondTranslationY = pos[1];

        return new TranslationAnimator(imageView,
                firstTranslationX, firstTranslationY,
                secondTranslationX, secondTranslationY,
                mCollapseItemTranslateDuration);
    }

    /**
     * Run wrappers pair each animator from a get method with the animator object that created it.
     */
    private void runCollapseUnstackButtonAnimator(ValueAnimator animator) {
        mUncollapseButtonVisibility.runShowAnimator(animator);
    }

    private void runUncollapseUnstackButtonAnimator(ValueAnimator animator) {
        mUncollapseButtonVisibility.runHideAnimator(animator);
    }

    private void runCollapseSingleMenuButtonAnimator(ValueAnimator animator) {
        mAnimatableSingleMenuButtonTranslation.runSecondAnimator(animator);
    }

    private void runUncollapseSingleMenuButtonAnimator(ValueAnimator animator) {
        mAnimatableSingleMenuButtonTranslation.runFirstAnimator(animator);
    }

    /**
     * The first translation is the offset from the copy's position, read without its current
     * transform, to the real button's screen position; a real button at (700, 1000) and a copy at
     * (650, 60) give (50, 940).
     */
    private void updateAnimatableSingleMenuTranslation() {
        int singleMenuButtonPos[] = new int[2];
        mSingleMenuButton.getLocationOnScreen(singleMenuButtonPos);
        int animatableSingleMenuButtonPos[] = new int[2];
        ViewUtil.getLocationOnScreenWithoutMatrixTransform(mAnimatableSingleMenuButton, animatableSingleMenuButtonPos);
        mAnimatableSingleMenuButtonTranslation.setFirst(
                singleMenuButtonPos[0] - animatableSingleMenuButtonPos[0],
                singleMenuButtonPos[1] - animatableSingleMenuButtonPos[1]);
    }

    private void setupButtonFadeEffectAnimationAnchorPoint(AnchoredEffect animation) {
        int pos[] = new int[2];
        mUncollapseButton.getLocationOnScreen(pos);
        animation.setAnchor(pos[0], pos[1]);
    }

    /**
     * The collapse copies are left at their initial values, so the collapse translation begins
     * from them.
     */
    private void initCollapseItems(Rect target) {
        populateAnimatingCollapseItems(target);
    }

    /**
     * Copies for an uncollapse start at the collapsed target, nearly transparent through the
     * ImageView 0 to 255 alpha overload: round(63.75) = 64.
     */
    private void initUncollapseItems(Rect target) {
        populateAnimatingCollapseItems(target);
        for (AnimatingProductBiscuit item : mAnimatingCollapseItems) {
            item.getImageViewTranslationAnimator().moveToSecond();
            // Matches the lowest alpha offset used by the shrink effect
            item.getImageView().setAlpha(Math.round(255f * 0.25f));
        }
    }
    
    /**
     * Only on-screen rows are copied, and a null item is skipped; ListView children are counted
     * from the first visible row, so with positions 3 to 6 the children read are 0 to 3.
     */
    private void populateAnimatingCollapseItems(Rect target) {
        int firstPos = mTrayListView.getFirstVisiblePosition();
        int lastPos = mTrayListView.getLastVisiblePosition();

        for (int i = firstPos; i < lastPos + 1; i++) {
            TrayItem item = mTrayListView.getItemAtPosition(i);
            if (item != null) {
                BitmapViewUtil itemView = (BitmapViewUtil) mTrayListView.getChildAt(i - firstPos);
                mAnimatingCollapseItems.add(getAnimatingProductBiscuit(item, itemView, target));
            }
        }
    }

    private ImageView placeScratchpadItem(TrayItem item, BitmapViewUtil itemView) {
        int pos[] = new int[2];
        getItemBitmapLocationOnScreen(itemView, pos);

        // A missing drawable is replaced on the item itself with the placeholder, so the intrinsic
        // size below has a drawable to read.
        if (item.getDrawable() == null) {
            Drawable placeholderIcon = mResources.getDrawable(R.drawable.image_placeholder);
            item.setDrawable(placeholderIcon);
        }

        // The copy is placed at the bitmap's screen position and sized to the item drawable, but
        // it draws the row view's drawable as its background.
        ImageView imageView = mAnimationLayout.createImageView(
                pos[0], pos[1],
                item.getDrawable().getIntrinsicWidth(),
                item.getDrawable().getIntrinsicHeight(),
                2,
                AnimationLayout.DuplicateZIndexes.STACK_BELOW);
        imageView.setBackgroundDrawable(itemView.getDrawable());

        return imageView;
    }

    /**
     * Jumps straight to the collapsed state with no animation; unCollapseScratchpad is its
     * counterpart.
     */
    public void collapseScratchpad() {
        getUncollapseButtonVisibility().show();
        getItemCounterVisibility().show();
        getButtonTrayVisibility().hide();
        getTrayListViewVisibility().hide();
        getTrayZeroItemViewVisibility().hide();
        getSingleMenuButtonVisibility().hide();
        hideAllTrayItems();
        mTrayManager.refresh();
    }

    /** Animate collapse of scratchpad. */
    public Rect animateCollapseScratchpad() {
        // Starts the button, counter and item animations and fades the tray out, then returns the
        // collapsed target so the caller can send items there too; the list rows are hidden
        // because the row copies now show the items.
        runCollapseSingleMenuButtonAnimator(getCollapseSingleMenuButtonAnimator());
        runCollapseUnstackButtonAnimator(getCollapseUnstackButtonAnimator());
        Rect target = getCollapsedFlingDestination();
        getCollapseItemsAnimator(target).start();
        getButtonTrayVisibility().animateHide();
        getTrayListViewVisibility().animateHide();
        getTrayZeroItemViewVisibility().animateHide();
        getTrayTransitionViewVisibility().animateHide();
        hideAllTrayItems();
        mTrayManager.refresh();
        return target;
    }

    /**
     * Hides every tray item, not just the visible rows, so rows scrolled in later are hidden too.
     */
    private void hideAllTrayItems() {
        Iterator<TrayItem> iterator = mTrayListView.getItemIterator();
        while (iterator.hasNext()) {
            TrayItem item = iterator.next();
            item.setAlpha(0f);
            item.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Jumps straight to the expanded tray with no animation; the zero-item and transition views
     * are left unchanged.
     */
    public void unCollapseScratchpad() {
        getUncollapseButtonVisibility().hide();
        getItemCounterVisibility().hide();
        getButtonTrayVisibility().show();
        getTrayListViewVisibility().show();
        getSingleMenuButtonVisibility().show();
        showAllTrayItems();
        mTrayManager.refresh();
    }

    /** Animate unCollapse of scratchpad. */
    public void animateUnCollapseScratchpad(final Runnable runnable) {
        runUncollapseSingleMenuButtonAnimator(getUncollapseSingleMenuButtonAnimator());
        runUncollapseUnstackButtonAnimator(getUncollapseUnstackButtonAnimator());
        // The copies start from the collapsed target, the same rect a collapse would send them to.
        Rect target = getCollapsedFlingDestination();
        Animator animator = getUncollapseItemsAnimator(target);
        animator.addListener(new AnimatorCompletedListenerAdapter() {
            @Override
            public void onAnimationComplete(Animator animation) {
                // Real rows are shown only at completion so they do not appear twice alongside the
                // copies still in flight.
                showAllTrayItems();
                mTrayManager.refresh();
                runnable.run();
            }
        });
        animator.start();
        getButtonTrayVisibility().animateShow();
        getTrayListViewVisibility().animateShow();
    }

    private void showAllTrayItems() {
        Iterator<TrayItem> iterator = mTrayListView.getItemIterator();
        while (iterator.hasNext()) {
            TrayItem item = iterator.next();
            item.setAlpha(1f);
            item.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pairs a row copy with its translation animator and its shrink effect; the effect may be
     * null, and the item animator methods check for that.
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
}
