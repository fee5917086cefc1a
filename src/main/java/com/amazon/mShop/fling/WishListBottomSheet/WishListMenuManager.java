/*
 * Shows a bottom sheet menu of the user's lists, either to add the current item to a chosen list
 * or to switch the list shown on the fling tray. Each show records a MenuType and inflates a new
 * MenuView with a spinner and a cancel button. It then starts a WishListBottomSheetDataFetcher
 * against the endpoint URL and shows the dialog at once. The fetcher's response builds header,
 * list and "create a list" rows into a new adapter and installs them after a short delay. Row
 * clicks read menuType to add to a list or switch the tray's list, and hideMenu dismisses the
 * dialog, hides the overlay and sends metrics. mMenuView, mMenuAdapter and menuType are shared by
 * these callbacks and are replaced on every show.
 */
package com.amazon.mShop.fling.WishListBottomSheet;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.amazon.mShop.R;
import com.amazon.mShop.fling.FeatureGate;
import com.amazon.mShop.fling.FlingFragment;
import com.amazon.mShop.fling.FlingIntegration;
import com.amazon.mShop.fling.FlingShopKitModule;
import com.amazon.mShop.fling.fling.FlingManager;
import com.amazon.mShop.fling.menu.MenuView;
import com.amazon.mShop.fling.wishlist.RioListsServiceGlue;
import com.amazon.mShop.fling.wishlist.WishListFetcherResponse;
import com.amazon.mShop.fling.wishlist.WishListServiceWrapper;
import com.amazon.mShop.fling.wishlist.WishListUtils;
import com.amazon.mShop.fling.wishlist.callback.WishlistSelectionCallback;
import com.amazon.mShop.support.ui.dialog.AlertDialogFragment;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.CreateListResponse;
import com.amazon.rio.j2me.client.services.mShop.CreateListResponseListener;
import com.amazon.rio.j2me.client.services.mShop.ListList;

import java.util.ArrayList;
import java.util.List;

/**
 * This class manages the display of the wish list bottom sheet.
 */

public class WishListMenuManager {

    /**
     * Log tag shared by every log call in this class.
     */
    private static final String TAG = "Fling.WLMenuManager";

    // delay before drawing menu items
    private static final int MENU_REDRAW_DELAY = 250;

    /**
     * Created in the constructor and recreated by showMenuDialog if it is null; its close listener
     * routes to hideMenu.
     */
    private BottomSheetDialogFragment<MenuView> mDialogFragment = null;
    private View mMenuOverlay = null;
    private FragmentActivity mActivity = null;
    private MenuView mMenuView = null;
    /**
     * A new response object is built on every show, so each callback closes over the current menu
     * state.
     */
    private WishListFetcherResponse mFetcherResponse = null;
    private WishListBottomSheetMenuAdapter mMenuAdapter = null;
    /**
     * Singleton used to create new lists, both from the "create a list" flow and from
     * handleVirtualWishList.
     */
    private WishListServiceWrapper mWishListServiceWrapper = WishListServiceWrapper.getInstance();
    /**
     * Row count above which the portrait menu stops growing and scrolls instead.
     */
    private final int mMaxNoOfMenuItemsShown;
    /**
     * Pixel cap for the portrait menu; for example, a 56 px row height times 5 rows gives 280 px.
     */
    private final int mMaxMenuHeight;
    /**
     * These three statics are reassigned by every constructor, so all instances share the values
     * loaded by the most recently constructed manager.
     */
    private static Drawable plusIcon = null;
    private static String createAList = null;
    private static String endPointURL = null;
    /**
     * This starts as ADD_TO_EXISTING_LIST. Each call to showMenu or showChangeListMenu sets it for
     * the menu being shown.
     */
    private MenuType menuType;

    /** Represents the menu we have to show: adding to an existing list, or changing the list shown on the fling tray. **/
    private enum MenuType {
        /**
         * ADD_TO_EXISTING_LIST adds the item to the chosen list, while CHANGE_LIST only hands the
         * chosen list to the fling tray through onSwitchList.
         */
        ADD_TO_EXISTING_LIST,
        CHANGE_LIST
    }

    /**
     * Loads sizes, the plus icon, the "create a list" label and the endpoint, and creates the
     * dialog so that mDialogFragment exists before the first show.
     */
    public WishListMenuManager(final FragmentActivity activity) {
        mActivity = activity;
        menuType = MenuType.ADD_TO_EXISTING_LIST;
        final Resources resources = mActivity.getResources();
        // max number of items shown on list view without scrolling
        mMaxNoOfMenuItemsShown = mActivity.getResources().getInteger(R.integer.wish_list_bottom_sheet_list_max_items);

        // max height of a menu = height of one item * max number of items shown
        mMaxMenuHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.wish_list_bottom_sheet_menu_item_height) * mMaxNoOfMenuItemsShown;
        plusIcon = resources.getDrawable(R.drawable.wish_list_bottom_sheet_plus_sign);
        createAList = resources.getString(R.string.wlbs_create_a_list);
        // Marketplace-specific URL that every showMenu call passes to the data fetcher.
        endPointURL = FlingShopKitModule.getSubcomponent().getMarketplaceResources().getString("com.amazon.mShop:string/fling_wish_list_bottom_sheet_url");
        initializeMenuDialog();
    }

    /**
     * Public entry for the add-to-list menu.
     */
    public void showMenu() {
        showMenu(MenuType.ADD_TO_EXISTING_LIST);
    }

    /**
     * menuType is set first because onSuccess and the click listener read it. mMenuView must also
     * be inflated before the fetcher starts, since both response callbacks use it.
     */
    private void showMenu(final MenuType type) {
        menuType = type;
        mFetcherResponse = createWishListFetcherResponse();
        //inflate the menu view
        mMenuView = (MenuView) LayoutInflater.from(mActivity).inflate(R.layout.fling_menu, null);
        // The spinner stays up until onSuccess or onFailure hides it.
        mMenuView.getProgressBar().setVisibility(View.VISIBLE);
        // Needs mMenuView, so it must follow the inflation above.
        showCancel();
        final WishListBottomSheetDataFetcher fetcher = new WishListBottomSheetDataFetcher(mFetcherResponse, mActivity);
        fetcher.execute(endPointURL);
        // The dialog appears immediately with only the spinner and cancel button; the rows arrive
        // later through the fetcher response.
        showMenuDialog();
        BottomSheetMetricsLogger.getInstance().logWishListBottomSheetTriggered();
    }

    /**
     * Public entry for the change-list menu; the click path then switches the tray instead of
     * adding.
     */
    public void showChangeListMenu() {
        showMenu(MenuType.CHANGE_LIST);
    }

    /**
     * Create a OnItemClickListener on click of menu item
     *
     * @return listener
     */
    private AdapterView.OnItemClickListener createMenuItemOnClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Positions map directly to adapter rows, including header rows, which the adapter
                // disables.
                final WishListBottomSheetMenuItem item = mMenuAdapter.getItem(position);
                if (item == null) {
                    Log.e(TAG, "menu item is null");
                    return;
                }
                // title is not clickable
                if (!item.isTitle()) {
                    final ListList list = item.getWishList();
                    // Only the "create a list" row is a non-title item with no list attached;
                    // selecting it closes this menu and opens the new-list flow.
                    if (list == null) { // show new wish list bottom sheet
                        BottomSheetMetricsLogger.getInstance().logWishListBottomSheetCreateAListSelected();
                        hideMenu();
                        handleCreateANewWishList();
                    } else {
                       //swap lists instead of adding when we are replacing an existing list
                       if (MenuType.CHANGE_LIST.equals(menuType)) {
                           hideMenu();
                       } else {
                           //add to the selected wish/gift list
                           BottomSheetWebViewEventHandler.addToListFromNativeBottomSheet(list.getListId(), RioListsServiceGlue.getListTypeFromSubType(list.getSubtype()).toString(), mActivity);
                           logListSelected(list);
                           hideMenu();
                       }
                    }
                    // Every non-title click reaches this block. Any exception from finding the
                    // fragment or manager is caught and logged, so a click cannot crash the menu.
                    try {

                        final FlingFragment ff = FlingIntegration.getFlingFragment(mActivity);
                        final FlingManager fm = ff.getFlingManager();

                        // The tray is shown again only when it is hidden and the feature gate is
                        // on.
                        if(!fm.isVisible()) {
                            if(new FeatureGate().isATLFlingIntegrationEnabled()) {
                                // if tray is hidden then show it again
                                fm.show();
                            }
                        }

                        // swap lists and not add to it when we are replacing an existing list
                        if (MenuType.CHANGE_LIST.equals(menuType)) {
                            fm.onSwitchList(list);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Could not show fling tray.", e);
                    }
                }
            }
        };
    }

    /**
     * Subtype is checked for null before the == comparison, because unboxing a null Integer would
     * throw. Any non-gift list, including one with a null subtype, counts as "other".
     */
    private void logListSelected(final ListList list) {
        if (list.getSubtype() != null && list.getSubtype() == WishListUtils.ListType.GIFT_LIST.getValue()) {
            BottomSheetMetricsLogger.getInstance().logWishListBottomSheetGiftListSelected();
        } else {
            BottomSheetMetricsLogger.getInstance().logWishListBottomSheetOtherListSelected();

        }
    }

    /**
     * When the user picks or creates a list in the new-list UI, the item is added with type
     * "wishlist" and the tray switches to that list. A failure to switch is only logged, while
     * cancel and dismiss do nothing.
     */
    private void handleCreateANewWishList() {
        WishListUtils.showNewWishListUI(mActivity, mWishListServiceWrapper, new WishlistSelectionCallback() {
            @Override
            public void onSelection(final ListList list) {
                BottomSheetWebViewEventHandler.addToListFromNativeBottomSheet(list.getListId(), "wishlist", mActivity);

                //if new list is added, swap it to the fling tray
                try {
                    FlingFragment ff = FlingIntegration.getFlingFragment(mActivity);
                    FlingManager fm = ff.getFlingManager();
                    fm.onSwitchList(list);
                } catch (Exception e) {
                    DebugUtil.Log.e(TAG, "Could not switch to new list.");
                }
            }

            @Override
            public void onCancel() {
                // nothing to do on cancel
            }

            @Override
            public void onDismiss() {
                // nothing to do on dismiss
            }
        });
    }

    /**
     * Creates a real list named after defaultList, private when it is a virtual shopping list,
     * searchable, with gift type -1. On completion it adds the item to the returned list id, on
     * error it shows the error dialog, and a cancellation is only logged.
     */
    private void handleVirtualWishList(final WishList defaultList) {
        final boolean isSearchable = true;
        final boolean isPrivate = defaultList.isVirtualShoppingList();
        final int giftListType = -1;

        mWishListServiceWrapper.createWishList(defaultList.getName(), isPrivate, isSearchable, giftListType, false, new CreateListResponseListener() {
            @Override
            public void error(final Exception exception, final ServiceCall serviceCall) {
                DebugUtil.Log.e(TAG + ":handleVirtualWishList", "createWishList request errored.", exception);
                showErrorDialog();
            }

            @Override
            public void cancelled(final ServiceCall serviceCall) {
                DebugUtil.Log.e(TAG + ":handleVirtualWishList", "createWishList request was cancelled.");
            }

            @Override
            public void completed(final CreateListResponse response, final ServiceCall sc) {
                BottomSheetWebViewEventHandler.addToListFromNativeBottomSheet(response.getList().getListId(), "wishlist", mActivity);
            }
        });
    }

    /**
     * show the popup dialog with Menu View at the anchor point
     */
    private void showMenuDialog() {
        // Does nothing without an activity.
        if (mActivity != null) {
            if (mDialogFragment == null) {
                initializeMenuDialog();
            }
            // Height starts as WRAP_CONTENT and is later replaced by calculateMenuHeight, once in
            // onSuccess and again on rotation.
            final int width = ViewGroup.LayoutParams.MATCH_PARENT; // max width of device
            final int height = ViewGroup.LayoutParams.WRAP_CONTENT; // calculated separately when setting the height
            final View anchorPoint = mActivity.findViewById(R.id.wish_list_bottom_sheet_anchor);
            // The anchor view is cast to Button, so the layout's wish_list_bottom_sheet_anchor
            // must be a Button.
            mDialogFragment.show(mActivity.getSupportFragmentManager(), (Button)anchorPoint, mMenuView, width, height);
            // The overlay is made visible only after the dialog has been asked to show.
            setMenuOverlay();
        }
    }

    /**
     * initialize parameters of MenuDialog
     */
    private void initializeMenuDialog() {
        mDialogFragment = new BottomSheetDialogFragment<MenuView>();
        mDialogFragment.setOnCloseListener(new BottomSheetDialogFragment.OnCloseListener() {
            @Override
            public void onClose() {
                // Closing the sheet goes through the same teardown as cancel, so the overlay reset
                // and the metrics happen on that path too.
                hideMenu();
            }
        });
        mDialogFragment.setOnConfigurationChangedListener(new BottomSheetDialogFragment.OnConfigurationChangedListener() {
            @Override
            public void onConfigurationChanged(final Configuration newConfig) { // to handle screen rotation
                //the menu height is limited only in portrait mode
                int height;
                // Before any data arrives mMenuAdapter is null, so the count is 0 and the height
                // stays WRAP_CONTENT. Landscape never caps the height.
                if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    final int numOfVisibleItems = mMenuAdapter == null ? 0 : mMenuAdapter.getCount();
                    height = calculateMenuHeight(numOfVisibleItems);
                } else {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                // Applies to whatever mMenuView the latest show inflated.
                mMenuView.setLayoutParams(params);
            }
        });
    }

    /**
     * hide the popup
     */
    public void hideMenu() {
        // The work is posted to the UI thread so that dismissal and view changes run there,
        // whichever thread calls hideMenu.
        if (mDialogFragment != null && mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // isVisible prevents a second dismiss, but the overlay reset and both metric
                    // calls still run on every hideMenu call.
                    if (mDialogFragment != null && mDialogFragment.isVisible()) {
                        mDialogFragment.dismiss();
                    }
                    resetMenuOverlay();
                    BottomSheetMetricsLogger.getInstance().logWishListBottomSheetDismissed();
                    BottomSheetMetricsLogger.getInstance().sendMetric();
                }
            });

        }
    }

    /**
     * setup menu overlay when a menu is shown
     */
    private void setMenuOverlay() {
        // Looked up on each call from the activity's current layout; a missing overlay is logged
        // and otherwise ignored.
        mMenuOverlay = mActivity.findViewById(R.id.wish_list_bottom_sheet_menu_overlay);

        if (mMenuOverlay != null) {
            mMenuOverlay.setVisibility(View.VISIBLE);
        } else {
            Log.e(TAG, "SetMenuOverlay called with null overlay.");
        }
    }

    /**
     * reset menu overlay when a menu is hidden
     */
    private void resetMenuOverlay() {
        mMenuOverlay = mActivity.findViewById(R.id.wish_list_bottom_sheet_menu_overlay);
        if (mMenuOverlay != null) {
            // INVISIBLE rather than GONE, so the overlay keeps its layout space while hidden.
            mMenuOverlay.setVisibility(View.INVISIBLE);
        } else {
            Log.e(TAG, "resetMenuOverlay called with null overlay.");
        }
    }

    /**
     * Wires the cancel control of the current mMenuView to hideMenu and shows it.
     */
    private void showCancel() {
        mMenuView.initializeFlingMenuCancel(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                hideMenu();
            }
        });
        mMenuView.showFlingMenuCancel();
    }

    /**
     * True only for a non-empty list whose first element is null; for example, [null, L1] gives
     * true, while an empty list or null input gives false.
     */
    private boolean isOnboardingExperience(final List<ListList> lists) {
        return lists != null && lists.size() != 0 && (lists.get(0) == null);
    }

    /**
     * Error text comes from marketplace resources, and pressing OK dismisses both this dialog and
     * the menu.
     */
    private void showErrorDialog() {
        final AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();

        builder.setMessage(FlingShopKitModule.getSubcomponent().getMarketplaceResources().getString("com.amazon.mShop:string/wlbs_error_message"));
        builder.setPositiveButton(mActivity.getResources().getString(R.string.alert_dialog_ok_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int which) {
                dialogInterface.dismiss();
                hideMenu();
            }
        });
        builder.setThemeIsPhone(true);
        final AlertDialogFragment dialog = builder.build();
        dialog.show(mActivity);
    }

    /**
     * create a WishListFetcherResponse
     *
     * @return the response that fills the menu with the fetched lists
     */
    private WishListFetcherResponse createWishListFetcherResponse() {
        // Resources are captured once per response and used for all header and subtext strings.
        final Resources resources = mActivity.getResources();
        return new WishListFetcherResponse() {
            @Override
            public void onSuccess(final List<ListList> lists) {
                // Hidden before the rows are built, so the spinner never overlaps the list.
                mMenuView.getProgressBar().setVisibility(View.GONE);
                final ArrayList<WishListBottomSheetMenuItem> menuItems = new ArrayList<WishListBottomSheetMenuItem>();
                int position = 0;
                // header title depends on the menu type
                String firstElementTitle = resources.getString(R.string.wlbs_choose_list);
                // The header at position 0 reads differently for the change-list menu.
                if (menuType == MenuType.CHANGE_LIST) {
                    firstElementTitle = resources.getString(R.string.fling_menu_change_wish_list);
                }
                WishListBottomSheetMenuItem menuItem = new WishListBottomSheetMenuItem(firstElementTitle, null, null, null, position, true, null);
                menuItems.add(position, menuItem);
                position++;
                // These flags keep each section header and the single "create a list" row to at
                // most one. A header is inserted before the first idea or gift list met, so the
                // input is expected to be grouped by subtype. For example, [W1 (wish), I1 (idea),
                // G1 (gift)] becomes [header, W1, create, idea header, I1, friends header, G1],
                // which is 7 rows.
                boolean isIdeaListStarts = false;
                boolean isFriendsListStarts = false;
                boolean isCreateAListAdded = false;
                for (int i = 0; i < lists.size(); ++i) {
                    final ListList list = lists.get(i);
                    // The null check avoids unboxing a null subtype; lists with a null subtype are
                    // treated as plain lists.
                    if (list.getSubtype() != null && list.getSubtype() == WishListUtils.ListType.IDEA_LIST.getValue() && !isIdeaListStarts) {
                        if (!isCreateAListAdded) {
                            menuItem = new WishListBottomSheetMenuItem(createAList, null, null, plusIcon, position, false, null);
                            menuItems.add(position, menuItem);
                            position++;
                            isCreateAListAdded = true;
                        }
                        final String yourIdeaListsTitle = resources.getString(R.string.your_idea_lists);
                        menuItem = new WishListBottomSheetMenuItem(yourIdeaListsTitle, null, null, null, position, true, null);
                        menuItems.add(position, menuItem);
                        position++;
                        isIdeaListStarts = true;
                    }

                    if (list.getSubtype() != null && list.getSubtype() == WishListUtils.ListType.GIFT_LIST.getValue() && !isFriendsListStarts) {
                        if (!isCreateAListAdded) {
                            menuItem = new WishListBottomSheetMenuItem(createAList, null, null, plusIcon, position, false, null);
                            menuItems.add(position, menuItem);
                            position++;
                            isCreateAListAdded = true;
                        }
                        //check which menu type it is to set the appropriate title.
                        final String friendsTitle = menuType.equals(MenuType.CHANGE_LIST) ? resources.getString(R.string.wlbs_your_friends_lists) : resources.getString(R.string.wlbs_add_to_your_friends_list);
                        // Friends-section header wording depends on the menu type.
                        menuItem = new WishListBottomSheetMenuItem(friendsTitle, null, null, null, position, true, null);
                        menuItems.add(position, menuItem);
                        position++;
                        isFriendsListStarts = true;
                    }

                    // The private label comes from marketplace resources, while the public label
                    // comes from the app's own strings.
                    final String subText = list.getIsPrivate() ? FlingShopKitModule.getSubcomponent().getMarketplaceResources().getString("com.amazon.mShop:string/wp_cell_subtitle_private_wishlist")
                            : resources.getString(R.string.wp_cell_subtitle_public_wishlist);
                    // The list object rides on the row, so the click listener can add to it or
                    // switch to it.
                    menuItem = new WishListBottomSheetMenuItem(list.getListTitle(), subText, null, null, position, false, list);
                    menuItems.add(position, menuItem);
                    position++;
                }
                final int noOfLists = lists.size();
                // A trailing "create a list" row is added only if none was inserted before an idea
                // or gift list. An empty input gives [header, create].
                if (!isCreateAListAdded && (noOfLists == 0 || lists.get(noOfLists - 1).getSubtype() == null || lists.get(noOfLists - 1).getSubtype() != WishListUtils.ListType.GIFT_LIST.getValue())) {
                    // With no idea or gift list present, for example [W1, W2], the result is
                    // [header, W1, W2, create].
                    menuItem = new WishListBottomSheetMenuItem(createAList, null, null, plusIcon, position, false, null);
                    menuItems.add(position, menuItem);
                    position++;
                }
                // Replaces any earlier adapter; the rotation handler reads this adapter's count.
                mMenuAdapter = new WishListBottomSheetMenuAdapter(mActivity, menuItems);
                final AdapterView.OnItemClickListener onItemClickListener = createMenuItemOnClickListener();
                // draw the menu items after a short delay
                mMenuView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs MENU_REDRAW_DELAY (250 ms) after the data arrives, and installs the
                        // rows and the click listener together.
                        mMenuView.initializeFirstLevelMenuListView(mMenuAdapter, onItemClickListener);
                        // The count includes header and create rows; with a cap of 5, for example,
                        // 7 rows give mMaxMenuHeight and 4 rows give WRAP_CONTENT.
                        int height = calculateMenuHeight(menuItems.size());
                        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

                        mMenuView.setLayoutParams(params);
                    }
                }, MENU_REDRAW_DELAY);
            }

            @Override
            public void onFailure() {
                // On failure the spinner is hidden and the error dialog's OK button closes the
                // menu.
                mMenuView.getProgressBar().setVisibility(View.GONE);
                showErrorDialog();
            }
        };
    }

    /**
     * Uses the current configuration, while the rotation listener checks newConfig itself before
     * calling this method.
     */
    private int calculateMenuHeight(final int noOfMenuItems) {
        final boolean isPortrait = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT ;
        if (isPortrait) {
            // The comparison is strict, so a count equal to the cap still wraps its content.
            if (noOfMenuItems > mMaxNoOfMenuItemsShown) {
                height = mMaxMenuHeight;
            }
        }
        return height;
    }
}
