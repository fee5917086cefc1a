/*
 * Runs the check-login service call after a sign-in, turns the response into a signed-in User, and
 * may turn on 1-Click for the device along the way. checkLogin sends the request with this object
 * as its listener. error, cancelled and completed all funnel into handleLoginResponse, which posts
 * its work through invokeLater and then reports to the optional CheckLoginCallback. When the
 * response has no notification and auto activation is still due, the OneClickController built in
 * the constructor fetches the 1-Click config, and the answer arrives in onReceiveOneClickConfig.
 * onSaveOneClickStatus then tells the user in one of three ways: it hands a notification to the
 * splash screen, shows a dialog, or posts a system notification. The deviceName field carries the
 * name chosen in checkLogin over to the response handling, and the static mPendingNotification
 * holds a notification for later display.
 */
package com.amazon.windowshop.account;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.mShop.AmazonAlertDialog;
import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.control.account.OneClickController;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.Address;
import com.amazon.rio.j2me.client.services.mShop.CheckLoginRequest;
import com.amazon.rio.j2me.client.services.mShop.CheckLoginResponseListener;
import com.amazon.rio.j2me.client.services.mShop.LoginData;
import com.amazon.rio.j2me.client.services.mShop.LoginResponse;
import com.amazon.rio.j2me.client.services.mShop.MShopService;
import com.amazon.rio.j2me.client.services.mShop.Notification;
import com.amazon.rio.j2me.client.services.mShop.OneClickConfigResponse;
import com.amazon.rio.j2me.client.services.mShop.PaymentMethod;
import com.amazon.rio.j2me.client.services.mShop.PrimeOneClickStatus;
import com.amazon.windowshop.R;
import com.amazon.windowshop.implementationprovider.ImplementationFactory;
import com.amazon.windowshop.util.Device;
import com.amazon.windowshop.youraccount.YourAccountActivity;

import java.util.List;

public final class MShopCheckLogin implements OneClickController.OneClickSubscriber, CheckLoginResponseListener {
    private final CheckLoginCallback mCallback;
    private final OneClickController mController;
    private final Context mApplicationContext;
    /**
     * Set by checkLogin only when auto activation is tried, and read back in handleLoginResponse
     * to name the device for the controller, so otherwise it stays null or keeps an earlier call's
     * value.
     */
    String deviceName;
    /**
     * Shared by all instances; savePendingNotificaiton and the splash screen's cookie-sync loader
     * both write it, so a reader gets whichever value was stored last.
     */
    public static Notification mPendingNotification;

    /** Keeps the login's notification (e.g. 1-Click) to show once the app's screen is up. */
    public static void savePendingNotificaiton(final Notification notification) {
        mPendingNotification = notification;
    }

    public MShopCheckLogin(Context applicationContext) {
        this(applicationContext, null);
    }

    /**
     * Package-private so code in this package can pass a callback; the public constructor passes
     * null, and then handleLoginResponse reports to no one. The controller is created with this
     * object as its subscriber, so the 1-Click replies below come back to this instance.
     */
    MShopCheckLogin(Context applicationContext, CheckLoginCallback callback) {
        mApplicationContext = applicationContext;
        mCallback = callback;
        mController = new OneClickController(this);
    }

    public final void checkLogin(boolean attemptOneClickActivation) {
        CheckLoginRequest loginRequest = new CheckLoginRequest();
        // The device name is attached only when the caller asks for activation and the controller
        // says it is still due; otherwise the request goes out without one.
        if (attemptOneClickActivation && OneClickController.shouldAttempAutoActivationOnSignIn()) {
            deviceName = SSO.getDeviceName(mApplicationContext);
            // Falls back to the platform's device name when SSO gives an empty or null one.
            if (TextUtils.isEmpty(deviceName)) {
                deviceName = AndroidPlatform.getInstance().getDeviceName();
            }
            loginRequest.setOneClickDeviceName(deviceName);
        }

        // The service is looked up through the factory for this context; its reply arrives in
        // error, cancelled or completed below.
        ImplementationFactory.getFactory(mApplicationContext).getInstance(MShopService.class).checkLogin(
                loginRequest, this);
    }

    /**
     * Checks the login that just happened (a sign-in), trying 1-Click auto activation as the
     * account sync's check does.
     */
    public final void checkLogin() {
        checkLogin(true);
    }

    public interface CheckLoginCallback {
        public void onCheckLoginSuccess();
        public void onCheckLoginFailure(String errorMessage);
    }

    @Override
    public final void error(Exception exception, ServiceCall serviceCall) {
        // The exception's text becomes the message passed to onCheckLoginFailure.
        handleLoginResponse(null, exception.toString());
    }

    @Override
    public final void cancelled(ServiceCall serviceCall) {
        // A cancelled call is also reported as a failure, but with a null message.
        handleLoginResponse(null, null);
    }

    @Override
    public final void completed(final LoginResponse loginResponse, ServiceCall arg1) {
        handleLoginResponse(loginResponse, null);
    }

    private void handleLoginResponse(final LoginResponse loginResponse, final String errorMessage) {
        // All handling is posted through invokeLater, so the user update and the callback run
        // after this listener method returns rather than inside the service's callback.
        AndroidPlatform.getInstance().invokeLater(new Runnable() {
            @Override
            public void run() {
                if (loginResponse != null) {
                    boolean isCustomer = false;
                    boolean isPrimeCustomer = false;
                    final LoginData loginData = loginResponse.getLoginData();
                    // Without login data the user is left unchanged, yet the callback below still
                    // reports success because the response itself was not null.
                    if (loginData != null) {
                        Notification notification = loginResponse.getNotification();
                        if (notification != null) {
                            // A 1-Click notification in the response marks the first-sign-in
                            // activation as attempted, and no config request is made. Any other
                            // notification is ignored here.
                            if (OneClickController.isOneClickNotification(notification)) {
                                OneClickController.setDidAttemptAutoActivationOnFirstSignIn(true);
                            }
                        } else if (OneClickController.shouldAttempAutoActivationOnSignIn()
                                && !mController.hasServiceCallRunning()) {
                            // Reached only when there is no notification, activation is still due
                            // and the controller has no call running, so this path never starts a
                            // second config request while one is pending. A device name the
                            // controller already has is kept; otherwise the name sent in
                            // checkLogin is used.
                            if (!mController.isDeviceNameSet()) {
                                mController.setDeviceName(deviceName);
                            }
                            // Asks for the 1-Click config; the answer arrives in
                            // onReceiveOneClickConfig.
                            mController.doGetOneClickConfig(null);
                        }
                        // Both flags stay false when the status is absent; isPrimeCustomer comes
                        // from getIsPrime and isCustomer from getIsOneClickEnabled.
                        PrimeOneClickStatus status = loginData.getPrimeOneClickStatus();
                        if (status != null) {
                            isPrimeCustomer = status.getIsPrime();
                            isCustomer = status.getIsOneClickEnabled();
                        }
                        final User user = new User("", loginData.getFullName(), loginData.getGivenName(), isPrimeCustomer, isCustomer, loginData.getDob());
                        // The user is signed in locally even while the 1-Click config request
                        // above is still pending.
                        User.userSignedIn(user);
                    }
                }

                if (mCallback != null) {
                    // A null response means error or cancel; any non-null response counts as
                    // success.
                    if (loginResponse == null) {
                        mCallback.onCheckLoginFailure(errorMessage);
                    } else {
                        mCallback.onCheckLoginSuccess();
                    }
                }
            }
        });
    }

    @Override
    public void onError(Exception exception, ServiceCall serviceCall) {
        // Controller errors are logged, printed and shown as an alert through the application
        // context.
        Log.e("Amazon.MShopCheckLogin.onError", exception.toString());
        exception.printStackTrace();
        UIUtils.alert(mApplicationContext, exception);
    }

    @Override
    public void onRequiresUserLogin(UserSubscriber.Callback callback) {

    }

    @Override
    public void onReceiveOneClickConfig(OneClickConfigResponse oneClickConfiguration) {
        Address address = oneClickConfiguration.getAddress();
        PaymentMethod payment = oneClickConfiguration.getPaymentMethod();
        // Activation needs both an address and a payment method, and is skipped when 1-Click is
        // already on. Example: an address with a null payment method sets the attempt flag to
        // false and enables nothing.
        if (address != null && payment != null && !mController.isOneClickStatusEnabled()) {
            mController.doSetOneClickEnabled(true, null);
            OneClickController.setDidAttemptAutoActivationOnFirstSignIn(true);
        } else {
            OneClickController.setDidAttemptAutoActivationOnFirstSignIn(false);
        }
    }

    @Override
    public void onReceiveOneClickAddresses(List oneClickAddresses) {

    }

    @Override
    public void onSaveOneClickStatus(boolean status) {
        // Only a true status produces a notice; false is ignored.
        if (status) {
            final Notification notification = new Notification();
            notification.setType(3);
            notification.setTitle(mApplicationContext.getResources()
                    .getString(R.string.one_click_system_notification_title));
            notification.setMessage(mApplicationContext.getResources()
                    .getString(R.string.one_click_system_notification_body));

            final BaseActivity baseActivity = BaseActivity.getTopMostBaseActivity();
            // When the splash screen is on top, the notice is parked there instead of shown; its
            // cookie-sync loader later copies it into mPendingNotification.
            if (baseActivity instanceof SSOSplashScreenActivity) {
                ((SSOSplashScreenActivity) baseActivity).saveOneClickNotification(notification);
            } else if (!Device.isKindle()) {
                // Nothing is shown where Device.isKindle() is true. Otherwise the top activity is
                // read again: if one exists the dialog runs on its UI thread, and if none exists a
                // system notification is posted.
                final BaseActivity newActivity = BaseActivity.getTopMostBaseActivity();
                if (newActivity != null) {
                    newActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showNotificationInForeground(notification);
                        }
                    });
                } else {
                    // Tapping the system notification opens YourAccountActivity through a
                    // PendingIntent. Title and body come from the resource strings when the
                    // controller treats the notice as 1-Click, and from the notice itself
                    // otherwise.
                    final NotificationManager notificationManager = (NotificationManager) mApplicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    final int icon = R.drawable.icn_push;
                    final String tickerTxt = notification.getTitle();
                    final long when = System.currentTimeMillis();
                    final PendingIntent myIntent;
                    final Intent intent = new Intent(mApplicationContext, YourAccountActivity.class);
                    myIntent = PendingIntent.getActivity(mApplicationContext, 0, intent, 0);

                    final android.app.Notification systemNotification = new android.app.Notification(icon, tickerTxt, when);
                    final boolean isOneClickNotificiation = OneClickController.isOneClickNotification(notification);
                    final String title = isOneClickNotificiation ? mApplicationContext.getResources().getString(R.string.one_click_system_notification_title) : notification.getTitle();
                    final String body = isOneClickNotificiation ? mApplicationContext.getResources().getString(R.string.one_click_system_notification_body) : notification.getMessage();
                    systemNotification.setLatestEventInfo(mApplicationContext, title, body, myIntent);
                    // Default vibration is added, and auto-cancel clears the notification when it
                    // is tapped. Posting with the fixed id 1 replaces any earlier notification
                    // posted here.
                    systemNotification.defaults |= android.app.Notification.DEFAULT_VIBRATE;
                    systemNotification.flags |= android.app.Notification.FLAG_AUTO_CANCEL;

                    // Send the notification.
                    notificationManager.notify(1, systemNotification);
                }
            }
        }
    }

    /**
     * Uses the top-most activity as the dialog's context, so it expects one to exist. A 1-Click
     * notice gets an OK button (positive, no listener) and a change button (negative). Any other
     * notice gets a single OK placed on the negative button.
     */
    public static void showNotificationInForeground(Notification notification) {
        final BaseActivity baseActivity = BaseActivity.getTopMostBaseActivity();
        final AmazonAlertDialog.Builder builder = new AmazonAlertDialog.Builder(baseActivity);
        builder.myTitle = notification.getTitle();
        builder.myMessage = notification.getMessage();
        if (OneClickController.isOneClickNotification(notification)) {
            final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the change button navigates, opening YourAccountActivity before the
                    // dialog is dismissed.
                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                        Intent intent = new Intent(baseActivity, YourAccountActivity.class);
                        baseActivity.startActivity(intent);
                    }
                    dialog.dismiss();
                }
            };
            builder.setPositiveButton(R.string.alert_ok_button, null);
            builder.setNegativeButton(R.string.alert_one_click_change_button, listener);
        } else {
            builder.setNegativeButton(R.string.alert_dialog_ok_button, null);
        }
        builder.create().show();
    }
}
