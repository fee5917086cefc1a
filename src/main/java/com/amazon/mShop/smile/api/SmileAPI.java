package com.amazon.mShop.smile.api;

import android.app.Activity;

import com.amazon.mShop.smile.callback.EnableFeatureCallbacks;
import com.amazon.paladin.device.subscriptionperiods.model.SubscriptionPeriod;

import java.util.List;

import javax.annotation.Nullable;

/**
 * Contract for Smile compliance state, looked up through ShopKitProvider. The service may be
 * unregistered, so callers should treat a missing instance as Smile mode off, as SmileHelper does.
 * The boolean queries report current state or whether it changed. isSmileModeEnabled returns false
 * on errors rather than throwing.
 */
public interface SmileAPI
{
    /**
     * Starts the compliance enablement flow with the Smile service.
     * @param supportedComplianceCriteria - Feature to enable
     * @param activity - Activity used to load the activity flow
     * @param enableFeatureCallbacks - Custom callbacks when user chooses to approve, sign in or decline/ctrl back from gate
     */
    void enableFeature(
            SupportedComplianceCriteria supportedComplianceCriteria,
            Activity activity,
            EnableFeatureCallbacks enableFeatureCallbacks
    );

    /**
     * Fetch the registered required subscription IDs.
     */
    List<String> getRequiredSubscriptions();


    /**
     * Fetch the cohort specific subscription period.
     */
    @Nullable
    SubscriptionPeriod getPeriodForNewSubscription();


    /**
     * Enables the registered required subscriptions. If no preregistered
     * subscriptions are present, then fetch available subscriptions with Smile
     * service and activate.
     * @return True if any subscription was actually activated
     */
    @Deprecated
    boolean enableSubscriptions(List<String> subscriptionIds);

    /**
     * Mark a given subscription to be enabled / disabled.
     *
     * @param subscriptionId Id of subscription.
     * @param enable Whether this subscription should be enabled or disabled.
     *
     * @return true if subscription's state has changed. false otherwise.
     */
    boolean setSubscriptionStatus(final String subscriptionId, final boolean enable);

    /**
     * Check if the subscription is enabled on device.
     * @return true if subscription is enabled; false if subscription is disabled.
     */
    boolean isSubscriptionEnabled(final String subscriptionId);

    /**
     * Enable Smile mode on the device. If subscription prompting was previously marked as opted in the
     * user will be subscribed to required subscriptions.
     */
    void enableSmileMode();

    /**
     * Disable Smile mode on the device. No action is taken on current subscriptions.
     */
    void disableSmileMode();

    /**
     * @return True only when Smile mode is explicitly enabled. False otherwise including when software errors occur.
     */
    boolean isSmileModeEnabled();

    /**
     * Refresh the user's classification.
     */
    void refreshSmileData();

    /**
     * Fetch the raw compliance classification from Smile
     *
     * @return - null if no classification has been found, otherwise raw classification string
     */
    @Nullable String getCustomerClassification();

    /**
     * Multi Feature Support : throw this enum in to request one of the supported features and bind it to that flow
     */
    enum SupportedComplianceCriteria {
        /**
         * Each constant selects one feature, both for enableFeature, which binds the gate flow to
         * it, and for isFeatureEnabled. The first two are features and the rest are notification
         * channels.
         */
        FEATURE_ALEXA,
        FEATURE_PRIME,
        PUSH_NOTIFICATIONS_YOUR_ACCOUNT,
        PUSH_NOTIFICATIONS_SHIPMENTS,
        PUSH_NOTIFICATIONS_RECOMMENDATIONS,
        PUSH_NOTIFICATIONS_DEALS,
        /**
         * New constants appended after this one leave every existing ordinal unchanged.
         */
        SYSTEM_NOTIFICATIONS
   }

    /**
     * Check if compliance has been granted for the given feature
     *
     * @param feature - feature to check if enabled
     * @return - true if compliance has been granted or in Smile mode and
     *           compliance is not required
     */
    boolean isFeatureEnabled(SupportedComplianceCriteria feature);
}
