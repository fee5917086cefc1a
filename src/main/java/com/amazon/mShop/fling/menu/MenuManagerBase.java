package com.amazon.mShop.fling.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.amazon.mShop.R;
import com.amazon.mShop.fling.FlingFragment;
import com.amazon.mShop.fling.FlingShopKitModule;
import com.amazon.mShop.fling.metrics.FlingMetricsLogger;
import com.amazon.mShop.fling.util.ViewUtil;
import com.amazon.mShop.fling.widget.PopupDialogFragment;
import com.amazon.mShop.fling.wishlist.WishListSelectorAdapter;
import com.amazon.mShop.fling.wishlist.WishListServiceWrapper;
import com.amazon.mShop.fling.wishlist.WishListUtils;
import com.amazon.mShop.fling.wishlist.callback.WishlistSelectionCallback;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.GetListListsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.ListList;

import java.util.List;

/**
 * This class provides common functionality to create a Fling menu. A derived class can customize it
 * for a particular context.
 * A menu consists of a the first level menu and a second level menu (i.e. wish list menu that
 * can be accessed via a special menu item from the first level menu). The class takes care of
 * showing the menu in a dialog, dimming the rest of the screen and handling the 'outside tap' interaction.
 * The derived classes provide content for the first level menu.
 */
public abstract class MenuManagerBase {

    private static final String TAG = MenuManagerBase.class.getSimpleName();

    private FragmentActivity mActivity;
    private View mMenuButton;

    private PopupDialogFragment mMenuDialog;
    private MenuView mMenuView;
    private WishListSelectorAdapter mWishListSelectorAdapter;
    private AdapterView.OnItemClickListener mWishListSelectedListener;
    private boolean mIsProgressSpinnerVisible;
    /**
     * Height of the first-level menu recorded before switching to the wish list menu. It is
     * reapplied while the wish lists are loading.
     */
    private int mFirstLevelMenuHeight;

    private final View mMenuOverlay;
    private final float mMenuOverlayInitialAlpha;
    private final float mMenuOverlayDimmedAlpha;
    private final int mMenuOverlayDimmingAnimationDuration;
    private final int mMenuOverlayRestoreAnimationDuration;
    /**
     * Together with the item height this caps the list height. For example, 48px items and 5 shown
     * give 240px.
     */
    private final int mMaxNoOfMenuItemsShown;
    private final int mMaxMenuHeight;
    private final String mCurrentlyViewingSubtext;

    private final WishListServiceWrapper mWishListServiceWrapper;

    /**
     * Creates a menu manager.
     * Note: always call destroy() when using the class to ensure we don't create a leak.
     *
     * @param aActivity        the activity associated with the menu
     * @param viewHolder       holds the menu button that triggers the display of the first level menu
     *                         and the view that is dimmed when the menu is shown
     */
    public MenuManagerBase(FragmentActivity aActivity, FlingFragment.ViewHolder viewHolder) {

        mActivity = aActivity;

        mMenuButton = viewHolder.singleMenuButton;
        mMenuOverlay = viewHolder.menuOverlay;
        TypedValue initialOverlayAlpha = new TypedValue();
        // resolveRefs is true so a referenced value resolves to the float stored in the dimen.
        mActivity.getResources().getValue(R.dimen.fling_menu_overlay_initial_alpha, initialOverlayAlpha, true);
        mMenuOverlayInitialAlpha = initialOverlayAlpha.getFloat();
        TypedValue dimmedOverlayAlpha = new TypedValue();
        mActivity.getResources().getValue(R.dimen.fling_menu_overlay_dimmed_alpha, dimmedOverlayAlpha, true);
        mMenuOverlayDimmedAlpha = dimmedOverlayAlpha.getFloat();
        mMenuOverlayDimmingAnimationDuration = mActivity.getResources().getInteger(R.integer.fling_menu_overlay_dimming_animation_duration);
        mMenuOverlayRestoreAnimationDuration = mActivity.getResources().getInteger(R.integer.fling_menu_overlay_restoring_animation_duration);
        mMaxNoOfMenuItemsShown = mActivity.getResources().getInteger(R.integer.fling_menu_max_items_shown);
        mMaxMenuHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.fling_menu_item_height) * mMaxNoOfMenuItemsShown;
        mCurrentlyViewingSubtext = FlingShopKitModule.getSubcomponent().getMarketplaceResources().getString("com.amazon.mShop:string/fling_menu_currently_viewing");

        mWishListServiceWrapper = WishListServiceWrapper.getInstance();


    }

    /**
     * Cleans the references to external objects so the activity is not leaked.
     */
    public void destroy() {
        // After this, getContext returns null and hideMenu and showMenuDialog do nothing.
        // mMenuDialog is kept.
        mActivity = null;
        mMenuButton = null;
        mMenuView = null;
    }

    /**
     * The derived class must call this method to show the first level menu.
     */
    protected final void showFirstLevelMenu() {
        // The menu view must be inflated before the dialog can show it.
        initializeFirstLevelMenu();
        showMenuDialog();
    }

    /**
     * The derived class must call this method to show the second level menu containing a list of wish lists.
     */
    protected final void showWishListMenu() {
        // The height is captured before the first-level list is hidden. That way the dialog keeps
        // its size while the spinner shows, and onSizeChanged can restore it.
        mFirstLevelMenuHeight = mMenuView.getHeight();
        updateMenuHeight(mMenuView.getHeight());
        mMenuView.hideFirstLevelMenu();
        initializeWishListMenuContent();
    }

    /**
     * Returns the image displayed at the top of the first level menu. This can be
     * overridden by the derived class that wishes to display an image.
     * @return null by default
     */
    protected Drawable getFirstLevelMenuImage() {
        return null;
    }

    /**
     * Subclasses should use this method instead of referring to the activity directly,
     * which can potentially cause leaks of the activity if used incorrectly
     * @return the context associated with this menu manager, null after destroy().
     */
    protected final Context getContext() {
        return mActivity;
    }

    protected final String getCurrentlyViewingSubtext() {
        return String.format(mCurrentlyViewingSubtext, WishListUtils.getCurrentWishListName());
    }

    protected abstract ArrayAdapter<FlingMenuItem> getFirstLevelMenuAdapter();

    protected abstract AdapterView.OnItemClickListener getFirstLevelMenuItemClickListener();

    protected abstract String getWishListMenuTitle();

    protected abstract void onWishListSelected(ListList selectedWishList);

    /**
     * Dismissal is posted to the UI thread because it can be reached from service callbacks. The
     * state is checked again inside run because it may change before the runnable executes. The
     * visibility check avoids dismissing twice or undimming twice.
     */
    protected void hideMenu() {
        if (mMenuDialog != null && mActivity != null) {
            mActivity.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    if (mMenuDialog != null && mMenuDialog.isVisible()) {
                        mMenuDialog.dismiss();
                        resetMenuOverlay();
                    }
                }
            });
        }
    }

    /**
     * Inflates the menu view and populates it with the first-level menu items
     * provided by the derived class.
     */
    private void initializeFirstLevelMenu() {

        // A fresh view is inflated on every show, so the adapter and listener are rebuilt each
        // time.
        mMenuView = (MenuView) LayoutInflater.from(mActivity).inflate(R.layout.fling_menu, null);

        mMenuView.initializeFirstLevelMenuListView(
                getFirstLevelMenuAdapter(),
                getFirstLevelMenuItemClickListener());
        mMenuView.showFirstLevelMenuImage(getFirstLevelMenuImage());
        initializeCancelButton();
    }

    private void initializeCancelButton() {
        mMenuView.initializeFlingMenuCancel(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideMenu();
                        FlingMetricsLogger.getInstance().logMenuCancelledViaButtonTap();
                    }
                });
        mMenuView.showFlingMenuCancel();
    }

    private void initializeWishListMenuContent() {

        // Set before the request starts, so size changes during loading keep the first-level
        // height.
        mIsProgressSpinnerVisible = true;
        initializeWishListSelectedListener();
        populateWishListSelectorAdapter();
    }

    private void initializeWishListSelectedListener() {
        mWishListSelectedListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The menu is hidden on both paths before the selection is handled.
                hideMenu();
                // the last entry creates a new wish list
                if (position == (mWishListSelectorAdapter.getCount() - 1)) {
                    WishListUtils.showNewWishListUI(mActivity, mWishListServiceWrapper, new WishlistSelectionCallback() {
                        @Override
                        public void onSelection(ListList newWishList) {
                            onWishListSelected(newWishList);
                        }

                        @Override
                        public void onCancel() {
                            // do nothing
                        }

                        @Override
                        public void onDismiss() {
                            // do nothing
                        }
                    });
                }
                else {
                    ListList selectedWishList = (ListList) mWishListSelectorAdapter.getItem(position);
                    onWishListSelected(selectedWishList);
                }
            }
        };
    }

    private void populateWishListSelectorAdapter() {

        mWishListServiceWrapper.getWishLists(new GetListListsResponseListener() {

            @Override
            public void completed(List<ListList> result, ServiceCall sc) {
                mIsProgressSpinnerVisible = false;
                // The current list is removed so it is not offered as a switch target. The height
                // below is based on the count after removal.
                WishListUtils.removeCurrentlySelectedList(result);

                // The height is applied before the second-level list is shown.
                updateMenuHeight(calculateMenuHeight(result.size()));

                mWishListSelectorAdapter = new WishListSelectorAdapter(mActivity, 0, 0, result);

                mMenuView.initializeSecondLevelMenuListView(
                        getWishListMenuTitle(),
                        mWishListSelectorAdapter,
                        mWishListSelectedListener);
                mMenuView.showSecondLevelMenu();
            }

            @Override
            public void error(Exception ex, ServiceCall sc) {
                mIsProgressSpinnerVisible = false;
                Log.e(TAG, "getWishLists service call encountered an exception.", ex);
                hideMenu();
            }

            @Override
            public void cancelled(ServiceCall sc) {
                mIsProgressSpinnerVisible = false;
                Log.e(TAG, "getWishLists service call cancelled");}});
    }

    private void showMenuDialog() {

        // Nothing is shown after destroy.
        if (mActivity != null) {
            initializeMenuDialog();

            final int width = ViewGroup.LayoutParams.MATCH_PARENT;
            final int height = ViewGroup.LayoutParams.WRAP_CONTENT;

            mMenuDialog.show(mActivity.getSupportFragmentManager(), mMenuButton, mMenuView, width, height);
            setMenuOverlay();
        }
    }

    private void initializeMenuDialog() {
        // Created once and reused; the listeners are attached only on first creation.
        if (mMenuDialog == null) {
            mMenuDialog = new PopupDialogFragment();
            mMenuDialog.setOnCloseListener(new PopupDialogFragment.OnCloseListener() {

                // Closing by tapping outside dismisses the dialog itself, so only the overlay
                // needs restoring here.
                @Override
                public void onClose() {
                    resetMenuOverlay();
                    FlingMetricsLogger.getInstance().logMenuCancelledViaOverlayTap();
                }
            });

            mMenuDialog.setOnSizeChangedListener(new PopupDialogFragment.OnSizeChangedListener() {

                @Override
                public void onSizeChanged() {
                    // The second-level menu's height is recomputed from its item count. While
                    // loading, the first-level height is kept. Otherwise the layout is left
                    // unchanged.
                    if (mWishListSelectorAdapter != null && mMenuView.isSecondLevelMenuShown()) {
                        // the second level menu is shown
                        updateMenuHeight(calculateMenuHeight(mWishListSelectorAdapter.getCount()));
                    } else if (mIsProgressSpinnerVisible) {
                        // the wish lists are still loading; keep the first level menu's height
                        updateMenuHeight(mFirstLevelMenuHeight);
                    }
                }
            });
        }
    }

    /**
     * Calculates menu's height based on the number of menu items in a list.
     * This takes into account the maximum number of menu items that we want to show.
     *
     * @param noOfMenuItems the number of menu items in the list
     * @return the maximum menu height if no of items is bigger than the given maximum,
     *         or WRAP_CONTENT otherwise.
     */
    private int calculateMenuHeight(int noOfMenuItems) {
        int menuHeight;
        // The comparison is strict. With 5 as the maximum and 48px items, 6 items give 240px,
        // while exactly 5 give WRAP_CONTENT.
        if (noOfMenuItems > mMaxNoOfMenuItemsShown) {
            menuHeight = mMaxMenuHeight;
        }
        else {
            menuHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return menuHeight;
    }

    /**
     * Updates the menu's height in the menu dialog's window.
     * Width is always set to match parent.
     *
     * @param menuHeight the menu height to change. Note: if the menu's height is greater than the
     *                   display's height, the height will be adjusted (MATCH_PARENT).
     */
    private void updateMenuHeight(int menuHeight) {

        // Has no effect until the dialog has a window, for example before it is first shown.
        if (mMenuDialog.getDialog() != null && mMenuDialog.getDialog().getWindow() != null) {

            int adjustedMenuHeight = menuHeight;
            final int displaysHeight = ViewUtil.getDisplayHeight(mActivity);
            // WRAP_CONTENT is negative, so it never exceeds the display height. Only fixed pixel
            // heights can become MATCH_PARENT.
            if (displaysHeight < menuHeight) {
                adjustedMenuHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            mMenuDialog.getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, adjustedMenuHeight);
        }
    }

    /**
     * Changes the overlay view's transparency which causes the rest of the screen
     * to be dimmed/darkened.
     */
    private void setMenuOverlay() {
        // The animation always starts from the initial alpha, whatever the overlay's current alpha
        // is.
        ViewUtil.changeViewAlphaAnimated(
                mMenuOverlay,
                mMenuOverlayInitialAlpha,
                mMenuOverlayDimmedAlpha,
                mMenuOverlayDimmingAnimationDuration);
    }

    /**
     * Changes the overlay view's transparency to a previous alpha - effectively restoring the rest
     * screen to its original darkness.
     */
    private void resetMenuOverlay() {
        // The reverse of setMenuOverlay, using its own restore duration.
        ViewUtil.changeViewAlphaAnimated(
                mMenuOverlay,
                mMenuOverlayDimmedAlpha,
                mMenuOverlayInitialAlpha,
                mMenuOverlayRestoreAnimationDuration);
    }
}
