package com.amazon.mShop.gno;

import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.ChromeComponentProvider;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.SubnavService;
import com.amazon.mShop.menu.platform.events.EventDispatcher;
import com.amazon.mShop.menu.rdc.model.Item;
import com.amazon.mShop.menu.rdc.model.Page;
import com.amazon.mShop.menu.rdc.service.MenuDataService;
import com.amazon.mShop.menu.rdc.utils.RDCMenuDataUtils;
import com.amazon.platform.service.ShopKitProvider;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/*
 * Legacy GNO Drawer, kept separate from the newer GNODrawer design.
 */
public class LegacyGNODrawer implements AmazonActivity.OnConfigurationChangedListener, GNODrawer {

    //DrawerLayout
    protected AmazonDrawerLayout mDrawer;
    //List of Menu Listeners
    protected Set<GNODrawerListener> mListeners;
    //activity reference
    protected AmazonActivity mAmazonActivity;
    //the ListView that display all app menu items
    private ListView mMenuList;
    //The adapter of the menu items, shared by all drawers
    protected static RDCItemAdapter sRDCItemAdapter = ChromeComponentProvider.getComponent().createRDCItemAdapter();
    /**
     * Static and shared by every drawer; null until updateWithPages runs, and drawer analytics are
     * skipped while it is null.
     */
    protected static Map<String, Page> sMenuPages;
    protected static Item sItemSbd;
    /**
     * The entries built by the GNO menu item providers, shared by all drawers.
     */
    private static final GNOItemAdapter sGNOItemAdapter = new GNOItemAdapter();

    /**
     * Order matters: initDrawer must inflate mDrawer before the shadow, listener and menu list are
     * set on it. The activity holds this drawer as a config listener until destroy() is called.
     */
    public LegacyGNODrawer(AmazonActivity activity) {
        mAmazonActivity = activity;
        mListeners = new HashSet<GNODrawerListener>();
        initDrawer(activity);
        mDrawer.setDrawerShadow(R.drawable.gno_drawer_shadow, Gravity.START);
        mDrawer.setDrawerListener(new DrawerListener());
        initMenuUI(activity);
        initUpdateVisibilityAdapter();
        addListener(new LogTimerGNODrawerListener());
        mAmazonActivity.registerConfigChangedListener(this);
    }

    public static GNOItemAdapter getGNOItemAdapter() {
        return sGNOItemAdapter;
    }

    protected void initDrawer(final AmazonActivity activity) {
        final LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // Inflated with no parent; applyGNODrawer returns this view for the caller to attach.
        mDrawer = (AmazonDrawerLayout) layoutInflater.inflate(R.layout.gno_drawer, null);
    }

    protected void initMenuUI(final AmazonActivity activity) {
        mMenuList = (ListView) mDrawer.findViewById(R.id.gno_drawer_list);

        buildMenu();
    }

    /**
     * Sets the MenuItemVisibilityDelegate that refreshes the menu and subnav items.
     */
    protected void initUpdateVisibilityAdapter() {
        GNOMenuDataUtils.setMenuItemVisibilityDelegate(new GNOMenuDataUtils.MenuItemVisibilityDelegate() {
            @Override
            public void updateVisibleItems() {
                final MenuDataService menuDataService = ShopKitProvider.getService(MenuDataService.class);
                menuDataService.requestMenuUpdate("AppNav");
                final SubnavService subnavService = ShopKitProvider.getService(SubnavService.class);
                subnavService.updateVisibleItems();
            }

            @Override
            public void reset() {
                LegacyGNODrawer.reset();
            }
        });
    }

    @Override
    public void handleConfigurationChanged(final Configuration newConfig) {
    }

    @Override
    public void close() {
        // A drawer locked open or closed is left as it is.
        if(isUnlocked()){
            mDrawer.closeDrawer(Gravity.START);
        }
    }

    /**
     * Closes the drawer then executes the given runnable.
     * If the drawer is already closed, executes the runnable immediately.
     * @param runnable the runnable to execute when the drawer is closed
     */
    @Override
    public void closeAndExecute(final Runnable runnable) {
        // If the drawer is locked open, close() does nothing, so the runnable waits until the
        // drawer closes some other way.
        if (isClosed()) {
            runnable.run();
        } else {
            addListener(new SimpleGNODrawerListener() {
                @Override
                public void onDrawerClosed(GNODrawer gnoDrawer) {
                    // The listener removes itself first so the runnable runs only once. Removal
                    // during dispatch is allowed because callbacks iterate a copy of the set.
                    LegacyGNODrawer.this.removeListener(this);
                    runnable.run();
                }
            });
            this.close();
        }
    }

    @Override
    public void toggle() {
        if(isUnlocked()){
            if(mDrawer.isDrawerOpen(Gravity.START)) {
                close();
            }else{
                open();
            }
        }
    }

    @Override
    public void open() {
        if(isUnlocked()) {
            mDrawer.openDrawer(Gravity.START);
            // open() sends the will-open callback itself; onDrawerStateChanged covers the case of
            // a user drag.
            onDrawerWillOpen();
        }
    }

    /**
     * Locks the drawer so that the user cannot drag it open or closed.
     * To unlock, call unlock().
     * @param lockOpen true to lock the drawer open, false to lock it closed
     */
    @Override
    public void lock(final boolean lockOpen) {
        if(lockOpen) {
            mDrawer.setDrawerLockMode(AmazonDrawerLayout.LOCK_MODE_LOCKED_OPEN,
                    Gravity.START);
        }else{
            mDrawer.setDrawerLockMode(AmazonDrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                    Gravity.START);
        }
    }

    /**
     * Unlocks the drawer lock to allow people to open or click the drawer.
     */
    @Override
    public void unlock() {
        mDrawer.setDrawerLockMode(AmazonDrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
    }

    /**
     * checks if the drawer is open
     * @return <code>true</code> if the drawer is open, false otherwise
     */
    @Override
    public boolean isOpen() {
        return mDrawer.isDrawerOpen(Gravity.START);
    }

    /**
     * This returns the opposite of isOpen()
     * @return <code>true</code> if the drawer is closed, false otherwise.
     */
    @Override
    public boolean isClosed() {
        return !isOpen();
    }

    /**
     * Returns true if the drawer is visible on the screen
     * @return <code> true </code> if the drawer is visible, false otherwise.
     */
    @Override
    public boolean isVisible() {
        return mDrawer.isDrawerVisible(Gravity.START);
    }

    /**
     * Returns true if the drawer is unlocked
     * @return <code> true </code> if the drawer is unlocked, false otherwise.
     */
    @Override
    public boolean isUnlocked() {
        // Both locked-open and locked-closed count as locked, and open(), close() and toggle() do
        // nothing then.
        final int lockMode = mDrawer.getDrawerLockMode(Gravity.START);
        return lockMode == AmazonDrawerLayout.LOCK_MODE_UNLOCKED;
    }

    @Override
    public boolean focusOn(final String key) {
        return focusOn(key, false);
    }

    public boolean focusOn(final String key, final boolean isBack) {
        return false;
    }

    /**
     * Scrolls the menu list back to its first item.
     */
    @Override
    public void resetPosition() {
        mMenuList.setSelection(0);
    }

    protected void navigateWithItem(final Item item) {

    }
    /**
     * Releases the menu adapter and listeners and stops listening for configuration changes.
     */
    @Override
    public void destroy() {
        // The adapter is static and shared, so it is only detached from this list, not cleared.
        // Clearing listeners also drops any pending closeAndExecute runnables.
        mMenuList.setAdapter(null);
        mListeners.clear();
        mAmazonActivity.unregisterConfigChangedListener(this);
    }

    /**
     * Use this method to apply the drawer item onto your activity.
     * @param appView The view to wrap
     * @return The drawer view that contains {@code appView} as the main application content.
     */
    @Override
    public View applyGNODrawer(final View appView) {
        // The app view takes the placeholder's slot in the child order, keeping the content ahead
        // of the drawer.
        final View contentFrame = mDrawer.findViewById(R.id.content_frame);
        final int index = mDrawer.indexOfChild(contentFrame);
        mDrawer.removeView(contentFrame);
        mDrawer.addView(appView, index);
        return mDrawer;
    }

    /**
     * Add a GNODrawerListener to be notified of open and close events.
     * @param listener A non null GNODrawerListener
     */
    @Override
    public void addListener(final GNODrawerListener listener) {
        mListeners.add(listener);
    }

    /**
     * Remove a GNODrawerListener
     * @param listener The listener to remove
     */
    @Override
    public void removeListener(final GNODrawerListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Sets up the click listener and the adapter of the menu list.
     */
    protected void buildMenu() {
        //Set the menu click listener
        mMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * Navigates with the clicked menu item.
             */
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                                    final long id) {
                // Clicks are ignored while there is no top-most base activity.
                if (AmazonActivity.getTopMostBaseActivity() != null) {
                    final Object item = parent.getItemAtPosition(position);
                    if (item instanceof Item) {
                        navigateWithItem((Item) item);
                    }
                }
            }
        });
        // The list takes focus before its row views do.
        mMenuList.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mMenuList.setAdapter(sRDCItemAdapter);
    }

    /**
     * Use this method to update the menu with a set of pages.
     * This will update the content for the root page.
     * @param menuPages The new menu pages.
     */
    protected void updateWithPages(final Map<String, Page> menuPages) {
        // Static state, so every drawer sharing the adapter sees the new pages. Only the "root"
        // page is shown.
        sMenuPages = menuPages;
        sRDCItemAdapter.setItems(menuPages.get("root"));
        sRDCItemAdapter.notifyDataSetChanged();
        sItemSbd = RDCMenuDataUtils.getSBDItem(sMenuPages);
        // When closed, the page-displayed event is sent on the next open by onDrawerWillOpen
        // instead.
        if (isOpen()) {
            sRDCItemAdapter.notifyPageDisplayed();
        }
    }

    /**
     * This method handles the callback needed to respond to the drawer opening.
     */
    protected void onDrawerWillOpen() {
        final AmazonActivity currentActivity = AmazonActivity.getTopMostBaseActivity();
        if (currentActivity != null) {
            currentActivity.closeSoftKeyboard();
        }
        // Send an event when a menu is opened
        if (mMenuList != null && mMenuList.getAdapter() == sRDCItemAdapter) {
            sRDCItemAdapter.notifyPageDisplayed();
        }
        // Iterating a copy lets listeners remove themselves during the callback without a
        // ConcurrentModificationException. The HashSet does not keep listeners in the order they
        // were added.
        for (GNODrawerListener listener : getListenersCopy()) {
            listener.onDrawerWillOpen(this);
        }
    }

    /**
     * Returns a fresh set on each call so dispatch is not affected by adds or removes made during
     * callbacks.
     */
    protected Set<GNODrawerListener> getListenersCopy() {
        return new HashSet<GNODrawerListener>(mListeners);
    }

    /**
     * DrawerLayout listener that forwards drawer state changes to the GNODrawerListeners.
     */
    private class DrawerListener implements DrawerLayout.DrawerListener {

        @Override
        public void onDrawerSlide(final View drawerView, final float slideOffset) {

            for (GNODrawerListener listener : getListenersCopy()) {
                listener.onDrawerSlide(LegacyGNODrawer.this, slideOffset);
            }
        }

        @Override
        public void onDrawerClosed(final View drawerView) {
            // Only send analytics events when the menu adapter is shown and pages are loaded
            if (mMenuList != null && mMenuList.getAdapter() == sRDCItemAdapter && sMenuPages != null) {
                EventDispatcher.getInstance().getPlatformDispatcher().onDrawerDismissed(sMenuPages);
            }
            for (GNODrawerListener listener : getListenersCopy()) {
                listener.onDrawerClosed(LegacyGNODrawer.this);
            }
        }

        @Override
        public void onDrawerOpened(final View drawerView) {
            // Only send analytics events when the menu adapter is shown and pages are loaded
            if (mMenuList != null && mMenuList.getAdapter() == sRDCItemAdapter && sMenuPages != null) {
                EventDispatcher.getInstance().getPlatformDispatcher().onDrawerOpened(sMenuPages);
            }

            for (GNODrawerListener listener : getListenersCopy()) {
                listener.onDrawerOpened(LegacyGNODrawer.this);
                // After onDrawerOpened, multi-level listeners also receive the adapter's currently
                // visible items.
                if (listener instanceof MultiLevelMenuDrawerListener) {
                    ((MultiLevelMenuDrawerListener) listener).onItemsShownRDC(LegacyGNODrawer.this,
                            sRDCItemAdapter.getVisibleItemList(), true);
                }
            }
        }

        @Override
        public void onDrawerStateChanged(final int newState) {
            // A user drag that starts from the closed state raises the same will-open callback as
            // open(). isClosed() stays true during the drag because the drawer is not yet fully
            // open.
            if (newState == DrawerLayout.STATE_DRAGGING && isClosed()) {
                onDrawerWillOpen();
            }
        }
    }

    @Override
    public void updateMenuItems(){
    }

    @Override
    public boolean navigateToSBD(){
        return false;
    }

    @Deprecated
    public static void reset() {}
}
