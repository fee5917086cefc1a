package com.amazon.mShop.fling.WishListBottomSheet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.amazon.mShop.fling.fling.FlingNotificationHandler;
import com.amazon.mShop.fling.fling.FlingSuccessNotificationType;
import com.amazon.mobile.mash.api.MASHEventPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles webview events for the Android native bottom sheet menu
 */
public class BottomSheetWebViewEventHandler extends BroadcastReceiver {
    /**
     * These must match the "type" extra sent by the webview. Other types reach the default branch
     * and are ignored.
     */
    private static final String WISHLIST_SHOW_NATIVE_BOTTOM_SHEET = "wishlist.ShowNativeBottomSheet";
    private static final String FEEDBACK_SENT = "fling.FeedbackSent";
    /**
     * Only used for outgoing broadcasts, so onReceive does not handle it.
     */
    private static final String WISHLIST_ADD_TO_LIST_FROM_NATIVE_BOTTOM_SHEET = "wishlist.AddToListFromNativeBottomSheet";
    private WishListMenuManager mBottomSheetManager;

    /**
     * @param bottomSheetManager The manager that shows the bottom sheet menu.
     */
    public BottomSheetWebViewEventHandler(WishListMenuManager bottomSheetManager) {
        mBottomSheetManager = bottomSheetManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String eventType = intent.getStringExtra("type");

        switch (eventType) {
            case WISHLIST_SHOW_NATIVE_BOTTOM_SHEET:
                mBottomSheetManager.showMenu();
                break;
            case FEEDBACK_SENT:
                showFlingFeedbackSuccess();
                break;
            default:
                break;
        }
    }

    /**
     * Causes a Success Feedback Notification to be displayed
     */
    private void showFlingFeedbackSuccess() {
        // The success notification appears 500 ms after the event arrives, posted on the thread
        // that received it.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FlingNotificationHandler.getInstance()
                    .showSuccessNotification(FlingSuccessNotificationType.FeedbackSubmitted);
            }
        }, 500);
    }

    /**
     * Sends a mash message from native (bottom sheet menu) to webview (Wishlist)
     * @param wishListID The id of the selected list
     * @param wishListType The type of the selected list
     * @param context The context used to send the broadcast
     */
    public static void addToListFromNativeBottomSheet(String wishListID, String wishListType, Context context) {
        try {
            JSONObject mashEvent = new JSONObject();
            JSONObject eventData = new JSONObject();

            // Payload sent: {"sheetMenu": {"wishlistID": id, "wishlistType": type}}. The receiving
            // webview reads these keys.
            eventData.put("wishlistID", wishListID);
            eventData.put("wishlistType", wishListType);

            mashEvent.put("sheetMenu", eventData);
            MASHEventPlugin.sendMASHEventBroadcast(WISHLIST_ADD_TO_LIST_FROM_NATIVE_BOTTOM_SHEET, mashEvent, context);
        } catch (JSONException e) {
            // JSONException is rethrown unchecked, so a failure reaches the caller instead of
            // being dropped.
            throw new RuntimeException(e);
        }
    }
}
