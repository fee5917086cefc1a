/*
 * Everything after the constructor runs from OneClickController callbacks. The constructor
 * inflates the layout, wires the toggle and the change-address button, and starts the config
 * fetch. When the config arrives, onReceiveOneClickConfig fills the widgets through updateUI and
 * puts the view on the activity the first time only. Toggle and address clicks are ignored while
 * the controller reports a service call running, so a click cannot start a second request while
 * one is pending. A saved status redraws the widgets and shows a toast, and login prompts and
 * errors are handed to the activity.
 */
package com.amazon.mShop.android.youraccount;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.amazon.mShop.android.AmazonActivity;
import com.amazon.mShop.android.TaskCallbackFactory;
import com.amazon.mShop.android.TitleProvider;
import com.amazon.mShop.control.account.OneClickController;
import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.mShop.ui.resources.AddressFormat;
import com.amazon.mShop.util.UIUtils;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.OneClickConfigResponse;
import com.amazon.windowshop.R;

import java.util.List;

/**
 * The customer's 1-Click settings: on/off, the device name, the 1-Click address and payment. Made
 * from the account screen, it fetches the settings and shows itself on the activity once they
 * arrive (over the current view, or in its place when asked to replace it).
 */
@SuppressLint("ViewConstructor")
public final class OneClickSettingsView extends ScrollView implements TitleProvider, OneClickController.OneClickSubscriber {

    private final AmazonActivity mActivity;
    /**
     * When true, the first show swaps this view in for the current one; when false, it is pushed
     * on top.
     */
    private final boolean mReplaceCurrentView;
    private final OneClickController mController = new OneClickController(this);
    /**
     * Builds the progress callbacks handed to each controller request, each tied to the controller
     * and a loading message.
     */
    private final TaskCallbackFactory mTaskCallbackFactory;
    private final ToggleButton mOnOffButton;
    private final TextView mDeviceName;
    private final TextView mShippingAndPayments;

    public OneClickSettingsView(AmazonActivity amazonActivity, boolean replaceCurrentView) {
        super(amazonActivity);
        mActivity = amazonActivity;
        mReplaceCurrentView = replaceCurrentView;
        mTaskCallbackFactory = new TaskCallbackFactory(amazonActivity);
        LayoutInflater.from(amazonActivity).inflate(R.layout.oneclick_settings, this, true);
        mOnOffButton = (ToggleButton) findViewById(R.id.oneclick_settings_toggle_button);
        mDeviceName = (TextView) findViewById(R.id.oneclick_settings_device_name);
        mShippingAndPayments = (TextView) findViewById(R.id.oneclick_settings_shipping_and_payments_data);
        mOnOffButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ToggleButton flips its checked state before calling the click listener, so
                // isChecked is the state the user asked for.
                final boolean enabled = mOnOffButton.isChecked();
                // Nothing is sent when the asked-for state already matches the controller's state,
                // or when another call is pending.
                if (enabled != mController.isOneClickStatusEnabled() && !mController.hasServiceCallRunning()) {
                    // With no saved device name, the text in the name field (the default name or
                    // what the user typed) is given to the controller before the request.
                    if (!mController.isDeviceNameSet()) {
                        mController.setDeviceName(mDeviceName.getText().toString());
                    }
                    // The progress message follows the requested state: turning on when enabled is
                    // true, turning off otherwise.
                    mController.doSetOneClickEnabled(enabled, mTaskCallbackFactory.getTaskCallback(mController,
                            enabled ? R.string.one_click_settings_turning_on : R.string.one_click_settings_turning_off));
                }
            }
        });
        findViewById(R.id.ya_change_oneclick_address_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address list is fetched only when no call is pending; its result arrives in
                // onReceiveOneClickAddresses.
                if (!mController.hasServiceCallRunning()) {
                    mController.doGetOneClickAddresses(mTaskCallbackFactory.getTaskCallback(mController,
                            R.string.one_click_settings_loading_shipping_addresses));
                }
            }
        });
        // This is the first fetch. The view has no parent until onReceiveOneClickConfig adds it to
        // the activity.
        mController.doGetOneClickConfig(mTaskCallbackFactory.getPopViewTaskCallback(mController, amazonActivity,
                R.string.one_click_settings_loading));
    }

    /**
     * Reads the controller's state rather than a response argument, so the config callback and the
     * save callback can both use it.
     */
    private void updateUI() {
        final OneClickConfigResponse config = mController.getOneClickConfigResponse();
        mDeviceName.setText(mController.isDeviceNameSet() ? mController.getDeviceName()
                : OneClickController.getDefaultDeviceName());
        // The name field is editable only while no name is saved; once one is set it shows that
        // name read-only.
        mDeviceName.setEnabled(!mController.isDeviceNameSet());
        mOnOffButton.setChecked(mController.isOneClickStatusEnabled());
        // Without a 1-Click address the toggle is hidden, so 1-Click cannot be switched from here,
        // and the empty message takes the text's place.
        if (config.getAddress() == null) {
            mOnOffButton.setVisibility(View.GONE);
            mShippingAndPayments.setText(R.string.one_click_settings_shipping_and_payments_empty);
        } else {
            mOnOffButton.setVisibility(View.VISIBLE);
            mShippingAndPayments.setText(AddressFormat.formatOneClickAddress(config.getAddress(), config.getPaymentMethod()));
        }
    }

    @Override
    public void onReceiveOneClickConfig(OneClickConfigResponse oneClickConfigResponse) {
        updateUI();
        // A null parent means this is the first delivery, so the view is added once; later
        // deliveries only refresh it in place.
        if (getParent() == null) {
            if (mReplaceCurrentView) {
                mActivity.swapView(this);
            } else {
                mActivity.pushView(this);
            }
        }
    }

    @Override
    public void onReceiveOneClickAddresses(List oneClickAddresses) {
        // The new list is pushed over this view, with the controller's selected address checked
        // and the same controller shared.
        mActivity.pushView(new ShippingPaymentMethodView(mActivity, mController.getSelectedOneClickAddress(),
                oneClickAddresses, mController));
    }

    @Override
    public void onSaveOneClickStatus(boolean isOneClickEnabled) {
        // Redraws the toggle from the saved status before the toast confirms it.
        updateUI();
        UIUtils.info(mActivity, isOneClickEnabled ? R.string.one_click_turn_on_toast_string
                : R.string.one_click_turn_off_toast_string);
    }

    @Override
    public void onRequiresUserLogin(UserSubscriber.Callback callback) {
        mActivity.authenticateUser(callback, null);
    }

    @Override
    public void onError(Exception exception, ServiceCall serviceCall) {
        UIUtils.alert(mActivity, exception);
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.one_click_settings_title);
    }
}
