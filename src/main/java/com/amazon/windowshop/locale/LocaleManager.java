package com.amazon.windowshop.locale;

import android.content.Context;
import android.content.res.Configuration;

import com.amazon.mShop.platform.AndroidDataStore;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.windowshop.R;
import com.amazon.windowshop.util.LocaleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Plugin class for implementing locale functionality
 *
 */
public class LocaleManager {
    public static final Locale EN_US = Locale.US;
    public static final Locale FR_CA = Locale.CANADA_FRENCH;
    public static final Locale ES_MX = new Locale("es", "MX");

    /** The countries of the European marketplaces. */
    private static final List<String> EU_COUNTRIES = Arrays.asList("GB", "DE", "FR", "IT", "ES");

    /** The marketplaces, by their obfuscated ids, and the locale that each one starts in. */
    public enum ObfuscatedMarketplaceId {
        ATVPDKIKX0DER(EN_US),
        A2EUQ1WTGCTBG2(Locale.CANADA),
        A1AM78C64UM0Y8(ES_MX),
        A1F83G8C2ARO7P(Locale.UK),
        A1PA6795UKMFR9(Locale.GERMANY),
        A13V1IB3VIYZZH(Locale.FRANCE),
        APJ6JRA9NG5V4(Locale.ITALY),
        A1RKKUPIHCS9HS(new Locale("es", "ES")),
        A1VC38T7YXB528(Locale.JAPAN),
        AAHKV2X7AFYLW(Locale.CHINA),
        A21TJRUUN4KGV(new Locale("en", "IN"));

        private final Locale mLocale;

        ObfuscatedMarketplaceId(Locale locale) {
            mLocale = locale;
        }

        public Locale toLocale() {
            return mLocale;
        }
    }

    private static final LocaleManager sInstance = new LocaleManager();

    /** The application, set when the app starts (initCustomLocale). */
    private static Context sContext;

    public static LocaleManager getInstance() {
        return sInstance;
    }

    /** Whether the locale's country has a European marketplace. */
    public static boolean isEu(Locale locale) {
        return locale != null && EU_COUNTRIES.contains(locale.getCountry());
    }

    /** The locales that the app can shop in (supported_locales_all). */
    public static List<Locale> getAvailableLocales() {
        final List<Locale> locales = new ArrayList<Locale>();
        for (String name : sContext.getResources().getStringArray(R.array.supported_locales_all)) {
            final String[] parts = name.split("_");
            locales.add(parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]));
        }
        return locales;
    }

    /** The app's current locale. */
    public Locale getCurrent() {
        return AppLocale.getInstance().getCurrentLocale();
    }

    /** The device's locale when the app started. */
    public Locale getSystemLocale() {
        return LocaleUtils.getDeviceLocaleOnAppCreate();
    }

    /**
     * Makes the locale the app's current one, if the app supports it, and applies it to the app's resources.
     *
     * @param persist whether the app starts in this locale next time too
     */
    public void setLocale(Locale locale, boolean persist) {
        LocaleUtils.setCurrentAppLocale(locale.toString());
        if (persist && LocaleUtils.isSupported(locale.toString())) {
            AndroidDataStore.getInstance(sContext).putString("applicationCurrentLocale", locale.toString());
        }
        LocaleUtils.ensureAppLocale(sContext);
    }

    /** Whether the locale is one that the store picker shows but the app doesn't shop in. */
    public boolean isStorepickerOnly(Locale locale) {
        return !LocaleUtils.isSupported(locale.toString());
    }

    /** The string in the app's current locale. */
    public String getString(int resId) {
        return getString(resId, getCurrent());
    }

    /** The string as the given locale has it (a marketplace's setting, such as its name). */
    public String getString(int resId, Locale locale) {
        final Configuration config = new Configuration(sContext.getResources().getConfiguration());
        config.setLocale(locale);
        return sContext.createConfigurationContext(config).getResources().getString(resId);
    }

    /**
     * Initializes the custom locale.
     *
     * @param context The application instance handling this.
     */
    public static void initCustomLocale(Context context) {
        sContext = context.getApplicationContext();
        // This method is static, so it can be called before any LocaleManager instance exists. The
        // instance methods keep no state and only delegate to LocaleUtils.
        LocaleUtils.initLocale(context);
    }

    /**
     * Enforces the custom locale on the given context.
     *
     * @param context context to target configuration update to.
     */
    public void enforceCustomLocale(Context context) {
        LocaleUtils.ensureAppLocale(context);
    }

    /**
     * Helps the user set the locale when the app is running for the first time.
     *
     * @param context The application instance handling this.
     */
    public void setLocaleOnFirstStart(Context context) {
        LocaleUtils.helpUserSetLocale(context, true);
    }
}
