package com.amazon.windowshop.fling.scratchpad;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.platform.AndroidDataStore;
import com.amazon.rio.j2me.client.services.mShop.ListItem;
import com.amazon.windowshop.fling.tray.TrayItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * This exposes the state of the Scratchpad so that it can be restored the next time Fling is run
 */
public final class ScratchpadStateManager {

    // Keys for the persisted data for the scratchpad
    private static final String[] scratchPadKeys = new String[] { "FlingFragment.scratchpadVisible", "FlingFragment.scratchpadCollapsed", "FlingFragment.scratchpadScrollPosition", "FlingFragment.scratchpadScrollOffset", "FlingFragment.scratchpadItems" };

    private final Scratchpad mScratchpad;
    /**
     * Process-wide cache of the last saved items, shared by every instance; restore() prefers it
     * over the data store. Null means "read from the store", and clearAllScratchpadState,
     * changeLocale and sign-out reset it.
     */
    private static List<TrayItem<ProductInfo>> sItems;
    /**
     * Static so that reads, writes and the sign-out wipe of the data store are serialized across
     * all instances.
     */
    private static Object mStoreLock = new Object();
    final ProductTray mProductTray;
    private final Context mContext;
    private final Gson mGson; // GSON is just a JSON utility
    /**
     * True from restore() until its onPostExecute finishes; save() does nothing meanwhile, so a
     * half-restored tray never overwrites the stored state.
     */
    private boolean mRestoring = false;
    private TrayItemFactory<ProductInfo> mTrayItemFactory;
    private ProductTrayItemUpdater mTrayItemUpdater;
    private UserListener mUserListener;

    /**
     * Removes every stored key starting with "FlingFragment.", in all locales, not only the
     * scratchpad keys.
     */
    public static void clearAllScratchpadState(final Context context) {
        sItems = null;
        AndroidDataStore.getInstance(context).removeInAllLocales("FlingFragment.");
    }

    /**
     * Keeps an in-memory list of all products in the scratchpad and writes it to the data store.
     */
    public final void save() {
        if (!mRestoring) {
            List<TrayItem<ProductInfo>> items = new LinkedList<TrayItem<ProductInfo>>();
            for (int i = 0; i < mScratchpad.mTrayItems.mTray.getItemCount(); i++) {
                TrayItem<ProductInfo> item = (TrayItem<ProductInfo>) mScratchpad.mTrayItems.mTray.getItemAtPosition(i);
                Object key = mScratchpad.mTrayItems.mKeyDeriver.getKey(item);
                // Keeps only tray entries the deduplicating filter still tracks, in tray order, so
                // removed or duplicate entries are not persisted.
                if (mScratchpad.mTrayItems.mItems.containsKey(key)) {
                    items.add(item);
                }
            }
            // Must be set before saveSettingsToDataStore, which iterates sItems and would throw on
            // null.
            sItems = items;

            // writes out the items and scroll state into the data store
            saveSettingsToDataStore();
        }
    }

    /**
     * Reads the store on a background thread and applies it in onPostExecute. onRestoreFinished
     * may be null and runs after mRestoring is cleared, so it may call save().
     */
    public final void restore(final Runnable onRestoreFinished) {
        mRestoring = true;
        new AsyncTask<Void, Void, ScratchpadSettings>() {
            @Override
            protected ScratchpadSettings doInBackground(Void... voids) {
                return getSettingsFromDataStore();
            }

            @Override
            protected void onPostExecute(ScratchpadSettings settings) {
                // A cached list wins over stored items; the stored scroll and collapsed state is
                // still applied to it.
                if (sItems != null) {
                    mScratchpad.setItems(sItems);
                    restoreScratchpadState(sItems, settings);
                } else if (settings.mScratchpadItems != null && settings.mScratchpadItems.size() > 0) {
                    sItems = new LinkedList<TrayItem<ProductInfo>>();
                    for (ScratchpadItemData itemData : settings.mScratchpadItems) {
                        ListItem listItem = new ListItem();
                        listItem.setListItemId(itemData.mListItemId);
                        // Rebuilt items start with the placeholder image; the updater fills in
                        // details and the tray is refreshed when it finishes.
                        sItems.add(mTrayItemFactory.createTrayItem(mTrayItemFactory.mNoImageDrawable, new ProductInfo(itemData.mAsin, itemData.mImageUrl, itemData.mReftag), listItem));
                    }
                    mScratchpad.setItems(sItems);
                    mTrayItemUpdater.update(sItems, new ProductTrayItemUpdater.OnItemUpdatedListener() {
                        @Override
                        public void onUpdated(TrayItem<ProductInfo> item) {
                        }

                        @Override
                        public void onFinished() {
                            mProductTray.refresh();
                        }
                    });
                    restoreScratchpadState(sItems, settings);
                } else {
                    mScratchpad.hide();
                }
                mRestoring = false;

                if (onRestoreFinished != null) {
                    onRestoreFinished.run();
                }
            }
        }.execute();
    }

    /**
     * Drops only the in-memory cache, so the next restore reads the data store again.
     */
    public static void changeLocale() {
        sItems = null;
    }

    /**
     * This pulls all the data from the data store. Performs I/O so this needs to be done in an
     * asynctask.
     *
     * @return all the settings (scroll position, collapsed, items, etc) in one object
     */
    private ScratchpadSettings getSettingsFromDataStore() {
        synchronized (mStoreLock) {
            ScratchpadSettings settings = new ScratchpadSettings();

            AndroidDataStore store = AndroidDataStore.getInstance(mContext);

            // Load in scroll position, visibility, and items
            settings.mScratchpadScrollPosition = store.getInt("FlingFragment.scratchpadScrollPosition");
            settings.mScratchpadScrollOffset = store.getInt("FlingFragment.scratchpadScrollOffset");
            settings.mScratchpadVisible = store.getBoolean("FlingFragment.scratchpadVisible");
            settings.mScratchpadCollapsed = store.getBoolean("FlingFragment.scratchpadCollapsed");
            String currentSessionItemsJSON = store.getString("FlingFragment.scratchpadItems");

            // Load in json list of persistent items
            Type type = new TypeToken<List<ScratchpadItemData>>() {
            }.getType();
            // Gson returns null here when the key holds no JSON.
            settings.mScratchpadItems = mGson.fromJson(currentSessionItemsJSON, type);

            return settings;
        }
    }

    /**
     * This pushes all the data to the data store.
     */
    private void saveSettingsToDataStore() {

        synchronized (mStoreLock) {

            // Store scroll position
            int index = mProductTray.getFirstVisiblePosition();
            // The first child is the first visible row; its top is saved as the offset within that
            // row, or 0 when the tray has no children.
            View v = mProductTray.getChildAt(0);
            int top = (v == null) ? 0 : v.getTop();

            AndroidDataStore store = AndroidDataStore.getInstance(mContext);

            store.putInt("FlingFragment.scratchpadScrollPosition", index);
            store.putInt("FlingFragment.scratchpadScrollOffset", top);
            store.putBoolean("FlingFragment.scratchpadVisible", mScratchpad.isVisible());
            store.putBoolean("FlingFragment.scratchpadCollapsed", mScratchpad.mCollapsed);

            // This stores the json list of persistent items by transforming each item into a serializable object
            // and then bulk-serializing the array.
            List<ScratchpadItemData> scratchpadItemDataList = new LinkedList<ScratchpadItemData>();
            for (TrayItem<ProductInfo> item : sItems) {

                ProductInfo data = item.mTag;

                // Items without a remote ListItem are given an empty one, which mutates the live
                // tray item so its list item id can be read.
                if (item.mRemoteItem == null) {
                    item.mRemoteItem = new ListItem();
                }

                String listItemId = item.mRemoteItem.getListItemId();

                ScratchpadItemData scratchpadItemData = new ScratchpadItemData(data.mAsin, data.mImageUrl, data.mRefTag, listItemId);
                scratchpadItemDataList.add(scratchpadItemData);
            }

            String currentSessionItemsJSON = mGson.toJson(scratchpadItemDataList);

            store.putString("FlingFragment.scratchpadItems", currentSessionItemsJSON);
        }
    }

    /**
     * Takes in an entire ScratchpadSettings object and sets the scratchpad state to
     * the values in that object.
     *
     * @param items    the list of items
     * @param settings the settings
     */
    private void restoreScratchpadState(List<TrayItem<ProductInfo>> items, ScratchpadSettings settings) {


        // Restore scroll position
        int pos = settings.mScratchpadScrollPosition;
        // The saved offset came from getTop(), which includes the top padding; the padding is
        // subtracted before it is reapplied.
        int top = settings.mScratchpadScrollOffset - mProductTray.getPaddingTop();
        mProductTray.setSelectionFromTop(pos, top);

        // Restore visibility
        if (items.size() > 0) {

            mScratchpad.mScratchpadAnimators.mVerticalHider.moveToFirst();

            if (settings.mScratchpadCollapsed) {

                // The collapsed look is rebuilt piece by piece: uncollapse button and counter
                // shown, tray and the other buttons hidden.
                mScratchpad.mCollapsed = true;

                mScratchpad.mScratchpadAnimators.mUncollapseButtonVisibility.show();
                mScratchpad.mScratchpadAnimators.mItemCounterVisibility.show();

                mScratchpad.mScratchpadAnimators.mButtonTrayVisibility.hide();
                mScratchpad.mScratchpadAnimators.mProductTrayVisibility.hide();
                mScratchpad.mScratchpadAnimators.mClearButtonVisibility.hide();
                mScratchpad.mScratchpadAnimators.mCollapseButtonVisibility.hide();
                mScratchpad.hideAllTrayItems();
            } else {
                mScratchpad.uncollapse();
            }
        } else {
            mScratchpad.hide();
        }
    }

    public ScratchpadStateManager(final Context context, final Scratchpad scratchpad, final ProductTray productTray, TrayItemFactory<ProductInfo> trayItemFactory, ProductTrayItemUpdater trayItemUpdater) {
        mContext = context;
        mScratchpad = scratchpad;
        mProductTray = productTray;
        mTrayItemFactory = trayItemFactory;
        mTrayItemUpdater = trayItemUpdater;
        mGson = new Gson();

        mUserListener = new UserListener() {

            @Override
            public void userUpdated(User user) {
                //Do nothing
            }

            @Override
            public void userSignedIn(User user) {
                //Do nothing
            }

            @Override
            public void userSignedOut() {
                // Empties the visible tray first, then clears the cache and the five scratchpad
                // keys under the store lock; other "FlingFragment." keys are kept.
                mScratchpad.setItems(new LinkedList<TrayItem<ProductInfo>>());

                synchronized (mStoreLock) {
                    sItems = null;
                    for (String key : Arrays.asList(scratchPadKeys)) {
                        AndroidDataStore.getInstance(mContext.getApplicationContext()).remove(key);
                    }
                }
            }
        };
        // Registered on a static listener list; destroy() must be called to unregister it.
        User.addUserListener(mUserListener);
    }

    public final void destroy() {
        User.removeUserListener(mUserListener);
    }

    /**
     * Simplified TrayItem with data that we want to persist between sessions.
     *
     * This object has no Drawable; it stores the image url, which is enough to create a new
     * thumbnail view. It holds only public fields, so Gson serializes no UI logic.
     */
    public static final class ScratchpadItemData {
        /**
         * Gson uses these field names as JSON keys, so renaming one stops already stored items
         * from loading.
         */
        public String mAsin;
        public String mImageUrl;
        public String mReftag;
        public String mListItemId;

        /**
         * No-arg constructor for Gson deserialization.
         */
        public ScratchpadItemData() {
        }

        public ScratchpadItemData(String asin, String imageUrl, String reftag, String listItemId) {
            mAsin = asin;
            mImageUrl = imageUrl;
            mReftag = reftag;
            mListItemId = listItemId;
        }
    }
}
