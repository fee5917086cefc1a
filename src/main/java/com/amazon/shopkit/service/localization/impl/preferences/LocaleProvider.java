package com.amazon.shopkit.service.localization.impl.preferences;

import com.amazon.aee.resolver.EEResolverPublicUtils;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.shopkit.service.localization.impl.startup.LocalizationPickerParameter;
import com.amazon.shopkit.service.localization.impl.util.DeviceInformation;
import com.amazon.shopkit.service.localization.impl.util.DeviceInformationFactory;
import com.google.common.base.Preconditions;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import javax.inject.Inject;

/**
 * A provider to get the initial and the optimal {@link Locale} from a {@link Marketplace}.
 *
 */
public class LocaleProvider {

    private final MShopLocalizationPreferences mLocalizationPreferences;
    private final DeviceInformation mDeviceInformation;
    private final LocalizationPickerParameter mLocalizationPickerParameter;

    /**
     * DeviceInformation is created once here and kept for the life of this provider. Every app
     * locale chosen below is set on that instance.
     */
    @Inject
    LocaleProvider(final MShopLocalizationPreferences localizationPreferences,
                   final DeviceInformationFactory deviceInformationFactory,
                   final LocalizationPickerParameter localizationPickerParameter) {
        mLocalizationPreferences = localizationPreferences;
        mDeviceInformation = deviceInformationFactory.create();
        mLocalizationPickerParameter = localizationPickerParameter;
    }

    /**
     * An exact device locale wins. Otherwise the first supported locale whose language equals
     * detectLanguage() is taken, in set order. If detectLanguage() gives "fr" and the set is
     * {fr_FR, fr_CA}, the result is fr_FR. Returns null on no match or an empty set.
     */
    private Locale getSupportedLocaleMatchingDeviceLocale(final Set<Locale> supportedLocales) {
        Locale deviceLocale = mDeviceInformation.getDeviceLocale();
        if (supportedLocales.contains(deviceLocale)) {
            return deviceLocale;
        }
        String deviceLanguage = mDeviceInformation.detectLanguage();
        for (Locale locale: supportedLocales) {
            if (locale.getLanguage().equals(deviceLanguage))
                return locale;
        }
        return null;
    }

    /**
     * Returns the first locale whose language is English, whatever its country, or null if there
     * is none.
     */
    private Locale getEnglishLocale(final Set<Locale> supportedLocales) {
        for (Locale locale: supportedLocales) {
            if (locale.getLanguage().equals(Locale.US.getLanguage()))
                return locale;
        }
        return null;
    }

    /**
     * Export mode takes the AIS locale lists instead of the regular ones. Beta locales are removed
     * in both cases. LinkedHashSet keeps the marketplace's order, which decides ties in the
     * language match.
     */
    private Set<Locale> localesNotBehindWeblab(Marketplace marketplace) {
        if (EEResolverPublicUtils.isExportMode()) {
            return aisLocalesNotBehindWeblab(marketplace);
        } else {
            Set<Locale> supportedLocales = new LinkedHashSet<>(marketplace.getSupportedLocales());
            supportedLocales.removeAll(marketplace.getBetaLocales());
            return supportedLocales;
        }
    }

    private Set<Locale> aisLocalesNotBehindWeblab(Marketplace marketplace) {
        Set<Locale> aisSupportedLocales = new LinkedHashSet<>(marketplace.getAisSupportedLocales());
        aisSupportedLocales.removeAll(marketplace.getAisBetaLocales());
        return aisSupportedLocales;
    }

    /**
     * Returns the initial {@link Locale} to use for a given {@link Marketplace}.
     * The selection is based on following priorities:
     * 1. If there is a preferred {@link Locale} and the device language has not changed since it was last stored,
     *    this {@link Locale} is returned.
     * 2. If there is a {@link Locale} that both matches the default {@link Locale} for the device and that is
     *    supported by the {@link Marketplace}, this {@link Locale} is returned.
     * 3. If there is a preferred {@link Locale}, this {@link Locale} is returned.
     * 4. If there is an English {@link Locale} that is supported by the {@link Marketplace}, this {@link Locale} is
     *    returned.
     * 5. If none of the above, this method returns the primary locale of the {@link Marketplace}
     * @param marketplace the {@link Marketplace} from which to get the initial {@link Locale}
     * @return the initial {@link Locale} to use for the specified {@link Marketplace}
     */
    public Locale getInitialLocale(final Marketplace marketplace) {
        Preconditions.checkArgument(marketplace != null, "marketplace cannot be null");

        Locale storedLocale = mLocalizationPreferences.getLocalPreferredLocale();

        final String deviceLanguage = mDeviceInformation.detectLanguage();
        final String previousDeviceLanguage = mLocalizationPreferences.getStoredDeviceLanguage();

        // A missing stored language, as on first run, counts as unchanged. A stored locale is then
        // kept.
        boolean languageChanged = previousDeviceLanguage != null
                && !Objects.equals(deviceLanguage, previousDeviceLanguage);
        // The current language is stored before any return, so the next call compares against this
        // run's language.
        mLocalizationPreferences.storeDeviceLanguage(deviceLanguage);
        if (languageChanged) {
            // Previous languages are recorded only on a change. The stored locale's language is
            // passed as null when no locale is stored.
            mDeviceInformation.setPreviousLanguages(previousDeviceLanguage, 
                    storedLocale != null ? storedLocale.getLanguage() : null);
        }

        // A stored locale is returned without consulting the marketplace, so it may lie outside
        // the supported set.
        if (storedLocale != null && !languageChanged) {
            return setDeviceInformationAndReturn(storedLocale);
        }

        Set<Locale> supportedLocales = localesNotBehindWeblab(marketplace);

        // Match Marketplace locales to the device locale
        Locale deviceLocale = getSupportedLocaleMatchingDeviceLocale(supportedLocales);

        if (deviceLocale != null) {
            // Only a device-locale match is flagged as matched. The stored-locale fallback below
            // raises no flag.
            mLocalizationPickerParameter.localeMatched();
            return setDeviceInformationAndReturn(deviceLocale);
        }

        // The device language changed but doesn't match any of the Marketplace supported languages
        if (storedLocale != null) {
            return setDeviceInformationAndReturn(storedLocale);
        }

        // Low confidence and the first-start query string are set only when there is neither a
        // device match nor a stored locale. The English and primary fallbacks both count as low
        // confidence.
        mLocalizationPickerParameter.setLowConfidenceMatch();
        mLocalizationPickerParameter.setFirstStartQueryString(mDeviceInformation);

        Locale englishLocale = getEnglishLocale(supportedLocales);
        if (englishLocale != null) {
            return setDeviceInformationAndReturn(englishLocale);
        }

        // Default to primary locale
        return setDeviceInformationAndReturn(marketplace.getPrimaryLocale());
    }

    /**
     * Every return path goes through here, so DeviceInformation always holds the locale just
     * returned.
     */
    private Locale setDeviceInformationAndReturn(Locale appLocale) {
        mDeviceInformation.setAppLocale(appLocale);
        return appLocale;
    }

    /**
     * Returns the optimal {@link Locale} to use for a given {@link Marketplace}.
     * The selection is based on following priorities:
     * 1. If there is a {@link Locale} that both matches the default {@link Locale} for the device and that is
     *    supported by the {@link Marketplace}, this {@link Locale} is returned.
     * 2. If there is an English {@link Locale} that is supported by the {@link Marketplace}, this {@link Locale} is
     *    returned.
     * 3. If none of the above, this method returns the primary locale of the {@link Marketplace}
     * @param marketplace the {@link Marketplace} from which to get the optimal {@link Locale}
     * @return the optimal {@link Locale} to use for the specified {@link Marketplace}
     */
    public Locale getOptimalLocale(final Marketplace marketplace) {
        Preconditions.checkArgument(marketplace != null, "marketplace cannot be null");

        // Unlike getInitialLocale, this ignores the stored locale and the language history and
        // sets no picker flags. Only the app locale on DeviceInformation is changed.
        Set<Locale> supportedLocales = localesNotBehindWeblab(marketplace);

        // Match Marketplace locales to the device locale
        Locale deviceLocale = getSupportedLocaleMatchingDeviceLocale(supportedLocales);
        if (deviceLocale != null) {
            return setDeviceInformationAndReturn(deviceLocale);
        }

        // Match marketplace English locale
        Locale englishLocale = getEnglishLocale(supportedLocales);
        if (englishLocale != null) {
            return setDeviceInformationAndReturn(englishLocale);
        }
        // Default to primary locale
        return setDeviceInformationAndReturn(marketplace.getPrimaryLocale());
    }

}
