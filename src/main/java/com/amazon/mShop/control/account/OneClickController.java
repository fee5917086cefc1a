/*
 * Holds one screen's view of the customer's 1-Click setup: the last configuration read or saved, a
 * device name, and the selected address and payment method. Each do-method starts one service
 * call, and the matching completed handler stores the answer before telling the subscriber.
 * Addresses are matched against the stored configuration, so doGetOneClickConfig needs to finish
 * before doGetOneClickAddresses for a selection to be made. Two flags in the platform data store,
 * shared by every instance, record the automatic activation attempts.
 */
package com.amazon.mShop.control.account;

import android.text.TextUtils;

import com.amazon.mShop.control.BaseController;
import com.amazon.mShop.control.GenericSubscriber;
import com.amazon.mShop.control.ServiceController;
import com.amazon.mShop.control.TaskCallback;
import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.platform.Platform;
import com.amazon.rio.j2me.client.persistence.DataStore;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.DisableOneClickResponseListener;
import com.amazon.rio.j2me.client.services.mShop.EnableOneClickResponseListener;
import com.amazon.rio.j2me.client.services.mShop.GetOneClickAddressesResponseListener;
import com.amazon.rio.j2me.client.services.mShop.GetOneClickConfigResponseListener;
import com.amazon.rio.j2me.client.services.mShop.Notification;
import com.amazon.rio.j2me.client.services.mShop.Null;
import com.amazon.rio.j2me.client.services.mShop.OneClickAddress;
import com.amazon.rio.j2me.client.services.mShop.OneClickConfigResponse;
import com.amazon.rio.j2me.client.services.mShop.PaymentMethod;
import com.amazon.rio.j2me.client.services.mShop.SetOneClickConfigRequest;
import com.amazon.rio.j2me.client.services.mShop.SetOneClickConfigResponseListener;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Orchestrates the service calls for the customer's 1-Click setting: its configuration (device
 * name, address, payment method, on/off), the addresses it may use, and switching it on or off.
 * It also keeps whether the app has already tried to switch 1-Click on by itself, at the first
 * sign-in and at the first confirmed purchase.
 *
 * Responses for OneClickSubscribers are always processed using invokeLater().
 */
public final class OneClickController extends BaseController implements GetOneClickConfigResponseListener,
        SetOneClickConfigResponseListener, GetOneClickAddressesResponseListener, EnableOneClickResponseListener,
        DisableOneClickResponseListener {

    /** The type of a notification that tells of 1-Click being switched on. */
    private static final int ONE_CLICK_NOTIFICATION_TYPE = 3;

    /**
     * Keys in the platform data store. The sign-in flag is written by
     * setDidAttemptAutoActivationOnFirstSignIn and removed by
     * resetOneClickAutoActivationOnFirstSignIn; the purchase flag is only ever set to true in this
     * class.
     */
    private static final String DID_ATTEMPT_AUTO_ACTIVATION_ON_FIRST_SIGN_IN = "oneClickDidAttemptAutoActivationOnFirstSignIn";
    private static final String DID_AUTO_ACTIVATE_ON_CONFIRM_PURCHASE = "oneClickDidAutoActivateOnConfirmPurchase";

    /**
     * Static, so one status change reaches listeners registered through any controller; the
     * copy-on-write list lets a listener add or remove itself while notifyOneClickStatusChanged is
     * iterating, since iteration runs over a snapshot.
     */
    private static final List<OneClickListener> sListeners = new CopyOnWriteArrayList<OneClickListener>();

    /**
     * Receives the answers of a OneClickController.
     */
    public interface OneClickSubscriber extends GenericSubscriber {
        /** The call needs a signed-in customer: the subscriber starts the sign-in, the callback hears how it ended. */
        void onRequiresUserLogin(UserSubscriber.Callback callback);

        /**
         * Called for both reading and saving, because both calls are answered by the same
         * completed handler.
         */
        void onReceiveOneClickConfig(OneClickConfigResponse oneClickConfigResponse);

        /**
         * Called with the full list after the address named by the configuration, if any, has been
         * made the selected one.
         */
        void onReceiveOneClickAddresses(List oneClickAddresses);

        /**
         * Called after the static listeners have heard the same value.
         */
        void onSaveOneClickStatus(boolean isOneClickEnabled);
    }

    private final OneClickSubscriber mSubscriber;
    /**
     * Null until the first configuration arrives; isOneClickStatusEnabled counts null as off.
     */
    private OneClickConfigResponse mOneClickConfigResponse;
    /**
     * Set by the caller or taken from a configuration response when that carries a non-empty name;
     * it is sent with enableOneClick and setOneClickConfig.
     */
    private String mDeviceName;
    private OneClickAddress mSelectedOneClickAddress;
    private PaymentMethod mSelectedPaymentMethod;

    public OneClickController(final OneClickSubscriber subscriber) {
        mSubscriber = subscriber;
    }

    @Override
    protected GenericSubscriber getSubscriber() {
        return mSubscriber;
    }

    public static void addOneClickListener(final OneClickListener listener) {
        sListeners.add(listener);
    }

    public static void removeOneClickListener(final OneClickListener listener) {
        sListeners.remove(listener);
    }

    private static void notifyOneClickStatusChanged(final boolean isOneClick) {
        for (final OneClickListener listener : sListeners) {
            listener.oneClickStatusChanged(isOneClick);
        }
    }

    /** Whether the notification tells of 1-Click being switched on. */
    public static boolean isOneClickNotification(final Notification notification) {
        // The notification must not be null.
        return notification.getType() == ONE_CLICK_NOTIFICATION_TYPE;
    }

    /** The name 1-Click knows this device by, unless the customer gives another. */
    public static String getDefaultDeviceName() {
        return AndroidPlatform.getInstance().getDeviceName();
    }

    private static DataStore getDataStore() {
        return Platform.Factory.getInstance().getDataStore();
    }

    /**
     * True as long as the stored flag is not true.
     */
    public static boolean shouldAttempAutoActivationOnSignIn() {
        return !getDataStore().getBoolean(DID_ATTEMPT_AUTO_ACTIVATION_ON_FIRST_SIGN_IN);
    }

    public static void setDidAttemptAutoActivationOnFirstSignIn(final boolean didAttempt) {
        getDataStore().putBoolean(DID_ATTEMPT_AUTO_ACTIVATION_ON_FIRST_SIGN_IN, didAttempt);
    }

    /** Another customer may sign in: the next first sign-in tries again. */
    public static void resetOneClickAutoActivationOnFirstSignIn() {
        getDataStore().remove(DID_ATTEMPT_AUTO_ACTIVATION_ON_FIRST_SIGN_IN);
    }

    public static boolean shouldAttempAutoActivationOnConfirmPurchase() {
        return !getDataStore().getBoolean(DID_AUTO_ACTIVATE_ON_CONFIRM_PURCHASE);
    }

    public static void setDidAutoActivateOnConfirmPurchase() {
        getDataStore().putBoolean(DID_AUTO_ACTIVATE_ON_CONFIRM_PURCHASE, true);
    }

    public OneClickConfigResponse getOneClickConfigResponse() {
        return mOneClickConfigResponse;
    }

    public boolean isOneClickStatusEnabled() {
        // Reads the status from the last configuration, so it is false before one arrives.
        return mOneClickConfigResponse != null && mOneClickConfigResponse.getOneClickStatus();
    }

    public boolean isDeviceNameSet() {
        // Both null and an empty name count as not set.
        return !TextUtils.isEmpty(mDeviceName);
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(final String deviceName) {
        mDeviceName = deviceName;
    }

    public OneClickAddress getSelectedOneClickAddress() {
        return mSelectedOneClickAddress;
    }

    public void setSelectedOneClickAddress(final OneClickAddress address) {
        mSelectedOneClickAddress = address;
    }

    public PaymentMethod getSelectedPaymentMethod() {
        return mSelectedPaymentMethod;
    }

    public void setSelectedPaymentMethod(final PaymentMethod paymentMethod) {
        mSelectedPaymentMethod = paymentMethod;
    }

    public synchronized void doGetOneClickConfig(final TaskCallback callback) {
        // serviceCallStarted records this call as the running one, which is what
        // isRunningServiceCall checks in the completed handlers.
        serviceCallStarted(ServiceController.getMShopService().getOneClickConfig(new Null(), this), callback);
    }

    public synchronized void doGetOneClickAddresses(final TaskCallback callback) {
        serviceCallStarted(ServiceController.getMShopService().getOneClickAddresses(new Null(), this), callback);
    }

    /** Switches 1-Click on (for the device name set here) or off. */
    public synchronized void doSetOneClickEnabled(final boolean enabled, final TaskCallback callback) {
        // Enabling sends the current device name, which may still be null; disabling sends an
        // empty request. Both are answered by completed(Boolean).
        final ServiceCall serviceCall = enabled
                ? ServiceController.getMShopService().enableOneClick(mDeviceName, this)
                : ServiceController.getMShopService().disableOneClick(new Null(), this);
        serviceCallStarted(serviceCall, callback);
    }

    /** Saves the selected address and payment method as the 1-Click ones. */
    public synchronized void doSetOneClickConfig(final TaskCallback callback) {
        final SetOneClickConfigRequest request = new SetOneClickConfigRequest();
        request.setDeviceName(mDeviceName);
        // An address and a payment method must both be selected first, or this throws
        // NullPointerException before any call starts.
        request.setAddressId(mSelectedOneClickAddress.getAddress().getAddressId());
        request.setPaymentId(mSelectedPaymentMethod.getCardId());
        // Keeps the status of the last configuration, which is false when none has been loaded.
        request.setOneClickStatus(isOneClickStatusEnabled());
        serviceCallStarted(ServiceController.getMShopService().setOneClickConfig(request, this), callback);
    }

    /** The configuration, as read or as saved. */
    @Override
    public void completed(final OneClickConfigResponse value, final ServiceCall sc) {
        Platform.Factory.getInstance().invokeLater(new Runnable() {
            @Override
            public void run() {
                // Answers to a call that is no longer the running one are dropped without changing
                // any state.
                if (!isRunningServiceCall(sc)) {
                    return;
                }
                serviceCallCompleted();
                mOneClickConfigResponse = value;
                // A blank name in the response keeps the name already held here. For example, if
                // the customer set "Kitchen" and the response name is empty, "Kitchen" stays.
                if (!TextUtils.isEmpty(value.getDeviceName())) {
                    mDeviceName = value.getDeviceName();
                }
                mSubscriber.onReceiveOneClickConfig(value);
            }
        });
    }

    @Override
    public void completed(final Vector<OneClickAddress> value, final ServiceCall sc) {
        Platform.Factory.getInstance().invokeLater(new Runnable() {
            @Override
            public void run() {
                if (!isRunningServiceCall(sc)) {
                    return;
                }
                serviceCallCompleted();
                // The address that the configuration names is the selected one.
                if (mOneClickConfigResponse != null && mOneClickConfigResponse.getAddress() != null) {
                    // Keeps the last address whose id matches. If none matches, the earlier
                    // selection stays as it was.
                    for (final OneClickAddress address : value) {
                        if (mOneClickConfigResponse.getAddress().getAddressId().equals(address.getAddress().getAddressId())) {
                            mSelectedOneClickAddress = address;
                        }
                    }
                    // Overwrites any payment method set through setSelectedPaymentMethod. Without
                    // a stored configuration with an address, neither selection changes.
                    mSelectedPaymentMethod = mOneClickConfigResponse.getPaymentMethod();
                }
                mSubscriber.onReceiveOneClickAddresses(value);
            }
        });
    }

    /** 1-Click was switched on or off: the answer is whether it is on now. */
    @Override
    public void completed(final Boolean value, final ServiceCall sc) {
        Platform.Factory.getInstance().invokeLater(new Runnable() {
            @Override
            public void run() {
                if (!isRunningServiceCall(sc)) {
                    return;
                }
                serviceCallCompleted();
                // Unboxing throws if the service answers null.
                final boolean isOneClick = value.booleanValue();
                if (mOneClickConfigResponse != null) {
                    mOneClickConfigResponse.setOneClickStatus(isOneClick);
                }
                // Static listeners hear the new status before this controller's own subscriber
                // does.
                notifyOneClickStatusChanged(isOneClick);
                mSubscriber.onSaveOneClickStatus(isOneClick);
            }
        });
    }
}
