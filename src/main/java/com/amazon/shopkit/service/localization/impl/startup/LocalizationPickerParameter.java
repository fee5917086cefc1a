/*
 * Builds and stores the query parameters for the localization picker, and tracks whether the
 * marketplace and the locale were matched. On a first start, the device's detected country and
 * locale become an immutable map. That map, or any other query string passed in, is written to
 * LocalizationPickerPreferences, and setLowConfidenceMatch sets the flag there too. The two
 * matched flags live only in this singleton's memory: they start false and can only be turned on.
 */
package com.amazon.shopkit.service.localization.impl.startup;

import com.amazon.internationalization.service.localization.locale.LanguageTag;
import com.amazon.shopkit.service.localization.impl.util.DeviceInformation;
import com.amazon.shopkit.service.localization.impl.util.StartType;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LocalizationPickerParameter {
    private final LocalizationPickerPreferences localizationPickerPreferences;

    /**
     * Not persisted, and no method here clears it once it is set.
     */
    private boolean isMarketplaceMatched;
    private boolean isLocaleMatched;

    @Inject
    LocalizationPickerParameter(LocalizationPickerPreferences localizationPickerPreferences) {
        this.localizationPickerPreferences = localizationPickerPreferences;
    }

    /**
     * Throws IllegalArgumentException if the detected country or the device locale is null.
     */
    private Map<String, String> getFirstStartParameters(DeviceInformation deviceInformation) {
        return new AWWParameterBuilder()
                .setDeviceCountry(deviceInformation.detectCountry().getDetectedCountry())
                .setDeviceLocale(deviceInformation.getDeviceLocale())
                .build();
    }

    public void setFirstStartQueryString(DeviceInformation deviceInformation) {
        Map<String, String> queryString = getFirstStartParameters(deviceInformation);
        setQueryString(queryString);
    }


    /**
     * Replaces whatever query string is currently stored.
     */
    public void setQueryString(Map<String, String> queryString) {
        localizationPickerPreferences.setQueryString(queryString);
    }

    /**
     * SetCountryTask reads this stored flag to decide whether to show the picker.
     */
    public void setLowConfidenceMatch() {
        localizationPickerPreferences.setLowConfidenceMatch(true);
    }

    public void marketplaceMatched() {
        isMarketplaceMatched = true;
    }

    public boolean isMarketplaceMatched() {
        return isMarketplaceMatched;
    }

    public void localeMatched() {
        isLocaleMatched = true;
    }

    public boolean isLocaleMatched() {
        return isLocaleMatched;
    }

    /**
     * Collects the two device values and turns them into the first-start parameter map; build
     * fails with a NullPointerException unless both setters were called.
     */
    private static class AWWParameterBuilder {
        /**
         * Written into the map as the string "1" under the aww key.
         */
        private static final int AWW = 1;

        private String deviceCountry;
        private Locale deviceLocale;

        AWWParameterBuilder setDeviceCountry(String deviceCountry) {
            Preconditions.checkArgument(deviceCountry != null, "deviceCountry cannot be null");
            this.deviceCountry = deviceCountry;
            return this;
        }

        AWWParameterBuilder setDeviceLocale(Locale deviceLocale) {
            Preconditions.checkArgument(deviceLocale != null, "deviceLocale cannot be null");
            this.deviceLocale = deviceLocale;
            return this;
        }

        /**
         * For a device country "DE", the result is aww="1", c="DE", l set to LanguageTag's string
         * for the device locale, and mode set to FreshInstall's short name. ImmutableMap keeps
         * that insertion order.
         */
        Map<String, String> build() {
            Preconditions.checkNotNull(deviceCountry, "Call setDeviceCountry");
            Preconditions.checkNotNull(deviceLocale, "Call setDeviceLocale");

            return new ImmutableMap.Builder<String, String>()
                    .put(Query.AMAZON_WORLD_WIDE.toString(), String.valueOf(AWW))
                    .put(Query.COUNTRY.toString(), deviceCountry)
                    .put(Query.LOCALE.toString(), LanguageTag.toLocaleString(deviceLocale))
                    .put(Query.MODE.toString(), StartType.FreshInstall.getShortName())
                    .build();
        }
    }

    /**
     * Short query keys; toString returns the key itself, which is how the builder's put calls get
     * their map keys.
     */
    private enum Query {
        COUNTRY("c"),
        LOCALE("l"),
        MODE("mode"),
        AMAZON_WORLD_WIDE("aww");

        private final String queryName;

        Query(String queryName) {
            this.queryName = queryName;
        }

        @Override
        public String toString() {
            return queryName;
        }
    }
}
