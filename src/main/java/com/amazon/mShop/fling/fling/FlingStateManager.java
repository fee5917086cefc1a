/*
 * Keeps the Fling tray's state in memory as one FlingStateInfo and persists it to a DataStore
 * under string keys, behind a process-wide singleton. init must run first to supply the context,
 * item factory, data source, store and Gson. save copies live values from a TrayManager into the
 * state object and then writes that object to the store. restore, called directly or lazily
 * through getStateInfo, reads the store into a FlingStatePersistedInfo and rebuilds the state,
 * with mRestoring set so save does nothing meanwhile. The state takes one of two forms: tray items
 * kept locally as JSON, or a reference to a migrated wish list; saving the local form blanks the
 * wish-list keys, and saving a valid wish list blanks the local items.
 */
package com.amazon.mShop.fling.fling;

import android.content.Context;
import android.view.View;

import com.amazon.mShop.fling.FlingBindingManager;
import com.amazon.mShop.fling.datasource.DataSourceWrapper;
import com.amazon.mShop.fling.tray.TrayManager;
import com.amazon.mShop.fling.tray.item.ProductInfo;
import com.amazon.mShop.fling.tray.item.TrayItem;
import com.amazon.mShop.fling.tray.item.TrayItemFactory;
import com.amazon.mShop.fling.tutorial.popup.TutorialState;
import com.amazon.mShop.fling.wishlist.WishListUtils;
import com.amazon.rio.j2me.client.persistence.DataStore;
import com.amazon.rio.j2me.client.services.mShop.ListItem;
import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FlingStateManager {

    /**
     * clearTrayState hands this prefix to clearAllState. Keys built without it (the tutorial keys
     * and FLING_SEEN_CLOSE_PROMPT) are removed by name instead.
     */
    public static final String KEY_PREFIX = "FlingFragment.";
    //Key for the Fling collapsed state
    public static final String FLING_COLLAPSED_KEY = KEY_PREFIX + "scratchpadCollapsed";
    // Key for the Fling visibility (differ than collapsed)
    public static final String FLING_VISIBLE_KEY = KEY_PREFIX + "scratchpadVisible";
    //Keys for the tray items
    public static final String TRAY_LOCAL_ITEMS = KEY_PREFIX + "scratchpadItems";
    /**
     * These wish-list keys carry the prefix, yet clearTrayState also removes each of them by name
     * after the prefix clear.
     */
    public static final String TRAY_WISHLIST_ID = KEY_PREFIX + "trayWishListId";
    public static final String TRAY_WISHLIST_TITLE = KEY_PREFIX + "trayWishListTitle";
    public static final String TRAY_WISHLIST_PRIVATE = KEY_PREFIX + "trayWishListPrivate";
    public static final String TRAY_WISHLIST_SEARCHABLE = KEY_PREFIX + "trayWishListSearchable";
    /**
     * Stored as an int; saveInfoToDataStore writes 1 here when saving the local, non-migrated
     * form.
     */
    public static final String TRAY_WISHLIST_SUBTYPE = KEY_PREFIX + "trayWishListSubType";

    // Not referenced by this class
    public static final String FLING_NUMBER_OF_SEARCHES = "flingNumberOfSearchesMade";

    //Keys for the tray scrolling.
    public static final String TRAY_SCROLL_POSITION_KEY = KEY_PREFIX + "scratchpadScrollPosition";
    /**
     * Pixel value taken from View.getTop of the first visible child, so it is zero or negative
     * when that row is partly scrolled off.
     */
    public static final String TRAY_SCROLL_OFFSET_KEY = KEY_PREFIX + "scratchpadScrollOffset";
    //Keys for Fling tutorial
    private static final String TUTORIAL_STATE = "flingTuState";
    /**
     * The tutorial keys have no KEY_PREFIX and are removed by name in clearTutorialState.
     */
    private static final String TUTORIAL_TOOLTIP_LOGGED = "flingTuTooltipLogged";
    public static final String FLING_SEEN_CLOSE_PROMPT = "flingSeenClosePrompt";
    private static final String TUTORIAL_DISMISSED = "flingTuDismissed";
    private static final String FLING_NEW_USER = "flingTuNewUser";

    /** Lock for the DataStore so that that only one piece of logic is using it at a time */
    private final Object mStoreLock = new Object();

    /**
     * Null until restore, getStateInfo or the test hook sets it. The plain getters return false, 0
     * or null while it is null. clearTrayState and clearCurrentLocaleState reset it to null, so
     * the next getStateInfo reloads it from the store.
     */
    private FlingStateInfo mFlingStateInfo;
    private DataSourceWrapper mDataSource;
	/**
	 * Taken from the startup binding in init. clearTrayState, clearTutorialState and the save and
	 * load paths use it under mStoreLock.
	 */
	private DataStore mDataStore;
	
    private Context mContext;
    private TrayItemFactory mTrayItemFactory;
    private Gson mGson;

    /** Set while restoring so that save() does nothing */
    private boolean mRestoring = false;

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static FlingStateManager sFlingStateManager = null;

    // Fling enabled and user signed-in state
    private boolean mIsFlingEnabled = false;
    private boolean mIsUserSignedIn = false;
	
    /**
     * Flat, public-field shape that Gson converts to and from the JSON under TRAY_LOCAL_ITEMS.
     * Gson uses the field names as JSON keys here, so renaming a field leaves that field unread in
     * JSON that is already stored.
     */
    public static class SerializableTrayItem{
    	public String mAsin;
    	public String mImageUrl;
    	public String mReftag;
        public String mListItemId;

    	/**
    	 * No-argument constructor gives Gson a way to build instances while reading JSON.
    	 */
    	public SerializableTrayItem() {}
    	
    	/**
    	 * The listId argument is stored as mListItemId, which serialize fills with the remote
    	 * item's list item id.
    	 */
    	public SerializableTrayItem(String asin, String imageUrl, String refTag, String listId) {
    		mAsin = asin;
    		mImageUrl = imageUrl;
    		mReftag = refTag;
            mListItemId = listId;
    	}
    }

    private FlingStateManager() {}

    public static FlingStateManager getInstance() {
        if(sFlingStateManager == null) {
            sFlingStateManager = new FlingStateManager();
        }
        return sFlingStateManager;
    }

    /**
     * Must run before save, restore or the JSON helpers. Until it does, mGson is null and toJson
     * and fromJson return null, and deserialize yields an empty list because there is no factory.
     */
    public void init(Context context) {
        mContext = context;
        mTrayItemFactory = new TrayItemFactory(context);
        mDataSource = DataSourceWrapper.getInstance();
        mDataStore = FlingBindingManager.getInstance().binding().bStartup.getDataStore();
        mGson = new Gson();
    }

	/**
	 * This getter and the ones like it return a default (false, 0 or null) while no state object
	 * exists, instead of restoring. Only getStateInfo and the tutorial accessors that call it
	 * restore lazily.
	 */
	public boolean isFlingCollapsed() {
		return (null != mFlingStateInfo) ? mFlingStateInfo.isFlingCollapsed() : false;
	}
    
	public boolean isFlingVisible() {
		return (null != mFlingStateInfo) ? mFlingStateInfo.isFlingVisible()	: false;
	}

    /** Whether fling/scratch pad is enabled. */
    public boolean isFlingEnabled() {
        return mIsFlingEnabled;
    }
    
    /** Whether the user is signed in. */
    public boolean isUserSignedIn() {
        return mIsUserSignedIn;
    }

	/**
	 * Read straight from the store, not from FlingStateInfo, so it survives the in-memory resets.
	 */
	public boolean isSeenCloseFlingPrompt() {
		if (mDataStore != null) {
			return mDataStore.getBoolean(FLING_SEEN_CLOSE_PROMPT);
		}
		return false;
	}
	
	public boolean isMigratedToWishLists() {
        return mFlingStateInfo == null ? false : mFlingStateInfo.isMigratedToWishLists();
    }

    /**
     * @return First visible item's index (0, 1, 2, etc), of the currently visible items in the
     *  Scratch Pad tray.
     */
	public int getTrayScrollPosition() {
		return (null != mFlingStateInfo) ? mFlingStateInfo.getTrayScrollPosition() : 0;
	}

    public List<TrayItem> getLocalTrayItems() {
        return null != mFlingStateInfo ? mFlingStateInfo.getLocalTrayItems() : null;
	}

	/**
     * @return The y position of the currently visible top item in the Scratch Pad tray.
	 */
	public int getTrayScrollOffset() {
		return (null != mFlingStateInfo) ? mFlingStateInfo.getTrayScrollOffset() : 0;
	}
	
	public ListList getWishList() {
        return (null != mFlingStateInfo) ? mFlingStateInfo.getWishList() : null;
	}

    public boolean getNewFlingUser() {
        return (null != mFlingStateInfo) ? mFlingStateInfo.getNewFlingUser() : false;
    }

    /**
     * @return the current wish list, or null if there is no data source.
     */
	public ListList getCurrentWishList() {
        return mDataSource != null ? mDataSource.getCurrentWishList() : null;
    }
	
    /**
     * Return an object that encapsulates all the state for fling.
     */
    public FlingStateInfo getStateInfo() {
    	// restore creates a new FlingStateInfo whenever the field is null, so after this call the
    	// field is set.
    	if (null == mFlingStateInfo) {
    		restore();
    	}
    	
		return mFlingStateInfo;
    }
    DataSourceWrapper getDataSource() {
        return this.mDataSource;
    }

    DataStore getDataStore() {
        return this.mDataStore;
    }
    
    boolean isRestoring() {
        return this.mRestoring;
    }

    /**
     * Written straight to the store, outside FlingStateInfo and outside mStoreLock; clearTrayState
     * removes this key.
     */
    public void setSeenFlingClosePrompt(boolean seenFlingClosePrompt) {
        if(mDataSource != null) {
            mDataStore.putBoolean(FlingStateManager.FLING_SEEN_CLOSE_PROMPT, seenFlingClosePrompt);
        }
    }

    public void setFlingEnabled(boolean isFlingEnabled) {
        mIsFlingEnabled = isFlingEnabled;
    }
    
    /**
     * Any call enables Fling, whether the flag passed is true or false.
     */
    public void setUserSignedIn(boolean isUserSignedIn){
        mIsUserSignedIn = isUserSignedIn;
        setFlingEnabled(true);
    }
    
    /**
     * Does nothing while the state is null; the new flag reaches the store only on the next save.
     */
    public void setMigratedToWishLists(boolean hasMigrated) {
        if (mFlingStateInfo != null) {
            mFlingStateInfo.setMigratedToWishLists(hasMigrated);
        }
    }

    /***
     * Test hook
     */
    void setFlingStateInfo(FlingStateInfo stateInfo) {
        mFlingStateInfo = stateInfo;
    }
    
    
    /***
     * Test hook.
     */
    void setDataSource(DataSourceWrapper dataSource) {
    	mDataSource = dataSource;
    }
    
    
    /***
     * Test hook
     */
    void setDataStore(DataStore dataStore) {
    	mDataStore = dataStore;
    }
    
    /***
     * Test hook
     */
    void setRestoring(boolean restoring) {
    	mRestoring = restoring;
    }
    
    /**
     * Clears the data source, the in-memory state and the persisted tray state.
     */
    public void clearTrayState() {

    	// When there is no data source the whole method is skipped, including the in-memory reset
    	// of the flags and state.
    	if (null != mDataSource) {
    		mDataSource.clearDataSource();
    		mIsFlingEnabled	= false;
            mIsUserSignedIn = false;
    		mFlingStateInfo = null;
    		synchronized (mStoreLock) {
    			// First drops the keys under KEY_PREFIX through the startup binding, then removes
    			// the prompt and wish-list keys by name.
    			FlingBindingManager.getInstance().binding().bStartup.clearAllState(mContext, KEY_PREFIX);
                mDataStore.remove(FLING_SEEN_CLOSE_PROMPT);
                mDataStore.remove(TRAY_WISHLIST_ID);
                mDataStore.remove(TRAY_WISHLIST_TITLE);
                mDataStore.remove(TRAY_WISHLIST_SEARCHABLE);
                mDataStore.remove(TRAY_WISHLIST_PRIVATE);
                mDataStore.remove(TRAY_WISHLIST_SUBTYPE);
            }
    	}
    }
    
    /**
     * removes all persistent fling tutorial state.
     */
    public void clearTutorialState() {
        synchronized (mStoreLock) {
            mDataStore.remove(TUTORIAL_STATE);
            mDataStore.remove(TUTORIAL_DISMISSED);
            mDataStore.remove(TUTORIAL_TOOLTIP_LOGGED);
            mDataStore.remove(FLING_NEW_USER);
        }
    }

    /**
     *  Clear migrated tray items along with other state variables
     */
    public void clearCurrentLocaleState(TrayManager trayMngr) {
        // The tray view is emptied only in migrated mode; in local mode the TrayManager keeps its
        // items.
        if (mFlingStateInfo != null && mFlingStateInfo.isMigratedToWishLists() && trayMngr != null) {
            trayMngr.setItems(new ArrayList<TrayItem>());
        }

        mIsFlingEnabled = false;
        mIsUserSignedIn = false;
        // Only memory is reset here; the store is untouched, so the next getStateInfo reloads the
        // persisted values.
        mFlingStateInfo = null;
    }

    public void changeLocale(TrayManager trayMngr) {
        clearCurrentLocaleState(trayMngr);
    }
    
    /**
     * Saves the current state of Fling internally and also to DataStore.
     */
    public void save(TrayManager trayMngr, boolean isScratchPadCollapsed, boolean isScratchPadVisible, boolean isTutorialDismissed, TutorialState tutorialState, boolean tooltipLogged) {
    	//Once we have an instance of the fling state, we save here internally and then to the DataStore.
        if (!this.mRestoring && this.mFlingStateInfo != null) {
        	// The state object is updated before the store write because saveInfoToDataStore reads
        	// everything from that object.
        	saveInfoToVariable(trayMngr, isScratchPadCollapsed, isScratchPadVisible, isTutorialDismissed, tutorialState, tooltipLogged);
        	saveInfoToDataStore();
        }
    }
    
    /**
     * Saves data to the state variable mFlingStateInfo.
     */
    private void saveInfoToVariable(TrayManager trayMngr, boolean isScratchPadCollapsed, boolean isScratchPadVisible, boolean tutorialDismissed, TutorialState tutorialState, boolean tooltipLogged) {

        // If either the data source or the tray manager is null, no field is updated, yet save
        // still writes the existing state object to the store.
        if (mDataSource != null && (null != trayMngr)) {
            int position = 0;
            int offset = 0;

            if (null != trayMngr.getTrayListView()) {
                // Example: if item 3 is the first visible row and its top sits 40 pixels above the
                // list's top, position becomes 3 and offset -40.
                position = trayMngr.getTrayListView().getFirstVisiblePosition();
                View v = trayMngr.getTrayListView().getChildAt(0);
                offset = (v == null) ? 0 : v.getTop();            
            }

            mFlingStateInfo.setFlingCollapsed(isScratchPadCollapsed);
            mFlingStateInfo.setFlingVisible(isScratchPadVisible);
            mFlingStateInfo.setTrayScrollPosition(position);
            mFlingStateInfo.setTrayScrollOffset(offset);

            // Local mode keeps the tray items and drops any wish list. Migrated mode keeps the
            // data source's current wish list and stores the items as wish-list items instead.
            if(!mFlingStateInfo.isMigratedToWishLists()){
                mFlingStateInfo.setLocalTrayItems(trayMngr.getItems());
                mFlingStateInfo.setWishList(null);
            } else {
                mFlingStateInfo.setLocalTrayItems(null);
                mFlingStateInfo.setWishList(mDataSource.getCurrentWishList());
                mFlingStateInfo.setWishListItems(trayMngr.getItems());
            }

            mFlingStateInfo.setTutorialDismissed(tutorialDismissed);
            mFlingStateInfo.setTutorialState(tutorialState);
            mFlingStateInfo.setTooltipLogged(tooltipLogged);
            // The new-user flag is read from the TrayManager rather than passed in.
            mFlingStateInfo.setNewFlingUser(trayMngr.getNewFlingUser());
        }

    }

    /**
     * Sets the FlingStateInfo settings into DataStore (if DataStore exists)
     */
    private void saveInfoToDataStore() {

        // Skipped when there is no store or no state, so nothing is written in that case.
        if (mDataStore != null && mFlingStateInfo != null) {
            synchronized (mStoreLock) {
                mDataStore.putBoolean(FLING_VISIBLE_KEY, mFlingStateInfo.isFlingVisible());
                mDataStore.putBoolean(FLING_COLLAPSED_KEY, mFlingStateInfo.isFlingCollapsed());

                ListList wishList = mFlingStateInfo.getWishList();

                if(!mFlingStateInfo.isMigratedToWishLists()){
                    List<TrayItem> trayItems = mFlingStateInfo.getLocalTrayItems();
                    // A null list becomes an empty list, so the JSON is "[]" and reading it back
                    // gives an empty list rather than null.
                    if (null == trayItems) {
                        //in case of empty list, for serialization purpose, make that an empty array
                        trayItems = new ArrayList<TrayItem>();
                    }
                    mDataStore.putString(TRAY_LOCAL_ITEMS, this.toJson(serialize(trayItems)));
                    mDataStore.putInt(TRAY_SCROLL_POSITION_KEY, mFlingStateInfo.getTrayScrollPosition());
                    mDataStore.putInt(TRAY_SCROLL_OFFSET_KEY, mFlingStateInfo.getTrayScrollOffset());
                    // Clear the wish list keys
                    mDataStore.putString(FlingStateManager.TRAY_WISHLIST_ID, null);
                    mDataStore.putString(FlingStateManager.TRAY_WISHLIST_TITLE, null);
                    mDataStore.putString(FlingStateManager.TRAY_WISHLIST_PRIVATE, null);
                    mDataStore.putString(FlingStateManager.TRAY_WISHLIST_SEARCHABLE, null);
                    // The subtype is reset to 1 rather than removed.
                    mDataStore.putInt(FlingStateManager.TRAY_WISHLIST_SUBTYPE, 1);
                } else {
                    // Scroll state is not kept for migrated lists
                    mDataStore.putInt(TRAY_SCROLL_POSITION_KEY, 0);
                    mDataStore.putInt(TRAY_SCROLL_OFFSET_KEY, 0);

                    // If WishList already exist then update WishList and set LocalList as null.
                    if(wishList != null && validateListProperties(wishList)) {
                        mDataStore.putString(FlingStateManager.TRAY_WISHLIST_ID, wishList.getListId());
                        mDataStore.putString(FlingStateManager.TRAY_WISHLIST_TITLE, wishList.getListTitle());
                        mDataStore.putBoolean(FlingStateManager.TRAY_WISHLIST_PRIVATE, wishList.getIsPrivate());
                        mDataStore.putBoolean(FlingStateManager.TRAY_WISHLIST_SEARCHABLE, wishList.getIsSearchable());
                        mDataStore.putInt(FlingStateManager.TRAY_WISHLIST_SUBTYPE, wishList.getSubtype());
                        mDataStore.putString(FlingStateManager.TRAY_LOCAL_ITEMS, null);
                    }
                }


                // Stores the enum ordinal; getInfoFromDataStore indexes TutorialState.values()
                // with it, so reordering the enum constants changes what existing stored values
                // mean.
                mDataStore.putInt(TUTORIAL_STATE, mFlingStateInfo.getTutorialState().ordinal());
                mDataStore.putBoolean(TUTORIAL_TOOLTIP_LOGGED, mFlingStateInfo.getTooltipLogged());
                mDataStore.putBoolean(TUTORIAL_DISMISSED, mFlingStateInfo.isTutorialDismissed());
                mDataStore.putBoolean(FLING_NEW_USER, mFlingStateInfo.getNewFlingUser());
            }
        }

    }

    // If any of these list properties are null, supply default values.
    private boolean validateListProperties(ListList wishList){
        boolean update = false;
        if(wishList != null){
            wishList.setListTitle(StringUtils.isNotBlank(wishList.getListTitle()) ? wishList.getListTitle() : "");
            wishList.setListId(StringUtils.isNotBlank(wishList.getListId()) ? wishList.getListId() : "") ;
            wishList.setSubtype(wishList.getSubtype() != null ? wishList.getSubtype().intValue() : WishListUtils.ListType.WISH_LIST.getValue());
            wishList.setIsSearchable(wishList.getIsSearchable() != null ? wishList.getIsSearchable().booleanValue() : false);
            wishList.setIsPrivate(wishList.getIsPrivate() != null ? wishList.getIsPrivate().booleanValue() : true);
            update = true;
        }
        return update;
    }

    /**
     * Sets up the FlingInfoState by either pulling from persisted info or creating an empty object.
     */
    public void restore() {

    	// The flag stays set for the whole reload, so save calls made before it is cleared are
    	// ignored.
    	mRestoring = true;
    	
    	// Reloads when there is no state, or when the state has neither a wish list nor any local
    	// items. A state holding either one is left as it is.
    	if (null == this.mFlingStateInfo ||
    			((null == this.mFlingStateInfo.getWishList() && (null == this.mFlingStateInfo.getLocalTrayItems() || this.mFlingStateInfo.getLocalTrayItems().isEmpty())))) {
    		restoreStateFromPersistedInfo(getInfoFromDataStore());
    	}
    	
        mRestoring = false;
    }
    
    /**
     * Reads the persisted values from DataStore into a persistedInfo object.
     */
    private FlingStatePersistedInfo getInfoFromDataStore() {

        synchronized (mStoreLock) {
            // Each call builds a fresh snapshot under the lock, so all keys are read together.
            FlingStatePersistedInfo persistedInfo = new FlingStatePersistedInfo();

            persistedInfo.setFlingVisible(mDataStore.getBoolean(FLING_VISIBLE_KEY));
            persistedInfo.setFlingCollapsed(mDataStore.getBoolean(FLING_COLLAPSED_KEY));
            persistedInfo.setTrayScrollPosition(mDataStore.getInt(TRAY_SCROLL_POSITION_KEY));
            persistedInfo.setTrayScrollOffset(mDataStore.getInt(TRAY_SCROLL_OFFSET_KEY));
            // The stored JSON is parsed back into SerializableTrayItem objects; the result is null
            // when Gson is not set up.
            persistedInfo.setLocalTrayItems(this.fromJson(mDataStore.getString(TRAY_LOCAL_ITEMS)));

            persistedInfo.setWishListId(mDataStore.getString(TRAY_WISHLIST_ID));
            persistedInfo.setWishListTitle(mDataStore.getString(TRAY_WISHLIST_TITLE));
            persistedInfo.setWishListPrivate(mDataStore.getBoolean(TRAY_WISHLIST_PRIVATE));
            persistedInfo.setWishListSearchable(mDataStore.getBoolean(TRAY_WISHLIST_SEARCHABLE));
            persistedInfo.setWishlistSubType(mDataStore.getInt(TRAY_WISHLIST_SUBTYPE));

            persistedInfo.setTutorialDismissed(mDataStore.getBoolean(TUTORIAL_DISMISSED));
            // The stored int is used as an index into TutorialState.values(), the reverse of the
            // ordinal written in saveInfoToDataStore.
            persistedInfo.setTutorialState(TutorialState.values()[mDataStore.getInt(TUTORIAL_STATE)]);
            persistedInfo.setTooltipLogged(mDataStore.getBoolean(TUTORIAL_TOOLTIP_LOGGED));
            persistedInfo.setNewFlingUser(mDataStore.getBoolean(FLING_NEW_USER));

            return persistedInfo;
        }
    }

    private void restoreStateFromPersistedInfo(FlingStatePersistedInfo persistedInfo) {

    	// An existing object is reused, so any field the branches below skip keeps its earlier
    	// value.
    	if (null == mFlingStateInfo) {
    		mFlingStateInfo = new FlingStateInfo();
    	}
    	
        mFlingStateInfo.setFlingVisible(persistedInfo.isFlingVisible());
        mFlingStateInfo.setFlingCollapsed(persistedInfo.isFlingCollapsed());

        // A stored wish-list id wins over local items. Local items, and with them the scroll
        // position and offset, are restored only when the stored list is non-empty.
        if(persistedInfo.getWishListId() != null){
            ListList wishList = new ListList();
            wishList.setListId(persistedInfo.getWishListId());
            wishList.setListTitle(persistedInfo.getWishListTitle());
            wishList.setIsPrivate(persistedInfo.isWishListPrivate());
            wishList.setIsSearchable(persistedInfo.isWishListSearchable());
            wishList.setSubtype(persistedInfo.getWishlistSubType());
            mFlingStateInfo.setWishList(wishList);
        } else if((null != persistedInfo.getLocalTrayItems() && !persistedInfo.getLocalTrayItems().isEmpty())) {
            List<TrayItem> trayItems = deserialize(persistedInfo.getLocalTrayItems());
            mFlingStateInfo.setLocalTrayItems(trayItems);
            mFlingStateInfo.setTrayScrollPosition(persistedInfo.getTrayScrollPosition());
            mFlingStateInfo.setTrayScrollOffset(persistedInfo.getTrayScrollOffset());
        }

        mFlingStateInfo.setTutorialState(persistedInfo.getTutorialState());
        mFlingStateInfo.setTooltipLogged(persistedInfo.isTooltipLogged());
        mFlingStateInfo.setTutorialDismissed(persistedInfo.isTutorialDismissed());
        mFlingStateInfo.setNewFlingUser(persistedInfo.isNewFlingUser());
    }
    
	private List<SerializableTrayItem> serialize(
			List<TrayItem> trayItems) {
		
		List<SerializableTrayItem> allItems = new ArrayList<SerializableTrayItem>();
		
		// Null items and items without product info are dropped; listItemId stays null when the
		// item has no remote ListItem.
		for (TrayItem trayItem: trayItems) {
			if (null != trayItem) {
				ProductInfo pi = trayItem.getProductInfo();
				if (null != pi) {
                    ListItem li = trayItem.getRemoteItem();
                    String listItemId = null;
                    if(null != li)
                        listItemId = trayItem.getRemoteItem().getListItemId();
					allItems.add(new SerializableTrayItem(pi.getAsin(), pi.getImageUrl(), pi.getRefTag(), listItemId));
				}
			}
		}
		
		return allItems;
	}
	
	private List<TrayItem> deserialize(
			List<SerializableTrayItem> trayItems) {
		List<TrayItem> trayItem = new ArrayList<TrayItem>();
		
		// Without a factory, because init has not run, this returns an empty list.
		if (null != mTrayItemFactory) {
			for (SerializableTrayItem ti: trayItems) {
                // Each restored item gets a ListItem, even when the stored id is null.
                ListItem li = new ListItem();
                li.setListItemId(ti.mListItemId);
				trayItem.add(mTrayItemFactory.createTrayItem(new ProductInfo(ti.mAsin, ti.mImageUrl, ti.mReftag), li));
			}
		}
		
		return trayItem;
	}
	
    /**
     * Gson writes an empty list as "[]".
     */
    public String toJson(List<SerializableTrayItem> trayItems) {
    	return (null == this.mGson) ? null : this.mGson.toJson(trayItems);
    }
    
    /**
     * Gson returns null for null JSON input, so a missing key gives a null list here.
     */
    public List<SerializableTrayItem> fromJson(String trayItems) {
    	List<SerializableTrayItem> trayItem = null;
    	
    	if (null != mGson) {
    		// The anonymous TypeToken subclass keeps the element type, so Gson builds
    		// SerializableTrayItem objects instead of generic maps.
    		TypeToken<List<SerializableTrayItem>> t = new TypeToken<List<SerializableTrayItem>>(){};
        	trayItem = mGson.fromJson(trayItems, t.getType());
    	}
    	
    	return trayItem;
    }


    /**
     * Goes through getStateInfo, so it may first load the state from the store. The change stays
     * in memory until the next save.
     */
    public void setTutorialState(TutorialState state) {
        getStateInfo().setTutorialState(state);
    }

    public void setTooltipLogged(boolean logged) {
        getStateInfo().setTooltipLogged(logged);
    }

    /**
     * Unlike the setters around it, this one does nothing while the state is null, because it does
     * not restore first.
     */
    public void setTutorialDismissed(boolean isTrayDismissed) {
        if (null != mFlingStateInfo) {
            mFlingStateInfo.setTutorialDismissed(isTrayDismissed);
        }
    }

    /**
     * These tutorial getters also restore lazily through getStateInfo before reading.
     */
    public TutorialState getTutorialState() {
        return getStateInfo().getTutorialState();
    }

    public boolean getTooltipLogged() {
        return getStateInfo().getTooltipLogged();
    }

    public boolean isTutorialDismissed() {
        return getStateInfo().isTutorialDismissed();
    }
}
