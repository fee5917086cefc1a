/*
 * Hosts the bottom sheet. It inflates the fragment layout, then, once the activity exists, builds
 * a menu manager and an event handler that wraps it, and registers that handler for MASH event
 * broadcasts. The menu is hidden on every resume, and the receiver registered in onActivityCreated
 * is removed in onDestroyView.
 */
package com.amazon.mShop.fling.WishListBottomSheet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.R;
import com.amazon.mobile.mash.event.AmazonMASHNotificationReceiver;

public class WishListBottomSheetFragment extends Fragment {
    private ViewGroup mFragmentLayout;
    private WishListMenuManager mBottomSheetManager;
    private BottomSheetWebViewEventHandler mEventHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        mFragmentLayout = (ViewGroup) inflater.inflate(R.layout.wish_list_bottom_sheet_fragment, container, false  /* attachToRoot */);
        return mFragmentLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        mBottomSheetManager = new WishListMenuManager(activity);
        // The handler is given the same manager instance that this fragment hides in onResume.
        mEventHandler = new BottomSheetWebViewEventHandler(mBottomSheetManager);
        BottomSheetMetricsLogger.getInstance().init(activity);
        // listen on the MASH events fired by the bridge/Local web page
        LocalBroadcastManager.getInstance(activity).registerReceiver(mEventHandler, AmazonMASHNotificationReceiver.MASH_EVENT_INTENT_FILTER);
    }

    @Override
    public void onResume() {
        // Hide Menu when resume the APP to avoid bottom sheet leaking to other APPs
        super.onResume();
        // Depends on onActivityCreated having set the manager, which the fragment lifecycle runs
        // before every onResume.
        mBottomSheetManager.hideMenu();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The same handler instance that was registered is unregistered here. This must happen
        // before the field is nulled.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mEventHandler);
        mFragmentLayout = null;
        mEventHandler = null;
        mBottomSheetManager = null;
    }

}
