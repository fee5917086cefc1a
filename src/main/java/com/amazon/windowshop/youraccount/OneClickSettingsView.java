/*
 * Drives the 1-Click settings screen inside YourAccountActivity: it binds widgets from a supplied
 * root view, forwards user actions to a OneClickController it owns, and repaints when the
 * controller reports back through the OneClickSubscriber methods. A typical path is
 * fetchOneClickInformation requesting the config, onReceiveOneClickConfig calling updateUI, then a
 * toggle tap that may pass through SSO reauthentication before toggleOneClick sends the new state
 * and onSaveOneClickStatus repaints and shows a message. Every request method here first checks
 * hasServiceCallRunning, so this view starts only one controller call at a time. The widget fields
 * must be rebound through refreshUIForCurrentOrientation whenever the root view is replaced.
 */
package com.amazon.windowshop.youraccount;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.mShop.android.InfoView;
import com.amazon.mShop.android.TaskCallbackFactory;
import com.amazon.mShop.android.TitleProvider;
import com.amazon.mShop.control.account.OneClickController;
import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.mShop.ui.resources.AddressFormat;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.Address;
import com.amazon.rio.j2me.client.services.mShop.OneClickConfigResponse;
import com.amazon.rio.j2me.client.services.mShop.PaymentMethod;
import com.amazon.windowshop.R;
import com.amazon.windowshop.account.SSO;
import com.amazon.windowshop.ui.dialog.ConnectionLostDialogFragment;
import com.amazon.windowshop.util.Device;
import com.amazon.windowshop.util.NetworkUtils;
import com.amazon.windowshop.util.WSUIUtils;

import java.util.List;

@SuppressLint("ViewConstructor")
public class OneClickSettingsView implements TitleProvider, OneClickController.OneClickSubscriber {
    private static final String TAG = OneClickSettingsView.class.getSimpleName();

    private final YourAccountActivity mAmazonActivity;

    private final TaskCallbackFactory mTaskCallback;

    /**
     * Created in the constructor with this view as its subscriber, so results and errors of its
     * calls come back through the subscriber methods below.
     */
    private final OneClickController mController;

    /**
     * Refers to the layout view for the static UI this class is managing.
     */
    private View mRootView;

    private ToggleButton mOneClickOnOffButton;

    private TextView mDeviceNameEdit;

    private TextView mOneClickHintText;

    private TextView mShippingAndPaymentsView;

    private Button mShippingAndPaymentsChangeButton;

    /**
     * Used when turning 1-Click on needs reauthentication. By the time this runs the tap has
     * already checked the toggle, which is why a failure unchecks it; success records the auth
     * time and continues the enable request. Both paths move to the UI thread because they touch
     * widgets and start a request.
     */
    private Callback mOneClickToggleButtonAuthCallback = new Callback() {
        @Override
        public void onError(final Bundle errorBundle) {
            mAmazonActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When 1-click is turned on we have to revert the toggle
                    // back if authentication failed.
                    mOneClickOnOffButton.setChecked(false);
                    SSO.logAuthErrorMessage(errorBundle, TAG);
                }
            });
        }

        @Override
        public void onSuccess(final Bundle resultBundle) {
            mAmazonActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SSO.updateLastAuthenticationTime();
                    toggleOneClick(true);
                }
            });
        }
    };

    /**
     * Used when the change button needs reauthentication. Failure only logs, since nothing on
     * screen has changed and no widget is touched; success goes on to fetch the address list.
     */
    private Callback mOneClickChangeButtonAuthCallback = new Callback() {
        @Override
        public void onError(final Bundle errorBundle) {
            SSO.logAuthErrorMessage(errorBundle, TAG);
        }

        @Override
        public void onSuccess(final Bundle resultBundle) {
            mAmazonActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SSO.updateLastAuthenticationTime();
                    getOneClickAddresses();
                }
            });
        }
    };

    /**
     * Create a new OneClickSettingsView.
     * 
     * @param amazonActivity
     *            The parent Activity that creates this view.
     */
    public OneClickSettingsView(YourAccountActivity amazonActivity, View rootView) {
        mAmazonActivity = amazonActivity;
        mController = new OneClickController(this);
        mTaskCallback = new TaskCallbackFactory(amazonActivity);
        // Binds widgets and listeners right away; the fields that updateUI reads stay null until
        // this runs.
        refreshUIForCurrentOrientation(rootView);
    }

    /**
     * Ignored while another controller call is pending, so repeated taps start no extra requests.
     * The typed device name is sent only when the controller has none yet; once one is set,
     * updateUI disables the field. The on or off title is handed to the task callback for this
     * request.
     */
    private void toggleOneClick(boolean enabled) {
        if (!mController.hasServiceCallRunning()) {
            if (!mController.isDeviceNameSet()) {
                mController.setDeviceName(mDeviceNameEdit.getText().toString());
            }
            int title = enabled ? R.string.one_click_settings_turning_on
                    : R.string.one_click_settings_turning_off;
            mController.doSetOneClickEnabled(enabled, mTaskCallback.getPopViewTaskCallback(
                    mController, mAmazonActivity, title));
        }
    }

    private void getOneClickAddresses() {
        if (!mController.hasServiceCallRunning()) {
            mController.doGetOneClickAddresses(mTaskCallback
                    .getPopViewTaskCallback(mController, mAmazonActivity,
                            R.string.one_click_settings_loading_shipping_addresses));
        }
    }

    /**
     * Rebinds each widget field and click listener to the given root; call again whenever the
     * layout is re-created, such as after rotation, since the fields otherwise keep pointing at
     * the old views.
     */
    public void refreshUIForCurrentOrientation(View rootView) {
        mRootView = rootView;
        mOneClickOnOffButton = (ToggleButton) mRootView
                .findViewById(R.id.oneclick_settings_toggle_button);
        mOneClickOnOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean enabled = mOneClickOnOffButton.isChecked();
                // The click has already flipped the checked state, so the new state is compared
                // with the controller's and nothing is sent if they match. Only turning on may
                // require reauthentication. Example: status off, user taps, enabled is true; if
                // shouldReauthenticate is true the UI auth flow starts and toggleOneClick(true)
                // waits for its success callback.
                if (enabled != mController.isOneClickStatusEnabled()) {
                    if (enabled) {
                        if (SSO.shouldReauthenticate()) {
                            SSO.authenticateWithUi(mAmazonActivity, mOneClickToggleButtonAuthCallback);
                        } else {
                            toggleOneClick(true);
                        }
                    } else {
                        toggleOneClick(false);
                    }
                }
            }
        });

        mDeviceNameEdit = (TextView) mRootView.findViewById(R.id.oneclick_settings_device_name);
        mShippingAndPaymentsView = (TextView) mRootView
                .findViewById(R.id.oneclick_settings_shipping_and_payments_data);
        mShippingAndPaymentsChangeButton = (Button) mRootView
                .findViewById(R.id.ya_change_oneclick_address_btn);
        mShippingAndPaymentsChangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SSO.shouldReauthenticate()) {
                    SSO.authenticateWithUi(mAmazonActivity, mOneClickChangeButtonAuthCallback);
                } else {
                    getOneClickAddresses();
                }
            }
        });

        mRootView.findViewById(R.id.oneclick_settings_about_button).setOnClickListener(
                new View.OnClickListener() {
                    @SuppressLint( { "NewApi" })
                    @Override
                    public void onClick(View v) {
                        InfoView infoView = new InfoView(mAmazonActivity,
                                R.string.one_click_settings_about_title,
                                R.string.one_click_settings_about_text);
                        YourAccountDialog dialog = new YourAccountDialog(infoView, mAmazonActivity);
                        mAmazonActivity.setDialog(dialog);
                        dialog.show();
                    }
                });
    }

    public void fetchOneClickInformation() {
        if (!mController.hasServiceCallRunning()) {
            // With no connection only the connection-lost dialog appears and no request is made; a
            // call already running suppresses both.
            if (!NetworkUtils.hasNetworkConnection(mAmazonActivity.getBaseContext())) {
                ConnectionLostDialogFragment.newInstance().show(mAmazonActivity.getSupportFragmentManager());
            } else {
                mController.doGetOneClickConfig(mTaskCallback.getPopViewTaskCallback(mController,
                        mAmazonActivity, R.string.one_click_settings_loading));
            }
        }
    }

    public void updateUI() {
        OneClickConfigResponse oneClickConfig = mController.getOneClickConfigResponse();
        // Null before the first config arrives, for instance when onError calls this after a
        // failed first fetch; the screen is then left untouched.
        if (oneClickConfig == null) {
            Log.e("Amazon.OnceClickSettingsView.updateUI",
                    "oneClickConfig is null");
            return;
        }

        // Name precedence: the controller's saved name, else the SSO device name on a Kindle, else
        // the controller's default.
        String deviceName = null;
        if (mController.isDeviceNameSet()) {
            deviceName = mController.getDeviceName();
        } else if (Device.isKindle()) {
            deviceName = SSO.getDeviceName(mAmazonActivity);
        } else {
            deviceName = OneClickController.getDefaultDeviceName();
        }
        mDeviceNameEdit.setText(deviceName);
        // Editable only on non-Kindle devices with no saved name, which makes this field the
        // source of the name toggleOneClick sends.
        mDeviceNameEdit.setEnabled(!Device.isKindle() && !mController.isDeviceNameSet());
        mDeviceNameEdit.setBackgroundColor(mAmazonActivity.getResources().getColor(
                R.color.background_default));

        Address address = oneClickConfig.getAddress();
        PaymentMethod paymentMethod = oneClickConfig.getPaymentMethod();
        // With no address the switch is hidden, leaving the change button as the way to pick one.
        if (address == null) {

            mOneClickOnOffButton.setVisibility(View.GONE);

            // Keep the change button usable so the user can pick an address.
            mShippingAndPaymentsChangeButton.setEnabled(true);
            mShippingAndPaymentsChangeButton.setClickable(true);
            mShippingAndPaymentsView
                    .setText(R.string.one_click_settings_shipping_and_payments_empty);
            mShippingAndPaymentsView.setTextColor(mAmazonActivity.getResources().getColor(
                    R.color.error_text));
        } else {
            mOneClickOnOffButton.setVisibility(View.VISIBLE);

            // Set the on/off button.
            mOneClickOnOffButton.setChecked(mController.isOneClickStatusEnabled());

            Resources res = mAmazonActivity.getResources();
            // Update the hint text to match current one click status.
            int statusId = mController.isOneClickStatusEnabled() ? R.string.one_click_status_on
                    : R.string.one_click_status_off;
            // The hint resource is a format string whose placeholder takes the on or off status
            // text; the result is parsed as HTML, so markup in the resources is rendered.
            String hintRawText = String.format(res.getString(R.string.one_click_hint), res
                    .getString(statusId));
            CharSequence hintText = Html.fromHtml(hintRawText);

            // Looked up here rather than in refreshUIForCurrentOrientation, so it always comes
            // from the current root view.
            mOneClickHintText = (TextView) mRootView.findViewById(R.id.oneclick_settings_hint_text);
            mOneClickHintText.setText(hintText);

            ViewGroup addressBlock = (ViewGroup) mRootView
                    .findViewById(R.id.ya_oneclick_address_block);
            addressBlock.setVisibility(mController.isOneClickStatusEnabled() ? View.VISIBLE
                    : View.GONE);

            // Enable/Disable the change button
            mShippingAndPaymentsChangeButton.setClickable(oneClickConfig.getOneClickStatus());

            // Show the shipping and payments display data in black.
            SpannableStringBuilder currentAddress = new SpannableStringBuilder();
            currentAddress.append(AddressFormat.formatOneClickAddress(address, paymentMethod));
            ForegroundColorSpan blackColor = new ForegroundColorSpan(mAmazonActivity
                    .getResources().getColor(R.color.amznBlack));
            // The span covers the whole text, so it draws black over the error colour that the
            // no-address branch may earlier have set on this same view with setTextColor.
            currentAddress.setSpan(blackColor, 0, currentAddress.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mShippingAndPaymentsView.setText(currentAddress);
        }

    }

    @SuppressLint( { "NewApi" })
    @Override
    public void onReceiveOneClickAddresses(List oneClickAddresses) {
        ShippingPaymentMethodView shippingPaymentMethodView = new ShippingPaymentMethodView(
                mAmazonActivity, mController.getSelectedOneClickAddress(), oneClickAddresses,
                mController);

        YourAccountDialog dialog = new YourAccountDialog(shippingPaymentMethodView, mAmazonActivity);
        // The dialog is passed to the view through setDialog; unlike the about button, this method
        // does not call show.
        shippingPaymentMethodView.setDialog(dialog);
    }

    @Override
    public void onReceiveOneClickConfig(OneClickConfigResponse oneClickConfigResponse) {
        updateUI();
    }

    @Override
    public void onSaveOneClickStatus(boolean isOneClickEnabled) {
        // Repaints first so the switch and hint reflect the saved state, then shows the on or off
        // message.
        updateUI();
        int messageId = isOneClickEnabled ? R.string.one_click_turn_on_toast_string
                : R.string.one_click_turn_off_toast_string;
        WSUIUtils.info(mAmazonActivity, messageId);
    }

    @Override
    public void onRequiresUserLogin(UserSubscriber.Callback callback) {
        mAmazonActivity.authenticateUserCallback(callback);
    }

    @Override
    public void onError(Exception exception, ServiceCall serviceCall) {
        // Every controller error is handled alike: logged, reported with the connection-lost
        // dialog, then updateUI resets the widgets from the last config so the switch again
        // matches the controller's status.
        Log.e("Amazon.OnceClickSettingsView.onError", exception
                .toString());
        exception.printStackTrace();
        ConnectionLostDialogFragment.newInstance().show(mAmazonActivity.getSupportFragmentManager());
        updateUI();
    }

    @Override
    public String getTitle() {
        return mAmazonActivity.getString(R.string.one_click_settings_title);
    }
}
