package com.amazon.windowshop.android.debug;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.amazon.mShop.android.ActivityTerminationReceiver;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.android.util.AppUtils;
import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.mShop.android.weblab.redstone.RedstoneExperiment;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.util.Util;
import com.amazon.rio.j2me.client.persistence.DataStore;
import com.amazon.windowshop.account.CookieHelper;
import com.amazon.windowshop.account.SSO;
import com.amazon.windowshop.android.WindowshopBaseActivity;
import com.amazon.windowshop.locale.LocaleManager;

import java.util.HashMap;
import com.amazon.mShop.platform.AppLocale;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * An activity that activates the Debug view
 */
public class WSDebugSettingsActivity extends WindowshopBaseActivity {

    /**
     * Set by setWeblabAssignmentsModified. Only when true does saving rebuild the experiment
     * cookie.
     */
    private boolean mWeblabAssignmentsModified;
    /**
     * Per-locale copy of DataStore values. UI sections edit it, and it is written back for every
     * locale on save.
     */
    private final Map<Locale, Map<String, String>> mLocaleRelatedSettings = new HashMap<Locale, Map<String, String>>();
    private ActivityTerminationReceiver mTerminationReceiver;

    /**
     * Standard initialization of this activity.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!AppUtils.isAppDebuggable()) {
            finish();
            return;
        }

        mTerminationReceiver = new ActivityTerminationReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(mTerminationReceiver,
                ActivityTerminationReceiver.INTENT_FILTER);

        initSettingsMap();
        setContentView(new WSDebugSettingsView(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTerminationReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mTerminationReceiver);
        }
    }

    /**
     * Reloads every setting for each available locale from DataStore and resets the modified flag,
     * discarding unsaved edits.
     */
    private void initSettingsMap() {
        mWeblabAssignmentsModified = false;
        mLocaleRelatedSettings.clear();
        final DataStore store = AndroidPlatform.getInstance().getDataStore();

        for (final Locale locale : LocaleManager.getAvailableLocales()) {
            final String localeName = locale.toString();
            final Map<String, String> settings = new HashMap<String, String>();
            settings.put("currentServiceUrl", store.getString(
                    "currentServiceUrl", localeName));

            settings.put("currentServiceSecureUrl", store.getString(
                    "currentServiceSecureUrl", localeName));

            settings.put("currentWindowshopServiceUrl", store.getString(
                    "currentWindowshopServiceUrl", localeName));

            settings.put("currentMobileServiceUrl", store.getString(
                    "currentMobileServiceUrl", localeName));

            settings.put("useMobileServiceDebugFlag", store.getString(
                    "useMobileServiceDebugFlag", localeName));

            settings.put("currentSrdsServiceUrl", store.getString(
                    "currentSrdsServiceUrl", localeName));

            settings.put("currentLinkTreeServiceUrl", store.getString(
                    "currentLinkTreeServiceUrl", localeName));

            settings.put("webviewWeblabs", store.getString("webviewWeblabs",
                    localeName));

            // clearSessionData is a request flag, not a stored setting; it starts false for each
            // locale.
            settings.put("clearSessionData", Boolean.FALSE.toString());

            recordInMap(settings, locale);
        }

    }

    /**
     * Method to be used by UI sections to request values they need as they have a locale object during creation and
     * can store values linked to that locale.
     * 
     * @param key
     *            what key to look up in the map
     * @param locale
     *            which locale value to retrieve
     * @return the String value specified by key from the saved map, or null if no values are saved for the locale
     * @throws IllegalArgumentException
     *             if key or locale objects are not specified
     */
    public final String getSettingInMap(final String key, final Locale locale) {
        // An empty key is rejected as well as a null one.
        if (TextUtils.isEmpty(key) || ((null == locale))) {
            throw new IllegalArgumentException("key and locale must be specified");
        }

        String value;
        if (!mLocaleRelatedSettings.containsKey(locale)) {
            // we did not have values saved at all
            value = null;
        } else {
            final Map<String, String> perLocaleSettings = mLocaleRelatedSettings.get(locale);
            value = perLocaleSettings.get(key);
        }

        return value;
    }

    /**
     * Method to be used by UI sections to store values linked to a locale.
     * 
     * @param settings
     *            the map of key value pairs to store inside saved map
     * @param locale
     *            which locale value to store
     * @throws IllegalArgumentException
     *             if locale is not specified
     */
    public void recordInMap(final Map<String, String> settings, final Locale locale) {

        if (null == locale) {
            throw new IllegalArgumentException("localeName must be specified");
        }

        // Existing maps are merged: keys in settings overwrite, other keys stay. A first map is
        // stored as given, so later changes to the caller's map show here too.
        if (mLocaleRelatedSettings.containsKey(locale)) {

            final Map<String, String> currentSettings = mLocaleRelatedSettings.get(locale);
            currentSettings.putAll(settings);
        } else {
            mLocaleRelatedSettings.put(locale, settings);
        }
    }

    /** The settings view names its locales as AppLocale; they are kept under their Locale. */
    public final String getSettingInMap(final String key, final AppLocale locale) {
        return getSettingInMap(key, locale == null ? null : locale.locale);
    }

    public void recordInMap(final Map<String, String> settings, final AppLocale locale) {
        recordInMap(settings, locale == null ? null : locale.locale);
    }

    public void saveChangesAndRestart(final AppLocale locale) {
        saveChangesAndRestart(locale.locale);
    }

    /**
     * Remember that user made some modifications to weblab assignments, so the experiment cookie is rebuilt on save.
     */
    public void setWeblabAssignmentsModified() {
        mWeblabAssignmentsModified = true;
    }

    /**
     * Save the URL-related and other settings from the screen to datastore and restart the app so new URLs
     * and settings will take effect.
     */
    public void saveChangesAndRestart(final Locale locale) {
        // The cookie has the form "experiment=name:value&name:value;". Example: weblab "W1" on
        // path "T1", Redstone weblab "W2" assigned "C", and webviewWeblabs "W3:T2" give
        // "experiment=W1:T1&W2:C&W3:T2;".
        if (mWeblabAssignmentsModified) {
            final FeatureController.Experiment[] experiments = FeatureController.Experiment.values();

            final StringBuilder cookieBuilder = new StringBuilder("experiment=");
            boolean oneExperimentActive = false;

            for (final FeatureController.Experiment experiment : experiments) {

                final String[] names = experiment.getWeblabNames();

                for (final String weblabName : names) {
                    // Empty weblab names are skipped so no bare ":path" pair is written.
                    if (!TextUtils.isEmpty(weblabName)) {
                        final FeatureController.Path path = experiment.getPath();
                        // oneExperimentActive puts '&' only between pairs, never before the first.
                        if (oneExperimentActive) {
                            cookieBuilder.append('&');
                        }

                        cookieBuilder.append(weblabName).append(':').append(path);
                        oneExperimentActive = true;
                    }
                }
            }

            final RedstoneExperiment[] experimentsInRedstone = RedstoneExperiment.values();

            for (final RedstoneExperiment experiment : experimentsInRedstone) {
                // Local-only Redstone experiments stay out of the cookie.
                if (!experiment.isLocalOnly()) {
                    if (oneExperimentActive) {
                        cookieBuilder.append('&');
                    }

                    cookieBuilder.append(experiment.getWeblabName()).append(':')
                            .append(experiment.getWeblab().getTreatmentAssignment());
                    oneExperimentActive = true;
                }
            }

            // Also add webview-specific weblab names and active paths.
            if (null != getSettingInMap("webviewWeblabs", locale)
                    && !getSettingInMap("webviewWeblabs", locale).isEmpty()) {
                if (oneExperimentActive) {
                    cookieBuilder.append('&');
                }

                // The stored string is appended verbatim, so it must already use the
                // name:value&name:value form.
                cookieBuilder.append(getSettingInMap("webviewWeblabs", locale));
            }

            cookieBuilder.append(';');

            // User cookies are cleared before the new experiment cookie is set.
            CookieBridge.clearUserCookies(this);

            final String[] cookies = { cookieBuilder.toString() };
            // The leading dot scopes the cookie to the domain and its subdomains.
            CookieHelper.setCookies(cookies, "http://." + CookieHelper.getDomain(this));
            SSO.syncXMainCookie(true);
        }

        // Save other settings and restart the app so changes can take effect
        saveToDataStore(locale);
        // The restart comes last so every DataStore write above is done before the app reloads.
        AppUtils.restartApp();
    }

    /**
     * Makes the given locale active and saves all per-locale values to datastore so that the app can use them
     * when it restarts
     *
     * @param locale locale to make active
     */
    private void saveToDataStore(final Locale locale) {

        // The chosen locale becomes active, then the settings of all locales are written, not only
        // this one's.
        LocaleManager.getInstance().setLocale(locale, true);

        final Set<Map.Entry<Locale, Map<String, String>>> settingsSet = mLocaleRelatedSettings.entrySet();
        for (Map.Entry<Locale, Map<String, String>> settings : settingsSet) {
            Locale key = settings.getKey();
            Map<String, String> localeSpecificSettingsMap = settings.getValue();

            saveToDataStore(key, localeSpecificSettingsMap);
        }
    }

    private void saveToDataStore(final Locale locale, final Map<String, String> localeSpecificSettingsMap) {
        final Set<Map.Entry<String, String>> s = localeSpecificSettingsMap.entrySet();

        for (final Map.Entry<String, String> settingsEntry : s) {
            final String key = settingsEntry.getKey();
            final String value = settingsEntry.getValue();

            // clearSessionData is consumed here and never written as a key; "true" removes that
            // locale's session data.
            if (Util.isEqual(key, "clearSessionData")) {

                if (Boolean.parseBoolean(value)) {
                    AndroidPlatform.getInstance().getDataStore().removeSessionData(locale.toString());
                }
            } else {
                saveToDataStore(locale, key, value);
            }
        }
    }

    private void saveToDataStore(final Locale locale, final String key, final String value) {
        final DataStore store = AndroidPlatform.getInstance().getDataStore();
        store.putString(key, value, locale.toString());
    }

    /**
     * Force app to crash to verify that app correctly reports crash.
     * 
     * @param v the clicked view
     */
    public void forceAppCrash(View v) {
        // Deliberate crash, used to check crash reporting.
        throw new NullPointerException();
    }
    
    /**
     * Start explicit link tree warmer service
     * @param v the clicked view
     */
    public void startLinkTreeWarmer(View v) {
        // Implicit service intent identified only by its action string.
        Intent intent = new Intent("com.amazon.windowshop.gno.linktree.prefetch");
        startService(intent);
    }
}
