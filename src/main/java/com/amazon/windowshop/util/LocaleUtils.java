package com.amazon.windowshop.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.format.DateUtils;

import com.amazon.mShop.android.util.AppUtils;
import com.amazon.mShop.util.AttributionUtils;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.platform.AndroidDataStore;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.util.Util;
import com.amazon.rio.j2me.client.persistence.DataStore;
import com.amazon.windowshop.R;
import com.amazon.windowshop.account.SSO;
import com.amazon.windowshop.locale.LocaleSwitchActivity;

import java.util.Locale;
import java.util.TimeZone;

public class LocaleUtils {

    /**
     * Captured once at class load, before ensureAppLocale can change Locale.getDefault().
     * helpUserSetLocale relies on this original device value.
     */
    private static final Locale DEVICE_LOCALE_ON_APP_CREATE = Locale.getDefault();
    /**
     * In-process mirror of the persisted "promptedForIndia" flag.
     */
    public static boolean sPromptedForIndia = false;

    public static Locale getDeviceLocaleOnAppCreate() {
        return DEVICE_LOCALE_ON_APP_CREATE;
    }

    /**
     * Checks and ensures that the app's default locale matches the locale persisted in data store.
     * If it doesn't, fixes the AppLocale, also fixes Locale.getDefault(), and resources.
     *
     * Returns the app's default locale
     */
    public static String ensureAppLocale(Context context) {
        String appDataStoreLocale;

        // Get the locale from app data store.
        Locale appLocale = AppLocale.getInstance().getCurrentLocale();
        DataStore dataStore = AndroidDataStore.getInstance(context);
        // Expects initLocale to have stored a value under this key, because the result is compared
        // without a null check.
        appDataStoreLocale = dataStore.getString(
                "applicationCurrentLocale");

        // Double check if AppLocale is right. If not, fix it.
        if (!appDataStoreLocale.equalsIgnoreCase(appLocale.toString())) {
            setCurrentAppLocale(appDataStoreLocale);
            appLocale = AppLocale.getInstance().getCurrentLocale();
        }

        // Get our locale objects.
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();

        // Update Locale.getDefault() if different.
        Locale defaultLocale = Locale.getDefault();
        if (!appLocale.equals(defaultLocale)) {
            // Changes the JVM-wide default, which affects all later locale-sensitive formatting in
            // the process.
            Locale.setDefault(appLocale);
        }

        // Update resources locale if different.
        if (!appLocale.equals(config.locale)) {
            config.locale = appLocale;
            // Pushes the locale into the shared Resources so later string lookups resolve in it.
            res.updateConfiguration(config, res.getDisplayMetrics());
        }

        // Return app "default" locale.
        return appLocale.toString();
    }

    /**
     * Checks that the configuration locale matches the app's default locale.
     *
     * @param context
     *            Context to access configuration from.
     * @param config
     *            Configuration to update and pass in new configuration.
     */
    public static void ensureConfigLocale(Context context, Configuration config) {
        // Check that we have locale switch feature enabled.
        if (ConfigUtils.isEnabledForApp(context,
                R.bool.config_hasLocaleSwitch)) {
            // Get our locale objects.
            Locale appLocale = AppLocale.getInstance().getCurrentLocale();
            // Update config locale if different.
            if (!appLocale.equals(config.locale)) {
                // Only the passed config is changed; the caller is responsible for applying it.
                config.locale = appLocale;
            }
        }
    }

    /**
     * Sets the current app locale using the given locale name. Checks if the
     * locale is supported and does nothing if it's unsupported.
     */
    public static void setCurrentAppLocale(String localeName) {
        // Check if locale is supported, otherwise do nothing.
        if (isSupported(localeName)) {
            AppLocale.getInstance().setCurrentLocale(localeName);
        }
    }

    /**
     * Sets the default app locale using the given locale name. Checks if the
     * locale is supported and does nothing if it's unsupported.
     */
    public static void setDefaultAppLocale(String localeName) {
        // Check if locale is supported, otherwise do nothing.
        if (isSupported(localeName)) {
            AppLocale.getInstance().setDefaultLocale(localeName);
        }
    }

    /**
     * Initializes the AppLocale with default workflow settings.
     *
     * @param context
     *            Context to access application data store.
     */
    public static void initLocale(Context context) {
        // Get and set initial default locale.
        String defaultLocale = AttributionUtils.readStringFromRawResourceFile(context,
                R.raw.default_locale).trim();
        // The default must be set first, because the current locale falls back to it when the
        // store is empty.
        setDefaultAppLocale(defaultLocale);

        // Get and set initial current locale.
        DataStore dataStore = AndroidDataStore.getInstance(context);
        // May be null or empty if it was never set before.
        String currentLocale = dataStore.getString(
                "applicationCurrentLocale");

        // pt_BR and en_AU are not supported; fall back to en_US.
        if ("pt_BR".equals(currentLocale) || "en_AU".equals(currentLocale)) {
            // A stored pt_BR or en_AU is replaced, and the replacement is persisted at the end of
            // this method.
            currentLocale = "en_US";
        }

        // If it's null or an empty string, it was never set before.
        if (Util.isEmpty(currentLocale)) {
            currentLocale = defaultLocale;
        }

        // Set the current locale.
        setCurrentAppLocale(currentLocale);
        // Set the data store, which may be empty, to the current locale.
        dataStore.putString("applicationCurrentLocale", currentLocale);
    }

    /**
     * Checks whether the app recognizes the locale name as a supported locale.
     *
     * @param localeName
     *            The locale to check whether it's supported.
     */

    public static boolean isSupported(String localeName) {
        // en_IN is not supported on Kindle unless the app is debuggable; pt_BR and en_AU are never supported.
        return (AppLocale.getInstance().isSupported(localeName)
                && !("en_IN".equals(localeName) && Device.isKindle() && !WSAppUtils.isAppDebuggable())
                && !"pt_BR".equals(localeName)
                && !"en_AU".equals(localeName));
    }

    /**
     * Determines whether or not to prompt the user for locale selection.
     *
     * If this is the first time the app is started (or, with an Amazon account, the first time
     * this user/PFM pair has started it), the app locale is set from the device locale when that
     * locale is supported. Otherwise the default locale is used and, if requested, the locale
     * switch screen is shown.
     *
     * @param context
     */
    public static void helpUserSetLocale(final Context context,
            boolean showDialogIfNoMatch) {

        // Calling this on a debuggable Kindle build is treated as a programming error and throws.
        if (AppUtils.isAppDebuggable() && Device.isKindle()) {
            throw new RuntimeException("Google Play only method");
        }

        // Does nothing unless the locale switch feature is enabled for this app.
        if(!ConfigUtils.isEnabledForApp(context,R.bool.config_hasLocaleSwitch)) {
            return;
        }
        DataStore dataStore = AndroidPlatform.getInstance().getDataStore();
        boolean hasAccount = SSO.hasAmazonAccountAuthenticationService(context);
        // Zero means no start has been recorded in any locale.
        int appRanCount = AndroidPlatform.getInstance().getAppStartCountForAllLocales();
        //if this is the first time running and this is either not a canary user or this is the
        //first time this canary user has run the app, do the state logic
        if ((appRanCount == 0 && !hasAccount)
                || (hasAccount && !AndroidDataStore.getInstance(context).getBoolean
                        ("appStartedOnceForUserCorPfm"))) {
            // Set promptedForIndia to true now because we don't want the
            // default message that prompts for India because this is the first
            // time a user is using the app.
            dataStore.putBoolean("promptedForIndia", true);
            // Marks the India prompt as done so promptForIndia does not show it after this
            // first-run setup.
            sPromptedForIndia = true;

            // Uses the device locale captured at class load, not Locale.getDefault(), which
            // ensureAppLocale may have changed since.
            Locale deviceLocale = LocaleUtils.getDeviceLocaleOnAppCreate();
            String currentLocale = AppLocale.getInstance().getLocaleName(deviceLocale);


            //on canary, we don't support japanese or chinese (they're Japan and China
            //marketplace locales)
            if ((hasAccount && ("ja_JP".equals(currentLocale) || "zh_CN".equals(currentLocale)))||
                    !isSupported(currentLocale)) {
                // Reached when the device locale is unsupported, or when it is ja_JP or zh_CN and
                // an account exists. Falls back to the build default read from a raw resource.
                final String defaultLocale = AttributionUtils.readStringFromRawResourceFile(
                        context, R.raw.default_locale).trim();

                setCurrentAppLocale(defaultLocale);
                dataStore.putString("applicationCurrentLocale", defaultLocale);

                //show the locale switch screen
                if (showDialogIfNoMatch) {
                    // Set persisted boolean detailing that we've launched for the first time on this COR PFM.
                    AndroidDataStore.getInstance(context).putBoolean
                    ("appStartedOnceForUserCorPfm", true);

                    // The per-account first-run flag is set only when the switch screen is shown.
                    // With an account and showDialogIfNoMatch false, this branch runs again on a
                    // later call.
                    final Intent intent = new Intent(context,
                            LocaleSwitchActivity.class);
                    // NEW_TASK is required because context may not be an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivity(intent);
                }
            }
            else{

                //the device locale is supported...  simply launch our app in that
                //locale (with fr_CA special case)
                AndroidDataStore.getInstance(context).putBoolean
                ("appStartedOnceForUserCorPfm", true);

                // shouldUseINLocale reads the system configuration, not currentLocale, so the
                // India rule below can override this mapping.
                if ("fr_CA".equals(currentLocale)) {
                    currentLocale = "en_CA";
                }

                //if the user meets the time zone and locale requirements for India,
                //launch in Indian english
                if(shouldUseINLocale()) {
                    currentLocale="en_IN";
                }
                setCurrentAppLocale(currentLocale);
                dataStore.putString("applicationCurrentLocale", currentLocale);
                AppUtils.resetStatus();

            }
        }

    }

    /**
     * Check if we should use Indian English workflow.
     *
     * @return True if we should use India workflow in English.
     */
    private static boolean shouldUseINLocale() {
        //get device locale
        String deviceLocale = Resources.getSystem().getConfiguration().locale.toString();
        //check to see if we're in the IN timezone (+5 30) and the device locale is
        //en_IN, en_GB or en_US
        return (TimeZone.getDefault().getRawOffset() == 5 * DateUtils.HOUR_IN_MILLIS +  30 * DateUtils.MINUTE_IN_MILLIS)
                && (deviceLocale.equals("en_IN") || deviceLocale.equals("en_GB") || deviceLocale.equals("en_US"));
    }

    /**
     * display the locale switch screen asking the user to change to English INR,
     * once, if the India workflow applies
     */
    public static void promptForIndia(Context context) {
        final DataStore data_store = AndroidPlatform.getInstance().getDataStore();
        boolean promptedForIndia = data_store.getBoolean("promptedForIndia");

        if (!promptedForIndia) {
            // Set promptedForIndia to true now because we don't want the
            // default message that prompts for India when the user hits
            // their back button.

            data_store.putBoolean("promptedForIndia", true);
            sPromptedForIndia = true;

            // Needs a raw UTC offset of exactly 5 h 30 min (5 * 3,600,000 + 30 * 60,000 =
            // 19,800,000 ms) and an en_IN, en_GB or en_US device locale. The flag above is already
            // set, so this check runs at most once per stored data.
            if(shouldUseINLocale()) {
                final Intent i_without_canceled_register = new Intent(context,
                        LocaleSwitchActivity.class);
                i_without_canceled_register.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Marks this launch of LocaleSwitchActivity as the India prompt.
                i_without_canceled_register.putExtra("indiaExtra", true);
                context.startActivity(i_without_canceled_register);
            }
        }
    }
}
