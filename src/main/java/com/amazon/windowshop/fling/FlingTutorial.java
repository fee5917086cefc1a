/*
 * Runs a three-step overlay tutorial over the product grid and the scratchpad tray. The
 * constructor takes the tray views from the scratchpad and inflates an overlay of masks, an arrow,
 * an outline and the text for each step. It also builds two listeners: the fling listener bounces
 * the arrow and moves to step 2 once a fling send finishes, and the item listener moves to step 3
 * when a tray item is removed. mCurrentStep records progress and decides whether
 * adjustViewsForCurrentOrientation cuts a highlight around one grid item or collapses the masks.
 * Touches are gated by swapping in touch listeners that either consume or pass events.
 */
package com.amazon.windowshop.fling;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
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
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.animators.FlingAnimatorSetBuilder;
import com.amazon.windowshop.fling.animators.ResetAnimatorSetBuilder;
import com.amazon.windowshop.fling.scratchpad.ProductInfo;
import com.amazon.windowshop.fling.scratchpad.ProductTray;
import com.amazon.windowshop.fling.scratchpad.Scratchpad;
import com.amazon.windowshop.fling.tray.ItemInteractionListener;
import com.amazon.windowshop.fling.tray.TrayItem;
import com.amazon.windowshop.fling.widget.DragTarget;
import com.amazon.windowshop.grid.GridMode;
import com.amazon.windowshop.grid.GridView;
import com.amazon.windowshop.grid.ItemView;
import com.amazon.windowshop.grid.model.item.Item;
import com.amazon.windowshop.implementationprovider.ImplementationFactory;
import com.amazon.windowshop.jit.SoftKeyVisibilityHelper;

public final class FlingTutorial {
    final FlingController<ProductInfo> mFlingController;
    final Resources mResources;
    final AnimationLayout mAnimationLayout;
    final GridView mGridView;
    final ViewGroup mFragmentLayout;
    final ViewGroup mJitViews;
    final View mButtonTray;
    final ProductTray mProductTray;
    final DragTarget mRemoveTargetView;
    final View mRemoveTargetViewContainer;
    final ImageButton mClearAllButton;
    final ImageButton mCollapseButton;
    /**
     * Drawables captured in the constructor, before animateBackgroundTo or
     * animateImageButtonSourceTo wrap the current drawable in a TransitionDrawable, so these keep
     * the untouched originals.
     */
    final Drawable mOriginalButtonTrayBackground;
    final Drawable mOriginalProductTrayBackground;
    final Drawable mOriginalClearAllButtonDrawable;
    final Drawable mOriginalCollapseButtonDrawable;
    final ImageView mTrayItemOutline;
    final ImageView mArrow;
    final ImageView mTopMask;
    final ImageView mLeftMask;
    final ImageView mRightMask;
    final ImageView mBottomMask;
    final ImageView mHighlightedAreaFiller;
    final ImageView mHighlightMask;
    final ImageView mBehindScratchpadMask;
    final ImageView mBehindScratchpadPlaceholder;
    final ImageView mTouchIndicator;
    final TextView mStep1Intro;
    final TextView mStep1Heading;
    final TextView mStep1Message;
    final Button mStep1Next;
    final TextView mStep2Heading;
    final TextView mStep2Message;
    final Button mStep2Next;
    final TextView mStep3Heading;
    final TextView mStep3Message;
    final Button mFinish;
    final Activity mActivity;
    final Item[] mItems;
    final Scratchpad mScratchpad;
    SoftKeyVisibilityHelper mSoftKeyVisibilityHelper;
    FlingListener<ProductInfo> mFlingListener;
    ItemInteractionListener<ProductInfo> mItemInteractionListener;

    /**
     * Repeating bounce of the arrow toward the tray, rebuilt on every touch-down; it must be
     * cancelled before a fade-out or it keeps moving forever.
     */
    Animator mArrowMoveAnimator;

    /**
     * Reused for both fading the arrow in and fading it out; each handler cancels the current one
     * before assigning a new animator.
     */
    Animator mArrowFadeInAnimator;
    /**
     * Set once a fling send begins, from onFlingSendStarted.
     */
    boolean mFlingSendStarted = false;
    /**
     * When true, onFlingTouchDown keeps the arrow invisible, although its animators still run.
     */
    boolean mFlingSimulated = false;
    /**
     * Only STEP_1 lets adjustViewsForCurrentOrientation size the grid highlight; later steps
     * collapse those masks.
     */
    TutorialStep mCurrentStep = TutorialStep.STEP_1;

    Callback mCallback;

    /**
     * Pixel sizes of one tray item, used to place the arrow and the touch indicator.
     */
    int mBiscuitWidth;
    int mBiscuitHeight;

    public FlingTutorial(final Activity activity, final Item[] items, final FlingController<ProductInfo> flingController,
                         AnimationLayout parent, Scratchpad scratchpad, ViewGroup flingLayout) {
        mItems = items;
        mActivity = activity;
        mResources = activity.getResources();
        mFlingController = flingController;
        mAnimationLayout = parent;
        mFragmentLayout = flingLayout;

        mScratchpad = scratchpad;

        mButtonTray = mScratchpad.mButtonTray;
        mProductTray = mScratchpad.mProductTray;
        mClearAllButton = mScratchpad.mClearButton;
        mCollapseButton = mScratchpad.mCollapseButton;
        mRemoveTargetView = mScratchpad.mRemoveTarget;
        mRemoveTargetViewContainer = mScratchpad.mRemoveTargetContainer;

        // Read here because setClickable and the later cross-fades change how these views look;
        // these references stay on the first drawables.
        mOriginalButtonTrayBackground = mButtonTray.getBackground();
        mOriginalProductTrayBackground = mProductTray.getBackground();
        mOriginalClearAllButtonDrawable = mClearAllButton.getDrawable();
        mOriginalCollapseButtonDrawable = mCollapseButton.getDrawable();

        // Disabled while the tutorial is running.
        mClearAllButton.setClickable(false);
        mCollapseButton.setClickable(false);

        // findViewById returns null when the activity has no such view;
        // adjustViewsForCurrentOrientation checks for that before using the grid.
        mGridView = (GridView) mActivity.findViewById(R.id.results_grid);

        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root the attach flag has no effect, so the whole inflated tree is returned
        // detached and mJitViews is its root.
        mJitViews = (ViewGroup) inflater.inflate(R.layout.fling_gridview_tutorial, null, true);

        mTopMask = (ImageView) mJitViews.findViewById(R.id.fling_jit_top_mask);
        mHighlightMask = (ImageView) mJitViews.findViewById(R.id.fling_jit_highlighted_area);
        mHighlightedAreaFiller = (ImageView) mJitViews.findViewById(R.id.fling_jit_highlighted_area_filler);
        mLeftMask = (ImageView) mJitViews.findViewById(R.id.fling_jit_left_mask);
        mRightMask = (ImageView) mJitViews.findViewById(R.id.fling_jit_right_mask);
        mBottomMask = (ImageView) mJitViews.findViewById(R.id.fling_jit_bottom_mask);
        mBehindScratchpadPlaceholder = (ImageView) mJitViews.findViewById(R.id.fling_jit_behind_scratchpad_placeholder);
        mArrow = (ImageView) mJitViews.findViewById(R.id.fling_jit_arrow_down);
        mTrayItemOutline = (ImageView) mJitViews.findViewById(R.id.fling_jit_tray_item_outline);

        mTouchIndicator = (ImageView) mJitViews.findViewById(R.id.fling_jit_touch_indicator);
        mBiscuitWidth = mResources.getDimensionPixelSize(R.dimen.fling_biscuit_width);
        mBiscuitHeight = mResources.getDimensionPixelSize(R.dimen.fling_biscuit_height);

        mBehindScratchpadMask = (ImageView) mJitViews.findViewById(R.id.behind_scratchpad_mask);
        // These two views are found first and then detached, so the fields hold them while the
        // overlay tree no longer contains them.
        mJitViews.removeView(mBehindScratchpadMask);
        mJitViews.removeView(mTouchIndicator);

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

        mSoftKeyVisibilityHelper = ImplementationFactory.getFactory(mActivity).getInstance(SoftKeyVisibilityHelper.class);

        // Arrow timing follows the fling phases: it fades in on touch-down, fades out on reset,
        // cancel or send, and the finished send starts the move to step 2.
        mFlingListener = new FlingListenerAdapter<ProductInfo>() {
            @Override
            public final void onFlingTouchDown(final FlingData<ProductInfo> flingData, final long confirmDuration) {
                updateArrowPosition();

                // A simulated fling hides the arrow, but the fade and bounce animators below are
                // still created, so later handlers can always cancel them.
                if (mFlingSimulated) {
                    mArrow.setVisibility(View.INVISIBLE);
                } else {
                    mArrow.setVisibility(View.VISIBLE);
                }

                mArrowFadeInAnimator = ObjectAnimator.ofFloat(mArrow, "alpha", 0f, 1f);
                mArrowFadeInAnimator.setDuration(300);
                int biscuitStartDuration = mResources.getInteger(R.integer.fling_biscuit_start_duration_ms);
                long biscuitCircleExpandStart = 80;
                // The fade waits until the item's start animation, the confirm period and the 80
                // ms circle expansion have all passed; for example 200 + 300 + 80 gives 580 ms.
                mArrowFadeInAnimator.setStartDelay(biscuitStartDuration + confirmDuration + biscuitCircleExpandStart);

                // The bounce runs from 400 px to 75 px above the placeholder's top, which is the
                // same start point updateArrowPosition uses.
                float fromY = mBehindScratchpadPlaceholder.getTop() - 400;
                float toY = mBehindScratchpadPlaceholder.getTop() - 75;
                mArrowMoveAnimator = ObjectAnimator.ofFloat(mArrow, "y", fromY, toY);
                ((ValueAnimator) mArrowMoveAnimator).setRepeatCount(ValueAnimator.INFINITE);
                mArrowMoveAnimator.setDuration(1000);
                // A new animator's start delay is 0, so this works out to 0 + 1000 = 1000 ms, one
                // full bounce length after touch-down.
                mArrowMoveAnimator.setStartDelay(1 * mArrowMoveAnimator.getStartDelay() + mArrowMoveAnimator.getDuration());
                mArrowMoveAnimator.start();

                mArrowFadeInAnimator.start();
            }

            @Override
            public final void onFlingResetStarted(final FlingData<ProductInfo> flingData, long resetDuration,
                    ResetAnimatorSetBuilder animatorSetBuilder) {
                // Fade the arrow out
                mArrowFadeInAnimator.cancel();
                // This assumes onFlingTouchDown has already run and assigned both animators.
                mArrowMoveAnimator.cancel();

                // Starting from the arrow's current alpha avoids a visible jump when the fade-in
                // was only partly done.
                mArrowFadeInAnimator = ObjectAnimator.ofFloat(mArrow, "alpha", mArrow.getAlpha(), 0f);
                mArrowFadeInAnimator.setDuration(resetDuration);
                mArrowFadeInAnimator.start();

                preventOverEagerListViewInterception();
            }

            @Override
            public final void onFlingCanceled(final FlingData<ProductInfo> flingData) {
                // Fade the arrow out
                mArrowFadeInAnimator.cancel();
                mArrowMoveAnimator.cancel();

                mArrowFadeInAnimator = ObjectAnimator.ofFloat(mArrow, "alpha", mArrow.getAlpha(), 0f);
                mArrowFadeInAnimator.setDuration(300);
                mArrowFadeInAnimator.start();

                preventOverEagerListViewInterception();

                // Returns the step 1 texts to full alpha and re-enables its Next button, so the
                // user can try the fling again.
                setStep1Enabled(true);
            }

            private void preventOverEagerListViewInterception() {
                // Keep the grid from intercepting the touch stream
                mGridView.requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public final void onFlingSendStarted(final FlingData<ProductInfo> flingData, final Rect targetRect,
                    final long fadeDuration, final float velocity,
                    final FlingAnimatorSetBuilder animatorSetBuilder) {
                // The Next button is disabled below so step 1 cannot be skipped while the send
                // animation plays.
                mFlingSendStarted = true;
                mArrowFadeInAnimator.cancel();
                mArrowMoveAnimator.cancel();
                mArrowFadeInAnimator = ObjectAnimator.ofFloat(mArrow, "alpha", mArrow.getAlpha(), 0f);
                mArrowFadeInAnimator.setDuration(fadeDuration);
                mArrowFadeInAnimator.start();
                mStep1Next.setEnabled(false);
            }

            @Override
            public final void onFlingSendFinished(final FlingData<ProductInfo> flingData) {
                // Move on to step 2 after a short delay
                mJitViews.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        // The step is recorded before the layout work below, so an orientation
                        // change from now on collapses the grid highlight instead of redrawing it.
                        mCurrentStep = TutorialStep.STEP_2;

                        // From now on the highlight and the button tray consume every touch, while
                        // touches behind the scratchpad pass through to the tray.
                        eatTouches(mHighlightMask);
                        eatTouches(mButtonTray);
                        freeTouches(mBehindScratchpadPlaceholder);

                        // Tray items cannot be clicked during step 2; the tutorial reacts to them
                        // through the item listener instead.
                        mProductTray.setItemsClickable(false);

                        int originalWidth = mJitViews.getWidth();

                        mStep2Heading.setVisibility(View.VISIBLE);
                        // Each step 2 view starts one full overlay width to the right and
                        // transparent, ready to slide in.
                        mStep2Heading.setTranslationX(originalWidth);
                        mStep2Heading.setAlpha(0f);
                        mStep2Message.setVisibility(View.VISIBLE);
                        mStep2Message.setTranslationX(originalWidth);
                        mStep2Message.setAlpha(0f);
                        mTrayItemOutline.setVisibility(View.VISIBLE);
                        mTrayItemOutline.setAlpha(0f);
                        mHighlightedAreaFiller.setVisibility(View.VISIBLE);

                        centerTrayItemOutline();

                        int[] nextButton1Pos = new int[2];
                        // Only the vertical screen positions matter here: their difference is the
                        // distance from step 1's Next button to step 2's.
                        mStep1Next.getLocationOnScreen(nextButton1Pos);

                        int[] nextButton2Pos = new int[2];
                        mStep2Next.getLocationOnScreen(nextButton2Pos);
                        final int nextButtonTop1 = nextButton1Pos[1];
                        final int nextButtonTop2 = nextButton2Pos[1];

                        final float step1HeadingAlpha = mStep1Heading.getAlpha();
                        ValueAnimator step1OutAnimator = ValueAnimator.ofFloat(0f, 1f);
                        step1OutAnimator.setDuration(400);

                        // The update listener receives the starting heading alpha, the overlay
                        // width and that vertical gap, for example 900 − 600 = 300 px.
                        step1OutAnimator.addUpdateListener(new FlingTutorialStep2UpdateListener(FlingTutorial.this, step1HeadingAlpha, originalWidth, nextButtonTop2
                            - nextButtonTop1));
                        step1OutAnimator.addListener(new FlingTutorialStep2EndListener(FlingTutorial.this));
                        step1OutAnimator.start();
                    }
                }, 700);
            }
        };

        // Step 2 reacts to tray items: selecting one hides the outline, a reset brings it back,
        // and removing one moves to step 3.
        mItemInteractionListener = new ItemInteractionListener<ProductInfo>() {
            @Override
            public final void onItemRemoved(TrayItem<ProductInfo> tag) {
                // An exact comparison, so the indicator is faded out only when it is fully shown;
                // a partly faded one is left as it is.
                if(mTouchIndicator.getAlpha() == 1) {
                    ObjectAnimator touchIndicatorHideAnimator = ObjectAnimator.ofFloat(mTouchIndicator, "alpha", 1f, 0f);
                    touchIndicatorHideAnimator.setDuration(80);
                    touchIndicatorHideAnimator.start();
                }

                long delay = 350;
                // The step change waits 350 ms after the removal before touching any views.
                mProductTray.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        mCurrentStep = TutorialStep.STEP_3;

                        // Closes the pass-through opened in step 2, so touches behind the
                        // scratchpad are consumed again.
                        eatTouches(mBehindScratchpadPlaceholder);

                        int originalWidth = mJitViews.getWidth();

                        mStep3Heading.setVisibility(View.VISIBLE);
                        mStep3Heading.setTranslationX(originalWidth);
                        mStep3Heading.setAlpha(0f);
                        mStep3Message.setVisibility(View.VISIBLE);
                        mStep3Message.setTranslationX(originalWidth);
                        mStep3Message.setAlpha(0f);
                        mFinish.setVisibility(View.VISIBLE);
                        mFinish.setAlpha(0f);

                        // Current alphas are captured so the step 2 fade-out starts from what is
                        // on screen.
                        final float step2Step3HeadingAlpha = mStep2Heading.getAlpha();
                        final float step2Step3ImageAlpha = mTrayItemOutline.getAlpha();
                        ValueAnimator step2OutAnimator = ValueAnimator.ofFloat(0f, 1f);
                        step2OutAnimator.setDuration(400);
                        step2OutAnimator.addUpdateListener(new FlingTutorialStep3UpdateListener(FlingTutorial.this, step2Step3HeadingAlpha, step2Step3ImageAlpha, originalWidth));
                        // Step 2's Next button is removed from the layout only after the 400 ms
                        // transition ends.
                        step2OutAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public final void onAnimationEnd(Animator animation) {
                                mStep2Next.setVisibility(View.GONE);
                            }
                        });
                        step2OutAnimator.start();

                        // The Finish handler is attached only once step 3 begins, so it cannot
                        // fire earlier.
                        mFinish.setOnClickListener(new FlingTutorialFinishClickListener(FlingTutorial.this));
                    }
                }, delay);
            }

            @Override
            public final void onItemSelected(TrayItem<ProductInfo> tag) {
                // A held item disables skipping, and the outline fades out from full alpha
                // whatever its current alpha is.
                mStep2Next.setEnabled(false);

                ObjectAnimator trayItemOutlineHider = ObjectAnimator.ofFloat(mTrayItemOutline, "alpha", 1f, 0f);
                trayItemOutlineHider.setDuration(250);
                trayItemOutlineHider.start();
            }

            @Override
            public final void onItemReset(TrayItem<ProductInfo> tag) {
                // A reset returns step 2 to its idle look: full alpha for its texts and button,
                // Next usable again, and the outline faded back in.
                mStep2Next.setAlpha(1f);
                mStep2Next.setEnabled(true);
                mStep2Heading.setAlpha(1f);
                mStep2Message.setAlpha(1f);

                ObjectAnimator trayItemOutlineShower = ObjectAnimator.ofFloat(mTrayItemOutline, "alpha", 0f, 1f);
                trayItemOutlineShower.setDuration(250);
                trayItemOutlineShower.start();
            }
        };
    }

    /**
     * Resizes and repositions the overlay for the current layout; it reads on-screen positions, so
     * it only gives correct results after the views have been laid out.
     */
    final void adjustViewsForCurrentOrientation() {
        centerTrayItemOutline();

        // The visible scratchpad height is its full height minus the part kept hidden; for example
        // 300 − 60 gives 240 px, rounded to whole pixels.
        int behindProductTrayHeight = Math.round(
            mResources.getDimension(R.dimen.fling_scratchpad_height) - mResources.getDimension(R.dimen.fling_scratchpad_keep_hidden_amount));

        mBehindScratchpadMask.getLayoutParams().height = behindProductTrayHeight;
        mBehindScratchpadPlaceholder.getLayoutParams().height = behindProductTrayHeight;

        updateArrowPosition();

        // The highlight is drawn only during step 1 and only when the grid exists and has at least
        // one child.
        if (mGridView != null && mCurrentStep == TutorialStep.STEP_1 && mGridView.getChildCount() > 0) {
            // The preferred position is clamped to the last child shown; for example position 3
            // with only 2 children becomes 1.
            int highlightedPosition = Math.min(getHighlightedPosition(), mGridView.getChildCount() - 1);

            ItemView gridItem = (ItemView) mGridView.getChildAt(highlightedPosition);

            ImageView image = gridItem.getViewHolder().productImage;

            int[] imageTopLeft = new int[2];
            image.getLocationOnScreen(imageTopLeft);

            // The image's screen coordinates are converted in place into the animation layout's
            // own coordinates, so the masks line up with it.
            mAnimationLayout.transformToLocalCoords(imageTopLeft[0], imageTopLeft[1], imageTopLeft);

            int highlightCenterX = (int) (imageTopLeft[0] + image.getWidth() / 2);
            int highlightCenterY = (int) (imageTopLeft[1] + image.getHeight() / 2);

            // The square highlight is 15% wider than the product image; a 200 px image gives a 230
            // px square, centred on the image.
            float highlightMaskSize = image.getWidth() * 1.15f;
            int highlightMaskWidth = (int) Math.round(highlightMaskSize);
            mHighlightMask.getLayoutParams().width = highlightMaskWidth;
            mHighlightMask.getLayoutParams().height = highlightMaskWidth;
            mLeftMask.getLayoutParams().height = highlightMaskWidth;
            mRightMask.getLayoutParams().height = highlightMaskWidth;
            mHighlightedAreaFiller.getLayoutParams().height = highlightMaskWidth;
            mLeftMask.setVisibility(View.VISIBLE);
            mRightMask.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHighlightMask.getLayoutParams();
            // The margins put the square's centre on the image centre; a centre x of 300 with
            // width 230 gives 300 − 115 = 185.
            int highlightMarginLeft = highlightCenterX - highlightMaskWidth / 2;
            int highlightMarginTop = highlightCenterY - highlightMaskWidth / 2;
            params.leftMargin = highlightMarginLeft;

            // The left mask fills the space from the edge to the highlight and is clamped at 0
            // when the highlight starts off-screen.
            int leftMaskWidth = Math.max(0, highlightMarginLeft);
            mLeftMask.getLayoutParams().width = leftMaskWidth;

            int topMaskHeight = highlightMarginTop;
            ((RelativeLayout.LayoutParams) mTopMask.getLayoutParams()).topMargin = 0;
            // When the highlight starts above the layout, the top mask gets zero height and the
            // negative margin is moved onto it instead.
            if (highlightMarginTop < 0) {
                ((RelativeLayout.LayoutParams) mTopMask.getLayoutParams()).topMargin = highlightMarginTop;
                topMaskHeight = 0;
            }
            mTopMask.getLayoutParams().height = topMaskHeight;
        } else {
            // Outside step 1, or with an empty grid, every highlight-related view is collapsed to
            // zero height.
            mTopMask.getLayoutParams().height = 0;
            mHighlightMask.getLayoutParams().height = 0;
            mHighlightedAreaFiller.getLayoutParams().height = 0;
            mLeftMask.getLayoutParams().height = 0;
            mRightMask.getLayoutParams().height = 0;
        }
    }

    /**
     * Places the arrow over the first tray slot: its x is the tray's screen x plus the left item
     * padding plus a quarter of an item width.
     */
    final void updateArrowPosition() {
        int[] trayLocation = new int[2];
        mProductTray.getLocationOnScreen(trayLocation);

        int padding = mResources.getDimensionPixelSize(R.dimen.fling_scratchpad_item_padding_left);
        // Integer math: a tray at x 0 with padding 16 and item width 120 gives 0 + 16 + 30 = 46.
        int arrowX = trayLocation[0] + padding + mBiscuitWidth / 4;
        mArrow.setX(arrowX);
        // This y is the start of the bounce range used in onFlingTouchDown.
        mArrow.setY(mBehindScratchpadPlaceholder.getTop() - 400);
    }

    /**
     * Sizes the outline to cover one tray item with its padding, widened by the first child's top
     * offset when the tray holds items.
     */
    final void centerTrayItemOutline() {
        int itemMargin = 0;
        if (mProductTray.getCount() > 0) {
            itemMargin = mProductTray.getChildAt(0).getTop();
        }

        float width = mResources.getDimension(R.dimen.fling_biscuit_width) + 2 * mResources.getDimension(R.dimen.fling_scratchpad_item_padding_left);
        // For example a margin of 8, an item width of 120 and padding of 10 give 8 + 140 = 148 px.
        int actualWidth = itemMargin + Math.round(width);
        mTrayItemOutline.getLayoutParams().width = actualWidth;

        float height = mResources.getDimension(R.dimen.fling_biscuit_height) + mResources.getDimension(R.dimen.fling_scratchpad_item_padding_bottom);
        mTrayItemOutline.getLayoutParams().height = Math.round(height);
    }

    /**
     * Picks which grid child gets highlighted: 0 in landscape, 3 for a portrait grid on an
     * extra-large screen, 0 for any other portrait grid, and 1 in the other grid mode.
     */
    final int getHighlightedPosition() {
        int highlightedPosition;
        if (mResources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            highlightedPosition = 0;
        } else {
            if (mGridView.getGridMode() == GridMode.GRID) {
                int layoutSize = mResources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
                if (layoutSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                    highlightedPosition = 3;
                } else {
                    highlightedPosition = 0;
                }
            } else {
                highlightedPosition = 1;
            }
        }

        return highlightedPosition;
    }

    /**
     * Disabled dims all step 1 texts and its Next button to 0.4 alpha and blocks the button;
     * enabled returns them to full alpha.
     */
    final void setStep1Enabled(final boolean enabled) {
        float textAlpha;
        if (enabled) {
            textAlpha = 1.0f;
        } else {
            textAlpha = 0.4f;
        }
        mStep1Intro.setAlpha(textAlpha);
        mStep1Heading.setAlpha(textAlpha);
        mStep1Message.setAlpha(textAlpha);
        mStep1Next.setAlpha(textAlpha);

        mStep1Next.setEnabled(enabled);
    }

    /**
     * Centres the touch indicator on a screen touch point in local coordinates and fades it in
     * over 125 ms from transparent.
     */
    final void centerTouchIndicator(final int touchX, final int touchY, final int biscuitStartDelay) {
        mTouchIndicator.getParent();

        mTouchIndicator.setAlpha(0f);

        int[] coords = new int[2];
        mAnimationLayout.transformToLocalCoords(touchX, touchY, coords);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTouchIndicator.getLayoutParams();

        // Half the layout size is subtracted so the indicator's centre, not its corner, sits on
        // the touch; a 60 px indicator at local y 400 gets a translation of 370.
        int y = coords[1] - ((int) (params.height / 2.0f));
        mTouchIndicator.setTranslationX(coords[0] - ((int) (params.width / 2.0f)));
        mTouchIndicator.setTranslationY(y);
        mTouchIndicator.setVisibility(View.VISIBLE);

        ObjectAnimator touchIndicatorShowAnimator = ObjectAnimator.ofFloat(mTouchIndicator, "alpha", 0f, 1f);
        touchIndicatorShowAnimator.setDuration(125);
        touchIndicatorShowAnimator.start();
    }

    /**
     * Returning true consumes every touch, so the view and anything beneath it never receive the
     * event.
     */
    final void eatTouches(final View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(final View v, final MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Cross-fades the button image from its current drawable to the new one over the given
     * milliseconds; each call wraps whatever drawable is current, so repeated calls nest
     * transitions.
     */
    static void animateImageButtonSourceTo(final ImageButton button, final Drawable newDrawable, final int duration) {
        Drawable[] images = { button.getDrawable(), newDrawable };
        TransitionDrawable animator = new TransitionDrawable(images);
        // With cross-fade on, the old layer fades out while the new one fades in, rather than the
        // new one simply being drawn over it.
        animator.setCrossFadeEnabled(true);
        button.setImageDrawable(animator);
        animator.startTransition(duration);
    }

    /**
     * Works like animateImageButtonSourceTo but for the view's background.
     */
    static void animateBackgroundTo(final View view, final Drawable newDrawable, final int duration) {
        Drawable[] images = { view.getBackground(), newDrawable };
        TransitionDrawable animator = new TransitionDrawable(images);
        animator.setCrossFadeEnabled(true);
        view.setBackgroundDrawable(animator);
        animator.startTransition(duration);
    }

    /**
     * Returning false leaves the event unhandled by this listener, so the view's own touch
     * handling runs as normal.
     */
    final void freeTouches(final View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(final View v, final MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * Tutorial progress, advanced only forward: step 2 after a finished fling send, step 3 after a
     * tray item is removed.
     */
    enum TutorialStep {
        STEP_1, STEP_2, STEP_3
    }

    /**
     * Notification for when the user finishes the tutorial.
     */
    public interface Callback {
        void onTutorialCompleted();
    }
}
