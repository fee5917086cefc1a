/*
 * Drives the notification settings screen for two kinds of subscription, shipments and "sns". The
 * constructor registers this object as a listener on the shared PushNotificationController and
 * hides both blocks. It then reads the local subscriptions; when none are stored and the user is
 * logged in, it asks the manager to fetch them instead. refreshUI redraws each block as hidden, as
 * an error, or as a title with status and a toggle switch. The choice depends on the manager's
 * display state, its subscription group and the cached subscription. Each toggle listener sends
 * the subscriptions to the manager and disables both switches until the request's success or error
 * handler redraws the screen. onSubscriptionsUpdated reloads the cached subscriptions and redraws.
 * Every view is looked up by id on each use, so the activity's content view must be set before
 * this object is built.
 */
package com.amazon.windowshop.youraccount;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.amazon.mShop.android.TaskCallbackFactory;
import com.amazon.mShop.net.RefMarkerObserver;
import com.amazon.mShop.control.TaskCallback;
import com.amazon.mShop.control.account.PushNotificationController;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.rio.j2me.client.services.mShop.HyperText;
import com.amazon.rio.j2me.client.services.mShop.PushNotificationSubscription;
import com.amazon.windowshop.R;
import com.amazon.windowshop.pushnotification.NotificationServiceCallSubscriber;
import com.amazon.windowshop.pushnotification.NotificationSettingsActivity;
import com.amazon.windowshop.pushnotification.PushNotificationManager;
import com.amazon.windowshop.pushnotification.PushNotificationManager.DisplayState;
import com.amazon.windowshop.ui.ModalWebViewActivity;
import com.amazon.windowshop.util.WSUIUtils;

import java.util.ArrayList;
import java.util.List;

public final class NotificationViewMananger implements PushNotificationController.SubscriptionListener {

    /**
     * Owning activity; every view lookup and resource read goes through it.
     */
    final NotificationSettingsActivity mNotificationSettingsActivity;
    final PushNotificationManager mManager;
    public final PushNotificationController mController;

    final TaskCallbackFactory mCallbackFactory;

    /**
     * Cached subscriptions for each kind; null means that kind is absent or not loaded. refreshUI
     * and the toggle listeners read these, and the constructor and onSubscriptionsUpdated replace
     * them.
     */
    PushNotificationSubscription mShipmentsSubscription;
    PushNotificationSubscription mSnsSubscription;

    public NotificationViewMananger(final NotificationSettingsActivity baseActivity) {
        mNotificationSettingsActivity = baseActivity;
        mManager = PushNotificationManager.getInstance();
        mController = mManager.getController();
        // The listener is registered before local data is read, so a later update reaches
        // onSubscriptionsUpdated.
        mController.addListener(this);

        mCallbackFactory = new TaskCallbackFactory(baseActivity);

        // Both blocks start hidden so nothing shows before the subscriptions are known.
        hideAllShipmentsViews();
        hideAllSnsViews();

        List<PushNotificationSubscription> localSubscriptions;
        try {
            localSubscriptions = mController.getLocalSubscriptions();
        } catch (PushNotificationController.PushNotificationException e) {
            // On failure refreshUI runs with both subscriptions null. Each block then shows its
            // error layout or stays hidden, depending on its display state.
            refreshUI();
            return;
        }

        // A null local list leads to a cloud request when logged in, and nothing is redrawn here.
        // The screen refreshes only once onSubscriptionsUpdated finds local subscriptions. When
        // the user is not logged in, both blocks simply stay hidden.
        if (localSubscriptions != null) {
            // Subscriptions are available locally, so just show them
            mShipmentsSubscription = PushNotificationManager
                .getShipmentNotificationsSubscription(localSubscriptions);
            mSnsSubscription = PushNotificationManager
                    .getSnsNotificationsSubscription(localSubscriptions);
            refreshUI();
        } else if (User.isLoggedIn()) {
            // Get the subscription info from the cloud
            mManager.getNotificationSubscriptions();
        }
    }

    private TextView getDescriptionTextView() {
        return (TextView) mNotificationSettingsActivity
                .findViewById(R.id.notification_about_text);
    }

    private TextView getAboutTextView() {
        return (TextView) mNotificationSettingsActivity
                .findViewById(R.id.notification_settings_about_button);
    }

    private ViewGroup getShipmentsBlock() {
        return (ViewGroup) mNotificationSettingsActivity
                .findViewById(R.id.notification_shipments_block);
    }

    private TextView getShipmentsStatusTextView() {
        return (TextView) mNotificationSettingsActivity
                .findViewById(R.id.notification_shipments_about_text);
    }

    private TextView getShipmentsErrorTextView() {
        return (TextView) mNotificationSettingsActivity
                .findViewById(R.id.notification_shipments_error);
    }

    final Switch getShipmentsToggleSwitch() {
        return (Switch) mNotificationSettingsActivity
                .findViewById(R.id.notification_shipments_toggle_switch);
    }

    private TextView getShipmentsTitleTextView() {
        return (TextView) mNotificationSettingsActivity
                .findViewById(R.id.notification_shipments_title);
    }

    private ViewGroup getSnsBlock() {
        return (ViewGroup) mNotificationSettingsActivity
                .findViewById(R.id.notification_sns_block);
    }

    private TextView getSnsStatusTextView() {
        return (TextView) mNotificationSettingsActivity
                .findViewById(R.id.notification_sns_about_text);
    }

    private TextView getSnsErrorTextView() {
        return (TextView) mNotificationSettingsActivity
                .findViewById(R.id.notification_sns_error);
    }

    final Switch getSnsToggleSwitch() {
        return (Switch) mNotificationSettingsActivity
                .findViewById(R.id.notification_sns_toggle_switch);
    }

    private TextView getSnsTitleTextView() {
        return (TextView) mNotificationSettingsActivity
                .findViewById(R.id.notification_sns_title);
    }

    private View getSnsSeparatorView() {
        return mNotificationSettingsActivity
                .findViewById(R.id.notification_sns_separator);
    }

    private void hideAllShipmentsViews() {
        getShipmentsBlock().setVisibility(View.GONE);
    }

    private void hideAllSnsViews() {
        getSnsBlock().setVisibility(View.GONE);
    }

    /**
     * Runs in two passes per kind. The first pass handles HIDDEN and SHOW_ERROR only while the
     * subscription is null. The second pass shows the block when both the group and the
     * subscription exist; otherwise it hides the block unless the first pass set the error layout.
     * Toggle listeners are reattached at the end of every call.
     */
    public void refreshUI() {

        boolean shipmentsShown = false;
        boolean snsShown = false;
        boolean shipmentsError = false;
        boolean snsError = false;

        //
        // Shipments
        //

        DisplayState displayState = mManager
            .getDisplayState("shipment");

        // HIDDEN hides the block only when there is no subscription. With a non-null subscription
        // the second pass can still show it.
        if (displayState == DisplayState.HIDDEN &&
            mShipmentsSubscription == null) {
            hideAllShipmentsViews();

        } else if (displayState == DisplayState.SHOW_ERROR &&
            mShipmentsSubscription == null) {
            // In the error layout the block stays visible, with its title, switch and status
            // hidden and only the error text shown.
            getShipmentsBlock().setVisibility(View.VISIBLE);
            getShipmentsTitleTextView().setVisibility(View.GONE);
            getShipmentsToggleSwitch().setVisibility(View.GONE);
            getShipmentsStatusTextView().setVisibility(View.GONE);
            getShipmentsErrorTextView().setText(
                R.string.shipment_notifications_error);
            getShipmentsErrorTextView().setVisibility(View.VISIBLE);
            shipmentsError = true;
        }

        //
        // SNS
        //

        displayState = mManager
            .getDisplayState("sns");

        if (displayState == DisplayState.HIDDEN &&
            mSnsSubscription == null) {
            hideAllSnsViews();

        } else if (displayState == DisplayState.SHOW_ERROR &&
            mSnsSubscription == null) {
            getSnsBlock().setVisibility(View.VISIBLE);
            getSnsTitleTextView().setVisibility(View.GONE);
            getSnsToggleSwitch().setVisibility(View.GONE);
            getSnsStatusTextView().setVisibility(View.GONE);
            getSnsErrorTextView().setText(
                R.string.shipment_notifications_error);
            getSnsErrorTextView().setVisibility(View.VISIBLE);
            snsError = true;
        }

        //
        // Description + About
        //

        if (WindowshopLocale.getCurrent() == AppLocale.EN_US) {
            getDescriptionTextView().setText(
                mNotificationSettingsActivity.getResources().getString(
                    R.string.notification_description));
        } else if (mController.getMessage() != null) {
            getDescriptionTextView().setText(mController.getMessage());
        }

        // The about link is set up only when help text exists; otherwise its text, visibility and
        // click handler are left unchanged.
        if (mController.getHelpLinkText() != null) {
            getAboutTextView().setText(mController.getHelpLinkText());
            getAboutTextView().setVisibility(View.VISIBLE);
            getAboutTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The URL is read when the link is clicked, falling back to the bundled
                    // learn-more URL when the controller has none.
                    String url = null;
                    if (mController.getHelpLinkUrl() != null) {
                        url = mController.getHelpLinkUrl();
                    }
                    if (url == null) {
                        url = mNotificationSettingsActivity.getResources()
                            .getString(R.string.notification_learn_more_url);
                    }
                    ModalWebViewActivity.start(mNotificationSettingsActivity, url);
                }
            });
        }

        //
        // Shipments
        //

        if (mManager.getShipmentNotificationSubscriptionGroup() != null &&
            mShipmentsSubscription != null) {
            getShipmentsBlock().setVisibility(View.VISIBLE);
            getShipmentsTitleTextView().setText(
                mManager.getShipmentNotificationSubscriptionGroup()
                    .getTitle());
            getShipmentsStatusTextView()
                .setText(
                    getHyperTextDetails(mManager
                        .getShipmentNotificationSubscriptionGroup()
                        .getDetails()));
            getShipmentsTitleTextView().setVisibility(View.VISIBLE);
            getShipmentsStatusTextView().setVisibility(View.VISIBLE);
            getShipmentsToggleSwitch().setVisibility(View.VISIBLE);

            boolean shipmentsShowing = mShipmentsSubscription
                .getSubscribed();
            // The listener is removed before setChecked so this programmatic change does not fire
            // onCheckedChanged and send a network update. The listener is attached again at the
            // end of refreshUI.
            getShipmentsToggleSwitch().setOnCheckedChangeListener(null);
            getShipmentsToggleSwitch().setChecked(shipmentsShowing);

            // The switch text appearance follows the subscribed state, both here and in the
            // listener.
            if (shipmentsShowing) {
                getShipmentsToggleSwitch().setSwitchTextAppearance(
                    mNotificationSettingsActivity,
                    R.style.WindowshopTheme_SwitchTextAppearanceOn);
            } else {
                getShipmentsToggleSwitch().setSwitchTextAppearance(
                    mNotificationSettingsActivity,
                    R.style.WindowshopTheme_SwitchTextAppearanceOff);
            }

            getShipmentsErrorTextView().setVisibility(View.GONE);

            shipmentsShown = true;

        } else if (!shipmentsError) {

            // Really don't show it
            hideAllShipmentsViews();
        }

        //
        // SNS
        //

        if (mManager.getSnsNotificationSubscriptionGroup() != null &&
            mSnsSubscription != null) {
            getSnsBlock().setVisibility(View.VISIBLE);
            getSnsTitleTextView().setText(
                mManager.getSnsNotificationSubscriptionGroup().getTitle());
            getSnsStatusTextView().setText(
                getHyperTextDetails(
                    mManager.getSnsNotificationSubscriptionGroup()
                        .getDetails()));
            getSnsTitleTextView().setVisibility(View.VISIBLE);
            getSnsStatusTextView().setVisibility(View.VISIBLE);
            getSnsToggleSwitch().setVisibility(View.VISIBLE);
            final boolean snsSubscribed = mSnsSubscription
                    .getSubscribed();
            getSnsToggleSwitch().setOnCheckedChangeListener(null);
            getSnsToggleSwitch().setChecked(snsSubscribed);

            if (snsSubscribed) {
                getSnsToggleSwitch().setSwitchTextAppearance(
                        mNotificationSettingsActivity,
                        R.style.WindowshopTheme_SwitchTextAppearanceOn);
            } else {
                getSnsToggleSwitch().setSwitchTextAppearance(
                        mNotificationSettingsActivity,
                        R.style.WindowshopTheme_SwitchTextAppearanceOff);
            }

            getSnsErrorTextView().setVisibility(View.GONE);
            
            snsShown = true;

        } else if (!snsError) {
            // Really don't show it
            hideAllSnsViews();
        }

        //
        // Separator
        //
        if (shipmentsShown && snsShown) {
            getSnsSeparatorView().setVisibility(View.VISIBLE);
        } else {
            getSnsSeparatorView().setVisibility(View.GONE);
        }

        //
        // Buttons
        //
        setSwitchesEnabled(true);
        getShipmentsToggleSwitch().setOnCheckedChangeListener(
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(
                    final CompoundButton buttonView,
                    final boolean isChecked) {
                    // A toggle with no cached subscription only flips the switch; no request is
                    // sent.
                    if (mShipmentsSubscription != null) {

                        if (isChecked) {
                            ((Switch) buttonView).setSwitchTextAppearance(
                                    mNotificationSettingsActivity,
                                    R.style.WindowshopTheme_SwitchTextAppearanceOn);
                        } else {
                            ((Switch) buttonView).setSwitchTextAppearance(
                                    mNotificationSettingsActivity,
                                    R.style.WindowshopTheme_SwitchTextAppearanceOff);
                        }

                        // The cached subscription is updated before the request completes; onError
                        // reverts it.
                        mShipmentsSubscription
                            .setSubscribed(getShipmentsToggleSwitch()
                                .isChecked());

                        // The toggled subscription goes first because onError reverts index 0. For
                        // example, turning shipments on sends [shipments, sns] with the "turning
                        // on" message. Success shows the enabled toast and logs "ntf_st_ya_on",
                        // while an error sets shipments back to false.
                        final List<PushNotificationSubscription> subscriptions = new ArrayList<PushNotificationSubscription>();
                        subscriptions.add(mShipmentsSubscription);
                        if (mSnsSubscription != null) {
                            subscriptions.add(mSnsSubscription);
                        }

                        NotificationServiceCallSubscriber<Void> subscriber = new NotificationServiceCallSubscriber<Void>() {

                            @Override
                            public void onSuccess(Void result) {
                                // The switch is read again here, after the request has returned,
                                // to pick the toast and ref marker.
                                boolean toggleIsChecked = getShipmentsToggleSwitch().isChecked();
                                int toastMsgId = toggleIsChecked ? R.string.shipment_notifications_toast_msg_enabled : R.string.shipment_notifications_toast_msg_disabled;
                                WSUIUtils.info(mNotificationSettingsActivity, toastMsgId);
                                refreshUI();
                                String refMarker = toggleIsChecked ? "ntf_st_ya_on" : "ntf_st_ya_off";
                                RefMarkerObserver.logRefMarker(refMarker);
                            }

                            @Override
                            public void onError(Exception ex) {
                                Log.e("NotificationSettingsView", "Error setting notification status: " + ex.getMessage());
                                // The revert is redrawn by refreshUI while the listener is
                                // detached, so it does not start another request.
                                subscriptions.get(0).setSubscribed(!isChecked);
                                refreshUI();
                            }
                        };

                        // The progress message matches the new switch state and is shown through
                        // the pop-view callback from the factory.
                        int msgId = getShipmentsToggleSwitch().isChecked() ? R.string.shipment_notifications_turning_on : R.string.shipment_notifications_turning_off;
                        TaskCallback callback = mCallbackFactory.<Void>getPopViewTaskCallback(mController, null, msgId);

                        mManager.setNotificationSubscriptions(
                            subscriptions,
                            subscriber,
                            callback);

                        // Both switches stay disabled until onSuccess or onError calls refreshUI.
                        setSwitchesEnabled(false);
                    }
                }
            });
        getSnsToggleSwitch().setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(
                        final CompoundButton buttonView,
                        final boolean isChecked) {
                        // Works like the shipments listener, with the roles of the two
                        // subscriptions swapped.
                        if (mSnsSubscription != null) {
                            if (isChecked) {
                                ((Switch) buttonView).setSwitchTextAppearance(
                                        mNotificationSettingsActivity,
                                        R.style.WindowshopTheme_SwitchTextAppearanceOn);
                            } else {
                                ((Switch) buttonView).setSwitchTextAppearance(
                                        mNotificationSettingsActivity,
                                        R.style.WindowshopTheme_SwitchTextAppearanceOff);
                            }

                            mSnsSubscription
                                    .setSubscribed(getSnsToggleSwitch()
                                            .isChecked());

                            final List<PushNotificationSubscription> subscriptions = new ArrayList<PushNotificationSubscription>();
                            // SNS is placed first here so that onError's index-0 revert hits the
                            // toggled subscription.
                            subscriptions.add(mSnsSubscription);
                            if (mShipmentsSubscription != null) {
                                subscriptions.add(mShipmentsSubscription);
                            }

                            NotificationServiceCallSubscriber<Void> subscriber = new NotificationServiceCallSubscriber<Void>() {

                                @Override
                                public void onSuccess(Void result) {
                                    boolean toggleIsChecked = getSnsToggleSwitch().isChecked();
                                    int toastMsgId = toggleIsChecked ? R.string.sns_notifications_toast_msg_enabled : R.string.sns_notifications_toast_msg_disabled;
                                    WSUIUtils.info(mNotificationSettingsActivity, toastMsgId);
                                    refreshUI();
                                    // The ref marker records the switch state read after the
                                    // request returned, as in the shipments handler.
                                    String refMarker = toggleIsChecked ? "ntf_sns_on" : "ntf_sns_off";
                                    RefMarkerObserver.logRefMarker(refMarker);
                                }

                                @Override
                                public void onError(Exception ex) {
                                    Log.e("NotificationSettingsView", "Error setting notification status: " + ex.getMessage());
                                    // Sets SNS back to its state before the toggle; the redraw
                                    // then moves the switch back without firing the listener.
                                    subscriptions.get(0).setSubscribed(!isChecked);
                                    refreshUI();
                                }
                            };

                            int msgId = getSnsToggleSwitch().isChecked() ? R.string.sns_notifications_turning_on : R.string.sns_notifications_turning_off;
                            TaskCallback callback = mCallbackFactory.<Void>getPopViewTaskCallback(mController, null, msgId);

                            mManager.setNotificationSubscriptions(
                                    subscriptions,
                                    subscriber,
                                    callback);

                            setSwitchesEnabled(false);
                        }
                    }
                });
    }

    /**
     * Null details give null status text.
     */
    private static String getHyperTextDetails(HyperText details) {
        return details != null ? details.getText() : null;
    }

    /**
     * Enables or disables both switches together, because either toggle sends both subscriptions.
     */
    void setSwitchesEnabled(final boolean isEnabled) {
        getSnsToggleSwitch().setEnabled(isEnabled);
        getShipmentsToggleSwitch().setEnabled(isEnabled);
    }

    /**
     * Mirrors the constructor's loading step. A null list leaves the cached subscriptions and the
     * screen unchanged, and no cloud request is made here.
     */
    @Override
    public void onSubscriptionsUpdated() {

        List<PushNotificationSubscription> localSubscriptions;
        try {
            localSubscriptions = mController.getLocalSubscriptions();
        } catch (PushNotificationController.PushNotificationException e) {
            refreshUI();
            return;
        }

        if (localSubscriptions != null) {
            mShipmentsSubscription = PushNotificationManager
                    .getShipmentNotificationsSubscription(localSubscriptions);
            mSnsSubscription = PushNotificationManager
                    .getSnsNotificationsSubscription(localSubscriptions);
            refreshUI();
        }
    }
}
