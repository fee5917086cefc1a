/*
 * Builds the main Fling menu on top of the shared menu behaviour and wires the menu button to it.
 * A user who is not logged in is sent to authentication; a logged-in user gets the first-level
 * menu. Items are added in a fixed order: price drops and the current list when available, then
 * change lists, minimize and hide, then feedback when enabled. The click listener runs the chosen
 * item's handler, and most handlers first hide the menu. Tray and list-switch actions go to the
 * MenuSelectionListener, which must be set before those items are chosen.
 */
package com.amazon.mShop.fling.menu;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;

import com.amazon.mShop.R;
import com.amazon.mShop.fling.FlingBindingManager;
import com.amazon.mShop.fling.FlingFragment;
import com.amazon.mShop.fling.FlingShopKitModule;
import com.amazon.mShop.fling.FlingUserManager;
import com.amazon.mShop.fling.concepts.pricedrop.PriceDropDataSource;
import com.amazon.mShop.fling.metrics.FlingMetricsLogger;
import com.amazon.mShop.fling.wishlist.WishListUtils;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mShop.web.MShopWebActivity;
import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.List;

public class MainMenuManager extends MenuManagerBase {

    private static final String TAG = "Fling.MainMenuManager";

    /**
     * Handlers call this directly, so it must be set through setFlingMenuSelectionListener before
     * the menu is used.
     */
    private MenuSelectionListener mMenuSelectionListener;
    private FragmentActivity activity;
    private FlingFragment.ViewHolder viewHolder;
    /**
     * Serves both as the first-level item title and as the second-level menu title.
     */
    private final String mChangeListsTitle;
    private final String mMinimizeTrayTitle;
    private final String mHideTrayTitle;
    private final String feedbackString;
    private final String mHideTraySubText;
    private final String viewListString;
    private final String priceDropInListsString;

    public MainMenuManager(final FragmentActivity flingFragment, FlingFragment.ViewHolder viewHolder) {
        super(flingFragment, viewHolder);

        this.activity = flingFragment;
        this.viewHolder = viewHolder;

        // The base class also reads this button from the view holder and uses it as the anchor for
        // the menu dialog.
        ImageButton menuButton = viewHolder.singleMenuButton;
        menuButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The main-menu metric is logged only when the menu is actually shown, not when
                // authentication is started.
                if (!(FlingUserManager.getInstance().getUser().isLoggedIn())) {
                    FlingBindingManager.getInstance().binding().bStartup.authenticateUser(activity);
                } else {
                    showFirstLevelMenu();
                    FlingMetricsLogger.getInstance().logMainMenuInvoked();
                }
            }
        });

        mChangeListsTitle = flingFragment.getString(R.string.fling_menu_change_wish_list);
        mMinimizeTrayTitle = flingFragment.getString(R.string.fling_menu_minimize);
        // The hide and feedback texts come from marketplace resources instead of the app's own
        // string resources.
        mHideTrayTitle = FlingShopKitModule.getSubcomponent().getMarketplaceResources().getString("com.amazon.mShop:string/fling_menu_hide");
        feedbackString = FlingShopKitModule.getSubcomponent().getMarketplaceResources().getString("com.amazon.mShop:string/fling_menu_feedback");
        mHideTraySubText = flingFragment.getString(R.string.fling_menu_hide_tray_subtext);
        viewListString = flingFragment.getString(R.string.fling_menu_view_list);
        priceDropInListsString = flingFragment.getString(R.string.fling_price_drop_in_lists);
    }

    public void setFlingMenuSelectionListener(MenuSelectionListener menuSelectionListener) {
        mMenuSelectionListener = menuSelectionListener;
    }

    @Override
    protected ArrayAdapter<FlingMenuItem> getFirstLevelMenuAdapter() {
        List<FlingMenuItem> menuItems = new ArrayList<FlingMenuItem>();

        // populate menu items
        final ListList curWishList = WishListUtils.getCurrentWishList();

        // Each step is null-checked, because the data source or its information may be missing;
        // the item appears only when its flag asks for it.
        if (PriceDropDataSource.INSTANCE != null && PriceDropDataSource.INSTANCE.getPriceDropInformation() != null && PriceDropDataSource.INSTANCE.getPriceDropInformation().isShowPriceDropMenuOption()) {
            // The third argument is true, so a divider follows the price drop item.
            menuItems.add(new FlingMenuItem(priceDropInListsString,  null, true, new FlingMenuItem.ItemSelectionHandler() {
                @Override
                public void handleSelection() {
                    hideMenu();
                    WebUtils.openWebview(getContext(), FlingShopKitModule.getSubcomponent().getMarketplaceResources().getString("com.amazon.mShop:string/fling_price_drop_page_url"));
                    FlingMetricsLogger.getInstance().logMainMenuPriceDropsInvoked();

                }
            }));
        }


        // The final local curWishList is captured by the handler below to supply the registry ID
        // for the list screen.
        if (curWishList != null) {
            // The title is ellipsized to fit the current width of the menu.
            menuItems.add(new FlingMenuItem(getEllipsizedCurrentListName(), null, new FlingMenuItem.ItemSelectionHandler() {

                @Override
                public void handleSelection() {
                    hideMenu();
                    getContext().startActivity(ActivityUtils.getStartWishListActivityIntent(
                            getContext(),
                            ImmutableMap.of(
                                    "registryID", curWishList.getListId()),
                            -1));
                }
            }));
        }

        // This item does not hide the menu; it switches the same dialog to the wish list menu.
        menuItems.add(new FlingMenuItem(mChangeListsTitle, null,
                new FlingMenuItem.ItemSelectionHandler() {
            @Override
            public void handleSelection() {
                showWishListMenu();
            }
        }));

        menuItems.add(new FlingMenuItem(mMinimizeTrayTitle, null,
                new FlingMenuItem.ItemSelectionHandler() {
            @Override
            public void handleSelection() {
                hideMenu();
                mMenuSelectionListener.onMinimizeTray();
                FlingMetricsLogger.getInstance().logCollapseTray();
            }
        }));

        // The only item that carries a subtext.
        menuItems.add(new FlingMenuItem(mHideTrayTitle, mHideTraySubText,
                new FlingMenuItem.ItemSelectionHandler() {
            @Override
            public void handleSelection() {
                hideMenu();
                mMenuSelectionListener.onHideTray();
                FlingMetricsLogger.getInstance().logHideTray();
            }
        }));

        if (WishListUtils.isFeedbackEnabled()) {
            menuItems.add(new FlingMenuItem(feedbackString, null,
                    new FlingMenuItem.ItemSelectionHandler() {
                @Override
                public void handleSelection() {
                    hideMenu();
                    Context context = getContext();
                    Intent intent = ActivityUtils.getStartWebActivityIntent(
                            context,
                            MShopWebActivity.class,
                            FlingShopKitModule.getSubcomponent().getMarketplaceResources().getString("com.amazon.mShop:string/fling_feedback_url"),
                            false,
                            -1);
                    context.startActivity(intent);
                }
            }));
        }

        // create adapter based on the menu items.
        ArrayAdapter<FlingMenuItem> adapter =
                new FlingFirstLevelMenuAdapter(getContext(), menuItems, false);

        // The adapter is built with hasPicture false, matching the null image from
        // getFirstLevelMenuImage, so row 0 keeps its normal padding.
        return adapter;
    }

    @Override
    protected AdapterView.OnItemClickListener getFirstLevelMenuItemClickListener() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Every item built here has a handler, but the item and its handler are still
                // null-checked before use.
                FlingMenuItem item = (FlingMenuItem) adapterView.getItemAtPosition(position);

                if (item != null) {
                    FlingMenuItem.ItemSelectionHandler itemSelectionHandler = item.getItemSelectionHandler();
                    if (itemSelectionHandler != null) {
                        itemSelectionHandler.handleSelection();
                    }
                }
            }
        };
    }

    @Override
    protected String getWishListMenuTitle() {
        // The wish list menu reuses the change-lists text as its title.
        return mChangeListsTitle;
    }

    @Override
    protected void onWishListSelected(ListList selectedWishList) {
        // The menu is hidden before the listener is told which list was picked.
        hideMenu();
        mMenuSelectionListener.onSwitchList(selectedWishList);
    }

    /**
     * Formats the view-list text with the current list title and cuts it off at the end with an
     * ellipsis so it fits one menu row.
     */
    private String getEllipsizedCurrentListName() {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(activity.getResources().getDimension(R.dimen.fling_menu_item_text_size));
        // Example: a container 720px wide with 32px left and right padding gives 720 - 32 - 32 =
        // 656px.
        float desiredWidth = viewHolder.trayMenuContainer.getWidth()
                - activity.getResources().getDimension(R.dimen.fling_menu_item_padding_left)
                - activity.getResources().getDimension(R.dimen.fling_menu_item_padding_right);
        // The current list is fetched again here; the method is only called after
        // getFirstLevelMenuAdapter has found it non-null.
        return TextUtils.ellipsize(String.format(viewListString, WishListUtils.getCurrentWishList().getListTitle()), textPaint, desiredWidth, TextUtils.TruncateAt.END).toString();
    }

}
