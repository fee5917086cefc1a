/*
 * Coordinates the fling tray. As a FlingConsumer it receives fling gestures and turns them into
 * tray placeholders and items through TrayManager. It drives show, hide, collapse and uncollapse
 * through FlingAnimators, adjusting the web view margin each time, and persists tray state through
 * the FlingStateManager singleton after tray and collapse changes. It also listens for tray
 * updates, user deregistration and wish-list migration events. On restore it decides whether to
 * show the saved views, start a migration or trigger the migration popup. After destroy nulls the
 * fields, the methods that null-check them do nothing.
 */
package com.amazon.windowshop.fling.fling;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amazon.androidmotion.effect.EffectManager;
import com.amazon.androidmotion.lifecycle.AnimatorTracker;
import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.FlingConsumer;
import com.amazon.windowshop.fling.FlingData;
import com.amazon.windowshop.fling.FlingFragment;
import com.amazon.windowshop.fling.FlingIntegration;
import com.amazon.windowshop.fling.FlingUserWrapper;
import com.amazon.windowshop.fling.animators.FlingAnimatorSetBuilder;
import com.amazon.windowshop.fling.animators.FlingAnimators;
import com.amazon.windowshop.fling.animators.ResetAnimatorSetBuilder;
import com.amazon.windowshop.fling.cache.ImageDownloader;
import com.amazon.windowshop.fling.datasource.DataSourceWrapper;
import com.amazon.windowshop.fling.menu.MenuManager;
import com.amazon.windowshop.fling.tray.TrayListViewUpdateListener;
import com.amazon.windowshop.fling.tray.TrayManager;
import com.amazon.windowshop.fling.tray.item.TrayItem;
import com.amazon.windowshop.fling.tutorial.popup.PopupTutorialManager;
import com.amazon.windowshop.fling.util.SystemUtil;

public class FlingManager implements FlingConsumer, FlingUserWrapper.UserDeRegisteredListener, FlingMigrationListener,
        TrayListViewUpdateListener {

    private WebView mWebView;
    private TextView mItemCounterTextView;
    private ImageButton mUncollapseButton;
    private boolean mIsTouchExplorationModeEnabled;
    private FragmentActivity mActivity;

    private MenuManager mMenuManager;
    private TrayManager mTrayManager;
    private FlingUserWrapper mUser;
    private FlingAnimators mFlingAnimators;

    private FlingMetricsHandler mMetricsHandler;
    private FlingMigrationHandler mMigrationHandler;
    private FlingNotificationHandler mNotificationHandler;
    private FlingStateManager mStateManager;
    private PopupTutorialManager mTutorialManager;

    /**
     * True while the tray is collapsed. collapse and animateCollapse set it, uncollapse and
     * animateUncollapse clear it, and saveState stores it.
     */
    private boolean mCollapsed = false;
    /**
     * Duration reported by the latest onFlingTouchDown, reused when the placeholder is created
     * after the gesture is confirmed.
     */
    private long mBiscuitAnimationDuration;
    /**
     * Cached target rectangle for flings into the collapsed tray. animateCollapse sets it, or
     * getFlingDestination sets it lazily, and it is still returned after destroy has released the
     * animators.
     */
    private Rect mCollapsedFlingDestination;
    private long mBiscuitStartDuration;
    private long mHideAfterClearDelay;

    /**
     * Order matters here. The tray manager is built before the migration handler and animators
     * that receive it, and the state manager is initialised before the locale-change branch asks
     * it to change locale.
     */
    public FlingManager(FragmentActivity activity, FlingFragment.ViewHolder viewHolder, AnimatorTracker endOnPause) {
        mActivity = activity;
        mIsTouchExplorationModeEnabled = SystemUtil.isTouchExplorationEnabled(activity);

        mUncollapseButton = viewHolder.uncollapseButton;
        mUncollapseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Un-collapse the tray when the button is clicked
                if (FlingManager.this.isCollapsed()) {
                    mMetricsHandler.onFlingUncollapsed();
                    FlingManager.this.animateUncollapse(new Runnable() {
                        @Override
                        public void run() {
                            // After uncollapsing, the migration tutorial triggers are refreshed if
                            // the popup was triggered but never seen.
                            if (mStateManager.isMigrationPopupTriggered() && !mStateManager.isSeenMigrationPopup()) {
                                updateMigrationPopupTriggers();
                            }
                        }
                    });
                }
            }
        });
        mItemCounterTextView = viewHolder.itemCounterTextView;

        mMenuManager = new MenuManager(mActivity, this, viewHolder);
        mTrayManager = new TrayManager(mActivity, this, viewHolder, endOnPause);
        mTrayManager.addTrayUpdateListener(this);

        mMetricsHandler = FlingMetricsHandler.getInstance();

        mMigrationHandler = FlingMigrationHandler.getInstance();
        mMigrationHandler.init(mActivity, mTrayManager);
        mMigrationHandler.addFlingMigrationListener(this);

        mNotificationHandler = FlingNotificationHandler.getInstance();
        mNotificationHandler.init(mActivity, viewHolder.singleMenuButton, this);

        mStateManager = FlingStateManager.getInstance();
        mStateManager.init(mActivity);

        mTutorialManager = PopupTutorialManager.getInstance();
        FlingMetricsHandler.getInstance().initContext(mActivity);

        mFlingAnimators = new FlingAnimators(mActivity, viewHolder, mTrayManager);

        Resources resources = mActivity.getResources();
        mBiscuitStartDuration = resources.getInteger(R.integer.fling_biscuit_start_duration_ms);
        mHideAfterClearDelay = resources.getInteger(R.integer.fling_scratchpad_hide_after_clear_delay_ms);

        // The counter is first filled in after the hide-after-clear delay rather than at
        // construction time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateItemCounter();
            }
        }, mHideAfterClearDelay);



        // A restart caused by a locale change clears the default wish list and lets the state
        // manager reset tray state for the new locale.
        Bundle extras = mActivity.getIntent().getExtras();
        if (extras != null && extras.getBoolean("INTENT_EXTRA_STARTED_BY_LOCALE_CHANGE", false)) {
            // If started as the result of a locale change, reset state
            mMetricsHandler.onLocaleChanged();
            mMigrationHandler.setDefaultWishList(null);
            mStateManager.changeLocale(mTrayManager);
        }

    }

    /**
     * A null user is ignored, which keeps any previous user and its deregistration listener.
     */
    public void setUser(FlingUserWrapper user) {
        if (user != null) {
            mUser = user;
            mUser.setUserDeRegisteredListener(this);
        }
    }

    public void setImageDownloader(ImageDownloader downloader) {
        if (mTrayManager != null) {
            mTrayManager.setImageDownloader(downloader);
        }
    }

    public void setWebView(WebView view) {
        mWebView = view;
    }

    @Override
    public void onItemAdded(TrayItem item) {
        if (mStateManager != null && mNotificationHandler != null) {
            // With touch exploration on, the first-add notification is sent on every add once
            // migrated, not just the first.
            if (mStateManager.isMigratedToWishLists() &&
                    (!mStateManager.isFirstItemAdded() || mIsTouchExplorationModeEnabled)) {
                mNotificationHandler.notifyFirstAddToWishListSuccess();
                mStateManager.setFirstItemAdded(true);
            }

            saveState();
            updateItemCounter();
        }
    }

    @Override
    public void onItemRemoved(TrayItem item) {
        saveState();
        updateItemCounter();
    }

    @Override
    public void onAllItemsRemoved() {
        saveState();
        updateItemCounter();
    }

    @Override
    public void onItemMoved(TrayItem item, String wishListTitle, boolean isDuplicate) {
        if (mNotificationHandler != null) {
            if (isDuplicate) {
                mNotificationHandler.notifyMoveItemDuplicate(wishListTitle);
            }

            saveState();
            updateItemCounter();
        }
    }

    @Override
    public void onWishListChanged(ListList wishList) {
        if (mStateManager != null) {
            updateItemCounter();

            // A wish-list change arriving before migration is recorded means migration has
            // finished, so the flag is set here.
            if (!mStateManager.isMigratedToWishLists()) {
                migrationToWishListsComplete();
            }

            // Clearing this lets the next add show the first-add notification again for the new
            // list.
            mStateManager.setFirstItemAdded(false);
            saveState();
        }
    }

    @Override
    public void onTrayRefresh() {
        if (mTrayManager != null) {
            mTrayManager.refresh();
        }
    }

    public TrayManager getTrayManager() {
        return mTrayManager;
    }

    public boolean isVisible() {
        // Visible means the vertical hider rests at its first position; hide and animateHide move
        // it to the second.
        return mFlingAnimators != null && mFlingAnimators.getTrayVerticalHider() != null &&
                mFlingAnimators.getTrayVerticalHider().isAtFirst();
    }

    /**
     * Shows the Fling tray, immediately toggling what should be visible.
     */
    public void show() {
        if (mFlingAnimators != null) {
            mFlingAnimators.getTrayVerticalHider().moveToFirst();
            FlingIntegration.toggleWebViewMargin(mWebView, false);
        }
    }

    /**
     * Animates showing the Fling tray.
     * @param delay start delay of the animation in milliseconds
     * @param callback run when the animation ends, may be null
     */
    public void animateShow(long delay, final Runnable callback) {
        if (mFlingAnimators != null && mTrayManager != null) {
            // The hider's first animator is reused with the biscuit start duration and the
            // caller's delay, and the listener runs the callback when that animation ends.
            ValueAnimator animator = mFlingAnimators.getTrayVerticalHider().getFirstAnimator();
            animator.setDuration(mBiscuitStartDuration);
            animator.setStartDelay(delay);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (callback != null) {
                        callback.run();
                    }
                }
            });

            mFlingAnimators.getTrayVerticalHider().runFirstAnimator(animator);

            // The tray is refreshed while the show animation runs, and the web view margin is
            // switched the same way as in show.
            mTrayManager.refresh();

            FlingIntegration.toggleWebViewMargin(mWebView, false);
        }
    }

    /**
     * Hides the Fling tray, immediately toggling what should be invisible.
     */
    public void hide() {
        if (mFlingAnimators != null) {
            mFlingAnimators.getTrayVerticalHider().moveToSecond();

            FlingIntegration.toggleWebViewMargin(mWebView, true);
        }
    }

    /**
     * Animates hiding the Fling tray.
     */
    public void animateHide() {
        if (mFlingAnimators != null && mStateManager != null && mNotificationHandler != null) {
            mFlingAnimators.getTrayVerticalHider().animateToSecond(mHideAfterClearDelay);

            FlingIntegration.toggleWebViewMargin(mWebView, true);

            // The close prompt is shown only the first time the tray is hidden this way, until the
            // seen flag in the state manager is cleared.
            if(!mStateManager.isSeenCloseFlingPrompt()) {
                mNotificationHandler.showCloseFlingPrompt();
                mStateManager.setSeenFlingClosePrompt(true);
            }
        }
    }

    public boolean isCollapsed() {
        return mCollapsed;
    }

    /**
     * Toggles collapsing the Fling tray, immediately collapsing and toggling what should be invisible or visible.
     */
    public void collapse() {
        if (mFlingAnimators != null) {
            mCollapsed = true;
            mFlingAnimators.collapseScratchpad();

            FlingIntegration.toggleWebViewMargin(mWebView, true);
        }
    }

    /**
     * Collapses the Fling tray and toggles what should be invisible or visible.
     */
    public void animateCollapse() {
        if (mFlingAnimators != null) {
            mCollapsed = true;
            // Unlike collapse, this keeps the destination returned by the animation for later
            // flings and saves state right away.
            mCollapsedFlingDestination = mFlingAnimators.animateCollapseScratchpad();

            FlingIntegration.toggleWebViewMargin(mWebView, true);

            saveState();
        }
    }

    /**
     * Toggles un-collapsing the Fling tray, immediately un-collapsing and toggling what should be invisible or visible.
     */
    public void uncollapse() {
        if (mFlingAnimators != null) {
            mCollapsed = false;
            mFlingAnimators.unCollapseScratchpad();

            FlingIntegration.toggleWebViewMargin(mWebView, false);
        }
    }

    /**
     * Un-collapses the Fling tray and toggles what should be invisible or visible.
     * @param callback run when the animation ends, may be null
     */
    public void animateUncollapse(final Runnable callback) {
        // The collapsed flag and margin change immediately. State is saved only when the
        // animation's end runnable runs, after the caller's callback.
        if (mFlingAnimators != null) {
            mCollapsed = false;

            FlingIntegration.toggleWebViewMargin(mWebView, false);

            mFlingAnimators.animateUnCollapseScratchpad(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.run();
                    }

                    saveState();
                }
            });
        }
    }

    public void updateItemCounter() {
        if (mActivity != null && mItemCounterTextView != null) {
            // For example, with 3 items the text becomes "3", the plural resource picks its form
            // for 3, and that phrase is inserted into the outer accessibility description.
            int totalItemCount = DataSourceWrapper.getInstance().getTotalItemCount();
            mItemCounterTextView.setText(Integer.toString(totalItemCount));

            String itemCountContentDescription = mActivity.getResources().getQuantityString(R.plurals.fling_scratchpad_item_counter_content_desc_plural, totalItemCount, totalItemCount);
            itemCountContentDescription = mActivity.getString(R.string.fling_scratchpad_item_counter_content_desc, itemCountContentDescription);
            mItemCounterTextView.setContentDescription(itemCountContentDescription);
        }
    }

    // FlingConsumer
    @Override
    public Rect getFlingDestination(FlingData flingData) {
        if (mFlingAnimators == null) {
            // If the FlingAnimators is destroyed, then the destination is
            // the previously collapsed destination we calculated.
            return mCollapsedFlingDestination;
        }

        // All collapsed flings go to one cached rectangle, computed on first use. Uncollapsed
        // flings get a destination computed from the flung item's drawable.
        return isCollapsed() ?
                (mCollapsedFlingDestination == null ? // Cache the destination when it's null
                        (mCollapsedFlingDestination = mFlingAnimators.getCollapsedFlingDestination()) : mCollapsedFlingDestination) :
                mFlingAnimators.getUncollapsedFlingDestination(flingData.getDrawable());
    }

    @Override
    public void onFlingTouchDown(FlingData flingData, long animationDuration) {
        mBiscuitAnimationDuration = animationDuration;
    }

    @Override
    public void onFlingGestureConfirmed(FlingData flingData) {
        if (mMetricsHandler != null && mTrayManager != null) {
            // If the tray is hidden, it is uncollapsed without animation and then shown with no
            // delay, so the placeholder lands in an open tray.
            if (!isVisible()) {

                // Uncollapse immediately instead of with an animation before the show
                uncollapse();
                mMetricsHandler.onFlingOpened();
                animateShow(0, null);
            }

            // The placeholder uses the duration saved in onFlingTouchDown, so that callback has to
            // come first.
            createPlaceholder(flingData);
        }
    }

    @Override
    public void onFlingProgressed(FlingData flingData, float distanceRemainingPercent) {

    }

    @Override
    public void onFlingResetStarted(FlingData flingData, long animationDuration, ResetAnimatorSetBuilder animatorSet) {
        if (mTrayManager != null) {
            // A reset removes the placeholder using the reset animation's timing, then refreshes
            // the count.
            mTrayManager.removePlaceholder(flingData, animationDuration, animatorSet);
            updateItemCounter();
        }
    }

    @Override
    public void onFlingResetFinished(FlingData flingData) {
    }

    @Override
    public void onFlingCanceled(FlingData flingData) {
        if (mTrayManager != null) {
            mTrayManager.cancelPlaceholder(flingData);
        }
    }

    @Override
    public void onFlingSendStarted(FlingData flingData, Rect destination, long animationDuration, float initialScale, FlingAnimatorSetBuilder animatorSet) {
        if (mFlingAnimators != null && mTrayManager != null) {
            if (isCollapsed()) {
                // When collapsed, the flung image is animated toward the cached collapsed
                // destination, driven by the set's fling animator, alongside the tray transition;
                // that destination comes from an earlier getFlingDestination or animateCollapse.
                EffectManager animator = mFlingAnimators.getCollapsedFlungItemAnimator(animatorSet.getAnimatedImage(), mCollapsedFlingDestination);
                animator.setAnimator(animatorSet.getFlingAnimator());
            }

            mTrayManager.beginTransitionToRegularItem(flingData, destination, animationDuration, initialScale, animatorSet);
        }
    }

    @Override
    public void onFlingSendFinished(FlingData flingData) {
        if (mTrayManager != null) {
            // Finalising may yield no item, in which case nothing is added, but the counter is
            // still refreshed.
            TrayItem item = mTrayManager.finalizeTransitionToRegularItem(flingData);
            if (item != null) {
                mTrayManager.addItem(item);
            }

            updateItemCounter();
        }
    }

    public void createPlaceholder(FlingData flingData) {
        if (mTrayManager != null) {
            mTrayManager.addPlaceholder(flingData, mBiscuitAnimationDuration);
        }
    }

     public void dismissAllNotifications() {
        if (mNotificationHandler != null) {
            mNotificationHandler.dismissAllNotifications();
        }
    }

    /**
     * Saves the current state through the state manager.
     */
    public void saveState() {
        if (mStateManager != null) {
            // Persists the tray contents together with the current collapse and visibility so
            // restoreViews can reproduce them.
            mStateManager.save(mTrayManager, isCollapsed(), isVisible());
        }
    }

    /**
     * Restores the state for migrating to Wish Lists and reusing the last state
     */
    public void restoreState() {
        if ( mStateManager != null && mNotificationHandler != null ) {
            mStateManager.restore();
            mNotificationHandler.onResume();
            // The saved state is shown only if the user is signed in.
            if ( mStateManager.isUserSignedIn() || mUser.isLoggedIn() ){
                mStateManager.setFlingEnabled(true);
                updateItemCounter();
                restore();
            }
        }
    }

    private void restore() {
        // Restore the migration and tutorial state
        if ( mStateManager != null && mTrayManager != null && mMigrationHandler != null ) {
            if ( !mStateManager.isMigratedToWishLists() ) {
                if ( mStateManager.isSeenMigrationPopup() ) {
                    // The user has seen the migration popup. Skip it.
                    if ( mStateManager.getWishList() != null ) {
                        // Migration succeeded for this user; show the last saved state
                        restoreViews();
                        DataSourceWrapper dataSource = DataSourceWrapper.getInstance();
                        // Switching the data source to the saved wish list reloads the tray from
                        // that list after the views are restored.
                        dataSource.switchToWishList(mStateManager.getWishList(), mTrayManager);
                    } else {
                        // The user saw the migration popup but hasn't migrated yet; start the migration.
                        if ( mStateManager.getLocalTrayItems() != null ) {
                            // Show the local items
                            mTrayManager.setItems(mStateManager.getLocalTrayItems());
                            restoreViews();
                        }

                        mMigrationHandler.migrateToWishLists();
                    }
                } else if ( mStateManager.getLocalTrayItems() != null && !mStateManager.getLocalTrayItems().isEmpty() ) {
                    // Can only migrate if the user had local fling items saved on the client.
                    mTrayManager.setItems(mStateManager.getLocalTrayItems());
                    restoreViews();
                    triggerMigrationPopup();
                } else if ( !mStateManager.isUserStatusVerified() ){
                    // Check with the migration handler only if the user status has not been verified yet.
                    mMigrationHandler.checkIsReturningUser();
                }

                // Runs after every non-migrated branch above, including the one that has just
                // triggered the popup.
                if ( mStateManager.isMigrationPopupTriggered() && !mStateManager.isSeenMigrationPopup() ) {
                    // Migration was triggered but the user did not go to Wish Lists.
                    updateMigrationPopupTriggers();
                }
            } else {
                // Restore view
                restoreViews();
            }
        }
    }

    /**
     * Restore the tray views (including collapse state and scroll position of the items).
     */
    private void restoreViews() {
        if ( mStateManager != null ) {
            if ( mStateManager.isFlingVisible() ) {
                show();
            } else {
                hide();
            }

            if( mStateManager.isFlingCollapsed() ) {
                collapse();
            } else {
                uncollapse();
            }

            // Restores the scroll position from the saved first visible position and its offset
            // minus the list's top padding; for example, offset 40 with padding 10 places the item
            // 30 pixels from the top.
            mTrayManager.getTrayListView().setSelectionFromTop(mStateManager.getTrayScrollPosition(),
                    mStateManager.getTrayScrollOffset() - mTrayManager.getTrayListView().getPaddingTop());
        }
    }

    public void onUserSignedIn() {
        if ( mStateManager != null ){
            mStateManager.setUserSignedIn(true);
            updateItemCounter();
            // Signing in runs the same restore decisions as restoreState, without reloading saved
            // state or resuming notifications.
            restore();
        }
    }

    @Override
    public void onUserDeRegistered(Context context) {
        // Clear all state.
        if (mMigrationHandler != null && mStateManager != null && mTutorialManager != null) {
            // hide touches views, so it goes through runOnUiThread, which posts it when called
            // from another thread. The state clearing below may therefore finish before the hide
            // runs.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            });
            mMigrationHandler.setDefaultWishList(null);
            mStateManager.clearAllState(context);
            mTutorialManager.clearAllState(context);
        }
    }

    @Override
    public void userStatusVerified() {
        if (mStateManager != null) {
            mStateManager.setUserStatusVerified(true);
        }
    }

    /**
     * Called from the migration handler when a migration is triggered.
     */
    @Override
    public void triggerMigrationPopup() {
        if (mStateManager != null) {
            // Views are restored first so the tray is in its saved position and collapse state
            // before the tutorial triggers are updated.
            restoreViews();

            mStateManager.setMigrationPopupTriggered(true);
            updateMigrationPopupTriggers();
        }
    }

    private void updateMigrationPopupTriggers() {
        if (mStateManager != null && mTutorialManager != null) {
            // Whether the user is new to fling is passed to the tutorial manager to update its
            // triggers, after this manager is registered as its migration listener.
            boolean isNewFlingUser = mStateManager.isNewFlingUser();

            mTutorialManager.setMigrationListener(this);
            mTutorialManager.updateTutorialTriggers(isNewFlingUser);
        }
    }

    @Override
    public void beginMigrationToWishLists() {
        if ( mStateManager != null && mMigrationHandler != null ) {
            // Mark the migration popup as seen so that restoring state resumes the migration.
            mStateManager.setSeenMigrationPopup(true);
            mMigrationHandler.migrateToWishLists();
        }
    }

    public void migrationToWishListsComplete() {
        mStateManager.setMigratedToWishLists(true);
    }

    /**
     * Releases collaborators and views. Afterwards the null-guarded callbacks do nothing, and
     * getFlingDestination falls back to the cached collapsed destination.
     */
    public void destroy() {
        mTrayManager.destroy();
        mUser.removeAllUserListeners();
        mFlingAnimators.destroy();
        mFlingAnimators = null;
        mMenuManager.destroy();

        mActivity = null;
        mItemCounterTextView = null;
        mUncollapseButton = null;
        mWebView = null;
        mMetricsHandler = null;
        mMigrationHandler = null;
        mNotificationHandler = null;
        mUser = null;
        mStateManager = null;
        mTutorialManager = null;
    }

    /**
     * Asks the tray's image cache to shrink for a background activity, but only if a tray and
     * cache exist.
     */
    public void trimMemory() {
        if (mTrayManager != null && mTrayManager.getImageCache() != null) {
            mTrayManager.getImageCache().trimMemoryForBackgroundActivity();
        }
    }


}
