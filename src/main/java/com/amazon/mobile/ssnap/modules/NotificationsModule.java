/*
 * Exposes a React Native module named Notifications that lets JavaScript check whether
 * notifications are enabled, open the notification settings screen, and read or change push
 * notification subscriptions on a remote service. Each subscription call first sets up the service
 * client if needed and rejects early when the client is missing or the application install ID is
 * empty. It then attaches an authenticated connection factory built from a fresh access token and
 * sends an asynchronous request, whose result handler settles the JavaScript promise. The client
 * and its mInitialized flag are shared state guarded by the instance lock, and sign-in and
 * sign-out reset and rebuild them.
 */
package com.amazon.mobile.ssnap.modules;

import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.ResultHandler;
import com.amazon.CoralAndroidClient.Exception.ClientException;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.pushnotification.NotificationUtil;
import com.amazon.mShop.pushnotification.service.AuthenticatedHttpURLConnectionFactory;
import com.amazon.mShop.sso.AccessTokenManager;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mobile.android.support.notifications.NotificationManagerCompatLite;
import com.amazon.mobile.ssnap.util.Log;
import com.amazon.mobilepushfrontend.GetNotificationSubscriptionsRequest;
import com.amazon.mobilepushfrontend.GetNotificationSubscriptionsResponse;
import com.amazon.mobilepushfrontend.PushNotificationSubscription;
import com.amazon.mobilepushfrontend.SetNotificationSubscriptionsRequest;
import com.amazon.mobilepushfrontend.external.api.MobilePushFrontendExternalServiceClientImp;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.module.annotations.ReactModule;
import com.google.common.base.Preconditions;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

@ReactModule(name = NotificationsModule.MODULE_NAME)
public class NotificationsModule extends BaseSsnapNativeModule implements UserListener, LifecycleEventListener {

    public static final String MODULE_NAME = "Notifications";
    private static final String ERROR_CODE = "Notifications_Error";
    private static final String ERROR_NULL_PROMISE = "promise cannot be null";
    private static final String ERROR_NULL_SUBSCRIPTION = "subscription cannot be null";
    private static final String ERROR_AIID_IS_EMPTY = "application Installation ID is empty";

    /**
     * Appended to the base URL with no separator added, so the base's own trailing character
     * decides how the two join.
     */
    private static final String PFE_PATH = "pfe/";
    private static final String TAG = NotificationsModule.class.getSimpleName();

    /**
     * Not final because resetNotificationsModule clears it and setupNotificationService replaces
     * it; while it is null every subscription call rejects.
     */
    private MobilePushFrontendExternalServiceClientImp mMobileNotificationService;
    private final NotificationManagerCompatLite mNotificationManagerCompat;
    /**
     * Set true only after setupNotificationService has created a client and set its endpoint
     * without throwing, so a failed setup leaves it false and the next subscription call tries
     * again.
     */
    private volatile boolean mInitialized;

    public NotificationsModule(ReactApplicationContext reactContext) {
        // After delegation, setupNotificationService creates another client and sets its endpoint,
        // so the client created in the argument list here is replaced once that setup succeeds.
        this(reactContext, new MobilePushFrontendExternalServiceClientImp(), NotificationManagerCompatLite.from(reactContext));
        setupNotificationService();
    }

    /**
     * Lets callers pass in the client and notification manager directly; it does not run setup, so
     * mInitialized stays false until the first subscription call or user change.
     */
    NotificationsModule(ReactApplicationContext reactContext, MobilePushFrontendExternalServiceClientImp mobileNotificationService, NotificationManagerCompatLite notificationManagerCompatLite) {
        super(reactContext);
        mMobileNotificationService = mobileNotificationService;
        mNotificationManagerCompat = notificationManagerCompatLite;
        mInitialized = false;
        // The user listener is removed again in onHostDestroy or when the bridge is torn down.
        User.addUserListener(this);
        // Registering here is what delivers onHostDestroy, the lifecycle callback in this class
        // that does any work.
        reactContext.addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod
    public void areNotificationsEnabledAsync(final Promise promise) {
        // Resolves with a boolean from the notification manager without touching the remote
        // service, so it works before setup or sign-in.
        promise.resolve(mNotificationManagerCompat.areNotificationsEnabled());
    }

    /**
     * Updates the subscription status. The subscription can be unsubscribed or subscribed. The new status is sent
     * to the service.
     *
     * @param subscriptionId the subscription ID
     * @param isSubscribed   whether to subscribe to, or unsubscribe from, the notification.
     * @param promise        the promise resolves with null if success,
     *                       otherwise, promise is rejected with an error
     */
    @ReactMethod
    public synchronized void setSubscriptionAsync(String subscriptionId, boolean isSubscribed, final Promise promise) {
        // Lazy retry of setup, e.g. after a reset or a failed endpoint lookup; the nested call can
        // take the lock because Java monitors are reentrant and both methods lock this instance.
        if (!mInitialized) {
            setupNotificationService();
        }
        // Null when no client has been assigned since the last reset, for example when
        // getEndPointURL threw during setup after a sign-in or sign-out cleared the field.
        if (mMobileNotificationService == null) {
            promise.reject(ERROR_CODE, "notification service is not initialized");
            return;
        }

        // Read from the data store on every call; StringUtils.isEmpty treats null and an empty
        // string alike, so both reject.
        String applicationInstallId = getApplicationInstallID();
        if (StringUtils.isEmpty(applicationInstallId)) {
            Log.e(TAG, ERROR_AIID_IS_EMPTY);
            promise.reject(ERROR_CODE, ERROR_AIID_IS_EMPTY);
            return;
        }

        PushNotificationSubscription subscription = new PushNotificationSubscription();
        subscription.setSubscriptionId(subscriptionId);
        subscription.setSubscribed(isSubscribed);

        // Can be null, since getAuthToken logs and swallows any failure; the null is passed
        // unchanged to the connection factory.
        String accessToken = getAuthToken();
        SetNotificationSubscriptionsRequest setNotificationSubscriptionsRequest = new SetNotificationSubscriptionsRequest();
        // Set on the shared client just before each request, so each call installs the token it
        // just fetched; the instance lock stops another subscription call from replacing the
        // factory between this line and the send below.
        mMobileNotificationService.setHttpURLConnectionFactory(new AuthenticatedHttpURLConnectionFactory(accessToken));
        setNotificationSubscriptionsRequest.setApplicationInstallId(applicationInstallId);
        // Exactly one subscription goes in each request, e.g. (id, true) subscribes that one ID
        // and leaves the others alone.
        setNotificationSubscriptionsRequest.setSubscriptions(Arrays.asList(subscription));
        // Returns at once; the handler later resolves the promise with null on success or rejects
        // it on a client exception.
        mMobileNotificationService.setNotificationSubscriptionsAsync(setNotificationSubscriptionsRequest,
                new SetNotificationSubscriptionsResultHandler(promise));
    }

    /**
     * Same guard order as setSubscriptionAsync, except that an empty install ID is rejected
     * without being logged; the service returns every subscription for the install, and the
     * handler picks one.
     */
    @ReactMethod
    public synchronized void getSubscriptionAsync(String subscriptionId, final Promise promise) {
        if (!mInitialized) {
            setupNotificationService();
        }
        if (mMobileNotificationService == null) {
            promise.reject(ERROR_CODE, "notification service is not initialized");
            return;
        }

        String applicationInstallId = getApplicationInstallID();
        if (StringUtils.isEmpty(applicationInstallId)) {
            promise.reject(ERROR_CODE, ERROR_AIID_IS_EMPTY);
            return;
        }

        String accessToken = getAuthToken();
        GetNotificationSubscriptionsRequest getNotificationSubscriptionsRequest = new GetNotificationSubscriptionsRequest();
        mMobileNotificationService.setHttpURLConnectionFactory(new AuthenticatedHttpURLConnectionFactory(accessToken));
        getNotificationSubscriptionsRequest.setApplicationInstallId(applicationInstallId);
        // A null subscriptionId makes the handler's constructor throw NullPointerException here,
        // before the request is sent.
        mMobileNotificationService.getNotificationSubscriptionsAsync(getNotificationSubscriptionsRequest,
                new GetNotificationSubscriptionsResultHandler(subscriptionId, promise));
    }

    @ReactMethod
    public void displayNotificationSettings() {
        // Does nothing when there is no current activity, so JavaScript gets no signal either way.
        if (getCurrentActivity() != null) {
            ActivityUtils.startNotificationSettingActivity(getCurrentActivity(), null);
        }
    }

    /**
     * Get all the subscription IDs.
     *
     * @param promise the promise resolves with a list of subscription IDs.
     */
    @ReactMethod
    public synchronized void getSubscriptionIDsAsync(final Promise promise) {
        if (!mInitialized) {
            setupNotificationService();
        }
        if (mMobileNotificationService == null) {
            promise.reject(ERROR_CODE, "notification service is not initialized");
            return;
        }

        String applicationInstallId = getApplicationInstallID();
        if (StringUtils.isEmpty(applicationInstallId)) {
            promise.reject(ERROR_CODE, ERROR_AIID_IS_EMPTY);
            return;
        }

        String accessToken = getAuthToken();
        GetNotificationSubscriptionsRequest getNotificationSubscriptionsRequest = new GetNotificationSubscriptionsRequest();
        mMobileNotificationService.setHttpURLConnectionFactory(new AuthenticatedHttpURLConnectionFactory(accessToken));
        getNotificationSubscriptionsRequest.setApplicationInstallId(applicationInstallId);
        // Builds the same request as getSubscriptionAsync; only the handler differs, resolving
        // every ID instead of one status.
        mMobileNotificationService.getNotificationSubscriptionsAsync(getNotificationSubscriptionsRequest,
                new GetSubscriptionIDsResultHandler(promise));
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        // Only the user listener is removed here; the lifecycle listener added in the constructor
        // stays registered.
        User.removeUserListener(this);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        User.removeUserListener(this);
    }

    /**
     * Uses the non-blocking getter when the current token is valid and the blocking getter
     * otherwise; its callers hold the module lock, so a blocking fetch holds the lock for its
     * whole duration. Any exception is logged and yields null.
     */
    String getAuthToken() {
        String accessToken = null;
        try {
            accessToken = AccessTokenManager.getInstance().isTokenValid()
                    ? AccessTokenManager.getInstance().getAccessTokenNonBlocking()
                    : AccessTokenManager.getInstance().getAccessTokenBlocking();
        } catch (Exception ex) {
            Log.e(TAG, "error getting auth token", ex);
        }
        return accessToken;
    }

    String getApplicationInstallID() {
        // A null or empty result here makes every subscription call reject with
        // ERROR_AIID_IS_EMPTY.
        return Platform.Factory.getInstance().getDataStore().getString("applicationInstallId");
    }

    String getEndPointURL() {
        return (NotificationUtil.getBaseUrl() + PFE_PATH);
    }

    /**
     * Returns at once while mInitialized is true; after a reset it builds a new client from the
     * current endpoint. The flag is set only after setEndpoint returns, so an exception from
     * getEndPointURL or setEndpoint leaves it false for a later retry.
     */
    synchronized void setupNotificationService() {
        if (mInitialized) {
            return;
        }
        try {
            String endPoint = getEndPointURL();
            mMobileNotificationService = new MobilePushFrontendExternalServiceClientImp();
            mMobileNotificationService.setEndpoint(endPoint);
            mInitialized = true;
        } catch (Exception ex) {
            Log.e(TAG, "error setting service end point", ex);
        }
    }

    /**
     * System callback when the user signed in. The notification service must be reset with the current login account.
     * @param user the user account
     */
    @Override
    public void userSignedIn(User user) {
        // Reset comes first because setupNotificationService returns early while mInitialized is
        // true; clearing the flag forces a new client.
        resetNotificationsModule();
        setupNotificationService();
    }

    /**
     * System callback when the user signed out. The notification service is reset.
     */
    @Override
    public void userSignedOut() {
        // Same reset-then-rebuild sequence as sign-in, so a client is recreated right away instead
        // of being left null until the next subscription call.
        resetNotificationsModule();
        setupNotificationService();
    }

    @Override
    public void userUpdated(User user) {
    }

    /**
     * Clears both pieces of shared state together under the instance lock; the next subscription
     * call rebuilds the client through its !mInitialized check.
     */
    synchronized void resetNotificationsModule() {
        mMobileNotificationService = null;
        mInitialized = false;
    }

    /**
     * Static, so it holds no reference to the module; it only settles the promise, with null on
     * success or with ERROR_CODE and the client exception on failure.
     */
    private static class SetNotificationSubscriptionsResultHandler implements ResultHandler {

        private Promise mPromise;

        private SetNotificationSubscriptionsResultHandler(Promise promise) {
            // Throws NullPointerException for a null promise while the handler is being built, so
            // no request is sent.
            Preconditions.checkNotNull(promise, ERROR_NULL_PROMISE);
            mPromise = promise;
        }

        @Override
        public void onSuccess(ClientOutput clientOutput) {
            Log.d(TAG, "set notification subscriptions succeeded");
            mPromise.resolve(null);
        }

        @Override
        public void onException(ClientException ex) {
            Log.e(TAG, "set notification subscriptions failed", ex);
            mPromise.reject(ERROR_CODE, ex);
        }
    }

    /**
     * Static handler that reduces the full subscription list to one boolean for mSubscriptionID.
     */
    private static class GetNotificationSubscriptionsResultHandler implements ResultHandler {

        private String mSubscriptionID;
        private Promise mPromise;

        private GetNotificationSubscriptionsResultHandler(String subscriptionID, Promise promise) {
            Preconditions.checkNotNull(subscriptionID, ERROR_NULL_SUBSCRIPTION);
            Preconditions.checkNotNull(promise, ERROR_NULL_PROMISE);
            mSubscriptionID = subscriptionID;
            mPromise = promise;
        }

        @Override
        public void onSuccess(ClientOutput clientOutput) {
            Log.d(TAG, "get notification subscriptions succeeded");
            if (clientOutput instanceof GetNotificationSubscriptionsResponse) {
                // Linear scan where the first entry whose ID equals mSubscriptionID wins, e.g.
                // entries [(a, false), (b, true)] with ID b resolve true; a later duplicate of
                // that ID is ignored.
                for (PushNotificationSubscription tempSubscription : ((GetNotificationSubscriptionsResponse) clientOutput).getSubscriptions()) {
                    if (tempSubscription.getSubscriptionId().equals(mSubscriptionID)) {
                        mPromise.resolve(tempSubscription.isSubscribed());
                        return;
                    }
                }
                // An ID absent from the list resolves false rather than rejecting, so JavaScript
                // sees the same value for an unknown ID and for an unsubscribed one.
                mPromise.resolve(false);
            } else {
                // Any other output type rejects with a message that names the class actually
                // received.
                String errorMessage = "service response is not type of GetNotificationSubscriptionsResponse, type=" + clientOutput.getClass().getSimpleName();
                Log.e(TAG, errorMessage);
                mPromise.reject(ERROR_CODE, errorMessage);
            }
        }

        @Override
        public void onException(ClientException ex) {
            Log.e(TAG, "get notification subscriptions failed", ex);
            mPromise.reject(ERROR_CODE, ex);
        }
    }

    /**
     * Non-static, unlike the other two handlers, so each instance keeps a reference to the
     * enclosing module while its request is in flight.
     */
    private class GetSubscriptionIDsResultHandler implements ResultHandler {
        private Promise mPromise;

        private GetSubscriptionIDsResultHandler(Promise promise) {
            Preconditions.checkNotNull(promise, ERROR_NULL_PROMISE);
            mPromise = promise;
        }

        @Override
        public void onSuccess(ClientOutput clientOutput) {
            Log.d(TAG, "get notification subscription IDs succeeded");
            // With a matching response, every ID is pushed in the order the service returned them,
            // e.g. [a, b]; an empty list resolves an empty array.
            WritableArray result = Arguments.createArray();
            if (clientOutput instanceof GetNotificationSubscriptionsResponse) {
                for (PushNotificationSubscription tempSubscription : ((GetNotificationSubscriptionsResponse) clientOutput).getSubscriptions()) {
                    result.pushString(tempSubscription.getSubscriptionId());
                }
                mPromise.resolve(result);
            } else {
                String errorMessage = "service response is not type of GetNotificationSubscriptionsResponse, type=" + clientOutput.getClass().getSimpleName();
                Log.e(TAG, errorMessage);
                mPromise.reject(ERROR_CODE, errorMessage);
            }
        }

        @Override
        public void onException(ClientException ex) {
            Log.e(TAG, "get notification subscription IDs failed", ex);
            mPromise.reject(ERROR_CODE, ex);
        }
    }
}
