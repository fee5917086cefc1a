package com.amazon.windowshop.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.amazon.dcp.settings.SettingStringList;
import com.amazon.dcp.settings.SettingsNamespace;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.mShop.platform.AndroidDataStore;
import com.amazon.shop.android.util.Util;
import com.amazon.windowshop.account.SSO;
import com.amazon.windowshop.locale.LocaleManager;
import com.amazon.windowshop.locale.LocaleSwitchActivity;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Utility class for C-O-R+P-F-M related methods
 */
public class CORPFMUtils {

    // This is the default locale when we cannot reliably predict an appropriate locale from the PFM.
    final private static Locale DEFAULT_LOCALE_FOR_UNSUPPORTED_PFM = LocaleManager.EN_US;

    /**
     * Changes the Windowshop Locale to the Locale based on the PFM. The
     * changes are made immediately and persisted.
     *
     * @return The Locale the Windowshop Locale was set to or will be set to.
     */
    public static Locale switchWindowshopLocaleToPfmDefault(final Context context) {
        // Only writes when the locale differs, so calling this again with the locale already in
        // place does not trigger another persisted change.
        final Locale targetLocale = getDefaultLocaleForCurrentPfm(context);
        if (!LocaleManager.getInstance().getCurrent().equals(targetLocale)) {
            LocaleManager.getInstance().setLocale(targetLocale, true);
        }
        return targetLocale;
    }

    /**
     * Return the default locale given the current PFM.
     * <p>
     * #getDefaultLocaleForPfm
     *
     * @param context Context
     * @return the current default Locale
     */
    public static Locale getDefaultLocaleForCurrentPfm(final Context context) {
        return getDefaultLocaleForPfm(getObfuscatedPfm(context), context);
    }

    /**
     * Return the default locale given a specific PFM. This does not change
     * the Windowshop locale.
     *
     * @param obfuscatedPfm  The obfuscated PFM you want to get the default locale for.
     * @param context Context
     * @return the default Locale for the PFM, or en_US if the PFM is null or unknown
     */
    // context is unused here
    @SuppressWarnings("UnusedParameters")
    public static Locale getDefaultLocaleForPfm(final String obfuscatedPfm, final Context context) {
        final LocaleManager.ObfuscatedMarketplaceId marketplaceId;
        try {
            // valueOf throws NullPointerException for a null PFM and IllegalArgumentException for
            // an ID with no matching constant. Both fall back to EN_US.
            marketplaceId = LocaleManager.ObfuscatedMarketplaceId.valueOf(obfuscatedPfm);
        } catch (NullPointerException | IllegalArgumentException e) {
            return DEFAULT_LOCALE_FOR_UNSUPPORTED_PFM;
        }

        Locale locale = marketplaceId.toLocale();

        // Canada has two official languages and thus two potential marketplaces:
        // ca: the marketplace targeted at English-speaking Canadians
        // fr-CA: the marketplace targeted at French-speaking Canadians
        //
        // If we are on a French device, override the default locale to fr-CA.
        if (LocaleManager.ObfuscatedMarketplaceId.A2EUQ1WTGCTBG2.equals(marketplaceId) &&
                LocaleManager.getInstance().getSystemLocale().getLanguage().equals(LocaleManager.FR_CA.getLanguage())) {
            locale = LocaleManager.FR_CA;
        }

        return locale;
    }

    /**
     * Read a customer attribute of the current MAP account. Returns an empty string if there is
     * no account or the attribute could not be read.
     */
    public static String getCustomerAttribute(Context context, final String attributeName) {
        String cor = "";
        final String currentMAPAccount = SSO.getAmazonAccount(context);

        if(currentMAPAccount != null) {
            CustomerAttributeStore customerAttStore = CustomerAttributeStore.getInstance(context);
            Bundle attributeBundle = customerAttStore.peekAttribute(currentMAPAccount, attributeName);
            // A bundle with "error_code_key" means the read failed. The error is logged and the
            // method returns the empty string.
            if(attributeBundle.containsKey("error_code_key")) {
                int errorCode = attributeBundle.getInt("error_code_key");
                String errorMsg = attributeBundle.getString("error_message_key");
                Log.e("CORPFMUtils", "getCustomerAttribute key: " + attributeName + "; error code: " + errorCode + "; error message: " + errorMsg);
            } else {
                cor = CustomerAttributeStore.getValueOrAttributeDefault(attributeBundle);
            }
        }

        return cor;
    }

    /**
     * Get PFM ID from MAP.
     */
    public static String getObfuscatedPfm(Context context) {
        // An empty result covers a missing account, a read error and an unset attribute. All of
        // them get the fixed default ID below.
        String pfm = getCustomerAttribute(context, "PFM");
        // If the PFM isn't defined, we are supposed to use amazon.com
        if (Util.isEmpty(pfm)) {
            pfm = "ATVPDKIKX0DER";
        }
        return pfm;
    }

    /**
     * Get account COR from MAP.
     */
    public static String getMAPAccountCOR(Context context) {
        return getCustomerAttribute(context, "COR");
    }

    /**
     * Constructs String C-O-R+PFM for the current user.
     */
    public static String getCurrentCORPFM(Context context) {
        String pfm = getObfuscatedPfm(context);
        String cor = getMAPAccountCOR(context);
        // The two parts are joined with no separator. If the COR is empty, the result is just the
        // PFM.
        return cor + pfm;
    }

    /**
     * Wraps the given intent in a LocaleSwitchActivity if the current app locale differs from the default locale
     * of the current PFM, on Kindle platform only. Does nothing on Android platform.
     * @param context the context to use for creating the new intent, if needed
     * @param intent the intent to switch the locale for
     * @return the wrapped intent, or the original intent if the locales match or the given device is Android.
     */
    public static Intent wrapIntentIfNotInPfm(final Context context, final Intent intent) {

        // only wrap on Kindle devices
        if (Device.isKindle()) {
            Locale defaultLocaleForPfm = getDefaultLocaleForCurrentPfm(context);

            if (!LocaleManager.getInstance().getCurrent().equals(defaultLocaleForPfm)) {

                // If the storepicker has marked this locale as storepicker only, as per LocaleManager#isStorepickerOnly(),
                // don't wrap the intent if the default locale (en_US) is the current one.

                if (LocaleManager.getInstance().isStorepickerOnly(defaultLocaleForPfm)) {

                    if (!LocaleManager.getInstance().getCurrent().equals(DEFAULT_LOCALE_FOR_UNSUPPORTED_PFM)) {
                        return createWrappedIntent(context, intent, DEFAULT_LOCALE_FOR_UNSUPPORTED_PFM.toString());
                    }

                    return intent;
                } else {
                    return createWrappedIntent(context, intent, defaultLocaleForPfm.toString());
                }
            }
        }

        return intent;
    }

    private static Intent createWrappedIntent(final Context context, final Intent intentToWrap, final String localeToSwitchTo) {
        // The new intent carries the target locale string and the original intent as extras.
        // CLEAR_TOP removes any activities above an existing LocaleSwitchActivity.
        final Intent newIntent = new Intent(context, LocaleSwitchActivity.class);
        newIntent.putExtra("pfmExtraString", localeToSwitchTo);
        newIntent.putExtra("intentExtra", intentToWrap);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return newIntent;
    }

    /**
     * Tell if the app country is the same as the PFM country.
     */
    public static boolean isAppCountryEqualToPfmCountry(final Context context) {
        final Locale pfmLocale = getDefaultLocaleForCurrentPfm(context);
        final Locale appLocale = LocaleManager.getInstance().getCurrent();

        // Only countries are compared, so en_CA and fr_CA count as equal.
        return appLocale.getCountry().equals(pfmLocale.getCountry());
    }

    private static SettingStringList sSuppressedStores;

    /**
     * Return the list of any stores that should be suppressed for a the current PFM and COR state.
     */
    public static List<String> getSuppressedStores(final Context context) {
        final long lastSuppressionUpdate = AndroidDataStore.getInstance(context).getLong("lastStoreSuppression");
        final long suppressionsAge = System.currentTimeMillis() - lastSuppressionUpdate;
        final long oneDay = 1000 * 60 * 60 * 24;
        // The cache is rebuilt when it is empty or when the stored timestamp is more than 2 *
        // 86,400,000 = 172,800,000 ms old. The timestamp is persisted but the list is static, so
        // every new process reloads once. A clock moved backwards gives a negative age, which
        // never triggers a reload on its own.
        if (sSuppressedStores == null || suppressionsAge > (2 * oneDay)) {
            final String cor = getMAPAccountCOR(context);
            final String pfm = getObfuscatedPfm(context);

            // The COR+PFM specific list falls back to the PFM default list
            final String pfmDefaultKey = String.format("stores_unavailable_%s", pfm);
            // With PFM "P" and COR "C" the key is "stores_unavailable_P_C". Its default is the
            // value stored under "stores_unavailable_P", and that one defaults to an empty list.
            final String corPfmKey = String.format("stores_unavailable_%s_%s", pfm, cor);
            SettingStringList pfmDefaultSuppressedStores = new SettingStringList(SettingsNamespace.DeviceGlobal, pfmDefaultKey, Collections.<String>emptyList());
            sSuppressedStores = new SettingStringList(SettingsNamespace.DeviceGlobal, corPfmKey, pfmDefaultSuppressedStores.getValue());

            AndroidDataStore.getInstance(context).putLong("lastStoreSuppression", System.currentTimeMillis());
        }
        return sSuppressedStores.getValue();
    }

    /* Drops the cached suppressed stores so they are reloaded on the next request */
    public static void clearSuppressedStores() {
        // The persisted timestamp is left as it is. A null field alone forces a reload on the next
        // call.
        sSuppressedStores = null;
    }
}
