package com.amazon.windowshop.fling.fling;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageButton;

import com.amazon.windowshop.R;
import com.amazon.windowshop.support.ui.dialog.AlertDialogFragment;

/**
 * Class to handle notification messages and interactions in Fling
 */
public class FlingNotificationHandler {

    /**
     * Current class instance (singleton).
     */
    private static FlingNotificationHandler sFlingNotificationHandler = null;

    /**
     * The FragmentActivity component holding Fling
     */
    private FragmentActivity mActivity;

    /**
     * The menu button used to interact with Fling
     */
    private ImageButton mMenuButton;

    /**
     * The {@link FlingManager} instance to handle Fling interactions
     */
    private FlingManager mFlingManager;

    /**
     * The {@link AddToWishListSuccessNotification} instance to handle
     * the success view after adding an item into a wishlist in Fling
     */
    private AddToWishListSuccessNotification mAddToWishListSuccessNotification;

    /**
     * Gets the current FlingNotificationHandler instance (singleton).
     */
    public static FlingNotificationHandler getInstance() {
        // The instance keeps the activity, button and manager from init until init is called
        // again.
        if (sFlingNotificationHandler == null) {
            sFlingNotificationHandler = new FlingNotificationHandler();
        }

        return sFlingNotificationHandler;
    }

    private FlingNotificationHandler() {
    }

    /**
     * @param activity The {@link FragmentActivity} instance used by the parent
     * @param menuButton The Fling menu button
     * @param flingManager The {@link FlingManager} instance to handle interactions
     */
    public void init(FragmentActivity activity, ImageButton menuButton, FlingManager flingManager) {
        // showCloseFlingPrompt uses mActivity without a check, so init must come first. The notify
        // methods return early while mFlingManager is null.
        mActivity = activity;
        mMenuButton = menuButton;
        mFlingManager = flingManager;
    }

    /**
     * Signals Fling has gone into the foreground.
     */
    public void onResume() {
        // Only the most recent success notification is brought back to the foreground.
        if (mAddToWishListSuccessNotification != null) {
            mAddToWishListSuccessNotification.setForeground(true);
        }
    }

    /**
     * Dismisses all notifications.
     */
    public void dismissAllNotifications() {
        if (mAddToWishListSuccessNotification != null) {
            mAddToWishListSuccessNotification.dismissNotification();
        }
    }

    /**
     * Shows the "return to Fling to close" prompt.
     */
    public void showCloseFlingPrompt() {
        // Shown regardless of tray state, unlike the notify methods.
        AlertDialogFragment.Builder alertDialogFragment = new AlertDialogFragment.Builder();
        alertDialogFragment.setTitle(mActivity.getString(R.string.fling_menu_return_to_fling_instruction_title));
        alertDialogFragment.setMessage(mActivity.getString(R.string.fling_menu_return_to_fling_instruction_message));
        alertDialogFragment.setPositiveButton(mActivity.getString(R.string.fling_menu_return_to_fling_instruction_acknowledge),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }
        );
        alertDialogFragment.build().show(mActivity.getSupportFragmentManager());
    }

    /**
     * Notifies the user that their first Fling item has been added.
     * This is the success view that surfaces after adding an item.
     */
    public void notifyFirstAddToWishListSuccess() {
        // While the tray is collapsed or hidden the notification is dropped, not deferred.
        if (mFlingManager == null || mFlingManager.isCollapsed() || !mFlingManager.isVisible()) {
            return;
        }

        // Replaces the previous reference. An earlier notification is no longer reached by
        // onResume or dismissAllNotifications.
        mAddToWishListSuccessNotification = new AddToWishListSuccessNotification();
        mAddToWishListSuccessNotification.show(mMenuButton, mActivity.getSupportFragmentManager());
    }

    /**
     * Notifies the user the item they attempted to move
     *   already exists in the wishlist.
     *
     * @param title product title
     */
    public void notifyMoveItemDuplicate(String title) {
        if (mFlingManager == null || mFlingManager.isCollapsed() || !mFlingManager.isVisible()) {
            return;
        }

        AlertDialogFragment.Builder alertDialogFragment = new AlertDialogFragment.Builder();
        alertDialogFragment.setTitle(mActivity.getString(R.string.fling_notification_move_duplicate_item_title));

        // A null title uses the generic text. Otherwise the title is substituted into the format
        // string.
        if (title == null) {
            alertDialogFragment.setMessage(mActivity.getString(R.string.fling_notification_move_duplicate_item_generic_message));
        }
        else {
            alertDialogFragment.setMessage(String.format(mActivity.getString(R.string.fling_notification_move_duplicate_item_message), title));
        }

        // Reuses the acknowledgement label of the close prompt.
        alertDialogFragment.setPositiveButton(mActivity.getString(R.string.fling_menu_return_to_fling_instruction_acknowledge),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }
        );
        alertDialogFragment.build().show(mActivity.getSupportFragmentManager());
    }

}
