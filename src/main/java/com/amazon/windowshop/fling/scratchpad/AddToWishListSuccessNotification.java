/*
 * Shows a popup telling the user an item was added to the current wishlist, anchored above and to
 * the right of a view, and closes it on its own after five seconds. init must supply an Activity
 * context before show is called, because show inflates the layout with it and casts it to reach
 * the fragment manager. A static foreground flag, shared by every instance, blocks both showing
 * and the timed dismissal once dismissNotification or setForeground(false) has cleared it.
 */
package com.amazon.windowshop.fling.scratchpad;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.widget.PopupDialogFragment;

public class AddToWishListSuccessNotification extends PopupDialogFragment {
    /**
     * Delay in milliseconds before the popup closes itself.
     */
    private static int DISMISS_IN_MILLIS = 5000;
    private View mView = null;
    /**
     * Static, so clearing it through one instance affects every instance until setForeground(true)
     * is called.
     */
    private static boolean isInForeground = true;
    private Context mContext = null;

    public void init(Context context){
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.setCancelable(true);

        String wishlistName = "";
        ListList wishList = ScratchpadStateManager.getInstance().getCurrentWishList();
        if (wishList != null) {
            wishlistName = wishList.getListTitle();
        }

        // Uses mView, which show inflated beforehand; when the system recreates the fragment
        // without show, it is inflated here from the inflater passed in. The
        // title is wrapped in double quotes. With no current wishlist, the inserted text is just
        // the two quotes.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fling_notification_add_to_list_popup_succeeded, null);
        }
        String detailedMessageString = String.format(mView.getResources().getString(R.string.fling_notification_add_to_list_succeeded_detailed_message), "\"" + wishlistName + "\"");

        TextView textView = (TextView) mView.findViewById(R.id.fling_notification_add_to_list_detailed_message_text_view);
        textView.setText(detailedMessageString);

        // The handler posts to the looper of the thread running onCreateView. The timed close is
        // skipped if the dialog is already gone or the app is in the background, and
        // dismissAllowingStateLoss lets it close even after state was saved.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

           @Override
           public void run() {
               if (isInForeground && getDialog() != null && getDialog().isShowing()) {
                   dismissAllowingStateLoss();
               }
           }
        }, DISMISS_IN_MILLIS);

        return mView;
    }

    protected void show(View anchor) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mView = inflater.inflate(R.layout.fling_notification_add_to_list_popup_succeeded, null);

        Activity activity = (Activity) mContext;
        FragmentManager fragManager = activity.getFragmentManager();

        // Horizontal offset is half the button tray width plus the tray's top padding, truncated
        // to whole pixels when passed on.
        float x_offset = mContext.getResources().getDimension(R.dimen.fling_scratchpad_button_tray_width) / 2 + mContext.getResources().getDimension(R.dimen.fling_scratchpad_tray_padding_top);
        int y_offset = mContext.getResources().getDimensionPixelSize(R.dimen.fling_notification_add_to_list_succeeded_y_offset);
        int width = WindowManager.LayoutParams.WRAP_CONTENT;
        int height = mContext.getResources().getDimensionPixelSize(R.dimen.fling_notification_add_to_list_succeeded_height);

        // We don't want to show the notification if the app is in the background
        if (isInForeground) {
            show(fragManager, anchor, mView, Position.ABOVE_RIGHT, (int)x_offset, y_offset, width, height);
        }
    }

    public void dismissNotification(){
        // Cleared before dismissing, so a pending timed close and any later show do nothing.
        isInForeground = false;
        if (getDialog() != null){
            dismiss();
        }
    }

    public void setForeground(boolean isForeground) {
        isInForeground = isForeground;
    }
}
