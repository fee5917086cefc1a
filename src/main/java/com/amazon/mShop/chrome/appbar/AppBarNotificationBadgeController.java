package com.amazon.mShop.chrome.appbar;

import android.content.Context;
import android.widget.TextView;

import com.amazon.mShop.utils.designpattern.observer.ObserverPatternHelper;
import com.amazon.mShop.utils.designpattern.observer.SynchronousObserverPatternHelper;

/**
 * Class to manage the observers that watch updates to the notification badge in the appbar.
 */
public class AppBarNotificationBadgeController {

    /**
     * Observers of notification count updates.
     */
    private final ObserverPatternHelper<AppBarNotificationObserver> mViewObserverPatternHelper =
            new SynchronousObserverPatternHelper<AppBarNotificationObserver>();

    /**
     * Used to update an AppBar Notification badge.
     */
    public interface AppBarNotificationObserver {
        /**
         * @param badgeTextView TextView resource to update the notification badge count of
         * the AppBar
         * @param appbarButtonContext the context of the appbar
         * @param notificationCount The notification count to display.
         */
        void onUpdateNotificationCount(
                final TextView badgeTextView,
                final Context appbarButtonContext,
                final int notificationCount
        );
    }

    /**
     * register the observer for AppBarNotificationObserver
     *
     * @param  observer the observer to be notified
     */
    public void registerAppBarNotificationObserver(AppBarNotificationObserver observer) {
        mViewObserverPatternHelper.registerObserver(observer);
    }

    /**
     * unregister the observer for AppBarNotificationObserver
     *
     * @param  observer the observer to be unregistered
     */
    public void unregisterAppBarNotificationObserver(AppBarNotificationObserver observer){
        mViewObserverPatternHelper.unregisterObserver(observer);
    }

    /**
     * Updates the notification count in the top nav icons.
     *
     * @param badgeTextView TextView to update the notification badge count of the AppBar
     * @param appbarButtonContext the context of the appbar
     * @param notificationCount The notification count to display.
     */
    protected void onUpdateNotificationCount(
            final TextView badgeTextView,
            final Context appbarButtonContext,
            final int notificationCount) {

        // Every registered observer gets the same TextView, context and count; this class does not
        // touch the view itself.
        mViewObserverPatternHelper.notifyObservers(
                new ObserverPatternHelper.ObserverNotifier<AppBarNotificationObserver>() {
                    @Override
                    public void onNotifyObserver(final AppBarNotificationObserver observer) {
                        observer.onUpdateNotificationCount(badgeTextView, appbarButtonContext, notificationCount);
                    }

                    @Override
                    public void onNotifyObserverFailed(final AppBarNotificationObserver observer,
                                                       final Exception e) {
                        // The failing observer is unregistered before the rethrow, so later count
                        // updates no longer reach it. The cause is kept inside the
                        // IllegalStateException.
                        unregisterAppBarNotificationObserver(observer);
                        throw new IllegalStateException("Failed to notify observer : " + observer, e);
                    }

                    @Override
                    public void onNotifyFinished() {
                    }
                });
    }
}
