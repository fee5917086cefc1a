/*
 * Decides when to show the fling tutorial, and runs its setup and teardown on the shared fling
 * views. Unless touch exploration is on, the constructor starts up to two detectors: a grid-view
 * detector, only in a GridActivity that is not a universal search and only when the debug switch
 * does not disable it, and a first-fling detector in every other case as well. Whichever detector
 * fires first stops the other, and only the grid detector's trigger builds a FlingTutorial. A back
 * stack listener tears the tutorial down when the stack returns to its depth at construction, and
 * a non-null mTutorial is the running flag the metrics listeners read.
 */
package com.amazon.windowshop.fling;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import com.amazon.androidmotion.layout.AnimationLayout;
import com.amazon.mShop.platform.AndroidDataStore;
import com.amazon.windowshop.R;
import com.amazon.windowshop.android.debug.DebugConfig;
import com.amazon.windowshop.fling.scratchpad.Scratchpad;
import com.amazon.windowshop.fling.widget.SharedInterceptRelativeLayout;
import com.amazon.windowshop.grid.GridActivity;
import com.amazon.windowshop.grid.GridView;
import com.amazon.windowshop.grid.SearchActivity;
import com.amazon.windowshop.grid.model.item.Item;

/**
 * The FlingTutorialManager determines whether a tutorial should be displayed, given user input, and
 * creates an instance of {@link FlingTutorial} if appropriate.
 * <p>
 * Once constructed, call {@link #isTutorialRunning()} to see if a tutorial is being displayed.
 * <p>
 * If not running, the FlingTutorialManager will be listening for appropriate user input. When the
 * tutorial completes, the manager pops the backstack entry. When the backstack returns to its
 * initial depth while a tutorial is running, the tutorial is torn down.
 */
public final class FlingTutorialManager {
    final FlingController mFlingController;
    final ViewGroup mFragmentLayout;
    final Activity mActivity;
    final Scratchpad mScratchpad;
    private final SharedInterceptRelativeLayout mSharedInterceptLayout;
    /**
     * Back stack depth when the manager was built; returning to this depth means the user has left
     * the results fragment.
     */
    final int mInitialBackStackCount;
    final AnimationLayout mAnimationLayout;
    /**
     * Non-null exactly while a tutorial is on screen: set when the grid detector starts one,
     * cleared on completion or on back-navigation teardown.
     */
    FlingTutorial mTutorial;
    /**
     * Each detector reference is nulled when that detector disqualifies itself or when the other
     * detector triggers, so null means it is no longer active.
     */
    FlingGridViewTutorialDetector mGridViewTutorialDetector;
    FirstFlingTutorialDetector mFirstFlingTutorialDetector;

    /**
     * Constructs a new instance of this manager which will listen to user input in the given
     * GridView/Activity/Layout, and display a tutorial when appropriate.
     *
     * @param activity                    The Activity whose content view contains the grid view.
     * @param flingController             The {@link FlingController} instance.
     * @param sharedInterceptLayout       The instance of
     *                                    {@link com.amazon.windowshop.fling.widget.SharedInterceptRelativeLayout}
     *                                    to use.
     * @param animationLayout             The instance of {@link com.amazon.androidmotion.layout.AnimationLayout}
     *                                    to use.
     * @param scratchpad                  The instance of the scratchpad to use.
     * @param fragmentContainerViewGroup  The container of the result grid fragment.
     */
    public FlingTutorialManager(
            final Activity activity,
            final FlingController flingController,
            final SharedInterceptRelativeLayout sharedInterceptLayout,
            final AnimationLayout animationLayout,
            final Scratchpad scratchpad,
            final ViewGroup fragmentContainerViewGroup) {
        this.mActivity = activity;
        this.mFlingController = flingController;
        this.mSharedInterceptLayout = sharedInterceptLayout;
        this.mAnimationLayout = animationLayout;
        this.mScratchpad = scratchpad;
        this.mFragmentLayout = fragmentContainerViewGroup;
        final android.app.FragmentManager fragmentManager = mActivity.getFragmentManager();
        mInitialBackStackCount = fragmentManager.getBackStackEntryCount();
        fragmentManager.addOnBackStackChangedListener(
                new FragmentManager.OnBackStackChangedListener() {

                    @Override
                    public final void onBackStackChanged() {
                        // In case the user presses back to leave the result fragment
                        if (mTutorial != null && fragmentManager.getBackStackEntryCount() ==
                                mInitialBackStackCount) {
                            // Undoes the setup done in onTutorialShouldBegin: the grid's touches
                            // are freed, tray clicks, selection and drawables are restored, the
                            // added views and listeners are removed, soft keys are shown again and
                            // the remove overlay is re-enabled.
                            final FlingTutorial tutorial = mTutorial;
                            if (tutorial.mGridView != null) {
                                tutorial.freeTouches(tutorial.mGridView);
                            }
                            tutorial.mFlingController.mEatTouchesMode = false;
                            tutorial.mProductTray.setItemsClickable(true);
                            tutorial.mProductTray.setItemsSelectable(true);
                            tutorial.mButtonTray.setBackgroundDrawable(tutorial.mOriginalButtonTrayBackground);
                            tutorial.mProductTray.setBackgroundDrawable(tutorial.mOriginalButtonTrayBackground);
                            tutorial.mCollapseButton.setImageDrawable(tutorial.mOriginalCollapseButtonDrawable);
                            tutorial.mClearAllButton.setImageDrawable(tutorial.mOriginalClearAllButtonDrawable);
                            tutorial.mCollapseButton.setAlpha(1.0F);
                            tutorial.mClearAllButton.setAlpha(1.0F);
                            tutorial.mAnimationLayout.removeView(tutorial.mJitViews);
                            tutorial.mFragmentLayout.removeView(tutorial.mBehindScratchpadMask);
                            tutorial.mFlingController.removeFlingListener(tutorial.mFlingListener);
                            tutorial.mScratchpad.removeItemInteractionListener(tutorial.mItemInteractionListener);
                            tutorial.mSoftKeyVisibilityHelper.setSoftKeysHidden(tutorial.mActivity, false);
                            tutorial.mScratchpad.enableRemoveOverlay();
                            // Cleared last, so isTutorialRunning stays true until every view and
                            // listener above has been restored.
                            mTutorial = null;
                        }
                    }
                }
        );

        final AccessibilityManager accessibilityManager =
                (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // With touch exploration enabled no detector is created, so no tutorial can start for this
        // manager.
        if (!accessibilityManager.isTouchExplorationEnabled()) {
            // The grid detector needs a GridActivity with a results grid; the debug switch or a
            // universal search skips only it, and the first-fling detector is still created below.
            if (!new DebugConfig().getBooleanValue(DebugConfig.ConfigField.TUTORIAL_DISABLE, false)
                    && mActivity instanceof GridActivity
                    && !SearchActivity.isUniversalSearch(mActivity.getIntent())) {
                FlingGridViewTutorialDetector.Delegate gridViewDelegate;
                
                gridViewDelegate = new FlingGridViewTutorialDetector.Delegate() {
                    @Override
                    public void onTutorialDisqualified() {
                        // Dropping the reference keeps the first-fling path from trying to stop a
                        // detector that has already given up.
                        mGridViewTutorialDetector = null;
                    }

                    @Override
                    public void onTutorialShouldBegin(final Item[] itemsInFirstCompleteRow) {
                        // Stops the competing detector so that only one trigger can begin a
                        // tutorial.
                        if (mFirstFlingTutorialDetector != null) {
                            mFirstFlingTutorialDetector.stopDetecting();
                            mFirstFlingTutorialDetector = null;
                        }
                        mGridViewTutorialDetector = null;
                        mTutorial = new FlingTutorial(
                                FlingTutorialManager.this.mActivity,
                                itemsInFirstCompleteRow,
                                mFlingController,
                                mAnimationLayout,
                                mScratchpad,
                                mFragmentLayout);
                        // Because mTutorial is nulled before the pop, the back stack listener
                        // finds no tutorial and skips its teardown for this pop.
                        mTutorial.mCallback = new FlingTutorial.Callback() {
                            @Override
                            public void onTutorialCompleted() {
                                mTutorial = null;
                                mActivity.getFragmentManager().popBackStack();
                            }
                        };

                        final FlingTutorial tutorial = mTutorial;
                        // Most of the steps from here on are undone in the back stack listener's
                        // teardown, so a change on one side needs the matching change on the
                        // other.
                        tutorial.mCollapseButton.setAlpha(0.1F);
                        tutorial.mClearAllButton.setAlpha(0.1F);
                        tutorial.mRemoveTargetView.setTextColor(
                                tutorial.mResources.getColor(R.color.fling_remove_target_text));
                        tutorial.mRemoveTargetViewContainer.setBackgroundColor(
                                tutorial.mResources.getColor(R.color.fling_remove_target_fill));
                        tutorial.mFlingController.addFlingListener(tutorial.mFlingListener);
                        tutorial.mScratchpad.addItemInteractionListener(tutorial.mItemInteractionListener);
                        // The overlay is turned off by writing the field directly, while teardown
                        // turns it back on through enableRemoveOverlay().
                        tutorial.mScratchpad.mRemovalManager.mRemoveOverlayEnabled = false;
                        tutorial.mSoftKeyVisibilityHelper.setSoftKeysHidden(tutorial.mActivity, true);
                        tutorial.mJitViews.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(final View view, final int left, final int top,
                                    final int right, final int bottom, final int oldLeft, final int oldTop,
                                    final int oldRight, final int oldBottom) {
                                tutorial.adjustViewsForCurrentOrientation();
                            }
                        });
                        // The completed flag is stored as soon as the tutorial starts, not when it
                        // finishes, so it is already true if the user backs out early.
                        AndroidDataStore.getInstance(tutorial.mActivity).putBoolean(
                                "FlingTutorial.completed", true);
                        // The grid view may be absent and is guarded; the masks and placeholder
                        // are passed to eatTouches unconditionally.
                        if (tutorial.mGridView != null) {
                            tutorial.eatTouches(tutorial.mGridView);
                        }
                        tutorial.eatTouches(tutorial.mTopMask);
                        tutorial.eatTouches(tutorial.mLeftMask);
                        tutorial.eatTouches(tutorial.mHighlightedAreaFiller);
                        tutorial.eatTouches(tutorial.mRightMask);
                        tutorial.eatTouches(tutorial.mBottomMask);
                        tutorial.eatTouches(tutorial.mBehindScratchpadPlaceholder);
                        tutorial.mProductTray.smoothScrollToPosition(0);
                        // Index 0 adds the JIT views and the mask beneath the parents' existing
                        // children in drawing order.
                        tutorial.mAnimationLayout.addView(tutorial.mJitViews, 0);
                        tutorial.mFragmentLayout.addView(tutorial.mBehindScratchpadMask, 0);
                        tutorial.adjustViewsForCurrentOrientation();
                        tutorial.mCurrentStep = FlingTutorial.TutorialStep.STEP_1;

                        // Faint one-pixel line tiled vertically as the tray background
                        final Paint paint = new Paint();
                        paint.setColor(Color.WHITE);
                        // Alpha 25 out of 255 makes the line about ten percent opaque white.
                        paint.setAlpha(25);
                        // A bitmap as wide as the tray and one pixel high; the tray must already
                        // have a non-zero width, since createBitmap rejects a zero size.
                        final Bitmap bitmap = Bitmap.createBitmap(tutorial.mProductTray.getWidth(), 1,
                                Bitmap.Config.ARGB_8888);
                        new Canvas(bitmap).drawLine(0.0F, 0.0F, bitmap.getWidth(), 1.0F, paint);
                        final BitmapDrawable drawable = new BitmapDrawable(tutorial.mResources, bitmap);
                        // REPEAT on the Y axis tiles the one-pixel row down the whole height of
                        // both trays.
                        drawable.setTileModeY(Shader.TileMode.REPEAT);
                        tutorial.mButtonTray.setBackgroundDrawable(drawable);
                        tutorial.mProductTray.setBackgroundDrawable(drawable);

                        // Fades the JIT views from fully transparent to opaque over 400 ms.
                        final ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
                        animator.setDuration(400L);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(final ValueAnimator animation) {
                                tutorial.mJitViews.setAlpha((Float) animation.getAnimatedValue());
                            }
                        });
                        animator.start();
                        // Turned on only after the views are in place; teardown sets it back to
                        // false.
                        tutorial.mFlingController.mEatTouchesMode = true;
                        tutorial.mStep1Next.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {
                                // The Next button moves step 1 to step 2 and re-runs the layout
                                // for the new step.
                                tutorial.mCurrentStep = FlingTutorial.TutorialStep.STEP_2;
                                tutorial.adjustViewsForCurrentOrientation();
                            }
                        });
                    }
                };

                // Watches the results grid through the shared intercept layout and reports through
                // the delegate above; start() begins detection.
                mGridViewTutorialDetector = new FlingGridViewTutorialDetector(
                        (GridView) mActivity.findViewById(R.id.results_grid),
                        mSharedInterceptLayout,
                        gridViewDelegate
                );
                mGridViewTutorialDetector.start();
            }

            final FirstFlingTutorialDetector.Delegate flingDelegate =
                    new FirstFlingTutorialDetector.Delegate() {

                        @Override
                        public void onTutorialShouldBegin() {
                            // This path builds no FlingTutorial: it only stops the grid detector
                            // and marks the tutorial as completed.
                            if (mGridViewTutorialDetector != null) {
                                mGridViewTutorialDetector.stopDetecting();
                                mGridViewTutorialDetector = null;
                            }
                            AndroidDataStore.getInstance(mActivity).putBoolean(
                                    "FlingTutorial.completed", true);
                        }

                        @Override
                        public void onTutorialDisqualified() {
                            mFirstFlingTutorialDetector = null;
                        }
                    };
            mFirstFlingTutorialDetector = new FirstFlingTutorialDetector(
                    mSharedInterceptLayout,
                    mFlingController,
                    flingDelegate
            );
            // Unlike the grid detector, which is started with start(), this one is hooked in by
            // adding its fling listener to the controller it was given.
            mFirstFlingTutorialDetector.mFlingController.addFlingListener(
                    mFirstFlingTutorialDetector.mFlingListener);
        }
    }

    /**
     * Returns {@code true} if a tutorial is running.
     */
    public final boolean isTutorialRunning() {
        // Read by the metrics listeners to pick tutorial ids; true only between grid-triggered
        // setup and completion or back-navigation teardown.
        return mTutorial != null;
    }
}
