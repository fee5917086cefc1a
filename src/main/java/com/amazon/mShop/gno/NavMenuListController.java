/*
 * Drives the drawer's menu ListView. The constructor finds the list and hands this controller to
 * GNOMenuDataUtils as its visibility delegate. buildMenu wires the click listener, and
 * updateWithPages puts the "root" page into an adapter. The adapter, the pages and the Shop by
 * Department item are static, so every controller shares them. Drawer open and close events are
 * passed to the registered NavMenuListeners, to the platform EventDispatcher and to page-origin
 * metrics. Several methods are empty or return false, leaving navigation to subclasses.
 */
package com.amazon.mShop.gno;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.actionBar.AppChromeMetricsLogger;
import com.amazon.mShop.chrome.ChromeComponentProvider;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.SubnavService;
import com.amazon.mShop.menu.platform.events.EventDispatcher;
import com.amazon.mShop.menu.rdc.model.DataOrigin;
import com.amazon.mShop.menu.rdc.model.Item;
import com.amazon.mShop.menu.rdc.model.Page;
import com.amazon.mShop.menu.rdc.service.MenuDataService;
import com.amazon.mShop.menu.rdc.utils.RDCMenuDataUtils;
import com.amazon.platform.service.ShopKitProvider;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.annotation.Nonnull;

public class NavMenuListController implements GNOMenuDataUtils.MenuItemVisibilityDelegate, GNODrawer.GNODrawerListener {
    protected static RDCItemAdapter sRDCItemAdapter;

    static{
        // The adapter is created once when the class loads and is reused by every instance and
        // list.
        sRDCItemAdapter = ChromeComponentProvider.getComponent().createRDCItemAdapter();
    }

    protected AmazonActivity mAmazonActivity;

    protected GNODrawer mGNODrawer;

    protected ViewGroup mParentView;

    protected static Map<String, Page> sMenuPages;

    protected Set<NavMenuListener> mListeners = new CopyOnWriteArraySet<NavMenuListener>();

    protected ListView mMenuList;

    protected static Item sItemSbd;

    public NavMenuListController(AmazonActivity activity, ViewGroup parentView, GNODrawer gnoDrawer) {
        mAmazonActivity = activity;
        mParentView = parentView;
        // The parent view must contain gno_drawer_list; otherwise mMenuList is null and later
        // calls on it throw.
        mMenuList = (ListView) mParentView.findViewById(R.id.gno_drawer_list);
        mGNODrawer = gnoDrawer;
        GNOMenuDataUtils.setMenuItemVisibilityDelegate(this);
    }

    public void buildMenu() {
        mMenuList.setOnItemClickListener(createOnItemClickListener());
        mMenuList.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    }

    protected AdapterView.OnItemClickListener createOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Clicks are ignored while there is no top-most base activity, and any entry that
                // is not an Item is skipped.
                if (AmazonActivity.getTopMostBaseActivity() != null) {
                    Object object = adapterView.getItemAtPosition(position);
                    if (object instanceof Item) {
                        Item item = (Item) object;
                        navigateWithItem(item);
                    }
                }
            }
        };
    }

    /**
     * This is empty here, so a click leads nowhere unless a subclass overrides it.
     */
    protected void navigateWithItem(Item item) {
    }

    protected void updateWithPages(Map<String, Page> menuPages) {
        sMenuPages = menuPages;
        // Only the page keyed "root" is shown; menuPages must not be null.
        sRDCItemAdapter.setItems(sMenuPages.get("root"));
        // The adapter is attached only the first time. After that, notifyDataSetChanged makes the
        // list redraw the new items.
        if (mMenuList.getAdapter() != sRDCItemAdapter) {
            mMenuList.setAdapter(sRDCItemAdapter);
        } else {
            sRDCItemAdapter.notifyDataSetChanged();
        }

        sItemSbd = RDCMenuDataUtils.getSBDItem(sMenuPages);
        // If the drawer is closed, the page-displayed notice is left to notifyBeforeOpened on the
        // next open.
        if (mGNODrawer.isOpen()) {
            sRDCItemAdapter.notifyPageDisplayed();
        }
    }

    public void destroy() {
        mMenuList.setAdapter(null);
    }

    public void resetPosition() {
        mMenuList.setSelection(0);
    }

    public void updateMenuItems() {}

    @Override
    public void updateVisibleItems() {
        ShopKitProvider.getService(MenuDataService.class).requestMenuUpdate("AppNav");
        ShopKitProvider.getService(SubnavService.class).updateVisibleItems();
    }

    @Override
    public void reset() {}

    @Override
    public void onDrawerWillOpen(GNODrawer gnoDrawer) {}

    @Override
    public void onDrawerOpened(GNODrawer gnoDrawer) {
        for (NavMenuListener listener : mListeners) {
            // Each listener gets the adapter's current visible items with expanded set to true.
            listener.onItemsShownRDC(mGNODrawer, sRDCItemAdapter.getVisibleItemList(), true);
        }
        // The origin metric is skipped until pages have been loaded and include a root page.
        if (sMenuPages != null && sMenuPages.containsKey("root")) {
            logPageOriginMetrics(sMenuPages.get("root"));
        }
    }

    public boolean focusOn(String itemId, boolean consumeFullScroll) { return false; }

    /**
     * @return true when the entry with the id is the last one the menu list shows now.
     */
    public boolean isLastVisibleItem(String itemId) {
        final int position = getPositionOfItem(itemId);
        // Returns false when the id is unknown (-1), even if the list shows nothing.
        return position >= 0 && position == mMenuList.getLastVisiblePosition();
    }

    /**
     * Scrolls the menu list so that the entry with the id is at its top; does nothing for an
     * unknown id.
     */
    public void scrollItemToTop(String itemId) {
        final int position = getPositionOfItem(itemId);
        if (position >= 0) {
            mMenuList.setSelectionFromTop(position, 0);
        }
    }

    /**
     * @return true when the menu list shows the entry with the id now.
     */
    public boolean isItemDisplayed(String itemId) {
        final int position = getPositionOfItem(itemId);
        // Both bounds are inclusive. For example, with positions 3 through 9 on screen, an item at
        // 9 counts as displayed and an item at 10 does not.
        return position >= 0 && position >= mMenuList.getFirstVisiblePosition()
                && position <= mMenuList.getLastVisiblePosition();
    }

    /**
     * @return the position in the menu list of the entry with the id, or -1.
     */
    private int getPositionOfItem(String itemId) {
        // A null id or a list with no adapter yet both give -1. Otherwise the adapter is scanned
        // linearly, and the first Item whose id matches wins.
        if (itemId == null || mMenuList.getAdapter() == null) {
            return -1;
        }
        for (int i = 0; i < mMenuList.getAdapter().getCount(); i++) {
            final Object entry = mMenuList.getAdapter().getItem(i);
            if (entry instanceof Item && itemId.equals(((Item) entry).getItemId())) {
                return i;
            }
        }
        return -1;
    }

    public boolean navigateToSBD() { return false; }

    @Override
    public void onDrawerClosed(GNODrawer gnoDrawer) {
        // The dismissal is sent only when this list shows the shared adapter and pages are loaded,
        // matching the check in notifyBeforeOpened.
        if (mMenuList.getAdapter() == sRDCItemAdapter && sMenuPages != null) {
            EventDispatcher.getInstance().getPlatformDispatcher().onDrawerDismissed(sMenuPages);
        }
    }

    @Override
    public void onDrawerSlide(GNODrawer gnoDrawer, float offset) {}

    public void addListener(NavMenuListener listener) {
        mListeners.add(listener);
    }

    /**
     * Call this before the drawer opens so the platform dispatcher and the adapter hear about the
     * open before onDrawerOpened notifies the listeners.
     */
    public void notifyBeforeOpened() {
        if (mMenuList.getAdapter() == sRDCItemAdapter && sMenuPages != null) {
            EventDispatcher.getInstance().getPlatformDispatcher().onDrawerOpened(sMenuPages);
            sRDCItemAdapter.notifyPageDisplayed();
        }
    }

    private void logPageOriginMetrics(@Nonnull Page rootPage) {
        // An origin other than BUNDLE or REMOTE logs no marker.
        if (rootPage.getOrigin() == DataOrigin.BUNDLE) {
            AppChromeMetricsLogger.getInstance().logRefMarker("anx_menu_ds_bundled");
            return;
        }

        if (rootPage.getOrigin() == DataOrigin.REMOTE) {
            AppChromeMetricsLogger.getInstance().logRefMarker("anx_menu_ds_remote");
            return;
        }
    }

    /**
     * Handlers for tracking navigation among levels of the new menu
     */
    interface NavMenuListener {
        void onItemsShownRDC(GNODrawer gnoDrawer, List<Item> items, boolean expanded);
        void onEnteringSubMenuRDC(GNODrawer gnoDrawer, Item item);
        void onGoingBackRDC(GNODrawer gnoDrawer, Item item);
        void onItemClicked(AmazonActivity activity, Item item);
    }
}
