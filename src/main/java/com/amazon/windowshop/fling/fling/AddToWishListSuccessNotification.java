/*
 * Inflates a popup telling the user that an item was added to the current wish list, names that
 * list, and places the popup above and to the right of an anchor view. show builds the message
 * and, only when the shared foreground flag is set, displays the popup and schedules its own
 * dismissal after DISMISS_IN_MILLIS. The flag is static, so a call to dismissNotification or
 * setForeground on any instance decides whether later show calls on every instance display
 * anything.
 */
package com.amazon.windowshop.fling.fling;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.widget.PopupDialogFragment;

public class AddToWishListSuccessNotification extends PopupDialogFragment {

    /**
     * Shared by all instances and starts true. dismissNotification clears it, and after that no
     * popup appears until setForeground(true) is called.
     */
    private static boolean isInForeground = true;
    private static int DISMISS_IN_MILLIS = 5000;
    private View mView = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void show(final View anchor, FragmentManager fm) {
        final Context context = anchor.getContext();

        mView = LayoutInflater.from(context).inflate(R.layout.fling_notification_add_to_list_popup_succeeded, null);

        // Falls back to an empty title when there is no current wish list or it has no title, so
        // the message then shows two bare quotes.
        String defaultWishListTitle = "";
        final ListList defaultWishList = FlingStateManager.getInstance().getCurrentWishList();

        if (defaultWishList != null && defaultWishList.getListTitle() != null) {
            defaultWishListTitle = defaultWishList.getListTitle();
        }

        final String sameItemMessage = String.format(context.getResources().getString(
                R.string.fling_notification_add_to_list_succeeded_detailed_message), "\""+defaultWishListTitle+"\"");

        final TextView detailedMessage = (TextView) mView.findViewById(R.id.fling_notification_add_to_list_detailed_message_text_view);
        detailedMessage.setText(sameItemMessage);

        // The horizontal offset is half the tray width plus the tray top padding; for example 100
        // and 8 give 58, which is truncated to int when passed to show.
        final float x_offset = context.getResources().getDimension(R.dimen.fling_scratchpad_button_tray_width) / 2 +
                context.getResources().getDimension(R.dimen.fling_scratchpad_tray_padding_top);

        final int y_offset = context.getResources().getDimensionPixelSize(R.dimen.fling_notification_add_to_list_succeeded_y_offset);
        final int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        final int height = context.getResources().getDimensionPixelSize(R.dimen.fling_notification_add_to_list_succeeded_height);

        setCancelable(true);
        if(isInForeground){
            show(fm, anchor, mView, PopupDialogFragment.Position.ABOVE_RIGHT, (int)x_offset, y_offset, width, height);

            // Dismiss after a delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The dialog may already be gone when the 5000 ms timer fires, and an
                    // IllegalStateException from dismissing is ignored.
                    if (getDialog() != null && getDialog().isShowing()) {
                        try {
                            dismissAllowingStateLoss();
                        } catch (IllegalStateException e) {
                        }
                    }
                }
            }, DISMISS_IN_MILLIS);
        }
    }

    public void dismissNotification() {
        isInForeground = false;
        if (getDialog() != null) {
            dismiss();
        }
    }

    public void setForeground(boolean foreground) {
        isInForeground = foreground;
    }
}
