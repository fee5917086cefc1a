package com.amazon.mShop.paidreferrals.contactselector;

import android.os.AsyncTask;
import android.util.Log;

import com.amazon.mShop.paidreferrals.R;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.windowshop.util.PaidReferralsUtil;

import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Provides utilities for the Referrals module to inspect the configuration
 */
public final class ReferralsConfigurationUtils {
    private static final String TAG = ReferralsConfigurationUtils.class.getSimpleName();

    /**
     * Override keys are written by the setters below and take precedence over the *_DATASTORE_KEY
     * values, which hold what fetchConfiguration last received.
     */
    private static final String MAX_SELECTIONS_OVERRIDE_KEY = "REFERRALS_MAX_SELECTIONS_OVERRIDE_KEY";
    private static final String MAX_EMAILS_PER_CONTACT_OVERRIDE_KEY = "REFERRALS_MAX_EMAILS_PER_CONTACT_OVERRIDE_KEY";
    private static final String MAX_PHONES_PER_CONTACT_OVERRIDE_KEY = "REFERRALS_MAX_PHONES_PER_CONTACT_OVERRIDE_KEY";
    private static final String HIDE_EMAILS_KEY = "CONTACT_SELECTOR_HIDE_EMAILS_KEY";
    private static final String SHOW_PHONES_KEY = "CONTACT_SELECTOR_SHOW_PHONES_KEY";
    private static final String SHOULD_HIDE_SOCIAL_GRAPH_OVERRIDE_KEY = "REFERRALS_HIDE_SOCIAL_GRAPH_OVERRIDE_KEY";
    private static final String USER_DISABLED_UPLOAD_KEY = "REFERRALS_USER_DISABLED_UPLOAD_KEY";
    private static final String HAS_UPLOADED_CONTACTS_KEY = "REFERRALS_HAS_UPLOADED_CONTACTS_KEY";

    private static final String MAX_SELECTIONS_DATASTORE_KEY = "REFERRALS_MAX_SELECTIONS_KEY";
    private static final String MAX_EMAILS_PER_CONTACT_DATASTORE_KEY = "REFERRALS_MAX_EMAILS_PER_CONTACT_KEY";
    private static final String MAX_PHONES_PER_CONTACT_DATASTORE_KEY = "REFERRALS_MAX_PHONES_PER_CONTACT_KEY";

    private static final int MAX_SELECTIONS_DEFAULT = 75;
    private static final int MAX_EMAILS_PER_CONTACT_DEFAULT = 2;
    private static final int MAX_PHONES_PER_CONTACT_DEFAULT = 1;

    /**
     * Field names expected in the configuration response; they must match the server payload.
     */
    private static final String REFERRALS_SELECTOR_CONFIG_KEY = "contactSelectorConfig";
    private static final String MAX_SELECTIONS_JSON_KEY = "maxSelectedContacts";
    private static final String MAX_EMAILS_PER_CONTACT_JSON_KEY = "maxSelectedEmailsPerContact";
    private static final String MAX_PHONES_PER_CONTACT_JSON_KEY = "maxSelectedPhonesPerContact";

    private ReferralsConfigurationUtils() { }

    /**
     * Gets the maximum number of contacts who can be invited via Referrals.
     *
     * @return the maximum number of contacts that can be invited
     */
    public static int getMaxTotalSelections() {
        // Lookup order is override, then the value last fetched from the server, then the built-in
        // default. A stored value of zero or below counts as unset and falls through to the next
        // source.
        int maxSelections = AndroidPlatform.getInstance().getDataStore().getInt(MAX_SELECTIONS_OVERRIDE_KEY);
        if (maxSelections <= 0) {
            maxSelections = AndroidPlatform.getInstance().getDataStore().getInt(MAX_SELECTIONS_DATASTORE_KEY);
            if (maxSelections <= 0) {
                maxSelections = MAX_SELECTIONS_DEFAULT;
            }
        }
        return maxSelections;
    }

    /**
     * Gets the maximum number of emails per contact that can be selected via Referrals.
     *
     * @return the maximum number of emails for each contact
     */
    public static int getMaxEmailSelections() {
        // Same lookup order as getMaxTotalSelections for the per-contact email limit, ending at a
        // default of 2.
        int maxPhoneSelections = AndroidPlatform.getInstance().getDataStore().getInt(MAX_EMAILS_PER_CONTACT_OVERRIDE_KEY);
        if (maxPhoneSelections <= 0) {
            maxPhoneSelections = AndroidPlatform.getInstance().getDataStore().getInt(MAX_EMAILS_PER_CONTACT_DATASTORE_KEY);
            if (maxPhoneSelections <= 0) {
                maxPhoneSelections = MAX_EMAILS_PER_CONTACT_DEFAULT;
            }
        }
        return maxPhoneSelections;
    }

    /**
     * Gets the maximum number of phones per contact that can be selected via Referrals
     *
     * @return the maximum number of phones for each contact
     */
    public static int getMaxPhoneSelections() {
        // Same lookup order for the per-contact phone limit, ending at a default of 1.
        int maxEmailSelections = AndroidPlatform.getInstance().getDataStore().getInt(MAX_PHONES_PER_CONTACT_OVERRIDE_KEY);
        if (maxEmailSelections <= 0) {
            maxEmailSelections = AndroidPlatform.getInstance().getDataStore().getInt(MAX_PHONES_PER_CONTACT_DATASTORE_KEY);
            if (maxEmailSelections <= 0) {
                maxEmailSelections = MAX_PHONES_PER_CONTACT_DEFAULT;
            }
        }
        return maxEmailSelections;
    }

    /**
     * Fetches the configuration information from the configured service endpoint
     */
    public static void fetchConfiguration() {

        // When referrals are disabled no request is made, and limits stored by an earlier fetch
        // remain in place.
        if (!PaidReferralsUtil.isReferralsEnabled()) {
            return;
        }

        // The request runs off the main thread in doInBackground, and onPostExecute makes all
        // data-store writes on the main thread.
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(final Void... params)
            {
                HttpURLConnection conn = null;
                JSONObject result = null;

                // Network, URL and JSON parse failures are logged and swallowed, so the task
                // yields null and the stored configuration is kept.
                try {
                    URL url = new URL (AndroidPlatform.getInstance().getApplicationContext().getString(R.string.referrals_configuration_url));
                    conn = (HttpURLConnection) url.openConnection();
                    // Any status other than 200 leaves result null, so nothing stored is changed.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        StringWriter writer = new StringWriter();
                        final String responseString = NetworkUtil.getStringFromInputStream(conn.getInputStream(), "UTF-8");
                        result = new JSONObject(responseString);
                    }
                } catch (final Exception e) {
                    if (e != null && e.getMessage() != null) {
                        Log.e(TAG, e.getMessage());
                    }
                } finally {
                    // conn is null only if the failure came before openConnection returned.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

                return result;
            }

            @Override
            protected void onPostExecute(final JSONObject result)
            {
                // A null result means the fetch failed or the status was not 200; the previous
                // configuration stays.
                if (result == null) {
                    return;
                }

                // Each key present in the response overwrites its stored value, and a missing key
                // keeps the earlier value. A value of the wrong type throws inside this block:
                // writes already made above it stay stored, and the later ones are skipped.
                try {

                    if (result.has(REFERRALS_SELECTOR_CONFIG_KEY)) {
                        final JSONObject contactSelectorConfig = result.getJSONObject(REFERRALS_SELECTOR_CONFIG_KEY);
                        if (contactSelectorConfig != null) {
                            if (contactSelectorConfig.has(MAX_SELECTIONS_JSON_KEY)) {
                                // Only the fetched value is written here; an override set through
                                // setMaxSelectionsOverride still takes precedence in
                                // getMaxTotalSelections.
                                AndroidPlatform.getInstance().getDataStore().putInt(MAX_SELECTIONS_DATASTORE_KEY, contactSelectorConfig.getInt(MAX_SELECTIONS_JSON_KEY));
                            }

                            if (contactSelectorConfig.has(MAX_EMAILS_PER_CONTACT_JSON_KEY)) {
                                AndroidPlatform.getInstance().getDataStore().putInt(MAX_EMAILS_PER_CONTACT_DATASTORE_KEY, contactSelectorConfig.getInt(MAX_EMAILS_PER_CONTACT_JSON_KEY));
                            }

                            if (contactSelectorConfig.has(MAX_PHONES_PER_CONTACT_JSON_KEY)) {
                                AndroidPlatform.getInstance().getDataStore().putInt(MAX_PHONES_PER_CONTACT_DATASTORE_KEY, contactSelectorConfig.getInt(MAX_PHONES_PER_CONTACT_JSON_KEY));
                            }
                        }
                    }
                    if (result.has("marketingInterstitialConfig")) {
                        final JSONObject marketingInterstitialConfig = result.getJSONObject("marketingInterstitialConfig");
                        if (marketingInterstitialConfig != null) {
                            if (marketingInterstitialConfig.has("foregroundCount")) {
                                // This key differs from the one setFirstTriggerOverride writes, so
                                // clearOverrides leaves the fetched count in place.
                                AndroidPlatform.getInstance().getDataStore().putInt("REFERRALS_FIRST_TRIGGER_DATASTORE_KEY", marketingInterstitialConfig.getInt("foregroundCount"));
                            }
                            // Intervals are configured in days and stored in milliseconds
                            if (marketingInterstitialConfig.has("daysRemindLater")) {
                                // 86400000 is the number of milliseconds in a day (24 × 60 × 60 ×
                                // 1000), so a daysRemindLater of 3 is stored as 259200000.
                                AndroidPlatform.getInstance().getDataStore().putLong("REFERRALS_REMIND_ME_LATER_DATASTORE_KEY", marketingInterstitialConfig.getLong("daysRemindLater") * 86400000L);
                            }
                            if (marketingInterstitialConfig.has("daysInviteAbandoned")) {
                                AndroidPlatform.getInstance().getDataStore().putLong("REFERRALS_ABANDON_FLOW_RESHOW_COUNT_KEY", marketingInterstitialConfig.getLong("daysInviteAbandoned") * 86400000L);
                            }
                            if (marketingInterstitialConfig.has("daysInviteCompleted")) {
                                AndroidPlatform.getInstance().getDataStore().putLong("REFERRALS_COMPLETE_FLOW_RESHOW_COUNT_KEY", marketingInterstitialConfig.getLong("daysInviteCompleted") * 86400000L);
                            }
                        }
                    }
                } catch (final Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }.execute();
    }

    /**
     * Clears all overrides back to defaults
     */
    public static void clearOverrides() {
        // Zero is the value the limit getters treat as unset, so after this they use the fetched
        // value or the default.
        AndroidPlatform.getInstance().getDataStore().putInt(MAX_SELECTIONS_OVERRIDE_KEY, 0);
        AndroidPlatform.getInstance().getDataStore().putInt(MAX_EMAILS_PER_CONTACT_OVERRIDE_KEY, 0);
        AndroidPlatform.getInstance().getDataStore().putInt(MAX_PHONES_PER_CONTACT_OVERRIDE_KEY, 0);
        AndroidPlatform.getInstance().getDataStore().putInt("REFERRALS_BACKGROUND_COUNT_OVERRIDE_KEY", 0);
        AndroidPlatform.getInstance().getDataStore().putLong("REFERRALS_REMIND_LATER_OVERRIDE_KEY", 0);
        AndroidPlatform.getInstance().getDataStore().putLong("REFERRALS_ABANDON_FLOW_OVERRIDE_KEY", 0);
        AndroidPlatform.getInstance().getDataStore().putLong("REFERRALS_COMPLETED_FLOW_OVERRIDE_KEY", 0);
        AndroidPlatform.getInstance().getDataStore().putBoolean(SHOW_PHONES_KEY, false);
        AndroidPlatform.getInstance().getDataStore().putBoolean(HIDE_EMAILS_KEY, false);
        // Resetting both upload flags makes shouldUploadContacts return true again.
        AndroidPlatform.getInstance().getDataStore().putBoolean(USER_DISABLED_UPLOAD_KEY, false);
        AndroidPlatform.getInstance().getDataStore().putBoolean("ReferralsOverrideWeblabsKey", false);
        AndroidPlatform.getInstance().getDataStore().putBoolean(HAS_UPLOADED_CONTACTS_KEY, false);
        AndroidPlatform.getInstance().getDataStore().putBoolean(SHOULD_HIDE_SOCIAL_GRAPH_OVERRIDE_KEY, false);
    }

    /**
     * Configures an override for the maximum number of contacts who can be invited via Referrals
     *
     * @param maxSelections The new maximum number of contacts that can be invited
     */
    public static void setMaxSelectionsOverride(final int maxSelections) {
        // A value of zero or below is stored but treated as unset, so getMaxTotalSelections then
        // uses the fetched value or the default.
        AndroidPlatform.getInstance().getDataStore().putInt(MAX_SELECTIONS_OVERRIDE_KEY, maxSelections);
    }

    /**
     * Configures an override for the maximum number of emails per contact that can be selected via Referrals
     *
     * @param maxEmails The new maximum number of emails for each contact
     */
    public static void setMaxEmailsOverride(final int maxEmails) {
        AndroidPlatform.getInstance().getDataStore().putInt(MAX_EMAILS_PER_CONTACT_OVERRIDE_KEY, maxEmails);
    }

    /**
     * Configures an override for the maximum number of phones per contact that can be selected via Referrals
     *
     * @param maxPhones The new maximum number of phones for each contact
     */
    public static void setMaxPhonesOverride(final int maxPhones) {
        AndroidPlatform.getInstance().getDataStore().putInt(MAX_PHONES_PER_CONTACT_OVERRIDE_KEY, maxPhones);
    }

    /**
     * Configures an override for the foreground count at which the invitation will be triggered
     *
     * @param count the foreground count
     */
    public static void setFirstTriggerOverride(final int count) {
        AndroidPlatform.getInstance().getDataStore().putInt("REFERRALS_BACKGROUND_COUNT_OVERRIDE_KEY", count);
    }

    /**
     * Configures an override for the amount of time between triggers when a user indicates they
     * want to be reminded later
     *
     * @param interval the interval (in milliseconds)
     */
    public static void setRemindLaterIntervalOverride(final long interval) {
        // Expects milliseconds, the same unit fetchConfiguration stores after converting from
        // days.
        AndroidPlatform.getInstance().getDataStore().putLong("REFERRALS_REMIND_LATER_OVERRIDE_KEY", interval);
    }

    /**
     * Configures an override for the amount of time between triggers when a user abandons the
     * referral flow
     *
     * @param interval the interval (in milliseconds)
     */
    public static void setAbandonFlowIntervalOverride(final long interval) {
        AndroidPlatform.getInstance().getDataStore().putLong("REFERRALS_ABANDON_FLOW_OVERRIDE_KEY", interval);
    }

    /**
     * Configures an override for the amount of time between triggers when a user completes the
     * referral flow
     *
     * @param interval the interval (in milliseconds)
     */
    public static void setCompleteFlowIntervalOverride(final long interval) {
        AndroidPlatform.getInstance().getDataStore().putLong("REFERRALS_COMPLETED_FLOW_OVERRIDE_KEY", interval);
    }

    public static void setShouldShowPhones(final boolean shouldShow) {
        AndroidPlatform.getInstance().getDataStore().putBoolean(SHOW_PHONES_KEY, shouldShow);
    }

    public static void setShouldHideEmails(final boolean shouldHide) {
        AndroidPlatform.getInstance().getDataStore().putBoolean(HIDE_EMAILS_KEY, shouldHide);
    }

    public static void setHasUserDisabledUpload(final boolean disabledUpload) {
        AndroidPlatform.getInstance().getDataStore().putBoolean(USER_DISABLED_UPLOAD_KEY, disabledUpload);
    }

    public static boolean shouldShowPhones() {
        return AndroidPlatform.getInstance().getDataStore().getBoolean(SHOW_PHONES_KEY);
    }

    public static boolean shouldHideEmails() {
        return AndroidPlatform.getInstance().getDataStore().getBoolean(HIDE_EMAILS_KEY);
    }

    public static boolean hasUserDisabledUpload() {
        return AndroidPlatform.getInstance().getDataStore().getBoolean(USER_DISABLED_UPLOAD_KEY);
    }

    /**
     * Sets or removes an override for weblabs
     * @param shouldOverride whether weblabs should be overridden
     */
    public static void setShouldOverrideWeblabs(boolean shouldOverride) {
        // clearOverrides writes false to this same key.
        AndroidPlatform.getInstance().getDataStore().putBoolean("ReferralsOverrideWeblabsKey", shouldOverride);
    }

    /**
     * Returns whether an override for weblabs has been set
     * @return true if weblabs are overridden
     */
    public static boolean shouldOverrideWeblabs() {
        return PaidReferralsUtil.shouldOverrideWeblabs();
    }

    /**
     * Determine whether the user hasn't disabled upload and contacts have not previously been uploaded from this device
     *
     * @return boolean
     */
    public static boolean shouldUploadContacts() {
        // Upload is due only when the user has not opted out and no upload has been recorded.
        // setHasUploadedContacts(true) stops further uploads until the flag is reset.
        return !hasUserDisabledUpload() && !hasUploadedContacts();
    }

    /**
     * Returns whether contacts have been uploaded
     *
     * @return true if contacts have been uploaded
     */
    private static boolean hasUploadedContacts() {
        return AndroidPlatform.getInstance().getDataStore().getBoolean(HAS_UPLOADED_CONTACTS_KEY);
    }

    /**
     * Sets whether contacts have been uploaded
     * @param hasUploadedContacts whether contacts have been uploaded
     */
    public static void setHasUploadedContacts(boolean hasUploadedContacts) {
        AndroidPlatform.getInstance().getDataStore().putBoolean(HAS_UPLOADED_CONTACTS_KEY, hasUploadedContacts);
    }

    /**
     * Returns whether the social graph checkbox in the settings should be hidden.
     * This value is based on a weblab and then can be overriden externally.
     *
     * @return true if the checkbox should be hidden
     */
    public static boolean shouldHideSocialGraphCheckbox() {
        // An active weblab hides the checkbox on its own. The stored flag can only add hiding,
        // never bring the checkbox back, and it is read only while weblab overriding is on.
        return PaidReferralsUtil.isSocialGraphUploadWeblabActivated() ||
                (shouldOverrideWeblabs() && AndroidPlatform.getInstance().getDataStore().getBoolean(SHOULD_HIDE_SOCIAL_GRAPH_OVERRIDE_KEY));
    }

    /**
     * Sets a flag to determine whether the social graph checkbox in the settings should be hidden.
     * The override must be also enabled for the flag to be checked.
     *
     * @param shouldHide whether the checkbox should be hidden in the settings
     */
    public static void setShouldHideSocialGraphCheckboxOverride(final boolean shouldHide) {
        // Only takes effect while shouldOverrideWeblabs() returns true.
        AndroidPlatform.getInstance().getDataStore().putBoolean(SHOULD_HIDE_SOCIAL_GRAPH_OVERRIDE_KEY, shouldHide);
    }

}
