package com.amazon.mShop.control.pushnotification;

import com.amazon.mShop.control.BaseController;
import com.amazon.mShop.control.GenericSubscriber;
import com.amazon.mShop.control.ServiceController;
import com.amazon.mShop.control.TaskCallback;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.GetNotificationSubscriptionsRequest;
import com.amazon.rio.j2me.client.services.mShop.GetNotificationSubscriptionsResponse;
import com.amazon.rio.j2me.client.services.mShop.GetNotificationSubscriptionsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.NotificationTarget;
import com.amazon.rio.j2me.client.services.mShop.ToggleMarketplaceNotificationsRequest;
import com.amazon.rio.j2me.client.services.mShop.ToggleMarketplaceNotificationsResponse;
import com.amazon.rio.j2me.client.services.mShop.ToggleMarketplaceNotificationsResponseListener;

/**
 * Reads the push notification subscriptions of a notification target, and switches the current marketplace's
 * notifications on or off for a target, through the mShop service. Results and errors reach the subscriber on the UI
 * thread.
 */
public class NotificationSettingController extends BaseController implements
        GetNotificationSubscriptionsResponseListener, ToggleMarketplaceNotificationsResponseListener {

    private final NotificationSubscriber mSubscriber;

    public NotificationSettingController(NotificationSubscriber subscriber) {
        mSubscriber = subscriber;
    }

    /**
     * The target of one app's notifications on one device.
     *
     * @param applicationId the app's notification application id
     * @param type the push provider's target type
     * @param destination the device's registration id at the push provider
     */
    public static NotificationTarget constructNotificationTarget(String applicationId, int type, String destination) {
        NotificationTarget target = new NotificationTarget();
        target.setApplicationId(applicationId);
        target.setType(type);
        target.setDestination(destination);
        return target;
    }

    @Override
    protected GenericSubscriber getSubscriber() {
        return mSubscriber;
    }

    /**
     * Asks for the target's subscriptions; the subscriber gets them in onSubscriptionsReceived.
     */
    public void getNotificationSubscriptions(NotificationTarget target, TaskCallback callback) {
        GetNotificationSubscriptionsRequest request = new GetNotificationSubscriptionsRequest();
        request.setNotificationTarget(target);
        serviceCallStarted(ServiceController.getMShopService().getNotificationSubscriptions(request, this), callback);
    }

    /**
     * Switches the target's notifications in the current marketplace on or off; the subscriber hears in
     * onMarketplaceToggled whether the marketplace has notifications.
     */
    public void toggleMarketPlace(NotificationTarget target, boolean enable, TaskCallback callback) {
        ToggleMarketplaceNotificationsRequest request = new ToggleMarketplaceNotificationsRequest();
        request.setEnableNotifications(enable);
        request.setNotificationTarget(target);
        serviceCallStarted(ServiceController.getMShopService().toggleMarketplaceNotifications(request, this), callback);
    }

    @Override
    public void completed(final GetNotificationSubscriptionsResponse response, final ServiceCall sc) {
        invokeLater(new Runnable() {
            @Override
            public void run() {
                if (isRunningServiceCall(sc)) {
                    serviceCallCompleted();
                    mSubscriber.onSubscriptionsReceived(response);
                }
            }
        });
    }

    @Override
    public void completed(final ToggleMarketplaceNotificationsResponse response, final ServiceCall sc) {
        invokeLater(new Runnable() {
            @Override
            public void run() {
                if (isRunningServiceCall(sc)) {
                    serviceCallCompleted();
                    mSubscriber.onMarketplaceToggled(response.getMarketplaceId(),
                            Boolean.TRUE.equals(response.getMarketplaceSupportsNotifications()));
                }
            }
        });
    }
}
