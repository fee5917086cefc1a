/*
 * Keeps a stack of FragmentStackItem entries, one per fragment, and drives fragment transactions
 * to push, pop, replace, jump to bookmarks and clear history. Each navigation method opens a
 * SwitchTransaction (animated or not), changes mItems, moves items between active, detached and
 * removed states, trims items that fall outside the instant-back window, and commits. It then
 * syncs the action bar mode and asks the now-active fragment to move within its own history. Back
 * steps count pages, which are the sizes of every item's child stack added together. The view must
 * have an id before it is attached to a window, and the instant-back limit can only be changed
 * while the stack is empty.
 */
package com.amazon.mobile.mash.navigate;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.amazon.mobile.mash.MASHApplicationFactory;
import com.amazon.mShop.android.R;
import com.amazon.mobile.mash.api.MASHCordovaInterface;
import com.amazon.mobile.mash.api.NavStackSequence;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.metrics.MetricSender;
import com.amazon.mobile.mash.metrics.MetricSenderProvider;
import com.amazon.mobile.mash.transition.ContinueTransitionTarget;
import com.amazon.mobile.mash.transition.FloatingImageView;
import com.amazon.mobile.mash.transition.Slide;
import com.amazon.mobile.mash.transition.Transition;
import com.amazon.mobile.mash.transition.TransitionFactory;
import com.amazon.mobile.mash.transition.TransitionManager;
import com.amazon.mobile.mash.transition.TransitionType;

import java.util.ArrayList;
import java.util.List;

/**
 * The class implements the fragment navigation stack and the navigation interface defined
 * in {@link MASHNavigationDelegate}.
 */
public class FragmentStack extends FragmentSwitchView implements MASHNavigationDelegate,
        ContinueTransitionTarget, TransitionFactory {
    /**
     * Tag for log messages written by this class.
     */
    static final String TAG = FragmentStack.class.getSimpleName();

    //number of fragment that kept active
    private int mInstantBackLimit = 10;
    /**
     * get(size() - 1) is the top, visible item and get(0) is the oldest, as the back walk in
     * goBack and the bounds check in moveFragmentToTop show.
     */
    private NavigationStack<FragmentStackItem> mItems = new NavigationStack<FragmentStackItem>();
    /**
     * The common image view used to animate transition of the all fragments.
     * If the image has changed since view created, a new image view needs
     * to be created.
     **/
    private FloatingImageView mCommonImageView;
    /**
     * Latest copy task from continueTransitionAnimation; a finished task clears this only if no
     * newer task has replaced it.
     */
    private FloatingImageView.CopyTask mPendingCopyImgTask;
    /**
     * Set by addTransitionManager and cleared by resetTransitionManager; when set, it is told
     * about orientation changes.
     */
    private FragmentStackTransitionManager mFragmentStackTransitionManager;
    /**
     * Last seen orientation, compared in onConfigurationChanged to detect a rotation.
     */
    private int mCurrentOrientation;
    /**
     * Used until setActionBarProvider installs another provider; each new item records its current
     * mode.
     */
    private ActionBarProvider mActionBarProvider = new DefaultActionBarProvider();
    /**
     * Item whose detach is held back until the transition animator passed to pushFragment(handler,
     * animator) ends.
     */
    private FragmentStackItem mPendingDetachFragment;
    /**
     * Non-null only between pushHiddenFragment and pageIsReadyToDisplay or
     * resetBlockingForwardController.
     */
    private BlockingForwardController mBlockingForwardController;

    public FragmentStack(Context context) {
        this(context, null);
    }

    public FragmentStack(Context context, AttributeSet attrs) {
        // Delegates with the theme attribute fragmentStackStyle as the default style.
        this(context, attrs, R.attr.fragmentStackStyle);
    }

    public FragmentStack(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // The floating image is a child of this view from the start but stays GONE, so onLayout
        // skips it until a transition shows it.
        mCommonImageView = new FloatingImageView(context);
        mCommonImageView.setVisibility(View.GONE);
        addView(mCommonImageView);

        // Seeds the orientation so the first configuration change can be compared with it.
        mCurrentOrientation = getResources().getConfiguration().orientation;
    }

    /**
     * Prepares the image view to be used in transition animation.
     * 
     * @return the floating image used in the transition. the next fragment
     *         adapter can decide how to put the image on that.
     */
    public FloatingImageView prepareNextAnimationView() {
        // Swaps in a fresh image view so a new transition does not reuse the old image; any caller
        // still holding the old view holds one that is no longer a child.
        removeView(mCommonImageView);
        mCommonImageView = new FloatingImageView(getContext());
        mCommonImageView.setVisibility(View.GONE);
        addView(mCommonImageView);

        return mCommonImageView;
    }

    /**
     * Returns the {@link FloatingImageView} used in the transition animation.
     * If the image needs to be changed, the {@link #prepareNextAnimationView()} 
     * must be called before that.
     * 
     * @return The image used in the transition.
     */
    FloatingImageView getAnimationView() {
        // Returns whichever view prepareNextAnimationView created most recently, or the one from
        // the constructor.
        return mCommonImageView;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Only an orientation change is acted on: the transition manager gets the new and old
        // orientation, and the floating image is hidden. mCurrentOrientation is updated on every
        // call.
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation != mCurrentOrientation) {
            FragmentStackTransitionManager fragmentStackTransitionManager = 
                    mFragmentStackTransitionManager;
            if (fragmentStackTransitionManager != null) {
                fragmentStackTransitionManager.onOrientationChanged(
                        newConfig.orientation, mCurrentOrientation);
            }

            FloatingImageView imageView = getAnimationView();
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
        }
        mCurrentOrientation = newConfig.orientation;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The floating image is laid out only while it is visible; a GONE image keeps its old
        // bounds.
        if (mCommonImageView.getVisibility() != View.GONE) {
            layoutChildView(mCommonImageView, left, top, right, bottom);
        }
    }

    @Override
    public Transition newInstance(TransitionType type) {
        // When animations are disabled, every type maps to Transition.NONE, and no type throws.
        if (!isTransitionAnimationEnabled()) {
            return Transition.NONE;
        }
        switch (type) {
        case NONE:
            return Transition.NONE;
        // UNDEFINED falls through to SLIDE, so an unspecified effect gives a Slide. Types not
        // listed here throw IllegalArgumentException.
        case UNDEFINED:
        case SLIDE:
            return new Slide(this);
        default:
            throw new IllegalArgumentException("Cannot create this transition effect: " + type);
        }
    }

    @Override
    protected TransitionType getDefaultTransitionEffect() {
        // With an empty stack the first page appears with no transition, whatever the superclass
        // would choose.
        if (mItems.isEmpty()) {
            return TransitionType.NONE;
        }

        return super.getDefaultTransitionEffect();
    }

    /**
     * Returns whether the fragment stack during loading a url is possible to be blocked.
     * 
     * @return Whether the user interaction is blocked during navigation.
     */
    public boolean isBlockingUserInteraction() {
        // Returns false when no blocking load is running.
        return mBlockingForwardController == null ? false : mBlockingForwardController
                .isBlockingUserInteraction();
    }

    /**
     * Acts only when the mode changes. The new mode is stored on the top item so that going back
     * to that item can restore it later through the private updateActionBarMode.
     */
    public void updateActionBarMode(ActionBarMode actionBarMode) {
        if (mActionBarProvider.getCurrentActionBarMode() != actionBarMode) {
            mItems.peek().setActionBarMode(actionBarMode);
            mActionBarProvider.onActionBarModeChanged(actionBarMode);
        }
    }

    /**
     * Set the {@link ActionBarProvider} which handles changing the action bar.
     * 
     * @param actionBarProvider the action bar provider instance.
     */
    public void setActionBarProvider(ActionBarProvider actionBarProvider) {
        // Replaces the default provider; items pushed afterwards record modes read from this
        // provider.
        mActionBarProvider = actionBarProvider;
    }

    /**
     * Sets how many pages can be instant back.
     * 
     * @param limitOfInstantBack The limit of instant back which must be positive.
     * 
     * @throws IllegalArgumentException if the param is not positive.
     * @throws IllegalStateException if {@link FragmentStack} is not empty.
     */
    public void setInstantBackLimit(int limitOfInstantBack) {
        // Zero or negative limits are rejected because removeFragmentOutsideInstantWindow computes
        // the index size - limit - 1.
        if (limitOfInstantBack <= 0) {
            throw new IllegalArgumentException("The limit of instant back must be a positive "
                    + "number!");
        }

        // The limit is fixed once items exist, so trimming stays consistent with the positions
        // already pushed.
        if (!mItems.isEmpty()) {
            throw new IllegalStateException("Not allow to change the limit of instant back "
                    + "after stack isn't empty!");
        }

        mInstantBackLimit = limitOfInstantBack;
    }

    /**
     * Pushes with no animation of its own; the caller's animator runs the visual transition, and
     * the old top fragment stays attached until that animator ends.
     */
    public FragmentStackItem pushFragment(final FragmentStateHandler handler, Animator transitionAnimator) {
        // Do transitions when the item
        // is already added to the stack and fragment is created.
        // The first transaction withholds detach transaction of the old fragment.
        final SwitchTransaction switchTransaction = startNoAnimationTransaction();
        // Pushes the new item and trims the window, but only marks the old top in
        // mPendingDetachFragment so it stays visible under the animation.
        FragmentStackItem item = addFragmentToTransactionWithoutDetachCurrentFragment(handler,
                switchTransaction);
        // Committed now so the new fragment exists before the animator starts.
        switchTransaction.commitNowAllowingStateLoss();

        // On start the background turns white; on end the deferred detach runs in its own
        // immediate transaction. Repeat and cancel do nothing, so a cancelled animator still
        // reaches onAnimationEnd for the detach.
        final Animator.AnimatorListener setWhiteBackgroundListener = new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Turn the background white during transition.
                int whiteColor = getResources().getColor(R.color.mash_white);
                // getColor(int) is the resource lookup without a theme argument.
                FragmentStack.this.setBackgroundColor(whiteColor);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mPendingDetachFragment != null) {
                    final SwitchTransaction switchTransaction = startNoAnimationTransaction();
                    mPendingDetachFragment.enterDetachedState(switchTransaction);
                    switchTransaction.commitNowAllowingStateLoss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        };
        // The animator belongs to the caller, who must start it; if it never ends, the old
        // fragment is never detached.
        transitionAnimator.addListener(setWhiteBackgroundListener);
        return item;
    }

    public FragmentStackItem pushFragment(final FragmentStateHandler handler) {
        // Always creates a new item with the default transition.
        return pushFragment(FragmentMatchRule.NEVER_MATCH, new ReflectiveFragmentProvider(
                handler), getDefaultTransitionEffect());
    }

    /**
     * Pushes a fragment of the named class made with the given arguments, unless a fragment of the
     * stack already shows the key's page: that one is moved to the top instead.
     */
    public FragmentStackItem pushFragment(final FragmentKey key, String fragmentClassName, Bundle args) {
        // Fragment.instantiate builds the fragment from its class name and arguments; the cast
        // throws ClassCastException if that class does not implement FragmentStateHandler.
        final FragmentStateHandler fragment = (FragmentStateHandler) Fragment.instantiate(getContext(), fragmentClassName, args);
        return pushFragment(new FragmentMatchRule() {
            @Override
            public boolean isMatch(FragmentStateHandler existing, FragmentStateHandler newFragment) {
                // Matches only on the existing fragment's current URL; the new fragment is
                // ignored, and a missing fragment (null) never matches.
                return existing != null && key.matches(new UrlMatcher(existing.getCurrentUrl()));
            }
        }, new ReflectiveFragmentProvider(fragment), getDefaultTransitionEffect());
    }

    /**
     * Looks for a live item whose fragment the rule accepts. If one is found, that fragment is
     * reactivated with the new fragment's URL and moved to the top, and the new fragment is never
     * added. Otherwise the new fragment is pushed as a fresh item. One transaction, animated with
     * the given type, covers both paths.
     */
    private FragmentStackItem pushFragment(final FragmentMatchRule rule, FragmentStateHandlerProvider provider,
            TransitionType transitionType) {
        final FragmentStateHandler newFragment = provider.get();
        final SwitchTransaction transaction = startTransaction(
                getForwardEnterAnimation(transitionType),
                getForwardExitAnimation(transitionType));
        // A one-element array lets the anonymous callback hand back the chosen item.
        final FragmentStackItem[] addedItem = new FragmentStackItem[1];

        // some stops at the first callback that returns true, so at most one existing item is
        // reused. A null rule skips the search.
        boolean existing = rule != null && mItems.some(new NavigationStack.Callback<FragmentStackItem>() {
            @Override
            public boolean accept(FragmentStackItem item, int index) {
                String tag = item.getFragmentTag();
                if (!item.isRemoved()) {
                    // Items in removed state are skipped; for the rest, the fragment looked up
                    // here can be null, and the rule is handed that null.
                    FragmentStateHandler fragment = (FragmentStateHandler) getFragmentManager().findFragmentByTag(tag);
                    if (rule.isMatch(fragment, newFragment)) {
                        addedItem[0] = item;
                        fragment.reactivateFromMemoryCache(newFragment.getCurrentUrl());
                        // The callback index runs the other way from get, so it is flipped. For
                        // example, with five items, index 1 becomes position 3.
                        moveFragmentToTop(getStack().size() - index - 1, transaction);
                        return true;
                    }
                }
                return false;
            }
        });
        
        if (!existing) {
            addedItem[0] = addFragmentToTransaction(newFragment, transaction);
        }
        // Committed now, so the returned item matches what the fragment manager holds.
        transaction.commitNowAllowingStateLoss();

        return addedItem[0];
    }
    
    /**
     * Clears the whole stack and leaves the handler as the only item, using the push animation.
     */
    public FragmentStackItem pushFragmentAsRoot(FragmentStateHandler handler) {
        final SwitchTransaction transaction = startPushTransaction();
        return backToRootAndReplace(handler, transaction);
    }

    /**
     * Unlike the other push paths, this commit is queued rather than immediate.
     */
    private FragmentStackItem pushFragment(FragmentStateHandler handler, SwitchTransaction transaction) {
        FragmentStackItem item = addFragmentToTransaction(handler, transaction);
        transaction.commitAllowingStateLoss();
        return item;
    }
    
    /**
     * Adds the fragment hidden and not yet on mItems, then lets a BlockingForwardController manage
     * the wait until the page is ready. showHiddenFragment is the path that pushes such an item
     * and shows it.
     */
    void pushHiddenFragment(FragmentStateHandler handler, TransitionType transitionType,
            String targetUrl, int blockingTimeout, Op operationType) {
        FragmentStackItem item = new FragmentStackItem(handler,
                mActionBarProvider.getCurrentActionBarMode());
        // The handler gets its item before it is added, so it can see its navigation state as soon
        // as it starts.
        handler.setNavigationState(item);
        SwitchTransaction switchTransaction = startNoAnimationTransaction();
        Fragment fragment = (Fragment) handler;
        switchTransaction.add(fragment, item.getFragmentTag());
        switchTransaction.hide(fragment);
        switchTransaction.commitAllowingStateLoss();

        // A new controller replaces the field each time; a previous one is not cleared here.
        mBlockingForwardController = new BlockingForwardController(this);
        mBlockingForwardController.startBlockingProcess(item, transitionType, targetUrl,
                blockingTimeout, operationType);
    }
    
    public void pageIsReadyToDisplay() throws NavigationFailedException {
        // Does nothing when no blocking load is running; otherwise the controller is stopped and
        // dropped.
        if (mBlockingForwardController != null) {
            mBlockingForwardController.stopBlockingProcess();
            mBlockingForwardController = null;
        }
    }
    
    void resetBlockingForwardController() {
        // Unlike pageIsReadyToDisplay, this only clears the controller's pending task and does not
        // stop its blocking process.
        if (mBlockingForwardController != null) {
            mBlockingForwardController.clearPendingTask();
        }
        mBlockingForwardController = null;
    }
    
    void showHiddenFragment(FragmentStackItem item, int enterAnimation, int exitAnimation) {
        // Detaches the current top, pushes the hidden item, shows its fragment and trims the
        // window, all in one immediate transaction with the given animations.
        SwitchTransaction transaction = startTransaction(enterAnimation, exitAnimation);

        if (!mItems.isEmpty()) {
            // Detach the old fragment when the new fragment was added successfully.
            mItems.peek().enterDetachedState(transaction);
        }

        mItems.push(item);
        String fragmentTag = item.getFragmentTag();
        // The fragment must already exist under the item's tag, as pushHiddenFragment adds it; a
        // null result would fail on the next call.
        FragmentStateHandler hiddenFragment = (FragmentStateHandler) transaction
                .findFragmentByTag(fragmentTag);

        hiddenFragment.setNavigationState(item);
        // The item is refreshed from the fragment, whose state may have changed while it was
        // hidden.
        item.update(hiddenFragment);
        transaction.show((Fragment) hiddenFragment);

        removeFragmentOutsideInstantWindow(transaction);
        transaction.commitNowAllowingStateLoss();
    }
    
    /**
     * Same as addFragmentToTransaction, except that the old top is not detached in this
     * transaction but left in mPendingDetachFragment.
     */
    private FragmentStackItem addFragmentToTransactionWithoutDetachCurrentFragment(
            FragmentStateHandler handler, SwitchTransaction transaction) {
        if (!mItems.isEmpty()) {
            // Defer detaching the old fragment until the transition animation ends.
            mPendingDetachFragment = mItems.peek();
        }

        // Each item stores the action bar mode in effect when it was pushed, which goBack later
        // restores.
        FragmentStackItem item = new FragmentStackItem(handler, 
                mActionBarProvider.getCurrentActionBarMode());
        handler.setNavigationState(item);

        // The item is pushed before initActiveState and the trim, so the window count includes the
        // new item.
        mItems.push(item);
        item.initActiveState(handler, transaction);
        removeFragmentOutsideInstantWindow(transaction);
        
        return item;
    }

    /**
     * Detaches the old top, pushes a new item for the handler, activates it and trims the window;
     * the caller commits.
     */
    private FragmentStackItem addFragmentToTransaction(FragmentStateHandler handler, SwitchTransaction transaction) {
        if (!mItems.isEmpty()) {
            // Detach the old fragment when the new fragment was added successfully.
            mItems.peek().enterDetachedState(transaction);
        }

        FragmentStackItem item = new FragmentStackItem(handler, 
                mActionBarProvider.getCurrentActionBarMode());
        handler.setNavigationState(item);

        mItems.push(item);
        item.initActiveState(handler, transaction);
        removeFragmentOutsideInstantWindow(transaction);
        
        return item;
    }
    
    /**
     * The index counts from the bottom, so size() - 1 is the top and moving it changes nothing.
     * For example, with four items and index 1, item 3 is detached, item 1 is taken out, pushed on
     * top and activated.
     */
    private FragmentStackItem moveFragmentToTop(int index, SwitchTransaction transaction) {
        if (index < 0 || index > this.size() - 1) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        FragmentStackItem item;
        if (index != this.size() - 1) { // has fragment and not top fragment
            mItems.peek().enterDetachedState(transaction);
            item = mItems.remove(index);
            mItems.push(item);
            item.enterActiveState(getContext(), transaction);
            // Removing one item and pushing it back leaves the size unchanged, so this trims only
            // if the stack was already over the limit.
            removeFragmentOutsideInstantWindow(transaction);
        } else {
            item = mItems.peek();
        }
        return item;
    }
    
    private Fragment updateActiveHistoryItem() {
        /**
         * Update the state of the active item from its fragment.
         */
        if (!mItems.isEmpty()) {
            // Copies the live top fragment's state into its item, so that page counts, bookmarks
            // and saved state read from items are current. Returns that fragment, or null when the
            // stack is empty or the fragment is missing.
            FragmentStackItem activeItem = mItems.peek();
            String fragmentTag = activeItem.getFragmentTag();
            Fragment activeFragment = getFragmentManager().findFragmentByTag(fragmentTag);
            if (activeFragment != null) {
                activeItem.update((FragmentStateHandler) activeFragment);
            }
            return activeFragment;
        }
        
        return null;
    }

    private void removeFragmentOutsideInstantWindow(SwitchTransaction transaction) {
        // Marks at most one item per call, the one just below the window. With a limit of 10 and
        // 11 items, get(0) enters removed state but stays in mItems, so its pages still count
        // toward back steps.
        final int currentSize = mItems.size();
        if (currentSize > mInstantBackLimit) {
            // Remove the fragment that fell out of the instant back window.
            FragmentStackItem outsideItem = mItems.get(currentSize - mInstantBackLimit - 1);
            outsideItem.enterRemovedState(transaction);
        }
    }

    @Override
    public boolean canGoBack() {
        // One page back.
        return canGoBack(1);
    }

    @Override
    public boolean canGoBack(int steps) {
        // Zero steps is always possible; otherwise the steps must be fewer than the total pages.
        // With 3 pages, 2 steps is possible and 3 is not.
        if (steps < 0) {
            throw new IllegalArgumentException("The back steps cannot be negative number!");
        }

        return steps == 0 || steps < getTotalPageSize();
    }

    int getTotalPageSize() {
        // Syncs the top item first, then adds up every item's child stack, including items in
        // removed state.
        updateActiveHistoryItem();
        int total = 0;
        for (FragmentStackItem item : mItems) {
            total += item.getChildStack().size();
        }
        return total;
    }

    @Override
    public boolean goBack() throws NavigationFailedException {
        // Public back navigation always syncs the action bar to the item shown.
        return goBack(1, true);
    }

    @Override
    public boolean goBack(int steps) throws NavigationFailedException {
        return goBack(steps, true);
    }

    @Override
    public void goBackToRoot() throws NavigationFailedException {
        goBackToRoot(true);
    }

    @Override
    public void goToBookmark(String bookmark) throws NavigationFailedException {
        gotoBookmark(bookmark, true);
    }

    @Override
    public boolean isEmpty() {
        // Counts pages rather than items, so items whose child stacks are all empty still make
        // this true.
        return getTotalPageSize() == 0;
    }

    @Override
    public boolean clearEmptyLocations() {
        // The -1 result means no non-empty item was found, and nothing changes. Otherwise the
        // index is flipped into a position for get, every item above it is popped, and that item
        // is activated with no animation. Returns whether it was not in removed state.
        int nonEmptyStackIndex = FragmentStackItem.findFirstNonEmpty(mItems);
        int emptyCount = 0;
        if (nonEmptyStackIndex != -1) {
            emptyCount = mItems.size() - nonEmptyStackIndex - 1;
            boolean skippedHiddenLocalAppPage = !mItems.get(emptyCount).isRemoved();
            SwitchTransaction switchTransaction = startTransaction(0, 0);
            prepareShowingFragment(emptyCount, switchTransaction);
            switchTransaction.commitAllowingStateLoss();
            return skippedHiddenLocalAppPage;
        }
        return false;
    }

    /**
     * Go back the number of pages on the fragment stack.
     * 
     * @param steps The number of page to go back.
     * 
     * @return Whether the fragment shown after going back was not removed.
     * @exception NavigationFailedException if can't go back the number of pages of the stack.
     */
    public boolean goBack(int steps, boolean updateActionBar) throws NavigationFailedException {
        // Uses the pop animation transaction.
        return goBack(steps, startPopTransaction(), updateActionBar);
    }

    /**
     * Walks down from the top, taking whole items while the remaining steps cover their child
     * stacks. With child stack sizes [2, 3, 1] from the bottom and 2 steps, the top item uses 1
     * step and the middle item is shown with 1 step left inside it. With 6 steps every item is
     * used up and this throws.
     */
    boolean goBack(int steps, SwitchTransaction transaction, boolean updateActionBar)
            throws NavigationFailedException {
        if (steps < 0) {
            throw new IllegalArgumentException("The back steps cannot be negative number!");
        }

        if (steps == 0) {
            return false;
        }

        updateActiveHistoryItem();

        int i = mItems.size() - 1;
        for (; (i >= 0); --i) {
            int backSize = mItems.get(i).getChildStack().size();
            if (steps >= backSize) {
                steps -= backSize;
                continue;
            } else {
                break;
            }
        }

        if (i == -1) {
            throw new NavigationFailedException("Cannot go back the given steps! "
                    + "Check canGoBack first.");
        }

        // The result is true when the item being shown was not in removed state.
        boolean skippedHiddenLocalAppPage = !mItems.get(i).isRemoved();

        // Pops the items above position i and removes their fragments; the active fragment
        // returned is item i's.
        final FragmentStateHandler activeFragment = prepareShowingFragment(i, transaction);

        try {
            // When the commit fails with the child-already-has-a-parent message, a metric naming
            // the class of the fragment being shown (now the top item) is sent. Any error while
            // sending is only logged, and the original exception is always rethrown.
            transaction.commitNowAllowingStateLoss();
        } catch (IllegalStateException e) {
            try {
                if (e.getMessage().contains("The specified child already has a parent.")) {
                    MetricSenderProvider provider = new MetricSenderProvider();
                    MetricSender metricSender = provider.get(MASHApplicationFactory.getInstance()
                            .getApplicationContext());
                    // find top fragment stack item then fragment by tag.
                    FragmentStackItem peek = mItems.peek();
                    Fragment findFragmentByTag = FragmentStack.this.getFragmentManager()
                            .findFragmentByTag(peek.getFragmentTag());

                    metricSender.sendEvent(
                            metricSender.obtainEvent()
                                    .setServiceName("MASH.NavStackInvocationLogError")
                                    .setMetricValue("FragmentStack_error_"
                                            + findFragmentByTag.getClass().getSimpleName()));
                }
            } catch (Exception error) {
                Log.e(TAG, "Failed to log metrics", error);
            }
            throw e;
        }

        // Runs after the commit, so the mode comes from the item now on top.
        updateActionBarMode(updateActionBar);

        // Steps left over after whole items were popped are handled inside the shown fragment's
        // own history.
        if (activeFragment.canGoBack(steps)) {
            activeFragment.goBack(steps);
        }

        return skippedHiddenLocalAppPage;
    }

    /**
     * Only when asked, the provider's mode is switched to the mode stored on the top item.
     */
    private void updateActionBarMode(boolean updateActionBar) {
        if (updateActionBar) {
            FragmentStackItem pendingItem = mItems.peek();
            ActionBarMode pendingActionBarMode = pendingItem.getActionBarMode();
            if (mActionBarProvider.getCurrentActionBarMode() != pendingActionBarMode) {
                updateActionBarMode(pendingActionBarMode);
            }
        }
    }

    private FragmentStateHandler prepareShowingFragment(int i, SwitchTransaction transaction) {
        // i counts from the bottom; everything above it is popped. With five items and i = 2, two
        // items are popped. Their fragments are removed only if the transaction can still find
        // them, since removed items may have none.
        final int originSize = mItems.size();
        int toDetachItem = originSize - i - 1;
        for (int j = 0; j < toDetachItem; ++j) {
            Fragment removedItem = transaction.findFragmentByTag(mItems.pop().getFragmentTag());
            if (removedItem != null) {
                transaction.remove(removedItem);
            }
        }

        FragmentStackItem item = mItems.peek();
        FragmentStateHandler activeFragment =
                (FragmentStateHandler) item.enterActiveState(getContext(), transaction);
        return activeFragment;
    }

    @Override
    public void setBookmark(String bookmark) {
        // Forwards the bookmark to the live top fragment; nothing happens when the stack is empty
        // or the fragment is missing.
        if (!mItems.isEmpty()) {
            FragmentStackItem activeItem = mItems.peek();
            String fragmentTag = activeItem.getFragmentTag();
            Fragment fragment = getFragmentManager().findFragmentByTag(fragmentTag);
            if (fragment != null) {
                FragmentStateHandler activeFragment = (FragmentStateHandler) fragment;

                activeFragment.setBookmark(bookmark);
            }
        }
    }

    public void gotoBookmark(final String bookmark, boolean updateActionBar)
            throws NavigationFailedException {
    
        // Uses the pop animation transaction.
        gotoBookmark(bookmark, startPopTransaction(), updateActionBar);
    }
    
    void gotoBookmark(final String bookmark, final SwitchTransaction transaction,
            boolean updateActionBar) throws NavigationFailedException {
    
        // Throws when no item holds the bookmark; otherwise the items above it are popped, the
        // transaction is committed at once, and the bookmarked fragment jumps within its own
        // history.
        int i = findFragmentWithBookmark(bookmark);
        if (i == -1) {
            throw new NavigationFailedException("The bookmark '" + bookmark + "' was not found");
        }
        final FragmentStateHandler activeFragment = prepareShowingFragment(i, transaction);
    
        transaction.commitNowAllowingStateLoss();
    
        updateActionBarMode(updateActionBar);
    
        if (activeFragment.canGotoBookmark(bookmark)) {
            activeFragment.gotoBookmark(bookmark);
        }
    }

    private int findFragmentWithBookmark(String bookmark) {
        // Syncs the top item, then flips the found index into a position for get; -1 passes
        // through unchanged.
        updateActiveHistoryItem();
        int index = FragmentStackItem.findBookmark(mItems, bookmark);
        return index != -1 ? (mItems.size() - index - 1) : -1;
    }

    @Override
    public boolean canGoToBookmark(String bookmark) {
        // The top item is synced first, so bookmarks set on the live fragment are found.
        return findFragmentWithBookmark(bookmark) != -1;
    }

    public Fragment peekFragment() {
        // Returns null when the stack is empty or the fragment manager has no fragment under the
        // top tag.
        Fragment fragment = null;
        if (!mItems.isEmpty()) {
            FragmentStackItem activeItem = this.peek();
            fragment = getFragmentManager().findFragmentByTag(activeItem.getFragmentTag());
        }
        return fragment;
    }

    NavigationStack<FragmentStackItem> getStack() {
        return mItems;
    }

    public FragmentStackItem peek() {
        return mItems.peek();
    }

    public int size() {
        return mItems.size();
    }

    /**
     * The top item is synced before saving, so the parceled stack holds the live fragment's state.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        updateActiveHistoryItem();

        Bundle state = new Bundle();
        // The keys superState and stackState are the ones onRestoreInstanceState reads back.
        state.putParcelable("superState", super.onSaveInstanceState());
        state.putParcelable("stackState", mItems);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The restored stack is not assigned to mItems; only its tags are used, to remove any
        // fragment the manager brought back under them. The callback returns false, so every item
        // is visited, and each removal is its own transaction.
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("superState"));
        NavigationStack<FragmentStackItem> restoredItems = bundle.getParcelable("stackState");
        // Since the item was restored as a copy, we must iterate over them and remove
        // all of them of the fragment manager.
        restoredItems.some(new NavigationStack.Callback<FragmentStackItem>() {
            @Override
            public boolean accept(FragmentStackItem item, int index) {
                Fragment potentialInstance =
                        getFragmentManager().findFragmentByTag(item.getFragmentTag());
                if (potentialInstance != null) {
                    getFragmentManager().beginTransaction().remove(potentialInstance)
                            .commitAllowingStateLoss();
                }
                return false;
            }
        });
    }

    @Override
    public boolean canGoBackToRoot() {
        // With one page this is canGoBack(0), which is true; only an empty stack gives false.
        int size = getTotalPageSize();
        return size > 0 && canGoBack(size - 1);
    }

    void goBackToRoot(boolean updateActionBar) throws NavigationFailedException {
        // Goes back all pages but one; on an empty stack the step count is -1 and goBack throws
        // IllegalArgumentException.
        goBack(getTotalPageSize() - 1, updateActionBar);
    }

    @Override
    public void replace(FragmentStateHandlerProvider handlerProvider)
            throws NavigationFailedException {
        // The provider builds the handler before the stack is touched.
        FragmentStateHandler handler = handlerProvider.get();
        replace(handler);
    }

    public void replace(FragmentStateHandler handler) throws NavigationFailedException {
        // With no pages, the handler is pushed; with one page, the root is replaced; with more,
        // one page is popped and the handler pushed in its place. None of these steps animate.
        int size = getTotalPageSize();

        if (size == 0) {
            // Empty stack, push fragment.
            pushFragment(handler, startNoAnimationTransaction());
        } else if (size == 1) {
            // Only has one page, so replace root page.
            backToRootAndReplace(handler, startNoAnimationTransaction());
        } else if (size > 1) {
            // At least two pages now, go back one page.
            goBack(1, startNoAnimationTransaction(), false);
            // Then push fragment.
            pushFragment(handler, startNoAnimationTransaction());
        }
    }

    @Override
    public void openModal(NavigationParameters navigationParameters,
            MASHCordovaInterface cordovaInterface) {
        // Do nothing as FragmentStack is a NavigationDelegate, but it never supports openModal.
    }

    @Override
    public void openModal(FragmentStateHandlerProvider fragmentStateHandlerProvider,
            MASHCordovaInterface cordovaInterface) {
        // Do nothing as FragmentStack is a NavigationDelegate, but it never supports openModal.
    }

    @Override
    public void closeModal(MASHCordovaInterface cordovaInterface, NavStackSequence navStackSequence) {
        // Do nothing as FragmentStack is a NavigationDelegate, but it never supports closeModal.
    }

    @Override
    public void forward(FragmentStateHandlerProvider handlerProvider) {
        // Uses the stack's default transition.
        forward(handlerProvider, getDefaultTransitionEffect());
    }

    @Override
    public void forward(FragmentStateHandlerProvider handlerProvider,
            TransitionType transitionType) {
        // Only the entering fragment animates; the push is committed without waiting.
        FragmentStateHandler fragmentHandler = handlerProvider.get();
        SwitchTransaction transaction =
                startTransaction(getForwardEnterAnimation(transitionType), 0);
        pushFragment(fragmentHandler, transaction);
    }

    @Override
    public void pseudoforward() {
        // This is a no-op for fragment stack.
    }

    @Override
    public void updateCanGoBack() {
        // This is a no-op for fragment stack.
    }

    @Override
    public void backAndForward(int steps,
            FragmentStateHandlerProvider handlerProvider, TransitionType transitionType)
            throws NavigationFailedException {
        // The back step commits at once with the exit animation, then the push runs in a second
        // transaction with the enter animation.
        FragmentStateHandler fragmentHandler = handlerProvider.get();
        SwitchTransaction transaction =
                startTransaction(0, getForwardExitAnimation(transitionType));
        goBack(steps, transaction, false);
        SwitchTransaction forwardTransaction =
                startTransaction(getForwardEnterAnimation(transitionType), 0);
        pushFragment(fragmentHandler, forwardTransaction);
    }

    @Override
    public void backToBookmarkAndForward(String bookmark,
            FragmentStateHandlerProvider handlerProvider,
            TransitionType transitionType) throws NavigationFailedException {
        // Same two-transaction order as backAndForward, with the back step ending at the bookmark.
        FragmentStateHandler fragmentHandler = handlerProvider.get();
        SwitchTransaction transaction = 
                startTransaction(0, getForwardExitAnimation(transitionType));
        gotoBookmark(bookmark, transaction, false);
        SwitchTransaction forwardTransaction = 
                startTransaction(getForwardEnterAnimation(transitionType), 0);
        pushFragment(fragmentHandler, forwardTransaction);
    }

    @Override
    public void backToRootAndForward(FragmentStateHandlerProvider handlerProvider,
            TransitionType transitionType) throws NavigationFailedException {
        // Pops to the root page with the exit animation, then pushes the new fragment with the
        // enter animation.
        FragmentStateHandler fragmentHandler = handlerProvider.get();
        SwitchTransaction transaction =
                startTransaction(0, getForwardExitAnimation(transitionType));
        goBack(getTotalPageSize() - 1, transaction, false);
        SwitchTransaction forwardTransaction =
                startTransaction(
                        getForwardEnterAnimation(transitionType), 0);
        pushFragment(fragmentHandler, forwardTransaction);
    }

    @Override
    public void backAndReplace(int steps, FragmentStateHandlerProvider handlerProvider)
            throws NavigationFailedException {
        // When the steps reach the root page, the root itself is replaced. Otherwise one extra
        // page is popped and the new page pushed. With 5 pages and 1 step, 2 pages are popped and
        // the new page takes the place of the page one step back.
        if (steps == getTotalPageSize() - 1) {
            backToRootAndReplace(handlerProvider);
        } else {
            goBack(steps + 1, startPopTransaction(0), false);
            // The forward part of a replace is not animated.
            forward(handlerProvider, TransitionType.NONE);
        }
    }

    @Override
    public void backToBookmarkAndReplace(String bookmark,
            FragmentStateHandlerProvider handlerProvider) throws NavigationFailedException {
        // Moves to the bookmark without syncing the action bar, then replace swaps out the page
        // now on top.
        gotoBookmark(bookmark, startPopTransaction(0), false);
        replace(handlerProvider);
    }

    @Override
    public void backToRootAndReplace(FragmentStateHandlerProvider handlerProvider) {
        // Replaces the whole stack with one new item and no match reuse.
        final SwitchTransaction transaction = startPopTransaction(0);
        backToRootAndReplace(handlerProvider.get(), transaction);
    }
    
    private FragmentStackItem backToRootAndReplace(FragmentStateHandler handler, SwitchTransaction transaction) {
        // The rule passed is FragmentMatchRule.NEVER_MATCH, and the handler is added as a new item
        // unless that rule accepts an existing fragment.
        return backToRootAndReplace(FragmentMatchRule.NEVER_MATCH, handler, transaction);
    }
    
    private FragmentStackItem backToRootAndReplace(FragmentMatchRule rule, FragmentStateHandler handler, SwitchTransaction transaction) {
        // Every live item's fragment is removed, except the first one the rule accepts, which is
        // reactivated with the handler's URL and reused. Tags the transaction cannot find yet are
        // collected and removed on a later pass.
        List<String> toPendingRemovedFragmentTag = null;
        FragmentStackItem toAdd = null;
        for (FragmentStackItem item : getStack()) {
            String tag = item.getFragmentTag();
            if (!item.isRemoved()) {
                Fragment fragment = transaction.findFragmentByTag(tag);
                if (fragment != null) {
                    boolean remove = true;
                    // toAdd == null makes only the first match survive; later matches are removed.
                    if (rule != null && toAdd == null && rule.isMatch((FragmentStateHandler) fragment, handler)) {
                        remove = false;
                        ((FragmentStateHandler) fragment).reactivateFromMemoryCache(handler.getCurrentUrl());
                        toAdd = item;
                    }
                    if (remove) {
                        transaction.remove(fragment);
                    }
                    continue;
                }
                if (toPendingRemovedFragmentTag == null) {
                    int fragmentSize = getStack().size();
                    toPendingRemovedFragmentTag = new ArrayList<String>(fragmentSize);
                }
                toPendingRemovedFragmentTag.add(tag);
            }
        }
        // After the stack is cleared, it holds only the reused item or the newly added one.
        getStack().clear();
        if (toAdd == null) {
            toAdd = addFragmentToTransaction(handler, transaction);
        }  else {
            getStack().push(toAdd);
            toAdd.enterActiveState(getContext(), transaction);
        }
        // The commit is queued; the posted removal runs in a later message-queue pass.
        transaction.commitAllowingStateLoss();
        if (toPendingRemovedFragmentTag != null) {
            postRemovingFragments(toPendingRemovedFragmentTag);
        }
        return toAdd;
    }

    private void postRemovingFragments(final List<String> fragmentTags) {
        // Remove the fragments that could not be found yet in a later
        // pass of the message queue.
        post(new Runnable() {
            // Runs on the view's message queue, so fragments not findable during
            // backToRootAndReplace may be present by now; those still missing are only logged.
            @Override
            public void run() {
                final SwitchTransaction transaction = startNoAnimationTransaction();
                for (String tag : fragmentTags) {
                    Fragment fragment = transaction.findFragmentByTag(tag);
                    if (fragment != null) {
                        transaction.remove(fragment);
                    } else {
                        Log.e(TAG, "postRemovingFragments: fragment is null!");
                    }
                }
                transaction.commitAllowingStateLoss();
            }
        });
    }

    /**
     * Clear the history for the current page.
     */
    public void clearHistory() {
        // Keeps only the top item, after clearing its own history.
        collapseStack(0);
    }

    /**
     * Empties the history stack.
     */
    public void emptyStack() {
        // Removes every item from the top down and commits at once; on an empty stack the range is
        // empty and only the commit runs.
        removeFragments(startNoAnimationTransaction(), 0, mItems.size() - 1);
    }

    @Override
    public void clearHistory(String startBookmark) throws NavigationFailedException {
        // An empty or null bookmark collapses the whole stack.
        if (TextUtils.isEmpty(startBookmark)) {
            collapseStack(0);
        } else {
            // The bookmark must be found and must be the first page of its item. Then items from
            // that position to the one below the top are removed. With five items and the bookmark
            // at position 2, items 3 and 2 go, leaving 0, 1 and the top.
            int fromIndex = findFragmentWithBookmark(startBookmark);
            if (fromIndex == -1) {
                throw new NavigationFailedException("Navigation failed: the bookmark is not found.");
            }
            FragmentStackItem item = mItems.get(fromIndex);
            if(!item.isFirstIntraPage(startBookmark)) {
                throw new NavigationFailedException(
                        "Not supported: The bookmark is not the root of the fragment.");
            }
            collapseStack(fromIndex);
        }
    }

    private void collapseStack(int fromIndex) {
        // Clears the top fragment's own history first, then removes the items in the given range,
        // in the same transaction.
        SwitchTransaction transaction = startNoAnimationTransaction();
        FragmentStateHandler activeFragment = (FragmentStateHandler) transaction
                .findFragmentByTag(mItems.peek().getFragmentTag());
        if (activeFragment != null) {
            // Clear the history of the active fragment.
            activeFragment.clearHistory();
        }

        // Remove the other fragments below the active one.
        removeFragments(transaction, fromIndex, mItems.size() - 2);
    }

    private void removeFragments(SwitchTransaction transaction, int yougestFragmentIndex,
            int oldestFragmentIndex) {
        // Removal runs from the highest index down, so removing an item does not shift the indices
        // still to be removed.
        for (int index = oldestFragmentIndex; index >= yougestFragmentIndex; --index) {
            FragmentStackItem itemToRemove = mItems.remove(index);

            Fragment fragmentToDetach = transaction.findFragmentByTag(itemToRemove.getFragmentTag());
            if (fragmentToDetach != null) {
                transaction.remove(fragmentToDetach);
            }
        }
        transaction.commitNowAllowingStateLoss();
    }
    
    /**
     * Detaches the visible fragment.
     */
    void detachTopFragment() {
        // Detaches and then reattaches the top fragment, each in a queued transaction; both do
        // nothing on an empty stack.
        if (!mItems.isEmpty()) {
            final SwitchTransaction transaction = startNoAnimationTransaction();
            mItems.peek().enterDetachedState(transaction);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Attaches the visible fragment.
     */
    void attachTopFragment() {
        if (!mItems.isEmpty()) {
            final SwitchTransaction transaction = startNoAnimationTransaction();
            mItems.peek().enterActiveState(getContext(), transaction);
            transaction.commitAllowingStateLoss();
        }
    }

    void addTransitionManager(final FragmentStackTransitionManager transitionManager) {
        // Only one manager is kept; a new one replaces the old.
        mFragmentStackTransitionManager = transitionManager;
    }

    void resetTransitionManager() {
        mFragmentStackTransitionManager = null;
    }

    @Override
    public void continueTransitionAnimation(TransitionManager animationHandler, final String url) {
        // The task is bound to the image view current at this call, so a later
        // prepareNextAnimationView does not redirect it. The copy waits until the transition
        // manager reports its animation done.
        final FloatingImageView.CopyTask copyTask =
                new FloatingImageView.CopyTask(mCommonImageView, url);
        mPendingCopyImgTask = copyTask;
        animationHandler.addAnimationDoneListener(new Runnable() {

            @Override
            public void run() {
                copyTask.copy();
                // Clears the field only if no later call has stored a newer task.
                if (mPendingCopyImgTask == copyTask) {
                    mPendingCopyImgTask = null;
                }
            }
        });
    }
    
    private void initLifeCycleHookFragment() {
        // The stack needs a view id, because the hook fragment receives this view's id as the
        // mashFragmentStackId argument.
        int id = getId();
        if (id == NO_ID) {
            throw new IllegalStateException(
                    "FragmentStack has no view id, must set it before this method!");
        }
        final String tag = "mashLifeCycleHookFragmentTag";
        // Reuses a hook fragment already registered under the tag, so repeated attaches add only
        // one.
        LifeCycleHookFragment hookFragment = (LifeCycleHookFragment) getFragmentManager()
                .findFragmentByTag(tag);
        if (hookFragment == null) {
            hookFragment = new LifeCycleHookFragment();
            Bundle args = new Bundle();
            args.putInt("mashFragmentStackId", getId());
            hookFragment.setArguments(args);
            SwitchTransaction transaction = startNoAnimationTransaction();
            transaction.add(hookFragment, tag).commitAllowingStateLoss();
        }
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach checks for the hook fragment, so the view id must be set before the view
        // joins a window.
        initLifeCycleHookFragment();
    }
}
