/*
 * Builds and drives the Fling main menu as an expandable list. Calling init stores the managers
 * and registers for tray updates. It then builds five fixed headers and the adapter, and starts an
 * asynchronous fetch of the wish lists; when the service answers, the fetched lists fill the first
 * group's rows. Group clicks map by position to change wish list, delete all, minimize, close and
 * learn more. Child clicks in group 0 either switch the current wish list or open the create-new
 * flow. Selection state is shared between the row objects' flags and the current wish list held by
 * DataSourceWrapper.
 */
package com.amazon.windowshop.fling.menu;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.GetListListsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.datasource.DataSourceWrapper;
import com.amazon.windowshop.fling.fling.FlingManager;
import com.amazon.windowshop.fling.fling.FlingMetricsHandler;
import com.amazon.windowshop.fling.tray.TrayListViewUpdateListener;
import com.amazon.windowshop.fling.tray.TrayManager;
import com.amazon.windowshop.fling.tray.item.TrayItem;
import com.amazon.windowshop.fling.tutorial.Tutorial;
import com.amazon.windowshop.fling.widget.AnimatedExpandableListView;
import com.amazon.windowshop.fling.wishlist.WishListServiceWrapper;
import com.amazon.windowshop.fling.wishlist.WishListUtils;
import com.amazon.windowshop.fling.wishlist.callback.WishlistSelectionCallback;
import com.amazon.windowshop.support.ui.dialog.AlertDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A Main Menu View for Fling application
 */
public class MenuExpandableListView extends AnimatedExpandableListView
        implements TrayListViewUpdateListener
{
    private static final String TAG = MenuExpandableListView.class.getSimpleName();
    /**
     * Header titles in display order. Both the group click switch and the adapter rely on this
     * order: 0 change wish list, 1 delete all, 2 minimize, 3 close, 4 learn more.
     */
    private List<String> mMenuListDataHeader;
    /**
     * Maps a header title to its child rows, shared with the adapter. Only the first header ever
     * gets an entry, and only once the wish lists arrive.
     */
    private HashMap<String, List<MenuChangeWishListData>> mMenuListDataChild;
    private MenuExpandableListViewAdapter mMenuExpandableListViewAdapter;
    private Delegate mListener;
    /**
     * Pixel height of one menu row, read from resources in buildView and multiplied in
     * getItemsHeight.
     */
    private int mItemHeight;
    /**
     * Index of the expanded group, or -1 when none is expanded; getItemsHeight adds this group's
     * child count to the visible rows.
     */
    private int mLastExpandedGroupPosition = -1;
    /**
     * Rows of group 0: one per fetched wish list, then the create-new row, so once filled the last
     * index is the create-new entry.
     */
    private ArrayList<MenuChangeWishListData> mWishListMenuItems;
    private WishListServiceWrapper mWishListServiceWrapper;
    private FlingMetricsHandler mMetricsLogger;
    private FlingManager mFlingManager;
    private TrayManager mTrayManager;

    /**
     * Callbacks to the host. onViewSizeChanged fires after a group expands or collapses, so the
     * host can re-measure through getItemsHeight. onHideMenu fires before an action that leaves
     * the menu.
     */
    public interface Delegate
    {
        public void onViewSizeChanged();

        public void onHideMenu();
    }

    public MenuExpandableListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // The listeners are attached at construction, before init, and they call mListener
        // directly, so setListener has to be called before the user can touch the menu.
        createListeners();
    }

    /**
     * Run once before use: it sets the tray manager that switchToWishList and the delete dialog
     * need, and creates the adapter that getItemsHeight and onWishListChanged read.
     */
    public void init(FlingManager flingManager)
    {
        mFlingManager = flingManager;
        mTrayManager = flingManager.getTrayManager();
        mTrayManager.addTrayUpdateListener(this);
        mMetricsLogger = FlingMetricsHandler.getInstance();
        buildView();
    }

    public void setListener(Delegate listener)
    {
        mListener = listener;
    }

    /**
     * Order matters. The headers and the map are built before the adapter that shares them, and
     * the fetch starts last, so its completion finds an adapter to notify.
     */
    private void buildView()
    {
        // Listview Group item height, from dimension.
        mItemHeight = getResources().getDimensionPixelSize(R.dimen.fling_menu_item_height);
        mWishListServiceWrapper = new WishListServiceWrapper();
        mWishListMenuItems = new ArrayList<MenuChangeWishListData>();
        prepareListData();
        mMenuExpandableListViewAdapter = new MenuExpandableListViewAdapter(getContext(), mMenuListDataHeader, mMenuListDataChild);
        setAdapter(mMenuExpandableListViewAdapter);
        populateWishLists();
    }

    private void createListeners()
    {
        final Context context = getContext();

        // listview group expanded listener
        setOnGroupExpandListener(new OnGroupExpandListener()
        {
            @Override
            public void onGroupExpand(int groupPosition)
            {
                mLastExpandedGroupPosition = groupPosition;
                mListener.onViewSizeChanged();
            }
        });

        // listview group collapsed listener
        setOnGroupCollapseListener(new OnGroupCollapseListener()
        {
            @Override
            public void onGroupCollapse(int groupPosition)
            {
                mLastExpandedGroupPosition = -1;
                mListener.onViewSizeChanged();
            }
        });

        // listview on child item click listener
        setOnChildClickListener(new OnChildClickListener()
        {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
            {
                // When select a wishlist from list of wishlists
                if (groupPosition == 0)
                {
                    // The create-new row sits at the last index, so any lower index is a real wish
                    // list. For example, with three lists, children 0 to 2 select a list and child
                    // 3 opens the create flow.
                    if (childPosition < (mWishListMenuItems.size() - 1))
                    {
                        mMetricsLogger.onChangeWishListClicked();
                        MenuChangeWishListData item = mWishListMenuItems.get(childPosition);
                        selectWishListItem(item);
                    }
                    // When select "Create New Wish List"
                    else
                    {
                        mMetricsLogger.onCreateNewWishListClicked();
                        // A newly created list becomes current at once and the menu closes;
                        // cancelling only records a metric.
                        WishListUtils.showNewWishListUI(context, mWishListServiceWrapper,
                                new WishlistSelectionCallback()
                                {
                                    @Override
                                    public void onSelection(ListList selectedList)
                                    {
                                        switchToWishList(selectedList);
                                        mListener.onHideMenu();
                                    }

                                    @Override
                                    public void onCancel()
                                    {
                                        mMetricsLogger.onCreateNewWishListCancelled();
                                    }
                                });
                    }
                }
                // Returning false leaves the click to the list's default handling.
                return false;
            }
        });

        // listview on top-level item click listener
        setOnGroupClickListener(new OnGroupClickListener()
        {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
            {
                boolean handledClick = false;
                // Only case 0 returns true. This consumes the click, so the list does not expand
                // the group on its own, and toggleChangeWishList animates it instead. The other
                // headers have no children, and cases 2 to 4 hide the menu before acting.
                switch (groupPosition)
                {
                case 0 :
                    handleChangeWishList();
                    handledClick = true;
                    break;
                case 1 :
                    handleDeleteAllItems();
                    break;
                case 2 :
                    mListener.onHideMenu();
                    collapseFling();
                    break;
                case 3 :
                    mListener.onHideMenu();
                    hideFling();
                    break;
                case 4 :
                    mListener.onHideMenu();
                    learnMore();
                    break;
                default :
                    break;
                }
            return handledClick;
            }
        });
    }

    /**
     * Preparing menu list data
     */
    private void prepareListData()
    {
        mMenuListDataHeader = new ArrayList<String>();
        mMenuListDataChild = new HashMap<String, List<MenuChangeWishListData>>();

        // Adding menu header
        Context context = getContext();
        mMenuListDataHeader.add(context.getString(R.string.fling_menu_change_wish_list));
        if (DataSourceWrapper.getInstance().getCurrentWishList() != null)
        {
            mMenuListDataHeader.add(context.getString(R.string.fling_menu_delete_all));
        }
        else
        {
            mMenuListDataHeader.add(context.getString(R.string.fling_menu_delete_all_local));
        }
        mMenuListDataHeader.add(context.getString(R.string.fling_menu_minimize));
        mMenuListDataHeader.add(context.getString(R.string.fling_menu_close));
        mMenuListDataHeader.add(context.getString(R.string.fling_menu_learn_more));
    }

    /**
     * Each fetched list gets a row with a null raw name, so its label comes from the list. The
     * create-new row goes last, with a null list. A null response leaves the previous rows in
     * place.
     */
    private void prepareWishListData(List<ListList> lLists)
    {
        if (lLists != null)
        {
            Context context = getContext();
            mWishListMenuItems = new ArrayList<MenuChangeWishListData>();
            for (ListList wl : lLists)
            {
                mWishListMenuItems.add(new MenuChangeWishListData(context, wl,
                                null));
            }

            mWishListMenuItems.add(new MenuChangeWishListData(context, null,
                    context.getResources().getString(R.string.fling_menu_create_new)));

            // The key is the first header title, the same string the adapter looks up for group 0.
            mMenuListDataChild.put(mMenuListDataHeader.get(0), mWishListMenuItems);
            if (mMenuExpandableListViewAdapter != null)
            {
                // Re-attaches the adapter if the view has none before notifying, so the new rows
                // are drawn.
                if (getAdapter() == null) {
                    setAdapter(mMenuExpandableListViewAdapter);
                }
                mMenuExpandableListViewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Populate the WishList sub-menu with current wishlists fetched from server
     */
    private void populateWishLists()
    {
        // Runs asynchronously. Errors and cancellation are only logged, which leaves group 0
        // without children.
        mWishListServiceWrapper.getWishLists(new GetListListsResponseListener()
        {
            @Override
            public void error(Exception e, ServiceCall sc)
            {
                Log.e(TAG, "GetWishLists encountered an exception, e=" + e);
            }

            @Override
            public void cancelled(ServiceCall sc)
            {
                Log.e(TAG, "ServiceCall cancelled");
            }

            @Override
            public void completed(List<ListList> wishlists, ServiceCall sc)
            {
                prepareWishListData(wishlists);
            }
        });
    }

    /**
     * Acts only when a server wish list is already current, so in local mode a tap does nothing.
     * It clears the flag and radio on the previously selected row, marks the new row, then asks
     * the data source to load the chosen list.
     */
    private void selectWishListItem(MenuChangeWishListData newItemData)
    {
        if (newItemData != null)
        {
            ListList prevWishList = DataSourceWrapper.getInstance().getCurrentWishList();
            if (prevWishList != null)
            {
                Context context = getContext();
                MenuChangeWishListData prevItemData = getSelectedItemData();
                if (prevItemData != null)
                {
                    prevItemData.setIsSelected(false);
                    MenuExpandableListViewAdapter.toggleRadioBoxIndicator(prevItemData.getChildView(), context, false);
                   
                }
                newItemData.setIsSelected(true);
                MenuExpandableListViewAdapter.toggleRadioBoxIndicator(newItemData.getChildView(), context, true);
                switchToWishList(newItemData.getWishList());
            }
        }
    }

    /**
     * Linear scan that returns the first flagged row, or null. The flags are rewritten by the
     * adapter each time a row is drawn.
     */
    private MenuChangeWishListData getSelectedItemData()
    {
        MenuChangeWishListData selectedItemData = null;
        for(MenuChangeWishListData data : mWishListMenuItems)
        {
            if (data.getIsSelected())
            {
                selectedItemData = data;
                break;
            }
        }

        return selectedItemData;
    }

    /**
     * Shows a loading message with the list's title in the tray, then hands the switch to the data
     * source. It does nothing before init sets the tray manager, and wishList must be non-null
     * because its title is read.
     */
    private void switchToWishList(ListList wishList)
    {
        if (mTrayManager != null)
        {
            String loadingText = String.format(mTrayManager.getContext()
                            .getString(R.string.fling_tray_transition_view_loading_wish_list),
                            wishList.getListTitle());
            
            mTrayManager.showTransitionMessage(loadingText);

            DataSourceWrapper dataSource = DataSourceWrapper.getInstance();
            dataSource.switchToWishList(wishList, mTrayManager);
        }
    }

    /**
     * Keeps mLastExpandedGroupPosition in step with the animated toggle, so that the height
     * measured by getItemsHeight matches what is on screen.
     */
    private void toggleChangeWishList()
    {
        if (isGroupExpanded(0))
        {
            mLastExpandedGroupPosition = -1;
            collapseGroupWithAnimation(0);
        }
        else
        {
            mLastExpandedGroupPosition = 0;
            expandGroupWithAnimation(0);
        }
    }

    /**
     * Callback when User taps "Change your Wish List" menu item
     */
    private void handleChangeWishList()
    {
        // With no current wish list the click has no effect, consistent with the greyed header.
        DataSourceWrapper dataSource = DataSourceWrapper.getInstance();

        // Prohibit use Change Wishlist in local mode
        if (dataSource.getCurrentWishList() != null)
        {
            toggleChangeWishList();
        }
    }
    
    private void handleDeleteAllItems()
    {
        // The click is always recorded, but the menu hides and the confirmation opens only when
        // there is at least one item.
        mMetricsLogger.onDeleteAllItemsClicked();
        DataSourceWrapper dataSource = DataSourceWrapper.getInstance();
        if (dataSource != null && dataSource.getTotalItemCount() > 0)
        {
            mListener.onHideMenu();
            showDeleteAllItemsUI();
        }
    }

    /**
     * The title names the current wish list, or falls back to the local delete text when none is
     * current. The positive label shows the tray item count only in wish-list mode with items. One
     * item uses the singular string; five items format the plural string with "5". Confirming
     * shows a deleting message and removes every tray item, while declining only logs a metric.
     */
    private void showDeleteAllItemsUI()
    {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        // The cast requires the view to be inflated with an Activity context.
        final Activity currentActivity = (Activity) getContext();
        DataSourceWrapper dataSource = DataSourceWrapper.getInstance();
        final ListList currentWishList = dataSource.getCurrentWishList();

        // Show delete warning based on mode
        int deleteHeaderTextId;
        if (DataSourceWrapper.getInstance().getCurrentWishList() != null)
        {
            deleteHeaderTextId = R.string.fling_menu_delete_all;
        }
        else
        {
            deleteHeaderTextId = R.string.fling_menu_delete_all_local; 
        }
        String wlTitle = currentWishList == null ? currentActivity.getString(deleteHeaderTextId) :
                String.format(currentActivity.getString(R.string.fling_menu_delete_all_with_wish_list_title), currentWishList.getListTitle());

        // User NOT in local mode AND Number of items in the wishlist > 0
        int numTrayItems = (mTrayManager.getItems() == null) ? 0 : mTrayManager.getItems().size();
        int deleteConfirmResourceId = numTrayItems == 1 ?
                R.string.fling_menu_delete_all_with_wish_list_confirm_single : R.string.fling_menu_delete_all_with_wish_list_confirm;
        String positiveText = ((currentWishList != null) && (numTrayItems > 0)) ?
                String.format(currentActivity.getString(deleteConfirmResourceId), Integer.toString(numTrayItems)) :
                    currentActivity.getString(R.string.fling_menu_delete_all_yes);

        builder.setTitle(wlTitle);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                String deleteMessage = currentWishList == null ? currentActivity.getString(R.string.fling_tray_transition_view_deleting_all_items_from_local_tray) :
                        String.format(currentActivity.getString(R.string.fling_tray_transition_view_deleting_all_items_from_wishlist), currentWishList.getListTitle());
                mTrayManager.showTransitionMessage(deleteMessage);
                mTrayManager.removeAllItems();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(currentActivity.getString(R.string.fling_menu_delete_all_no), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                mMetricsLogger.onDeleteAllItemsCancelled();
                dialog.dismiss();
            }
        });
        builder.build().show(currentActivity);
    }

    private void collapseFling()
    {
        mMetricsLogger.onFlingCollapsed();
        // Set counter value when Fling collapses from expanded view
        mFlingManager.updateItemCounter();
        mFlingManager.animateCollapse();
    }

    private void hideFling()
    {
        mMetricsLogger.onFlingClosed();
        // Unlike collapseFling, this does not update the item counter before animating.
        mFlingManager.animateHide();
    }

    private void learnMore()
    {
        mMetricsLogger.onLearnMoreClicked();
        // The menu is hidden before this call, in the group click handler.
        Tutorial.start(getContext());
    }

    /**
     * Gets the minimum height to contain the all items
     * 
     * @param maxHeight
     *            the allowed maximum height
     */
    public int getItemsHeight(int maxHeight)
    {
        // Counts every header plus the expanded group's children, adds one extra row and caps the
        // result at maxHeight. For example, 5 headers and 4 expanded rows at 60 px give (9 + 1) *
        // 60 = 600, unless maxHeight is smaller.
        int itemsCount = mMenuExpandableListViewAdapter.getGroupCount()
                + ((mLastExpandedGroupPosition > -1) ? mMenuExpandableListViewAdapter
                        .getRealChildrenCount(mLastExpandedGroupPosition) : 0);
        int height = (itemsCount + 1) * mItemHeight;
        if (height > maxHeight) {
            height = maxHeight;
        }
        return height;
    }

    /**
     * Tray item events leave the menu unchanged, so these handlers do nothing.
     */
    @Override
    public void onItemAdded(final TrayItem item)
    {
    }

    @Override
    public void onItemRemoved(final TrayItem item)
    {
    }

    @Override
    public void onAllItemsRemoved()
    {
    }

    @Override
    public void onItemMoved(final TrayItem item, final String wishListTitle, final boolean isDuplicate)
    {
    }

    @Override
    public void onTrayRefresh()
    {
    }

    /**
     * Redrawing re-reads the current wish list, which moves the radio selection and updates the
     * greyed state of the first two headers.
     */
    @Override
    public void onWishListChanged(ListList wishList)
    {
        // When wishlist changes, the main menu items need to be refreshed.
        mMenuExpandableListViewAdapter.notifyDataSetChanged();
    }
}
