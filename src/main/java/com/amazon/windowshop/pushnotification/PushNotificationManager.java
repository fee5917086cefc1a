package com.amazon.windowshop.pushnotification;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.control.TaskCallback;
import com.amazon.mShop.control.account.PushNotificationController;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.platform.Platform;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.PushNotificationSubscription;
import com.amazon.rio.j2me.client.services.mShop.PushNotificationSubscriptionGroup;
import com.amazon.rio.j2me.client.services.mShop.ToggleMarketplaceNotificationsResponse;
import com.amazon.windowshop.R;
import com.amazon.windowshop.implementationprovider.ImplementationFactory;
import com.amazon.windowshop.metrics.Profiler;
import com.amazon.windowshop.util.WSAppUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Singleton that owns the controller, the feature state and the registration ID. It runs push
 * service calls one at a time through mQueue, and each controller callback completes the call at
 * the head of the queue.
 */
public class PushNotificationManager
        implements PushNotificationController.PushNotificationSubscriber, UserListener {

    /** True while we're in the middle of some call. Causes new calls to queue up.
     */
    private boolean mRunningCall;

    /**
     * While mRunningCall is true, the head of this queue is the call in flight. A call is removed
     * only when it completes.
     */
    private LinkedList<PushServiceCall> mQueue;

    private static PushNotificationManager sInstance;

    NotificationProvider mNotificationMethod;

    /** The local push notification controller */
    private PushNotificationController mController;

    /**
     * the current registration id.
     */
    private volatile String mCurRegId;

    /** Current feature state.
     * This is initially unknown. The feature is enabled once a toggle response
     * indicates that the current marketplace supports notifications.
     */
    private volatile FeatureState mFeatureState;

    /** Whether we should call refreshAfterSignIn() when a sign-in occurs. */
    private volatile boolean mRefreshAfterSignIn;

    /** Result of displaying the controls: One of hidden, showing error message, or showing controls. **/
    public enum DisplayState {
        HIDDEN,
        SHOW_ERROR,
        SHOW_CONTROLS;
    }

    /** Possible states for the notifications feature.
     * After initially calling initPushNotification, the state is UNKNOWN. After calling toggle, the state is
     * either DISABLED or AVAILABLE.
     */
    private enum FeatureState {
        UNKNOWN,
        DISABLED,
        AVAILABLE;
    }

    /**
     * These IDs are matched by exact equals against the group IDs sent by the server.
     */
    private static String SHIPMENT_GROUP_ID = "ST";
    private static String SNS_GROUP_ID = "SNS";

    /** Use this mutex to serialize registration attempts. **/
    Object mRegistrationMutex;

    /**
     * Private constructor
     */
    private PushNotificationManager() {
        // The provider must exist before the controller, because the controller is built from its
        // app ID and notification type.
        Context context = AndroidPlatform.getInstance().getApplicationContext();
        mNotificationMethod = ImplementationFactory.getFactory(context).getInstance(
                NotificationProvider.class);
        mController = new PushNotificationController(this,
                mNotificationMethod.getNotificationAppId(),
                mNotificationMethod.getNotificationType());
        mQueue = new LinkedList<PushServiceCall>();
        mRunningCall = false;
        mFeatureState = FeatureState.UNKNOWN;
        mRefreshAfterSignIn = false;
        mRegistrationMutex = new Object();
    }

    /**
     * Gets the local subscriptions, fetching them from the server if none are available yet.
     */
    public final void prepareNotifications(final TaskCallback callback) {
        // A fetch starts only when no local subscriptions exist yet and a registration ID is
        // available. Otherwise, and on a controller error, endTask is called at once. The
        // callback must be non-null here.
        List<PushNotificationSubscription> subscriptions;
        try {
            subscriptions = mController.getLocalSubscriptions();
        } catch (PushNotificationController.PushNotificationException ex) {
            callback.endTask();
            return;
        }
        if (subscriptions == null
                && !TextUtils.isEmpty(getCurrentRegId(AndroidPlatform.getInstance().getApplicationContext()))) {
            getNotificationSubscriptions(null, callback);
        } else {
            callback.endTask();
        }
    }

    /** Retrieves what mode to display the notification settings.
     */
    public final DisplayState getDisplayState() {
        // Only AVAILABLE can show anything. This overload always checks the shipment group.
        switch (mFeatureState) {
            case UNKNOWN:
            case DISABLED:
                return DisplayState.HIDDEN;
            case AVAILABLE:
                return getDisplayStateWhenAvailable("shipment");
            default:
                return DisplayState.HIDDEN;
        }
    }

    /** Retrieves what mode to display the notification settings.
     * Accepts a String deeplink to determine which subscription to search for.
     */
    public final DisplayState getDisplayState(String deeplink) {
        switch (mFeatureState) {
            case UNKNOWN:
            case DISABLED:
                return DisplayState.HIDDEN;
            case AVAILABLE:
                return getDisplayStateWhenAvailable(deeplink);
            default:
                return DisplayState.HIDDEN;
        }
    }

    /** Helper method for retrieving getDisplayState when Notifications are AVAILABLE.
     */
    private DisplayState getDisplayStateWhenAvailable(String deeplink) {
        // An empty registration ID or a controller error gives SHOW_ERROR. A missing local list
        // gives HIDDEN, and so does finding no group for the deeplink.
        DisplayState ret = DisplayState.HIDDEN;
        Context context = AndroidPlatform.getInstance().getApplicationContext();
        String regId = getCurrentRegId(context);
        if (TextUtils.isEmpty(regId)) {
            ret = DisplayState.SHOW_ERROR;
        } else {
            List<PushNotificationSubscription> subscriptions;
            try {
                subscriptions = mController.getLocalSubscriptions();
            } catch (PushNotificationController.PushNotificationException ex) {
                return DisplayState.SHOW_ERROR;
            }
            if (subscriptions == null) {
                ret = DisplayState.HIDDEN;
            } else {
                PushNotificationSubscription pushNotifSubscriptions = null;
                // deeplink must be non-null, because equals is called on it. Only "shipment" and
                // "sns" can match; any other value gives HIDDEN.
                if (deeplink.equals("shipment")) {
                    pushNotifSubscriptions = PushNotificationManager.getShipmentNotificationsSubscription(subscriptions);
                } else if (deeplink.equals("sns")) {
                    pushNotifSubscriptions = PushNotificationManager.getSnsNotificationsSubscription(subscriptions);
                }
                if (pushNotifSubscriptions == null) {
                    ret = DisplayState.HIDDEN;
                } else {
                    ret = DisplayState.SHOW_CONTROLS;
                }
            }
        }
        return ret;
    }

    public final PushNotificationController getController() {
        return mController;
    }

    /**
     * Synchronized so that only one instance is built and registered as a user listener.
     */
    public static synchronized PushNotificationManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushNotificationManager();
            // keep activities from having to register to get updates.
            User.addUserListener(sInstance);
        }
        return sInstance;
    }

    private String getCurrentRegId(Context context) {
        // Returns null unless the feature is AVAILABLE, so callers treat an unavailable feature
        // like a missing registration.
        if (mFeatureState != FeatureState.AVAILABLE) {
            return null;
        }

        // Cached after the first non-empty value from the provider. unRegister clears it.
        if (TextUtils.isEmpty(mCurRegId)) {
            mCurRegId = mNotificationMethod.getRegistrationId(context);
        }
        return mCurRegId;
    }

    /** Queue service calls in a synchronized block so we process them one at a time.
     * mQueue tracks a queue of pending service calls.
     * @param call The service call to run.
     * Note that we do not check if the call is null. Don't call with null.
     */
    private synchronized void runServiceCall(PushServiceCall call) {
        // make sure you call with a non-null argument!
        mQueue.add(call);
        // The new call starts only if nothing is running. Otherwise it waits until a completion
        // method starts it. startCall runs while this lock is held.
        if (!mRunningCall) {
            call = mQueue.getFirst();
            mRunningCall = true;
            // Each call gets mCurRegId as it is when the call starts, not as it was when the call
            // was queued.
            call.startCall(mCurRegId);
        }
    }

    /** Called when a service call succeeded */
    private synchronized void completeServiceCall(final Object completionInfo) {
        // The success handler runs later via invokeLater, outside this lock, while the next queued
        // call starts here at once. Every controller callback must reach exactly one completion
        // method, or the queue stalls with mRunningCall true.
        final PushServiceCall lastCall = mQueue.pollFirst();
        if (lastCall != null) {
            Platform.Factory.getInstance().invokeLater(new Runnable() {
                @Override
                public void run() {
                    lastCall.onSuccess(completionInfo);
                }
            });
        }
        mRunningCall = false;
        if (!mQueue.isEmpty()) {
            PushServiceCall currentCall = mQueue.getFirst();
            mRunningCall = true;
            currentCall.startCall(mCurRegId);
        }
    }

    /** Called when a service call failed */
    private synchronized void completeServiceCallError(final Exception e) {
        // Same as completeServiceCall, except that the exception is delivered to the finished
        // call.
        final PushServiceCall lastCall = mQueue.pollFirst();
        if (lastCall != null) {
            Platform.Factory.getInstance().invokeLater(new Runnable() {
                @Override
                public void run() {
                    lastCall.onError(e);
                }
            });
        }
        mRunningCall = false;
        if (!mQueue.isEmpty()) {
            PushServiceCall currentCall = mQueue.getFirst();
            mRunningCall = true;
            currentCall.startCall(mCurRegId);
        }
    }

    /**
     * Resets the state to UNKNOWN. It becomes AVAILABLE only when the queued toggle call completes
     * in toggleNotificationsComplete. Any exception leaves the state as it was set so far.
     */
    public final void initPushNotification(Context context) {
        try {
            // The end metric is logged only on the path that queues the toggle call.
            Profiler.getInstance(context).logStartMetric("PUSH_NOTIFICATION_INIT");
            mFeatureState = FeatureState.UNKNOWN;

            if (!ConfigUtils.isEnabled(context, R.string.config_hasPush)) {
                mFeatureState = FeatureState.DISABLED;
            } else {
                // Make sure the device has the proper dependencies.
                boolean isDeviceSupported = false;

                if (mNotificationMethod.checkDeviceCompatibility(context)) {
                    mNotificationMethod.checkManifest(context);
                    isDeviceSupported = true;
                }

                if (!isDeviceSupported) {
                    mFeatureState = FeatureState.DISABLED;
                } else {
                    runServiceCall(new ToggleServiceCall(mController));
                    Profiler.getInstance(context).logEndMetric("PUSH_NOTIFICATION_INIT");
                }
            }
        } catch (Exception e) {
            // initialization errors are ignored
        }
    }

    /**
     * Posts to the main looper, so the call joins the queue later, not when this returns. Calls
     * posted this way keep their relative order.
     */
    private void runOnUIThread(final PushServiceCall call) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                runServiceCall(call);
            }
        });
    }

    /**
     * Runs only in debuggable builds. "%1$032X" zero-pads the hash to 32 uppercase hex digits; a
     * value of 0xAB gives thirty zeros followed by "AB".
     */
    private static void logRegistrationIDMd5(String registrationID) {
        if (WSAppUtils.isAppDebuggable()) {
            String md5 = "";
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(registrationID.getBytes());
                BigInteger bigInt = new BigInteger(1, digest.digest());
                md5 = String.format("%1$032X", bigInt);

            } catch (NoSuchAlgorithmException e) {
                // no big deal - should never happen.
            }
        }
    }

    /**
    *  A new registration ID has been received.
    *  If a different registration ID was stored before, the stored ID is updated to the new one.
    *  Note that this does not clear out any stale subscriptions
    *  that might still be referencing the old device ID.
    *  Inputs: Just the new registration ID, retrieved as input parameter.
    */
    public final void onNewRegistrationID(String registrationID) {

        // Ignored until a toggle response has made the feature AVAILABLE.
        if (mFeatureState != FeatureState.AVAILABLE) {
            return;
        }

        // The stored ID is replaced only by updateTargetComplete or setSubscriptionsComplete. The
        // update call is sent only when a different, non-empty ID was stored before.
        String oldRegistrationID = getStoredRegistrationId();
        if (!TextUtils.isEmpty(oldRegistrationID)
                && !oldRegistrationID.equals(registrationID)) {
            runOnUIThread(new UpdateIDServiceCall(mController, oldRegistrationID, registrationID));
        }

        logRegistrationIDMd5(registrationID);

        // Set before refreshAfterSignIn, so the refresh calls, which start later, use the new ID.
        mCurRegId = registrationID;
        refreshAfterSignIn();
    }

    @Override
    public final void updateTargetComplete(String regId) {
        // mCurRegId is set before completing, so the next queued call starts with regId.
        updateDataStore(regId);
        mCurRegId = regId;

        completeServiceCall(null);
    }

    public static void registrationFailed() {
        Log.e("PushNotification", "Registration failed");
    }

    /** Unregister the device for push notifications
     * @param regId the regID to unregister. Ignored since we don't need to check against stored registration.
    **/
    public final void unRegister(String regId) {
        // disableNotifications reads mCurRegId synchronously into the call's mRegId, so it must
        // run before mCurRegId is cleared.
        disableNotifications(null);
        Platform.Factory.getInstance().getDataStore().remove("pushNotificationRegID");
        Platform.Factory.getInstance().getDataStore().remove("appVersion");
        mCurRegId = null;
    }

    /**
     * Sets the subscriptions for this device for the current marketplace.
     *
     * @param subscriptions The list of subscriptions to set.
     */
    public final void setNotificationSubscriptions(List<PushNotificationSubscription> subscriptions,
                                                   NotificationServiceCallSubscriber<Void> subscriber,
                                                   TaskCallback callback) {
        Context context = AndroidPlatform.getInstance().getApplicationContext();
        String regId = getCurrentRegId(context);
        // Fails at once without queueing anything, and the callback's beginTask is not called on
        // this path.
        if (TextUtils.isEmpty(regId)) {
            Log.w("PushNotification", "Cannot set subscriptions without registration ID");
            if (subscriber != null) {
                subscriber.onError(new Exception("Registration for push notifications failed - no registration ID available"));
            }
            return;
        }

        SetSubscriptionsServiceCall call =
            new SetSubscriptionsServiceCall(mController, callback, subscriptions, subscriber);

        // inform the application that we are busy with this call.
        if (callback != null) {
            // beginTask comes before queueing. The call's onSuccess or onError makes the matching
            // endTask.
            callback.beginTask();
        }
        runServiceCall(call);
    }

    @Override
    public final void setSubscriptionsComplete(String regId, List<PushNotificationSubscription> output) {
        completeServiceCall(output);
        // Records regId and the current app version, so a later version change triggers
        // re-registration in toggleNotificationsComplete.
        updateDataStore(regId);
    }

    /**
     * Gets the current subscriptions for this device for the current marketplace.
     *
     * @param subscriber if this is null make sure to pass in a callback.
     * @param callback if this is null make sure to pass in a subscriber.
     */
    public final void getNotificationSubscriptions(NotificationServiceCallSubscriber<List<PushNotificationSubscription>> subscriber,
                                                   TaskCallback callback) {
        Context context = AndroidPlatform.getInstance().getApplicationContext();
        String regId = getCurrentRegId(context);
        if (TextUtils.isEmpty(regId)) {
            Log.w("PushNotification", "Cannot get subscriptions without registration ID");
            if (subscriber != null) {
                subscriber.onError(new Exception("Registration for push notifications failed - no registration ID available"));
            }
            return;
        }

        PushServiceCall call = new GetSubscriptionsServiceCall(mController, callback, subscriber);

        // beginTask callback may be null, if caller does not want to track progress.
        if (callback != null) {
            callback.beginTask();
        }
        runServiceCall(call);
    }

    /** Forces a refresh of the subscriptions list. Does nothing if the feature is not available.
     * NOTE: hints to developers: To call with a non-default service call subscriber or task callback,
     * use getNotificationSubscriptions (subscriber, callback) instead.
     */
    public final void getNotificationSubscriptions() {
        // Neither a subscriber nor a task callback is notified of this refresh.
        if (mFeatureState == FeatureState.AVAILABLE) {
            getNotificationSubscriptions(null, null);
        }
    }

    @Override
    public final void getSubscriptionsComplete(String regId, List<PushNotificationSubscription>  output) {
        completeServiceCall(output);
    }

    @Override
    public final void onError(Exception e, ServiceCall sc) {
        // sc must be non-null. Every controller failure ends the call at the head of the queue,
        // whatever its method.
        Log.e("PushNotification", "Service call error: " + sc.getMethod() + " : " + e.getMessage());
        completeServiceCallError(e);
    }

    /** Store registration ID and app version to device for future comparison */
    private static void updateDataStore(String regId) {
        Platform.Factory.getInstance().getDataStore().putString(
                "pushNotificationRegID", regId);
        String appVersion = getCurrentAppVersionName();
        // The version is stored only when known. A null version name keeps the previously stored
        // value.
        if (!TextUtils.isEmpty(appVersion)) {
            Platform.Factory.getInstance().getDataStore().putString("appVersion", appVersion);
        }
    }

    /** Returns this app's previous registration ID (if any) or null
     */
    private static String getStoredRegistrationId() {
        // Returns null when nothing has been stored.
        String regId = Platform.Factory.getInstance().getDataStore().getString("pushNotificationRegID");

        return regId;
    }

    /** return the current app version name or null */
    private static String getCurrentAppVersionName() {
        Context context = AndroidPlatform.getInstance().getApplicationContext();

        PackageInfo pInfo = null;
        try {
            // Flags 0 ask only for the basic package info, which includes versionName.
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // should not happen.
            assert(false);
            return null;
        }
        return pInfo.versionName;
    }

    /** Find the subscription in the input list that matches the SHIPMENT_GROUP_ID
     *
     * @return The subscription in the input list that matches the SHIPMENT_GROUP_ID or null
     */
    public static PushNotificationSubscription getShipmentNotificationsSubscription(List<PushNotificationSubscription> subscriptions) {
        // The list and every group ID must be non-null. The first match wins.
        for (PushNotificationSubscription currentSubscription : subscriptions) {
            if (currentSubscription.getGroupId().equals(SHIPMENT_GROUP_ID)) {
                return currentSubscription;
            }
        }
        return null;
    }

    /** Find the subscription in the input list that matches the SNS_GROUP_ID
     *
     * @return The subscription in the input list that matches the SNS_GROUP_ID or null
     */
    public static PushNotificationSubscription getSnsNotificationsSubscription(List<PushNotificationSubscription> subscriptions) {
        for (PushNotificationSubscription currentSubscription : subscriptions) {
            if (currentSubscription.getGroupId().equals(SNS_GROUP_ID)) {
                return currentSubscription;
            }
        }
        return null;
    }

    /** return the SHIPMENT_GROUP_ID subscription group.
     * returns null if there are no groups or none matches
     **/
    public final PushNotificationSubscriptionGroup getShipmentNotificationSubscriptionGroup() {
        List<PushNotificationSubscriptionGroup> groups = mController.getNotificationSubscriptionGroups();
        if (groups == null) {
            return null;
        }
        for (PushNotificationSubscriptionGroup currentGroup : groups) {
            if (currentGroup.getGroupId().equals(SHIPMENT_GROUP_ID)) {
                return currentGroup;
            }
        }
        return null;
    }

    /** return the SNS_GROUP_ID subscription group.
     * returns null if there are no groups or none matches
     */
    public final PushNotificationSubscriptionGroup getSnsNotificationSubscriptionGroup() {
        List<PushNotificationSubscriptionGroup> groups = mController.getNotificationSubscriptionGroups();
        if (groups == null) {
            return null;
        }
        for (PushNotificationSubscriptionGroup currentGroup : groups) {
            if (currentGroup.getGroupId().equals(SNS_GROUP_ID)) {
                return currentGroup;
            }
        }
        return null;
    }

    /** Disable notifications - correspond to toggle of enabled =  false
     * If the feature is not available, the subscriber is told of success immediately.
     */
    public final void disableNotifications(NotificationServiceCallSubscriber<ToggleMarketplaceNotificationsResponse> subscriber) {
        boolean isEnabled = false;

        // When the feature is not AVAILABLE nothing is sent, and the subscriber gets an empty
        // response as a success.
        if (mFeatureState != FeatureState.AVAILABLE) {
            if (subscriber != null) {
                subscriber.onSuccess(new ToggleMarketplaceNotificationsResponse());
            }
        } else {
            Context context = AndroidPlatform.getInstance().getApplicationContext();
            String regId = getCurrentRegId(context);
            if (TextUtils.isEmpty(regId) && subscriber != null) {
                subscriber.onError(new Exception("Registration for push notifications failed - no registration ID available"));
            } else {
                ToggleServiceCall call = new ToggleServiceCall(mController, subscriber, isEnabled);
                // The registration ID is captured now, before the call is posted to the main
                // thread.
                call.mRegId = mCurRegId;
                runOnUIThread(call);
            }
        }
    }

    /** Handles the response of a toggle call and updates the feature state. */
    @Override
    public final void toggleNotificationsComplete(ToggleMarketplaceNotificationsResponse response) {
        // A response missing either field leaves the state unchanged. The call is still completed
        // below.
        Boolean enabled = response.getMarketplaceSupportsNotifications();
        String marketplaceId = response.getMarketplaceId();
        if ((enabled != null) && (marketplaceId != null)) {
            boolean isMarketplaceAvailable = enabled.booleanValue();

            final Context applicationContext = AndroidPlatform.getInstance().getApplicationContext();
            // Only a response for this app's configured marketplace changes state. An empty
            // configured value matches no response.
            String currentMarketplace = ConfigUtils.getString(applicationContext, R.string.config_marketplace_obfuscated_id);
            boolean isCurrentMarketplace = !TextUtils.isEmpty(currentMarketplace)
                    && currentMarketplace.equals(marketplaceId);
            if (isCurrentMarketplace) {
                if (!isMarketplaceAvailable) {
                    mFeatureState = FeatureState.DISABLED;
                } else {
                    boolean reregister = false;
                    // Registration work runs only on the move into AVAILABLE. A response that
                    // arrives while already AVAILABLE changes nothing.
                    switch (mFeatureState) {
                        case UNKNOWN:
                        case DISABLED:
                            mFeatureState = FeatureState.AVAILABLE;

                            // Register again when there is no registration ID yet
                            // or the app version has changed since it was stored.
                            String currVersion = getCurrentAppVersionName();
                            String storedVersion = Platform.Factory.getInstance().getDataStore()
                                    .getString("appVersion");
                            // A version change triggers registration only when a version was
                            // stored. For example, stored "1.2" against current "1.3"
                            // re-registers, while nothing stored does not.
                            reregister = (!TextUtils.isEmpty(storedVersion) && !storedVersion.equals(currVersion));

                            // This runs after mFeatureState is set to AVAILABLE; before that,
                            // getCurrentRegId would always return null.
                            if (TextUtils.isEmpty(getCurrentRegId(applicationContext))
                                    || reregister) {
                                // Drop the stored registration ID and register again off the UI thread
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Holding mRegistrationMutex keeps two registration
                                        // threads from interleaving their remove and startRegister
                                        // steps.
                                        synchronized (mRegistrationMutex) {
                                            Platform.Factory.getInstance()
                                                    .getDataStore().remove("pushNotificationRegID");
                                            mNotificationMethod.startRegister(applicationContext);
                                        }
                                    }
                                }).start();
                            } else {
                                String regId = getCurrentRegId(applicationContext);
                                String storedRegId = getStoredRegistrationId();
                                if (!TextUtils.isEmpty(storedRegId)
                                        && !storedRegId.equals(regId)) {
                                    // Queued behind the toggle call, which is still at the head.
                                    // It starts when completeServiceCall runs below.
                                    runServiceCall(new UpdateIDServiceCall(mController, storedRegId, regId));
                                }

                                logRegistrationIDMd5(regId);
                                refreshAfterSignIn();
                            }
                            break;
                        default:
                            break;
                    } //switch
                } //if !available
            } //if is current marketplace
        } // if bad parse
        // Always reached, so the queue advances even for responses that change nothing.
        completeServiceCall(response);
    }

    @Override
    public void userUpdated(User user) {
    }

    @Override
    public void userSignedIn(User user) {
        // refresh the toggle state and subscriptions once the feature is available again
        mRefreshAfterSignIn = true;
        // The flag makes the next move into AVAILABLE run refreshAfterSignIn. initPushNotification
        // resets the state to UNKNOWN so that move happens again.
        Context context = AndroidPlatform.getInstance().getApplicationContext();
        initPushNotification(context);
    }

    /** Refreshes the toggle state and the subscriptions list once after a sign-in.
     */
    private void refreshAfterSignIn() {
        // Runs at most once per sign-in. The flag is cleared before the calls are posted.
        if (mRefreshAfterSignIn) {
            mRefreshAfterSignIn = false;
            // Both calls are posted to the main thread in this order, so the toggle is queued
            // before the subscription fetch.
            runOnUIThread(new ToggleServiceCall(mController, true));
            PushServiceCall call = new GetSubscriptionsServiceCall(mController);
            runOnUIThread(call);
        }
    }

    @Override
    public void userSignedOut() {
        // remove the flag for refreshAfterSignIn so we don't refresh subs
        // since we are no longer logged in.
        // flip mRefreshAfterSignIn back on sign-in.
        mRefreshAfterSignIn = false;
        // Local subscriptions are cleared and the server toggle turned off only while AVAILABLE.
        // In any other state, disableNotifications would report success without sending anything.
        if (mFeatureState == FeatureState.AVAILABLE) {
            mController.clearLocalSubscriptions();
            disableNotifications(null);
        }
    }
}
