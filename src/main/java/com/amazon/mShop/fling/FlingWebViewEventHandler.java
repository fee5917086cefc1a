/*
 * Receives broadcasts carrying web-page events, reads a type string and a JSON detail string from
 * the intent extras, and routes each type to one of three things: a wish-list refresh, a tray hide
 * or show through FlingManager, or a handshake that sends Fling's current list state back to the
 * page as a MASH event. A complete item-added event with the integration gate on does more. It
 * sets the wish-list migration flag, chooses between a list change and a plain update, posts a
 * delayed success notification, and makes sure the tray is expanded and visible. The constructor
 * registers the handler as a tray update listener, and the handshake is repeated whenever the
 * current wish list changes.
 */
package com.amazon.mShop.fling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazon.mShop.fling.datasource.DataSourceWrapper;
import com.amazon.mShop.fling.fling.FlingManager;
import com.amazon.mShop.fling.fling.FlingNotificationHandler;
import com.amazon.mShop.fling.fling.FlingStateManager;
import com.amazon.mShop.fling.fling.FlingSuccessNotificationType;
import com.amazon.mShop.fling.metrics.FlingMetricsLogger;
import com.amazon.mShop.fling.tray.TrayListViewUpdateListener;
import com.amazon.mShop.fling.tray.item.TrayItem;
import com.amazon.mShop.fling.util.MASHUtils;
import com.amazon.mShop.fling.wishlist.RioListsServiceGlue;
import com.amazon.mShop.fling.wishlist.WishListUpdateListener;
import com.amazon.mShop.fling.wishlist.WishListUtils;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.rio.j2me.client.services.mShop.ListItem;
import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * BroadcastReceiver to receive the events fired from the web page in a web view
 */

public class FlingWebViewEventHandler extends BroadcastReceiver implements TrayListViewUpdateListener {
    private final String TAG = FlingWebViewEventHandler.class.getSimpleName();

    // Fired when the web page enables its wish list listeners
    private static final String WISHLIST_LISTENERS_ENABLED = "wishlist.ListenersEnabled";
    // Fired when wish list is updated
    private static final String WISHLIST_LIST_UPDATED = "wishlist.ListUpdated";
    // Fired an item is added to a wish list
    private static final String WISHLIST_ITEM_ADDED = "wishlist.ItemAdded";
    // Fired when app overlays are hidden
    private static final String APP_OVERLAYS_HIDE = "appOverlays.Hide";
    // Fired when app overlays are shown
    private static final String APP_OVERLAYS_SHOW = "appOverlays.Show";
    // Fired when the fling tray is to be hidden
    private static final String HIDE_TRAY = "app.hideFlingTray";
    // Fired when fling is to be shown
    private static final String SHOW_TRAY = "app.showFlingTray";
    // Dispatched to report fling's state to the web page
    private static final String FLING_STATUS_UPDATE = "wishlist.FlingState";

    private static final String EVENT_SUB_TYPE = "eventSubType";
    private static final String ITEM_ADDED_EVENT = "list:secondary:view:add";
    /**
     * Keys read from an item-added event's JSON detail; listId and listName must both be non-blank
     * for the full add-to-list flow to run.
     */
    private static final String LIST_NAME = "listName";
    private static final String LIST_TYPE = "listType";
    private static final String LIST_ID = "listId";
    /**
     * Delay in milliseconds before the item-added success notification is posted.
     */
    private static final int NOTIFICATION_DELAY = 200;

    /**
     * Set after construction; while it is null, triggerRefresh does nothing at all.
     */
    private WishListUpdateListener mWishListUpdateListener;
    /**
     * May be null; hide, show and the expand step in triggerRefresh each check for null first and
     * then do nothing.
     */
    private FlingManager mFlingManager;
    private FeatureGate featureGate = new FeatureGate();

    /**
     * Registering with the shared DataSourceWrapper is what makes onWishListChanged fire, so each
     * list switch resends the handshake.
     */
    public FlingWebViewEventHandler(FlingManager manager) {
        mFlingManager = manager;
        DataSourceWrapper.getInstance().addTrayUpdateListener(this);
    }

    public void setWishListUpdateListener(WishListUpdateListener listener) {
        mWishListUpdateListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any failure, such as a missing type extra or a detail that is not valid JSON, is caught
        // and only logged at debug level, so a bad broadcast never escapes onReceive.
        try {
            String eventType = intent.getStringExtra("type");
            String eventDetail = intent.getStringExtra("detail");

            // Gson returns null for a null detail, so an item-added event without detail ends up
            // in triggerRefresh with a null map and does a plain refresh.
            Map<String, String> eventDetailMap = new Gson().fromJson(eventDetail, Map.class);

            // Switching on a null type throws a NullPointerException, which the outer catch logs;
            // types not listed here fall through with no action.
            switch (eventType) {
                // The page reports that its listeners are ready, so the current list state is sent
                // back to it.
                case WISHLIST_LISTENERS_ENABLED:
                    performHandshake();
                    break;
                // Passing null forces the plain onWishListUpdated path, whatever the detail holds.
                case WISHLIST_LIST_UPDATED:
                    triggerRefresh(null);
                    break;
                case WISHLIST_ITEM_ADDED:
                    triggerRefresh(eventDetailMap);
                    break;
                // The overlay events and the tray events share one hide path and one show path.
                case APP_OVERLAYS_HIDE:
                case HIDE_TRAY:
                    hideFlingComponents();
                    break;
                case APP_OVERLAYS_SHOW:
                case SHOW_TRAY:
                    restoreFlingComponents();
                    break;
            }
        } catch (Throwable t) {
            Log.d(TAG, "onReceive caused a crash", t);
        }
    }

    /**
     * Does nothing without an update listener. A null map only refreshes. Otherwise the full flow
     * needs a non-blank listId and listName and the ATL integration gate, and without them it also
     * only refreshes; listType may be blank.
     */
    private void triggerRefresh(Map<String, String> eventDetailMap) {
        if (null != mWishListUpdateListener) {
            if (eventDetailMap == null) {
                mWishListUpdateListener.onWishListUpdated();
            } else {
                final String listId = eventDetailMap.get(LIST_ID);
                final String listName = eventDetailMap.get(LIST_NAME);
                final String listType = eventDetailMap.get(LIST_TYPE);

                // Without complete list details or with the integration disabled, only refresh the tray.
                if (eventDetailMap.isEmpty() || StringUtils.isBlank(listId) || StringUtils.isBlank(listName) || !featureGate.isATLFlingIntegrationEnabled()) {
                    mWishListUpdateListener.onWishListUpdated();
                } else {
                    // The first complete add-to-list event sets the migration flag and always
                    // reports a list change, so the tray takes the list named in the event.
                    if (!FlingStateManager.getInstance().isMigratedToWishLists()) {
                        FlingStateManager.getInstance().setMigratedToWishLists(true);
                        mWishListUpdateListener.onWishlistChanged(listId, listName, listType);
                    } else {
                        // Check if list is created or moved and update Fling tray with new list data if appropriate.
                        if (DataSourceWrapper.getInstance().getCurrentWishList() != null && !listId.equals(DataSourceWrapper.getInstance().getCurrentWishList().getListId())) {
                            // New list has been created OR an item is moved to another/new list
                            mWishListUpdateListener.onWishlistChanged(listId, listName, listType);
                        } else {
                            // item added to the current list
                            mWishListUpdateListener.onWishListUpdated();
                        }
                    }

                    // Shown on both branches above, using the list name taken from the event.
                    showItemAddedNotification(listName);

                    // Expands a collapsed tray before checking visibility, so the user ends up
                    // with a tray that is both visible and uncollapsed.
                    if (mFlingManager != null) {
                        if (mFlingManager.isCollapsed()) {
                            mFlingManager.uncollapse();
                        }

                        if (!mFlingManager.isVisible()) {
                            mFlingManager.show();
                        }
                    }
                    // Logged once per complete add-to-list event, even when mFlingManager is null
                    // and no tray is shown.
                    FlingMetricsLogger.getInstance().logFlingNotifiedPostAddToList();
                }
            }
        }
    }

    private void showItemAddedNotification(final String listName) {
        // The success notification is shown after a short delay on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // This catch is needed because the Runnable runs later on the main thread, after
                // onReceive and its own catch have already returned.
                try {
                    FlingNotificationHandler.getInstance().showSuccessNotification(
                            FlingSuccessNotificationType.ItemAdded,
                            listName);
                } catch (Exception ex) {
                    DebugUtil.Log.e(TAG, "Could not show notification.", ex);
                }
            }
        }, NOTIFICATION_DELAY);
    }

    /**
     * Slides the Fling views off screen; restoreFlingComponents passes the same true flag with
     * SLIDE_ON to reverse it.
     */
    private void hideFlingComponents() {
        if (null != mFlingManager) {
            mFlingManager.toggleFlingViews(FlingManager.TraySlide.SLIDE_OFF, true);
        }
    }

    private void restoreFlingComponents() {
        if (null != mFlingManager) {
            mFlingManager.toggleFlingViews(FlingManager.TraySlide.SLIDE_ON, true);
        }
    }

    /**
     * Builds the fling state with fallbacks so a page loaded before any list is known still gets
     * valid values. A missing or blank id becomes an empty string, and a missing subtype defaults
     * to the wish-list type. Failures are logged at error level.
     */
    private void performHandshake() {
        try {
            ListList currentList = DataSourceWrapper.getInstance().getCurrentWishList();

            String listID = "";
            if (currentList != null && StringUtils.isNotBlank(currentList.getListId())) {
                listID = currentList.getListId();
            }

            // For example, a list with an id but a null subtype still reports the listType mapped
            // from WISH_LIST.
            int listSubtype = WishListUtils.ListType.WISH_LIST.getValue();
            if (currentList != null && currentList.getSubtype() != null) {
                listSubtype = currentList.getSubtype();
            }

            String listType = RioListsServiceGlue.getListTypeFromSubType(listSubtype).toString();
            // ImmutableMap.of rejects null values, which is why listID starts as an empty string.
            // hideSuccessToast is "1" exactly when the integration gate is on, the same gate that
            // enables the tray notification in triggerRefresh. trayNotifySupported is always "1".
            Map<String, String> flingStateMap = ImmutableMap.of(
                    "listID", listID,
                    "listType", listType,
                    "hideSuccessToast", featureGate.isATLFlingIntegrationEnabled() ? "1" : "0",
                    "trayNotifySupported", "1"
            );

            // The page receives a payload shaped like {flingState: {listID, listType,
            // hideSuccessToast, trayNotifySupported}}.
            Map<String, Object> map = new HashMap<>();
            map.put("flingState", flingStateMap);
            MASHUtils.dispatchMashEvent(FLING_STATUS_UPDATE, map);
        } catch (Throwable t) {
            Log.e(TAG, "performHandshake failed with exception", t);
        }
    }

    /**
     * Tray callbacks other than onWishListChanged do nothing in this handler.
     */
    @Override
    public void onItemAdded(TrayItem item, int itemCount) {
    }

    @Override
    public void onNewWishListPageLoaded(List<ListItem> listItems) {
    }

    @Override
    public void onItemRemoved(TrayItem item) {
    }

    @Override
    public void onItemMoved(TrayItem document, String listID, boolean removeDocOnly) {
    }

    @Override
    public void onTrayRefresh() {
    }

    /**
     * A new current list resends the handshake so the page learns the new listID and listType.
     */
    @Override
    public void onWishListChanged(ListList wishList) {
        performHandshake();
    }
}
