/*
 * Shows user-facing messages for the fling feature: a one-button dialog about returning to fling,
 * and a notification after the first add to the wish list. The instance is created lazily and
 * shared, and init must run before the other methods, since they read the stored context, menu
 * button and scratchpad. The last notification shown is kept, so dismissAllNotifications and
 * onResume can act on it later.
 */
package com.amazon.windowshop.fling.scratchpad;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageButton;

import com.amazon.windowshop.R;
import com.amazon.windowshop.ui.dialog.AlertDialogFragment;

public class FlingNotificationHandler {

    private Context mContext;

    private ImageButton mMenuButton;

    private Scratchpad mScratchpad;

    //Shared instance
    private static FlingNotificationHandler sFlingNotificationHandler = null;

    //Notification for first time add to wishlist
    private AddToWishListSuccessNotification mAddToWishListSuccessNotification;

    //Instance
    public static FlingNotificationHandler getInstance() {
        // The first call creates the instance and later calls return that same object, so state
        // set by init is shared by every caller.
        if (sFlingNotificationHandler == null) {
            sFlingNotificationHandler = new FlingNotificationHandler();
        }
        return sFlingNotificationHandler;
    }

    private FlingNotificationHandler() {

    }

    /**
     * Initializing data
     */
    public void init(Context context, ImageButton menuButton, Scratchpad scratchpad) {
        // The context must be an Activity, because showCloseFlingPrompt casts it to get the
        // fragment manager.
        this.mContext = context;
        this.mMenuButton = menuButton;
        this.mScratchpad = scratchpad;
    }

    /**
     * Show prompt to close fling
     */
    public void showCloseFlingPrompt() {
        AlertDialogFragment.Builder alertDialogBuilder = new AlertDialogFragment.Builder();

        alertDialogBuilder.setTitle(mContext.getString(R.string.fling_menu_return_to_fling_instruction_title));
        alertDialogBuilder.setMessage(mContext.getString(R.string.fling_menu_return_to_fling_instruction_message));
        // The only button just closes the dialog and triggers no other action.
        alertDialogBuilder.setPositiveButton(mContext.getString(R.string.fling_menu_return_to_fling_instruction_acknowledge), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialogFragment alertDialogFragment = alertDialogBuilder.build();
        alertDialogFragment.show(((Activity) mContext).getFragmentManager());
    }

    // ** Add to Wishlist Notification Handler ** //
    /**
     * First add to Wish list notification
     */
    public void notifyFirstAddToWishListSuccess() {
        // A notification appears only while the scratchpad is expanded and visible. Otherwise
        // nothing is created and any earlier notification stays stored.
        if (!mScratchpad.isCollapsed() && mScratchpad.isVisible()) {
            //Still expanded -- show notification
            mAddToWishListSuccessNotification = new AddToWishListSuccessNotification();
            mAddToWishListSuccessNotification.init(this.mContext);
            mAddToWishListSuccessNotification.show(mMenuButton);
        }
    }

    /**
     * Dismiss all notifications
     */
    public void dismissAllNotifications() {
        // The field stays null until a notification has been shown once.
        if (mAddToWishListSuccessNotification != null) {
            mAddToWishListSuccessNotification.dismissNotification();
        }
    }

    // Mark all notifications to foreground
    public void onResume() {
        if (mAddToWishListSuccessNotification != null) {
            mAddToWishListSuccessNotification.setForeground(true);
        }
    }
}
