/*
 * Singleton broadcast receiver that registers itself for MASH web events with the local broadcast
 * manager. When a wish-list update event arrives, it notifies each registered
 * WishListUpdateListener. Listeners are notified only once the state manager reports migration to
 * wish lists; before that, events are dropped.
 */
package com.amazon.windowshop.fling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.amazon.mobile.mash.event.AmazonMASHNotificationReceiver;
import com.amazon.windowshop.fling.fling.FlingStateManager;
import com.amazon.windowshop.fling.wishlist.WishListUpdateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards wish list update events from web pages to registered listeners.
 */
public class FlingWebViewEventHandler extends BroadcastReceiver
{
    private static FlingWebViewEventHandler sFlingWebViewEventHandler = null;
    private List<WishListUpdateListener> mWishListUpdateListeners;
    private String wishListEvent = "wishlist.ListUpdated";

    /**
     * Registration happens in the constructor, so it runs once, with the context passed to the
     * first getInstance call.
     */
    private FlingWebViewEventHandler(Context context)
    {
        //register to receive webpage events
        LocalBroadcastManager.getInstance(context).registerReceiver(this, AmazonMASHNotificationReceiver.MASH_EVENT_INTENT_FILTER);
        mWishListUpdateListeners = new ArrayList<WishListUpdateListener>();
    }

    public static FlingWebViewEventHandler getInstance(Context context)
    {
        if (sFlingWebViewEventHandler == null)
        {
            sFlingWebViewEventHandler = new FlingWebViewEventHandler(context);
        }

        return sFlingWebViewEventHandler;
    }

    public void addWishListUpdateListener(WishListUpdateListener wishListUpdateListener)
    {
        // Duplicates are ignored, so a listener added twice is still notified once per event.
        if (!mWishListUpdateListeners.contains(wishListUpdateListener))
        {
            mWishListUpdateListeners.add(wishListUpdateListener);
        }
    }

    public void removeWishListUpdateListener(WishListUpdateListener wishListUpdateListener)
    {
        mWishListUpdateListeners.remove(wishListUpdateListener);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {

        String eventType = intent.getStringExtra("type");

        // Calling equalsIgnoreCase on the constant means a missing type extra simply fails to
        // match, with no null error.
        if (wishListEvent.equalsIgnoreCase(eventType))
        {
            triggerRefresh();
        }
    }

    public void triggerRefresh()
    {
        // triggerRefresh is public, so direct callers are held to the same migration check as
        // broadcast events.
        if (FlingStateManager.getInstance().isMigratedToWishLists())
        {
            for (WishListUpdateListener listener : mWishListUpdateListeners)
            {
                listener.onWishListUpdated();
            }
        }
    }
}
