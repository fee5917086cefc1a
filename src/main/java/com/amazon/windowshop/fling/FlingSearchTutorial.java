/*
 * Runs a three-step overlay tutorial on the search results screen. Step one masks the screen
 * except for a circle around the first result image and invites a fling into the scratchpad. Step
 * two asks the user to remove the tray item, and step three shows a finish button. The constructor
 * captures scratchpad views, inflates the overlay and builds a fling listener and an
 * item-interaction listener; these listeners advance mCurrentStep and drive the slide-and-fade
 * transitions. adjustViewsForCurrentOrientation reads mCurrentStep to decide whether the highlight
 * masks are laid out. endTutorial restores the scratchpad's clickability, padding and drawables,
 * fades the overlay out, detaches both listeners and reports completion.
 */
package com.amazon.windowshop.fling;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.androidmotion.layout.AnimationLayout;
import com.amazon.retailsearch.android.ui.search.SearchResultView;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.animators.FlingAnimatorSetBuilder;
import com.amazon.windowshop.fling.animators.ResetAnimatorSetBuilder;
import com.amazon.windowshop.fling.scratchpad.ProductInfo;
import com.amazon.windowshop.fling.scratchpad.ProductTray;
import com.amazon.windowshop.fling.scratchpad.Scratchpad;
import com.amazon.windowshop.fling.tray.ItemInteractionListener;
import com.amazon.windowshop.fling.tray.TrayItem;
import com.amazon.windowshop.fling.widget.DragTarget;
import com.amazon.windowshop.implementationprovider.ImplementationFactory;
import com.amazon.windowshop.jit.SoftKeyVisibilityHelper;
import com.amazon.windowshop.retailsearch.RetailSearchActivity;

import java.util.Vector;

/**
 * A just-in-time tutorial demonstrating the fling gesture on search results.
 */
public final class FlingSearchTutorial {
    /**
     * Duration in milliseconds of the arrow's fade-in after a fling touch-down.
     */
    private static final int sBiscuitStartAlphaDuration = 300;
    /**
     * Extra milliseconds added on top of the biscuit start and confirm durations before the arrow
     * fades in.
     */
    private static final int sBiscuitMoveStartDelay = 80;
    /**
     * Notified once the end-of-tutorial fade-out finishes, and only when it is non-null.
     */
    Callback mCallback;

    /**
     * The current step starts at STEP_1, becomes STEP_2 700 ms after a fling send finishes, and
     * becomes STEP_3 350 ms after the tray item is removed.
     */
    enum TutorialStep {
        STEP_1, STEP_2, STEP_3
    }

    public interface Callback {
        public void onTutorialCompleted();
    }

    // Views (from parameters)
    final RetailSearchActivity mActivity;
    /**
     * Element 0's imageView positions the highlight circle in step 1, so the vector must be
     * non-empty while step 1 is laid out with a search view present.
     */
    final Vector<SearchItem>   mItems;
    final Scratchpad           mScratchpad;
    /**
     * Source of fling events; endTutorial removes mFlingListener from it and clears its
     * mEatTouchesMode flag.
     */
    final FlingController<ProductInfo> mFlingController;
    final AnimationLayout      mAnimationLayout;
    /**
     * Told the tutorial is finished at the start of the closing fade in endTutorial.
     */
    final FlingSearchViewTutorialDetector mTutorialDetector;
    final ViewGroup            mFragmentLayout;

    // Underlying search view
    final SearchResultView mSearchView;
    // Views that form the JIT tutorial. They are inflated into mJitViews.
    final ViewGroup mJitViews;
    /**
     * These masks darken the screen around the highlight circle; adjustViewsForCurrentOrientation
     * sizes them and collapses them to zero height outside step 1.
     */
    final ImageView mTopMask;
    final ImageView mHighlightMask;
    final ImageView mHighlightedAreaFiller;
    final ImageView mLeftMask;
    final ImageView mRightMask;
    final ImageView mBottomMask;
    final ImageView mArrow;
    final ImageView mBehindScratchpadPlaceholder;
    final ImageView mTrayItemOutline;
    final ImageView mTouchIndicator;
    /**
     * Biscuit size in pixels, read once in the constructor; the width places the arrow
     * horizontally.
     */
    int mBiscuitWidth;
    int mBiscuitHeight;
    // Mask shown behind the scratchpad; removed from mJitViews so it can be attached elsewhere.
    final ImageView mBehindScratchpadMask;
    // Scratchpad elements
    final View              mButtonTray;
    final ProductTray       mProductTray;

    // Step 1 elements
    final TextView mStep1Intro;
    final TextView mStep1Heading;
    final TextView mStep1Message;
    final Button mStep1Next;

    // Step 2 elements
    final TextView mStep2Heading;
    final TextView mStep2Message;
    final Button mStep2Next;

    // Step 3 elements
    final TextView mStep3Heading;
    final TextView mStep3Message;
    final Button mFinish;
    // Additional resources
    final Resources mResources;

    // Original/old background drawables for button/product trays
    final Drawable             mOriginalButtonTrayBackground;
    /**
     * These drawables are cross-faded back onto the scratchpad in endTutorial, but only when the
     * product tray still holds at least one item.
     */
    final Drawable             mOriginalProductTrayBackground;

    final ImageButton          mClearAllButton;
    final ImageButton          mCollapseButton;
    final DragTarget           mRemoveTargetView;
    final View                 mRemoveTargetViewContainer;
    final Drawable             mOriginalClearAllButtonDrawable;
    final Drawable             mOriginalCollapseButtonDrawable;

    // State. mFlingSendStarted is set once the fling send animations start
    boolean                    mFlingSendStarted = false;
    // If true, the current tutorial instance was started by simulating a fling
    boolean                    mFlingSimulated   = false;
    /**
     * Built in the constructor; endTutorial removes it from the fling controller.
     */
    FlingListener<ProductInfo> mFlingListener;
    // Soft key visibility helper
    SoftKeyVisibilityHelper    mSoftKeyVisibilityHelper;
    /**
     * Advances the tutorial from step 2 to step 3 on item removal; endTutorial removes it from the
     * scratchpad.
     */
    ItemInteractionListener<ProductInfo> mItemInteractionListener;
    /**
     * Reused for the arrow's fade-in and for each later fade-out. The reset, cancel and send
     * callbacks call cancel on both arrow animators, so they rely on onFlingTouchDown having
     * created them first.
     */
    Animator                   mArrowFadeInAnimator;
    Animator                   mArrowMoveAnimator;
    /**
     * Only STEP_1 is compared against, in adjustViewsForCurrentOrientation; the other values are
     * just assigned.
     */
    TutorialStep               mCurrentStep      = TutorialStep.STEP_1;

    /**
     * Reads views from the scratchpad and the activity, inflates the overlay without attaching it
     * anywhere, and creates both listeners. The only visible side effect is making the clear and
     * collapse buttons non-clickable. Every scratchpad field read here is dereferenced, so each
     * must be set before construction.
     */
    public FlingSearchTutorial(final RetailSearchActivity activity,
            final Vector<SearchItem> items,
            final FlingController<ProductInfo> flingController,
            final com.amazon.androidmotion.layout.AnimationLayout animationLayout,
            final Scratchpad scratchpad,
            final ViewGroup fragmentLayout,
            final FlingSearchViewTutorialDetector tutorialDetector)
    {
        this.mItems = items;
        this.mActivity = activity;
        // Resources are kept for dimension, integer and color lookups throughout the tutorial.
        this.mResources = activity.getResources();
        mFlingController = flingController;
        mAnimationLayout = animationLayout;

        this.mFragmentLayout = fragmentLayout;
        mTutorialDetector = tutorialDetector;

        // Fetch scratchpad (holds a lot of references to needed views)
        mScratchpad = scratchpad;

        // Get references to scratchpad elements
        mButtonTray = mScratchpad.mButtonTray;

        // The product tray is the target the fling moves the biscuit into, and it holds the item
        // the user removes in step 2.
        mProductTray = mScratchpad.mProductTray;

        mClearAllButton = mScratchpad.mClearButton;
        mCollapseButton = mScratchpad.mCollapseButton;

        mRemoveTargetView = mScratchpad.mRemoveTarget;
        mRemoveTargetViewContainer = mScratchpad.mRemoveTargetContainer;

        // Store original background drawables to restore them when the tutorial
        // closes.
        mOriginalButtonTrayBackground = mButtonTray.getBackground();
        mOriginalProductTrayBackground = mProductTray.getBackground();
        mOriginalClearAllButtonDrawable = mClearAllButton.getDrawable();
        mOriginalCollapseButtonDrawable = mCollapseButton.getDrawable();

        // Make scratchpad buttons non clickable while the tutorial is shown;
        // they are made clickable again when the tutorial ends.
        mClearAllButton.setClickable(false);
        // Reversed in endTutorial, which sets both buttons clickable again.
        mCollapseButton.setClickable(false);
        // Find remaining inflated top-level element references
        mSearchView = (SearchResultView) mActivity.findViewById(R.id.rs_search_result_view);

        // Inflate tutorial frame layout
        final LayoutInflater inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final int           layoutId = R.layout.fling_gridview_tutorial;
        // With a null root the attach flag has no effect, and the returned view is the layout's
        // own root, which callers must attach themselves.
        mJitViews = (ViewGroup) inflater.inflate(layoutId, null, true);

        // Get references to all tutorial widgets
        mTopMask = (ImageView) mJitViews.findViewById(R.id.fling_jit_top_mask);
        mHighlightMask = (ImageView) mJitViews.findViewById(R.id.fling_jit_highlighted_area);
        mHighlightedAreaFiller = (ImageView) mJitViews
                .findViewById(R.id.fling_jit_highlighted_area_filler);
        mLeftMask = (ImageView) mJitViews.findViewById(R.id.fling_jit_left_mask);
        mRightMask = (ImageView) mJitViews.findViewById(R.id.fling_jit_right_mask);
        mBottomMask = (ImageView) mJitViews.findViewById(R.id.fling_jit_bottom_mask);
        mBehindScratchpadPlaceholder = (ImageView) mJitViews
                .findViewById(R.id.fling_jit_behind_scratchpad_placeholder);
        mArrow = (ImageView) mJitViews.findViewById(R.id.fling_jit_arrow_down);
        mTrayItemOutline = (ImageView) mJitViews.findViewById(R.id.fling_jit_tray_item_outline);
        mTouchIndicator = (ImageView) mJitViews.findViewById(R.id.fling_jit_touch_indicator);
        mBiscuitWidth = mResources.getDimensionPixelSize(R.dimen.fling_biscuit_width);
        mBiscuitHeight = mResources.getDimensionPixelSize(R.dimen.fling_biscuit_height);
        // This view is looked up before removal so the field keeps a reference after it leaves
        // mJitViews.
        mBehindScratchpadMask = (ImageView) mJitViews.findViewById(R.id.behind_scratchpad_mask);
        // Remove widgets from tutorial layout so that they can be attached later
        // to different parent views
        mJitViews.removeView(mBehindScratchpadMask);
        // A view that still has a parent cannot be added to another, so both views are detached
        // here to let them be added under other parents later.
        mJitViews.removeView(mTouchIndicator);

        // The step 1 to step 3 views are children of mJitViews, so their visibility and
        // translation are set per step rather than added and removed.
        mStep1Intro = (TextView) mJitViews.findViewById(R.id.fling_jit_step1_intro);
        mStep1Heading = (TextView) mJitViews.findViewById(R.id.fling_jit_step1_heading);
        mStep1Message = (TextView) mJitViews.findViewById(R.id.fling_jit_step1_message);
        mStep1Next = (Button) mJitViews.findViewById(R.id.fling_jit_step1_next);

        mStep2Heading = (TextView) mJitViews.findViewById(R.id.fling_jit_step2_heading);
        mStep2Message = (TextView) mJitViews.findViewById(R.id.fling_jit_step2_message);
        mStep2Next = (Button) mJitViews.findViewById(R.id.fling_jit_step2_next);

        mStep3Heading = (TextView) mJitViews.findViewById(R.id.fling_jit_step3_heading);
        mStep3Message = (TextView) mJitViews.findViewById(R.id.fling_jit_step3_message);
        mFinish = (Button) mJitViews.findViewById(R.id.fling_jit_finish);

        mSoftKeyVisibilityHelper = ImplementationFactory.getFactory(mActivity).getInstance(
                SoftKeyVisibilityHelper.class);

        // The arrow animates only while the tutorial listens: it fades in and bounces on
        // touch-down, then fades out on reset, cancel or send. A finished send schedules the
        // transition to step 2.
        mFlingListener = new FlingListenerAdapter<ProductInfo>() {
            @Override
            public final void onFlingTouchDown(final FlingData<ProductInfo> flintItem,
                    final long confirmDurationMs)
            {
                // Only display arrow if a fling simulation is not taking place
                updateArrowPosition();
                // During a simulated fling the arrow stays invisible, but both animators below
                // still run on it.
                if (mFlingSimulated)
                {
                    mArrow.setVisibility(View.INVISIBLE);
                }
                else
                {
                    mArrow.setVisibility(View.VISIBLE);
                }

                // The arrow fades from 0 to 1 over sBiscuitStartAlphaDuration ms.
                mArrowFadeInAnimator = ObjectAnimator.ofFloat(mArrow, "alpha", new float[] { 0.0f,
                                                                                             1.0f });
                mArrowFadeInAnimator.setDuration(sBiscuitStartAlphaDuration);

                final int biscuitStartDuration = mResources.getInteger(R.integer.fling_biscuit_start_duration_ms);
                // Fade the arrow in sBiscuitMoveStartDelay ms after the biscuit
                // start and confirm durations
                mArrowFadeInAnimator.setStartDelay(biscuitStartDuration + confirmDurationMs
                        + sBiscuitMoveStartDelay);

                // Move it up and down
                final float startY = mBehindScratchpadPlaceholder.getTop() - 400;
                final float endY = mBehindScratchpadPlaceholder.getTop() - 75;
                mArrowMoveAnimator = ObjectAnimator.ofFloat(mArrow, "y", new float[] { startY, endY });
                ((ValueAnimator) mArrowMoveAnimator).setRepeatCount(ValueAnimator.INFINITE);
                mArrowMoveAnimator.setDuration(1000);
                // A fresh animator's start delay is 0, so this sets the delay to 0 + 1000 = 1000
                // ms, one full pass.
                mArrowMoveAnimator.setStartDelay(mArrowMoveAnimator.getStartDelay()
                        + mArrowMoveAnimator.getDuration());
                mArrowMoveAnimator.start();

                mArrowFadeInAnimator.start();
            }

            // The arrow fades out from whatever alpha it has reached over the same duration as the
            // biscuit's reset, so both finish together.
            @Override
            public final void onFlingResetStarted(final FlingData<ProductInfo> flintItem,
                    final long durationMs,
                    final ResetAnimatorSetBuilder animatorSetBuilder) {
                // If the user released the biscuit and it wasn't flung far
                // enough to be sent, then it will
                // just move back to its original position. In this case we fade
                // out the arrow
                mArrowFadeInAnimator.cancel();
                mArrowMoveAnimator.cancel();
                mArrowFadeInAnimator = ObjectAnimator.ofFloat(mArrow, "alpha", new float[] { mArrow
                        .getAlpha(), 0.0f });
                mArrowFadeInAnimator.setDuration(durationMs);
                mArrowFadeInAnimator.start();

                // Called after the fade starts so the rest of the gesture is not taken over by the
                // search view's scrolling.
                preventOverEagerListViewInterception();
            }

            // The arrow fades out over a fixed 300 ms, and the step 1 text and Next button return
            // to full alpha with Next enabled.
            @Override
            public final void onFlingCanceled(final FlingData<ProductInfo> flingData) {
                // The fling was canceled, and thusly the reset is complete. The
                // arrow should fade out.
                mArrowFadeInAnimator.cancel();
                mArrowMoveAnimator.cancel();
                mArrowFadeInAnimator = ObjectAnimator.ofFloat(mArrow, "alpha", new float[] { mArrow
                        .getAlpha(), 0.0f });
                final int resetDuration = 300;
                mArrowFadeInAnimator.setDuration(resetDuration);
                mArrowFadeInAnimator.start();
                preventOverEagerListViewInterception();
                setStep1Enabled(true);
            }

            // The flag is set on the search view and passed up to its parents, so none of them
            // intercept the remaining moves of the current gesture; Android clears it when a new
            // gesture starts.
            private void preventOverEagerListViewInterception()
            {
                // Prevent the search view from intercepting further touch
                // moves of the current gesture
                mSearchView.requestDisallowInterceptTouchEvent(true);
            }

            // mFlingSendStarted is set and the arrow fades over the send animation's duration.
            // Step 1's Next is disabled so the step cannot be skipped while the biscuit travels
            // into the scratchpad.
            @Override
            public final void onFlingSendStarted(final FlingData<ProductInfo> flingData,
                    final Rect fromBounds,
                    final long durationMs,
                    final float holdTimeWeight,
                    final FlingAnimatorSetBuilder animatorSetBuilder) {
                // The user sent the fling successfully, which means that the
                // biscuit is about to move into the scratchpad.
                mFlingSendStarted = true;
                mArrowFadeInAnimator.cancel();
                mArrowMoveAnimator.cancel();
                mArrowFadeInAnimator = ObjectAnimator.ofFloat(mArrow, "alpha", new float[] { mArrow
                        .getAlpha(), 0.0f });
                mArrowFadeInAnimator.setDuration(durationMs);
                mArrowFadeInAnimator.start();
                mStep1Next.setEnabled(false);
            }

            // The 700 ms post delay lets the biscuit settle into the tray before the step 2
            // transition starts.
            @Override
            public final void onFlingSendFinished(final FlingData<ProductInfo> flingData)
            {
                mJitViews.postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        // Proceed to step 2, i.e. explain how to remove an item
                        // from the scratchpad
                        mCurrentStep = TutorialStep.STEP_2;
                        // In step 2 the highlight circle and button tray swallow touches, while
                        // the placeholder over the scratchpad passes touches on so the tray item
                        // can be dragged.
                        eatTouches(mHighlightMask);
                        eatTouches(mButtonTray);
                        freeTouches(mBehindScratchpadPlaceholder);
                        mProductTray.setItemsClickable(false);
                        // The overlay's width is the offscreen offset: step 2 text starts one full
                        // width to the right and slides in.
                        final int width = mJitViews.getWidth();
                        mStep2Heading.setVisibility(View.VISIBLE);
                        mStep2Heading.setTranslationX(width);
                        mStep2Heading.setAlpha(0.f);
                        mStep2Message.setVisibility(View.VISIBLE);
                        mStep2Message.setTranslationX(width);
                        mStep2Message.setAlpha(0.f);

                        mTrayItemOutline.setVisibility(View.VISIBLE);
                        mTrayItemOutline.setAlpha(0.f);
                        mHighlightedAreaFiller.setVisibility(View.VISIBLE);
                        // The outline is sized now, once the tray holds the flung item, because
                        // its width depends on the tray's first child.
                        centerTrayItemOutline();

                        // Both Next buttons' screen positions are read so the outline can move
                        // vertically from step 1's button row to step 2's.
                        final int[] stepICoord = new int[2];
                        mStep1Next.getLocationOnScreen(stepICoord);

                        final int[] stepIICoord = new int[2];
                        mStep2Next.getLocationOnScreen(stepIICoord);

                        // Index 1 is the vertical screen coordinate. For example, a step 1 Next at
                        // y=900 and a step 2 Next at y=1000 give 100, and the outline slides down
                        // 0 to 100 px.
                        final int xTranslationDelta = stepIICoord[1] - stepICoord[1];

                        // The heading's current alpha is captured so the fade starts from it. For
                        // example, if it is 0.4, it drops to 0.2 halfway through.
                        final float topHeadingAlpha = mStep1Heading.getAlpha();
                        // One 0-to-1 animator drives the whole transition over 400 ms. At time
                        // 0.25 with width 1080, step 1 views sit at translationX -270 with alpha
                        // 0.75, and step 2 text sits at 810 with alpha 0.25.
                        final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                        final int messagesAnimationDuration = 400;
                        animator.setDuration(messagesAnimationDuration);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(final ValueAnimator animation)
                            {
                                final float time = (Float) animation.getAnimatedValue();
                                final float step1Alpha = 1.0f - time;
                                mStep1Message.setAlpha(step1Alpha);
                                mStep1Next.setAlpha(step1Alpha);
                                mTopMask.setAlpha(1.0f - time);
                                mLeftMask.setAlpha(step1Alpha);
                                mRightMask.setAlpha(step1Alpha);
                                mHighlightMask.setAlpha(step1Alpha);
                                mStep1Message.setTranslationX(-time * width);
                                mStep1Next.setTranslationX(-time * width);

                                final float topItemsAlpha = topHeadingAlpha * (1 - time);
                                mStep1Heading.setAlpha(topItemsAlpha);
                                mStep1Intro.setTranslationX(-time * width);
                                mStep1Heading.setTranslationX(-time * width);
                                mStep1Intro.setAlpha(topItemsAlpha);

                                mStep2Heading.setAlpha(time);
                                mStep2Heading.setTranslationX(width * (1 - time));
                                mStep2Message.setAlpha(time);
                                mStep2Message.setTranslationX(width * (1 - time));

                                mTrayItemOutline.setAlpha(time);
                                mTrayItemOutline.setTranslationY(time * xTranslationDelta);
                            }
                        });
                        animator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationCancel(final Animator arg0)
                            {
                                // Not implemented
                            }

                            // Only step 1's message and Next are set GONE; the intro and heading
                            // are left translated offscreen at alpha 0.
                            @Override
                            public void onAnimationEnd(final Animator arg0)
                            {
                                mStep1Message.setVisibility(View.GONE);
                                mStep1Next.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(final Animator arg0)
                            {
                                // Not implemented
                            }

                            @Override
                            public void onAnimationStart(final Animator arg0)
                            {
                                // Not implemented
                            }
                        });
                        animator.start();

                    }

                }, 700);
            }
        };

        // Drives step 2: selecting the tray item hides its outline, resetting it brings the
        // outline and text back, and removing it schedules step 3.
        mItemInteractionListener = new ItemInteractionListener<ProductInfo>() {

            @Override
            public void onItemRemoved(final TrayItem<ProductInfo> tag) {
                // The touch indicator fades out only when fully opaque, which is the alpha
                // centerTouchIndicator's 125 ms fade-in ends at.
                if (mTouchIndicator.getAlpha() == 1.f) {
                    final ObjectAnimator touchOutAnim = ObjectAnimator.ofFloat(mTouchIndicator,
                            "alpha", new float[] { 1.f, 0.f });
                    touchOutAnim.setDuration(80);
                    touchOutAnim.start();
                }

                // Step 3 begins 350 ms after removal, giving the removal time to play out first.
                mProductTray.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mCurrentStep = TutorialStep.STEP_3;

                        // The placeholder swallows touches again, so nothing in the scratchpad can
                        // be touched through it during step 3.
                        eatTouches(mBehindScratchpadPlaceholder);

                        final int width = mJitViews.getWidth();
                        mStep3Heading.setVisibility(View.VISIBLE);
                        mStep3Heading.setTranslationX(width);
                        mStep3Heading.setAlpha(0.f);
                        mStep3Message.setVisibility(View.VISIBLE);
                        mStep3Message.setTranslationX(width);
                        mStep3Message.setAlpha(0.f);
                        mFinish.setVisibility(View.VISIBLE);
                        mFinish.setAlpha(0.f);

                        // Current alphas are captured so the step 2 heading and the outline fade
                        // from where they are, not from 1.
                        final float topHeadingAlpha = mStep2Heading.getAlpha();
                        final float topItemsAlpha = mTrayItemOutline.getAlpha();

                        // Over 400 ms the step 2 heading and outline fade out while the step 3
                        // heading and message slide in from the right. The finish button only
                        // fades in and does not slide.
                        final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                        final int messagesAnimationDuration = 400;
                        animator.setDuration(messagesAnimationDuration);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                            @Override
                            public void onAnimationUpdate(final ValueAnimator animation) {
                                final float time = (Float) animation.getAnimatedValue();

                                final float topAlpha = topHeadingAlpha * (1 - time);
                                mStep2Heading.setAlpha(topAlpha);
                                mTrayItemOutline.setAlpha(topItemsAlpha * (1 - time));
                                mStep3Heading.setAlpha(time);
                                mStep3Heading.setTranslationX(width * (1 - time));
                                mStep3Message.setAlpha(time);
                                mStep3Message.setTranslationX(width * (1 - time));

                                mFinish.setAlpha(time);
                            }
                        });
                        animator.addListener(new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationCancel(final Animator arg0) {
                            }

                            @Override
                            public void onAnimationEnd(final Animator arg0) {
                                // Step 2's views and the outline are set GONE once the crossfade
                                // completes, so they no longer take space or touches.
                                mStep2Heading.setVisibility(View.GONE);
                                mStep2Message.setVisibility(View.GONE);
                                mStep2Next.setVisibility(View.GONE);

                                mTrayItemOutline.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(final Animator arg0) {
                            }

                            @Override
                            public void onAnimationStart(final Animator arg0) {
                            }
                        });
                        animator.start();

                        // The click listener is attached as the fade-in starts, so Finish responds
                        // even while it is still mostly transparent.
                        mFinish.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(final View v) {
                                endTutorial();
                            }
                        });
                    }
                }, 350);
            }

            // Selecting the tray item disables step 2's Next and fades the outline from 1 to 0
            // over 250 ms, so the outline does not cover the item being dragged.
            @Override
            public void onItemSelected(final TrayItem<ProductInfo> tag) {
                mStep2Next.setEnabled(false);
                final ObjectAnimator touchInAnim = ObjectAnimator.ofFloat(mTrayItemOutline, "alpha",
                        new float[] { 1.f, 0.f });
                touchInAnim.setDuration(250);
                touchInAnim.start();
            }

            // When the item snaps back without removal, step 2's text and Next return to full
            // alpha, Next is re-enabled, and the outline fades back in over 250 ms.
            @Override
            public void onItemReset(final TrayItem<ProductInfo> tag) {
                mStep2Next.setAlpha(1.f);
                mStep2Next.setEnabled(true);
                mStep2Heading.setAlpha(1.f);
                mStep2Message.setAlpha(1.f);

                final ObjectAnimator touchOutAnim = ObjectAnimator.ofFloat(mTrayItemOutline,
                        "alpha",
                        new float[] { 0.f, 1.f });
                touchOutAnim.setDuration(250);
                touchOutAnim.start();
            }
        };
    }

    /**
     * Restore the scratchpad and search view state, fade out the tutorial views
     * and detach the tutorial listeners.
     */
    private void endTutorial()
    {
        // Undoes the tutorial's changes to the search view and scratchpad, then fades the overlay
        // out before detaching it. Both listeners are removed right away, so fling and tray events
        // during the 500 ms fade no longer drive the tutorial.
        if (mSearchView != null)
        {
            freeTouches(mSearchView);
        }
        // The scratchpad's buttons, remove target colors, touch handling and item clickability and
        // selectability are set back to their normal values.
        mCollapseButton.setAlpha(1.0f);
        mClearAllButton.setAlpha(1.0f);
        mRemoveTargetView.setTextColor(mResources.getColor(R.color.fling_remove_target_text));
        mRemoveTargetViewContainer.setBackgroundColor(mResources
                .getColor(R.color.fling_remove_target_fill));
        freeTouches(mButtonTray);
        mFlingController.mEatTouchesMode = false;
        mProductTray.setItemsClickable(true);
        mProductTray.setItemsSelectable(true);
        // The tray's top padding comes from the scratchpad dimension; left, right and bottom
        // padding are set to 0.
        final int paddingTop = mResources
                .getDimensionPixelSize(R.dimen.fling_scratchpad_product_tray_padding_top);
        mProductTray.setPadding(0, paddingTop, 0, 0);
        mClearAllButton.setClickable(true);
        mCollapseButton.setClickable(true);

        // Restore the original scratchpad drawables
        if (mProductTray.getItemCount() > 0)
        {
            animateBackgroundTo(mButtonTray, mOriginalButtonTrayBackground, 500);
            animateBackgroundTo(mProductTray, mOriginalProductTrayBackground, 500);
            animateImageButtonSourceTo(mCollapseButton, mOriginalCollapseButtonDrawable, 500);
            animateImageButtonSourceTo(mClearAllButton, mOriginalClearAllButtonDrawable, 500);
        }

        // The overlay and the mask behind the scratchpad share one alpha, falling from 1 to 0 over
        // 500 ms.
        final ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation)
            {
                final float alpha = (Float) animation.getAnimatedValue();
                mJitViews.setAlpha(alpha);
                mBehindScratchpadMask.setAlpha(alpha);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(final Animator arg0)
            {
            }

            @Override
            public void onAnimationEnd(final Animator arg0)
            {
                // Each view is removed only if it has a ViewGroup parent, so views that were never
                // attached are skipped.
                if (mJitViews.getParent() instanceof ViewGroup)
                {
                    ((ViewGroup) mJitViews.getParent()).removeView(mJitViews);
                }
                if (mBehindScratchpadMask.getParent() instanceof ViewGroup)
                {
                    ((ViewGroup) mBehindScratchpadMask.getParent()).removeView(mBehindScratchpadMask);
                }
                // The callback fires only after both views are detached.
                if (mCallback != null)
                {
                    mCallback.onTutorialCompleted();
                }
            }

            @Override
            public void onAnimationRepeat(final Animator arg0)
            {
            }

            @Override
            public void onAnimationStart(final Animator arg0)
            {
            }
        });
        animator.start();

        // Detaching here, before the fade ends, stops further fling and tray events from
        // re-running tutorial transitions.
        mFlingController.removeFlingListener(mFlingListener);
        mScratchpad.removeItemInteractionListener(mItemInteractionListener);
        mTutorialDetector.finishTutorial();
    }

    /**
     * Adjust the view's layout for the current orientation.
     */
    final void adjustViewsForCurrentOrientation()
    {
        // Recomputes sizes and positions that depend on screen layout; it reads live view
        // positions, so it only gives useful values once views have been laid out.
        centerTrayItemOutline();

        // The visible scratchpad height is the scratchpad height minus the amount kept hidden. For
        // example, 200 px - 40 px gives 160 px for both the mask and the placeholder.
        final float biscuitHeight = mResources.getDimension(R.dimen.fling_scratchpad_height);
        final float keepHiddenOffset = mResources
                .getDimension(R.dimen.fling_scratchpad_keep_hidden_amount);
        final int visibleScratchpadHeight = Math.round(biscuitHeight - keepHiddenOffset);
        mBehindScratchpadMask.getLayoutParams().height = visibleScratchpadHeight;
        mBehindScratchpadPlaceholder.getLayoutParams().height = visibleScratchpadHeight;

        // The arrow is re-placed because the tray's screen position changes with orientation.
        updateArrowPosition();

        // Position the masks such that the first product image is at the center of the
        // transparent dot. If the transparent dot is too close to the top of the screen,
        // the top mask is shifted up instead.
        if (mSearchView != null && mCurrentStep == TutorialStep.STEP_1) {
            final ImageView firstImage = mItems.get(0).imageView;
            final int[] firstImageCoords = new int[2];
            firstImage.getLocationOnScreen(firstImageCoords);
            // The first image's screen position is converted into the animation layout's local
            // coordinates, then moved by half the image's width and height so it points at the
            // image's center.
            mAnimationLayout.transformToLocalCoords(firstImageCoords[0], firstImageCoords[1],
                    firstImageCoords);
            firstImageCoords[0] += firstImage.getWidth() / 2;
            firstImageCoords[1] += firstImage.getHeight() / 2;

            // adjust transparent circle dimensions
            final int diameter = Math.round(1.08f * firstImage.getWidth());
            mHighlightMask.getLayoutParams().width = diameter;
            mHighlightMask.getLayoutParams().height = diameter;

            mLeftMask.getLayoutParams().height = diameter;
            mRightMask.getLayoutParams().height = diameter;

            mHighlightedAreaFiller.getLayoutParams().height = diameter;

            mLeftMask.setVisibility(View.VISIBLE);
            mRightMask.setVisibility(View.VISIBLE);

            // Compute the highlight, left and top mask layout properties so that the
            // first product image is at the center of the transparent circle
            RelativeLayout.LayoutParams highlightLayoutParams = ((RelativeLayout.LayoutParams) mHighlightMask
                    .getLayoutParams());
            // For example, a center x of 300 with diameter 270 gives leftMargin 165 and a 165 px
            // left mask. A center x of 100 gives -35 and a left mask of width 0.
            highlightLayoutParams.leftMargin = firstImageCoords[0] - diameter / 2;
            // from it, compute the left rectangle size
            mLeftMask.getLayoutParams().width = Math.max(0, highlightLayoutParams.leftMargin);
            // For example, a center y of 400 gives 400 - 135 = 265, the top mask's height. A
            // center y of 100 gives -35: the top mask gets topMargin -35 and height 0.
            final int topMargin = firstImageCoords[1] - diameter / 2;
            int maskHeight;
            if (topMargin < 0)
            {
                // Do not move the first product image lower than the top!
                ((RelativeLayout.LayoutParams) mTopMask.getLayoutParams()).topMargin = topMargin;
                maskHeight = 0;
            }
            else
            {
                maskHeight = topMargin;
            }
            mTopMask.getLayoutParams().height = maskHeight;
        }
        else
        {
            // Zero heights remove the circle, its filler and the side masks from the layout for
            // steps 2 and 3 or when there is no search view.
            mTopMask.getLayoutParams().height = 0;
            mHighlightMask.getLayoutParams().height = 0;
            mHighlightedAreaFiller.getLayoutParams().height = 0;
            mLeftMask.getLayoutParams().height = 0;
            mRightMask.getLayoutParams().height = 0;
        }
    }

    /**
     * Places the arrow at the start of its bounce: x is the tray's screen x plus the item's left
     * padding plus a quarter of the biscuit width, for example 0 + 16 + 120 / 4 = 46. y is 400 px
     * above the placeholder, matching the bounce's startY.
     */
    final void updateArrowPosition()
    {
        final int[] productTrayCoords = new int[2];
        mProductTray.getLocationOnScreen(productTrayCoords);
        final int paddingLeft = mResources
                .getDimensionPixelSize(R.dimen.fling_scratchpad_item_padding_left);
        final int biscuitCenterX = productTrayCoords[0] + paddingLeft + mBiscuitWidth / 4;
        mArrow.setX(biscuitCenterX);

        mArrow.setY(mBehindScratchpadPlaceholder.getTop() - 400);
    }

    /**
     * Sizes the outline around one tray slot. The width is the biscuit width plus left padding on
     * both sides, rounded, plus the first child's getTop value (0 if the tray is empty); the
     * height is the biscuit height plus bottom padding.
     */
    final void centerTrayItemOutline()
    {
        final int left = mProductTray.getCount() > 0 ? mProductTray.getChildAt(0).getTop() : 0;
        mTrayItemOutline.getLayoutParams().width = Math.round(mResources
                .getDimension(R.dimen.fling_biscuit_width)
                + 2 * mResources.getDimension(R.dimen.fling_scratchpad_item_padding_left)) + left;

        mTrayItemOutline.getLayoutParams().height = Math.round(mResources
                .getDimension(R.dimen.fling_biscuit_height)
                + mResources.getDimension(R.dimen.fling_scratchpad_item_padding_bottom));

    }

    /**
     * Dims step 1's views to 0.4 alpha and disables Next when false; restores full alpha and
     * enables Next when true.
     */
    final void setStep1Enabled(final boolean enabled)
    {
        final float alpha = enabled ? 1f : 0.4f;
        mStep1Intro.setAlpha(alpha);
        mStep1Heading.setAlpha(alpha);
        mStep1Message.setAlpha(alpha);
        mStep1Next.setAlpha(alpha);

        mStep1Next.setEnabled(enabled);

    }

    /**
     * Places the touch indicator's center on a screen touch point and fades it in. For example, a
     * local point of (500, 800) with a 100x100 indicator gives a translation of (450, 750). The
     * layout params cast requires RelativeLayout.LayoutParams.
     */
    final void centerTouchIndicator(final int touchX, final int touchY, final int timeToAppearMs)
    {
        // Center the touch indicator on the touch point
        mTouchIndicator.getParent();

        // Alpha is zeroed before the view becomes visible so it fades in from transparent rather
        // than flashing at its old alpha.
        mTouchIndicator.setAlpha(0.f);

        final int[] animLocalCoords = new int[2];
        mAnimationLayout.transformToLocalCoords(touchX, touchY, animLocalCoords);
        final RelativeLayout.LayoutParams touchParams = ((RelativeLayout.LayoutParams) mTouchIndicator
                .getLayoutParams());
        final int mTouchY = (animLocalCoords[1] - (int) (touchParams.height / 2f));
        mTouchIndicator.setTranslationX(animLocalCoords[0] - (int) (touchParams.width / 2f));
        mTouchIndicator.setTranslationY(mTouchY);
        mTouchIndicator.setVisibility(View.VISIBLE);
        final ObjectAnimator touchInAnim = ObjectAnimator.ofFloat(mTouchIndicator, "alpha",
                new float[] { 0.f, 1.f });
        // The 125 ms fade-in ends at alpha 1, which onItemRemoved checks before fading the
        // indicator out.
        touchInAnim.setDuration(125);
        touchInAnim.start();
    }

    /**
     * Animate the image source using a cross fade.
     *
     * @param button Target button
     * @param newDrawable New button source drawable
     * @param durationMillis Length of animation
     */
    static void animateImageButtonSourceTo(final ImageButton button,
            final Drawable newDrawable,
            final int durationMillis)
    {
        // Layer 0 is the current image and layer 1 the new one; with cross-fade on, the old image
        // fades out as the new one fades in. The button keeps the TransitionDrawable itself, so a
        // second call would wrap this transition as its first layer.
        final Drawable[] layers = new Drawable[2];
        layers[0] = button.getDrawable();
        layers[1] = newDrawable;
        final TransitionDrawable transitionDrawable = new TransitionDrawable(layers);
        transitionDrawable.setCrossFadeEnabled(true);
        button.setImageDrawable(transitionDrawable);
        transitionDrawable.startTransition(durationMillis);
    }

    /**
     * Animate the background using a cross fade.
     *
     * @param view Target view
     * @param newDrawable New view background
     * @param durationMillis Length of animation
     */
    static void animateBackgroundTo(final View view, final Drawable newDrawable,
            final int durationMillis)
    {
        // The same cross-fade as for button images, applied to a view's background; the view keeps
        // the TransitionDrawable as its background afterwards.
        final Drawable[] layers = new Drawable[2];
        layers[0] = view.getBackground();
        layers[1] = newDrawable;
        final TransitionDrawable transitionDrawable = new TransitionDrawable(layers);
        transitionDrawable.setCrossFadeEnabled(true);
        view.setBackgroundDrawable(transitionDrawable);
        transitionDrawable.startTransition(durationMillis);
    }

    // Consumes all touches on the given view
    final void eatTouches(final View currentView)
    {
        // Returning true consumes every event, so the view's own onTouchEvent never runs. The new
        // listener replaces any earlier one, since a view holds a single OnTouchListener.
        currentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(final View v, final MotionEvent event)
            {
                return true;
            }
        });
    }

    // Lets touches on the given view pass through
    final void freeTouches(final View currentView)
    {
        // Returning false hands each event on to the view's own onTouchEvent. Setting this
        // listener also replaces any swallowing listener set by eatTouches.
        currentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(final View v, final MotionEvent event)
            {
                return false;
            }
        });
    }
}
