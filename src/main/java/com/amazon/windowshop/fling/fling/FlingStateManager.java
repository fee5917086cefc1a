package com.amazon.windowshop.fling.fling;

import android.content.Context;
import android.view.View;

import com.amazon.rio.j2me.client.persistence.DataStore;
import com.amazon.rio.j2me.client.services.mShop.ListItem;
import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.windowshop.fling.FlingBindingManager;
import com.amazon.windowshop.fling.datasource.DataSourceWrapper;
import com.amazon.windowshop.fling.tray.TrayManager;
import com.amazon.windowshop.fling.tray.item.ProductInfo;
import com.amazon.windowshop.fling.tray.item.TrayItem;
import com.amazon.windowshop.fling.tray.item.TrayItemFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible for managing the state of the tray.
 * The state contains lots of variables across multiple classes, including item list, scroll offset/position and isVisible/isCollapsed flags.
 * It provides methods to save/restore tray's state from/to internal and persisted store.
 *
 * This is a singleton class. We should only have one state manager.
 */
public class FlingStateManager {
    /**
     * Created lazily on the first getInstance() call and kept for the life of the process; the
     * instance starts with no state until init() and restore() run.
     */
    private static FlingStateManager sFlingStateManager = null;

    /**
     * Guards every group of data store reads and writes, so a save, restore or clear handles its
     * set of keys as one unit.
     */
    private final Object mStoreLock = new Object();

    private Gson mGson;

    private DataStore mDataStore;

    private Context mContext;

    private TrayItemFactory mTrayItemFactory;

    /**
     * True only inside restore(); save() returns early while it is set, so a save cannot write
     * half-restored state back to the store.
     */
    private boolean mRestoring = false;

    private DataSourceWrapper mDataSource;

    /**
     * Null until restore() loads it and again after either clear method; the getters then fall
     * back to false, 0 or null.
     */
    private FlingStateInfo mFlingStateInfo;

    /**
     * Whether Fling is enabled.
     */
    private boolean mIsFlingEnabled = false;

    /**
     * if user is signed in or not.
     */
    private boolean mIsUserSignedIn = false;

    /**
     * False until the user status has been verified.
     */
    private boolean mIsUserStatusVerified = false;

    /**
     * false by default, changed to true once the migration popup is triggered
     */
    private boolean mIsMigrationPopupTriggered = false;

    /**
     * Key for saving data into data store.
     */
    private static final String[] scratchPadKeys = {
        "FlingFragment.scratchpadVisible",
        "FlingFragment.scratchpadCollapsed",
        "FlingFragment.scratchpadScrollPosition",
        "FlingFragment.scratchpadScrollOffset",
        "FlingFragment.scratchpadItems",
        "FlingFragment.trayWishListId",
        "FlingFragment.trayWishListTitle"
    };

    /**
     * Gson reads and writes these public fields by name through the no-arg constructor, so
     * renaming a field changes the JSON keys and drops that value from items saved earlier.
     */
    public static class SerializableTrayItem {
        public SerializableTrayItem() {}

        public SerializableTrayItem(String asin, String imageUrl, String ref, String listitemId) {
            mAsin = asin;
            mImageUrl = imageUrl;
            mReftag = ref;
            mListItemId = listitemId;
        }

        public String mAsin;

        public String mImageUrl;

        public String mReftag;

        public String mListItemId;
    }

    /**
     * Private singleton constructor.
     */
    private FlingStateManager() {
    }

    /**
     * Returns singleton instance of FlingStateManager.
     *
     * @return singleton instance of FlingStateManager.
     */
    public static FlingStateManager getInstance() {
        if (null == sFlingStateManager) {
            sFlingStateManager = new FlingStateManager();
        }
        return sFlingStateManager;
    }

    /**
     * Function to initialize some of the objects that we will use below.
     * Needs to be called at least once before doing anything else.
     */
    public void init(Context context) {
        // Must run before restore(): getInfoFromDataStore() uses mDataStore without a null check.
        // Without a factory, restored items come back empty, and without Gson items are saved as
        // null.
        mContext = context;
        mTrayItemFactory = new TrayItemFactory(mContext);
        mDataSource = DataSourceWrapper.getInstance();
        mDataStore = FlingBindingManager.getInstance().binding().bStartup.getDataStore();
        mGson = new Gson();
    }

    /** Returns true if this is Fling new user. */
    public boolean isNewFlingUser() {
        // No loaded state counts as not new; a loaded state whose item list is null or empty
        // counts as new.
        if (mFlingStateInfo == null) {
            return false;
        }
        List<TrayItem> items = mFlingStateInfo.getLocalTrayItems();
        return items == null || items.size() <= 0;
    }

    /** Returns if first item is added to tray */
    public boolean isFirstItemAdded(){
        return mFlingStateInfo == null ? false : mFlingStateInfo.isFirstItemAdded();
    }

    /** Returns if tray is collapsed */
    public boolean isFlingCollapsed() {
        return mFlingStateInfo != null ? mFlingStateInfo.isFlingCollapsed() : false;
    }

    /** Returns if tray is visible */
    public boolean isFlingVisible() {
        return mFlingStateInfo != null ? mFlingStateInfo.isFlingVisible() : false;
    }

    /** Returns whether Fling is enabled or not. */
    public boolean isFlingEnabled() {
        return mIsFlingEnabled;
    }

    /** Returns whether or not the user is signed in. */
    public boolean isUserSignedIn() {
        return mIsUserSignedIn;
    }

    /** Returns whether or not is has been shown Fling close prompt. */
    public boolean isSeenCloseFlingPrompt() {
        // Kept only in the data store, outside mFlingStateInfo, so clearCurrentLocaleState()
        // leaves it and clearAllState() removes it.
        return mDataStore == null ? false : mDataStore.getBoolean("flingSeenClosePrompt");
    }

    /** Returns if the user's status has been verified. */
    public boolean isUserStatusVerified() {
        return mIsUserStatusVerified;
    }

    /** Returns true if the migration popup has been triggered, otherwise false */
    public boolean isMigrationPopupTriggered() {
        return mIsMigrationPopupTriggered;
    }

    /** returns if migration popup has been seen / processed by the user */
    public boolean isSeenMigrationPopup() {
        return mFlingStateInfo == null ? false : mFlingStateInfo.isSeenMigrationPopup();
    }

    /**
     * Returns true if user has migrated to Wish lists
     */
    public boolean isMigratedToWishLists(){
        return mFlingStateInfo == null ? false : mFlingStateInfo.isMigratedToWishLists();
    }

    /** Returns tray scroll position */
    public int getTrayScrollPosition() {
        return mFlingStateInfo == null ? 0 : mFlingStateInfo.getTrayScrollPosition();
    }

    /** Return scroll offset */
    public int getTrayScrollOffset() {
        return mFlingStateInfo == null ? 0 : mFlingStateInfo.getTrayScrollOffset();
    }

    /** Returns local tray item list */
    public List<TrayItem> getLocalTrayItems(){
        return mFlingStateInfo == null ? null : mFlingStateInfo.getLocalTrayItems();
    }

    /**
     * Returns the saved migrated wishlist
     */
    public ListList getWishList() {
        return mFlingStateInfo == null ? null : mFlingStateInfo.getWishList();
    }

    /**
     * Returns reference to current migrated wishlist.
     */
    public ListList getCurrentWishList(){
        return mDataSource == null ? null : mDataSource.getCurrentWishList();
    }

    /**
     * Setter method for seen_close_fling_prompt.
     *
     * @param seenClosePrompt true if the close prompt has been seen.
     */
    public void setSeenFlingClosePrompt(boolean seenClosePrompt) {
        if (mDataSource != null) {
            mDataStore.putBoolean("flingSeenClosePrompt", seenClosePrompt);
        }
    }

    /**
     * Sets whether Fling is enabled or not.
     *
     * @param isFlingEnabled - true if Fling is enabled.
     */
    public void setFlingEnabled(boolean isFlingEnabled) {
        this.mIsFlingEnabled = isFlingEnabled;
    }

    /**
     * Sets the sign in status of the user and enables Fling.
     *
     * @param isUserSignedIn - true if the user is signed in.
     */
    public void setUserSignedIn(boolean isUserSignedIn) {
        mIsUserSignedIn = isUserSignedIn;
        // Fling is enabled whatever the value passed, including false.
        setFlingEnabled(true);
    }

    /**
     * Sets the verification of the user status.
     *
     * @param isUserStatusVerified - true if the user status is verified.
     */
    public void setUserStatusVerified(boolean isUserStatusVerified) {
        mIsUserStatusVerified = isUserStatusVerified;
    }

    /**
     * Sets whether the migration popup has been triggered
     */
    public void setMigrationPopupTriggered(boolean triggered) {
        mIsMigrationPopupTriggered = triggered;
    }

    /**
     * sets if the migration popup has been seen / processed by the user
     */
    public void setSeenMigrationPopup(boolean seenMigrationPopup) {
        if (mFlingStateInfo != null) mFlingStateInfo.setSeenMigrationPopup(seenMigrationPopup);
    }

    
    /**
     * sets if user has been successfully migrated to wish lists
     */
    public void setMigratedToWishLists(boolean hasMigrated) {
        if (mFlingStateInfo != null) mFlingStateInfo.setMigratedToWishLists(hasMigrated);
    }

    /**
     * Set first item is added to tray.
     */
    public void setFirstItemAdded(boolean firstItemAdded) {
        if (mFlingStateInfo != null) mFlingStateInfo.setFirstItemAdded(firstItemAdded);
    }

    /**
     * Clears all the Fling persisted data and the current state.
     */
    public void clearAllState(Context context) {
        // The whole clear, memory and store, is skipped when init() has not set the data source.
        if (mDataSource != null) {
            mDataSource.clearDataSource();
            mIsFlingEnabled = false;
            mIsUserSignedIn = false;
            mIsUserStatusVerified = false;
            mIsMigrationPopupTriggered = false;
            mFlingStateInfo = null;
            // Clear the data store
            synchronized(mStoreLock) {
                // "flingSeenClosePrompt" and "flingSeenMigrationPopup" do not start with the
                // "FlingFragment." prefix passed here, so they are removed by name below.
                FlingBindingManager.getInstance().binding().bStartup.clearAllState(mContext, "FlingFragment.");
                mDataStore.remove("flingSeenClosePrompt");
                mDataStore.remove("flingSeenMigrationPopup");
            }
        }
    }

    /**
     * Clear the current state in local variables only.
     */
    public void clearCurrentLocaleState(TrayManager manager) {
        // Only a migrated tray is emptied; a local tray keeps its items in the TrayManager. The
        // store is untouched, and the null state lets the next restore() reload it.
        if(mFlingStateInfo != null) {
            if(mFlingStateInfo.isMigratedToWishLists() && manager != null){
                manager.setItems(new ArrayList<TrayItem>());
            }
        }
        mIsFlingEnabled = false;
        mIsUserSignedIn = false;
        mIsUserStatusVerified = false;
        mIsMigrationPopupTriggered = false;
        mFlingStateInfo = null;
    }

    /**
     * Changes state to be persisted as a result of moving to a new locale.
     *
     * @param trayManager - Manager whose items are cleared if the user has migrated.
     */
    public void changeLocale(TrayManager trayManager) {
        clearCurrentLocaleState(trayManager);
    }

    /**
     * Save the current state of this activity into the store.
     *
     * This could include:
     * 1) All items currently in the scratchpad,
     * 2) The scratchpad visibility state,
     * 3) The scratchpad scrolling position, and
     * 4) current wish list id and item list.
     */
    public void save(TrayManager trayManager, boolean isCollapsed, boolean isVisible) {
        // Do not save anything if we are in the middle of restoring.
        if (mRestoring == true || mFlingStateInfo == null) {
            // This also skips every save before the first restore(), since mFlingStateInfo is
            // still null then.
            return;
        }

        // Save to local variable first.
        saveInfoToVariable(trayManager, isCollapsed, isVisible);

        // Save to persisted store.
        // It is the responsibility of caller to call save() as much as possible, e.g. when activity pause, change tab, etc.
        saveInfoToDataStore();
    }

    private void saveInfoToVariable(final TrayManager manager, boolean isCollapsed, boolean isVisible) {

        // Without a manager nothing is updated, but the store write in save() still runs with the
        // previous in-memory values.
        if (mDataSource == null || manager == null) {
            return;
        }

        int position = 0;
        int offset = 0;
        // Position is the adapter index of the first visible row and offset the pixel top of its
        // view. Row 5 with 30 px scrolled above the list gives position 5, offset -30.
        if (manager.getTrayListView() != null) {
            position = manager.getTrayListView().getFirstVisiblePosition();
            View v = manager.getTrayListView().getChildAt(0);
            offset = (v == null) ? 0 : v.getTop();
        }
        mFlingStateInfo.setFlingCollapsed(isCollapsed);

        mFlingStateInfo.setFlingVisible(isVisible);

        mFlingStateInfo.setTrayScrollPosition(position);

        mFlingStateInfo.setTrayScrollOffset(offset);

        // Exactly one source is kept: local items when not migrated, otherwise the current wish
        // list and its items.
        if(!mFlingStateInfo.isMigratedToWishLists()) {
             mFlingStateInfo.setLocalTrayItems(manager.getItems());
             mFlingStateInfo.setWishList(null);
        } else {
            mFlingStateInfo.setLocalTrayItems(null);
            mFlingStateInfo.setWishList(mDataSource.getCurrentWishList());
            mFlingStateInfo.setWishListItems(manager.getItems());
        }
    }

    private void saveInfoToDataStore(){
        if (mDataStore == null || mFlingStateInfo == null) {
            return;
        }

        synchronized (mStoreLock) {
            mDataStore.putBoolean("FlingFragment.scratchpadVisible", mFlingStateInfo.isFlingVisible());
            mDataStore.putBoolean("FlingFragment.scratchpadCollapsed", mFlingStateInfo.isFlingCollapsed());

            ListList wishList = mFlingStateInfo.getWishList();
            // Unmigrated: items go out as JSON (an empty list becomes "[]"), and the wish list
            // keys are nulled so restore() cannot pick the wish list path.
            if(!mFlingStateInfo.isMigratedToWishLists()) {
                List<TrayItem> items = mFlingStateInfo.getLocalTrayItems();
                if (null == items) {
                    items = new ArrayList<TrayItem>();
                }
                mDataStore.putString("FlingFragment.scratchpadItems", toJson(serialize(items)));
                mDataStore.putInt("FlingFragment.scratchpadScrollPosition", mFlingStateInfo.getTrayScrollPosition());
                mDataStore.putInt("FlingFragment.scratchpadScrollOffset", mFlingStateInfo.getTrayScrollOffset());

                mDataStore.putString("FlingFragment.trayWishListId", null);
                mDataStore.putString("FlingFragment.trayWishListTitle", null);
            } else {
                // Migrated trays always restart at the top: scroll is stored as 0 and restore()
                // does not read it on this path.
                mDataStore.putInt("FlingFragment.scratchpadScrollPosition", 0);
                mDataStore.putInt("FlingFragment.scratchpadScrollOffset", 0);

                if (wishList != null) {
                    mDataStore.putString("FlingFragment.trayWishListId", wishList.getListId());
                    mDataStore.putString("FlingFragment.trayWishListTitle", wishList.getListTitle());
                    // Item JSON is cleared only when a wish list exists; otherwise the earlier
                    // item JSON stays in the store.
                    mDataStore.putString("FlingFragment.scratchpadItems", null);
                }

                // Always true on this branch, so a stored "seen popup" flag also marks the user as
                // migrated; restore() relies on it to choose the wish list path.
                mDataStore.putBoolean("flingSeenMigrationPopup", mFlingStateInfo.isMigratedToWishLists());
            }
        }
    }

    /**
     * Restore the state of the activity from the data store.
     */
    public void restore() {
        // The below effectively tells any calls to save() not to actually save, because we're in the process of restoring the
        // state of this activity.
        mRestoring = true;

        // State already in memory wins; calling restore() again does not reread the store.
        if (mFlingStateInfo ==  null) {
            FlingStatePersistedInfo persistedInfo = getInfoFromDataStore();

            // Do restore work
            restoreStateFromPersistedInfo(persistedInfo);
        }

        // Flip the "restoring" flag back to false, so we can save again.
        mRestoring = false;
    }

    private FlingStatePersistedInfo getInfoFromDataStore() {
        FlingStatePersistedInfo flingStatePersistedInfo;
        synchronized (mStoreLock) {
            flingStatePersistedInfo = new  FlingStatePersistedInfo();


            // Retrieve visibility of the scratchpad (default to false, i.e. we assume the user hasn't "entered" fling yet.
            flingStatePersistedInfo.setFlingVisible(mDataStore.getBoolean("FlingFragment.scratchpadVisible"));
            flingStatePersistedInfo.setFlingCollapsed(mDataStore.getBoolean("FlingFragment.scratchpadCollapsed"));
            flingStatePersistedInfo.setTrayScrollPosition(mDataStore.getInt("FlingFragment.scratchpadScrollPosition"));
            flingStatePersistedInfo.setTrayScrollOffset(mDataStore.getInt("FlingFragment.scratchpadScrollOffset"));

            // A missing key gives null, and Gson turns a null string into a null list.
            String items = mDataStore.getString("FlingFragment.scratchpadItems");

            // it is ok, if that items set is null
            flingStatePersistedInfo.setLocalTrayItems(fromJson(items));
            flingStatePersistedInfo.setWishListId(mDataStore.getString("FlingFragment.trayWishListId"));
            flingStatePersistedInfo.setWishListTitle(mDataStore.getString("FlingFragment.trayWishListTitle"));
            flingStatePersistedInfo.setSeenMigrationPopup(mDataStore.getBoolean("flingSeenMigrationPopup"));
        }
        return flingStatePersistedInfo;
    }

    private void restoreStateFromPersistedInfo(FlingStatePersistedInfo persistedInfo) {
        if(mFlingStateInfo == null) mFlingStateInfo = new FlingStateInfo();
        // Retrieve visibility of the scratchpad (default to false, i.e. we assume the user hasn't "entered" fling yet.
        mFlingStateInfo.setFlingVisible(persistedInfo.isFlingVisible());
        mFlingStateInfo.setFlingCollapsed(persistedInfo.isFlingCollapsed());

        // Seen popup: use the stored wish list id if any, otherwise the local items, even an empty
        // list. Not seen: load local items only when non-empty, so an empty tray leaves items null
        // and isNewFlingUser() reports true.
        if (persistedInfo.isSeenMigrationPopup()) {
            mFlingStateInfo.setSeenMigrationPopup(true);
            if (persistedInfo.getWishListId() != null) {
                // Only id and title are persisted; the list's items are not rebuilt here.
                ListList wishList = new ListList();
                wishList.setListId(persistedInfo.getWishListId());
                wishList.setListTitle(persistedInfo.getWishListTitle());
                mFlingStateInfo.setWishList(wishList);

            } else if (persistedInfo.getLocalTrayItems() != null) {
                List<TrayItem> items = deserialize(persistedInfo.getLocalTrayItems());
                mFlingStateInfo.setLocalTrayItems(items);

                mFlingStateInfo.setTrayScrollPosition(persistedInfo.getTrayScrollPosition());
                mFlingStateInfo.setTrayScrollOffset(persistedInfo.getTrayScrollOffset());
            }

        } else if (persistedInfo.getLocalTrayItems() != null && !persistedInfo.getLocalTrayItems().isEmpty()) {
            List<TrayItem> items = deserialize(persistedInfo.getLocalTrayItems());
            mFlingStateInfo.setLocalTrayItems(items);
            mFlingStateInfo.setTrayScrollPosition(persistedInfo.getTrayScrollPosition());
            mFlingStateInfo.setTrayScrollOffset(persistedInfo.getTrayScrollOffset());
        }
    }

    // Turns a list of TrayItems into a list of SerializableTrayItems.
    private List<SerializableTrayItem> serialize(List<TrayItem> trayItems) {
        List<SerializableTrayItem> serializedTrayItems = new ArrayList<SerializableTrayItem>();
        // Null items and items without ProductInfo are dropped. Items without a remote item are
        // saved with a null list item id.
        for (TrayItem trayItem : trayItems) {
            if (trayItem != null) {
                ProductInfo pi = trayItem.getProductInfo();
                if (pi != null) {
                    ListItem li = trayItem.getRemoteItem();
                    String listItemId= null;
                    if(li != null) listItemId = trayItem.getRemoteItem().getListItemId();
                    serializedTrayItems.add(new SerializableTrayItem(pi.getAsin(), pi.getImageUrl(), pi.getRefTag(), listItemId));
                }
            }
        }

        return serializedTrayItems;
    }

    // Turns a list of SerializableTrayItem objects into a list of TrayItems using a TrayItemFactory.
    private List<TrayItem> deserialize(List<SerializableTrayItem> serializedTrayItems) {
        List<TrayItem> trayItems = new ArrayList<TrayItem>();

        // Without a factory every stored item is lost and an empty list is returned. Each restored
        // item gets a ListItem, even when its id is null.
        if (null != mTrayItemFactory) {
             for (SerializableTrayItem item : serializedTrayItems) {
                 ListItem listItem = new ListItem();
                 listItem.setListItemId(item.mListItemId);
                 trayItems.add(mTrayItemFactory.createTrayItem(new ProductInfo(item.mAsin, item.mImageUrl, item.mReftag), listItem));
             }
        }

        return trayItems;
    }

    public String toJson(List<SerializableTrayItem> temporaryStorage) {
        return mGson == null ? null : mGson.toJson(temporaryStorage);
    }

    public List<SerializableTrayItem> fromJson(String serializedData) {
        if (mGson == null) {
            return null;
        }

        // The anonymous subclass keeps the generic element type, so Gson builds
        // SerializableTrayItem objects rather than maps.
        TypeToken<List<SerializableTrayItem>> token = new TypeToken<List<SerializableTrayItem>>() {};
        return mGson.fromJson(serializedData, token.getType());
    }

}
