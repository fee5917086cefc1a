/*
 * Applies a single startup action to stored state. A marketplace switch writes the chosen
 * marketplace and locale into the localization preferences. A picker request sets the
 * low-confidence flag in the picker preferences. Both preference objects are injected from the
 * shared localization component during construction. In the marketplace case, a missing parameter
 * or an unsupported locale throws before anything is written.
 */
package com.amazon.shopkit.service.localization.impl.util.startupaction;

import com.amazon.internationalization.service.localization.locale.LocaleParser;
import com.amazon.internationalization.service.localizationconfiguration.LocalizationConfigurationService;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.impl.dagger.LocalizationComponentProvider;
import com.amazon.shopkit.service.localization.impl.preferences.MShopLocalizationPreferences;
import com.amazon.shopkit.service.localization.impl.startup.LocalizationPickerPreferences;

import java.util.Locale;

import javax.inject.Inject;

import org.json.JSONException;

/**
 * Carries out a localization startup action on the stored preferences.
 */
public class LocalizationStartupActionExecutor {
    /**
     * Set by the component's inject call in the constructor, and null until that call runs.
     */
    @Inject
    MShopLocalizationPreferences mShopLocalizationPreferences;

    @Inject
    LocalizationPickerPreferences localizationPickerPreferences;

    private final ActivityUtilsAdapter mActivityUtilsAdapter;

    public LocalizationStartupActionExecutor(final ActivityUtilsAdapter activityUtilsAdapter) {
        mActivityUtilsAdapter = activityUtilsAdapter;
        // Fills both injected fields from the shared component, which is built on first use.
        LocalizationComponentProvider.getComponent().inject(this);
    }

    /**
     * @throws JSONException when a parameter of the action is missing
     * @throws IllegalArgumentException when the marketplace or locale is not valid
     */
    public void execute(final LocalizationStartupAction action) throws JSONException {
        switch (action.getAction()) {
            case SWITCH_MARKETPLACE:
                final Marketplace marketplace = ShopKitProvider.getService(LocalizationConfigurationService.class)
                        .getMarketplaceById(action.getParameter("marketplace"));
                // The parser can return null. The next check treats that case like an unsupported
                // locale: for example, a locale of "en_GB" on a marketplace whose supported
                // locales do not include it throws IllegalArgumentException.
                final Locale locale = LocaleParser.parseLocale(action.getParameter("locale"));
                if (locale == null || !marketplace.getSupportedLocales().contains(locale)) {
                    throw new IllegalArgumentException("Locale " + action.getParameter("locale")
                            + " is not supported in " + marketplace.getDesignator());
                }
                // Runs only after the locale check passes, so the preferences are never given a
                // locale the marketplace does not list.
                mShopLocalizationPreferences.setPreferences(marketplace, locale);
                break;
            case SHOW_PICKER:
                localizationPickerPreferences.setLowConfidenceMatch(true);
                break;
            // Cannot be reached with the two current constants. It makes any constant added to
            // Action without a matching case fail loudly.
            default:
                throw new IllegalArgumentException("Unknown startup action " + action.getAction());
        }
    }
}
