package com.amazon.shopkit.service.localization.impl.preferences;

import android.text.TextUtils;

import com.amazon.aee.resolver.EEResolverPublicUtils;
import com.amazon.internationalization.service.localizationconfiguration.LocalizationConfigurationService;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.shopkit.service.localization.impl.startup.LocalizationPickerParameter;
import com.amazon.shopkit.service.localization.impl.util.DeviceInformation;

import java.util.Set;

/**
 * Picks the start-up marketplace. A stored preference wins; otherwise one is derived from the
 * detected device country. Every return goes through setDeviceInformationAndReturn, so the device
 * information always holds the id of the marketplace returned.
 */
public class MarketplaceProvider {
    private final MShopLocalizationPreferences mLocalizationPreferences;
    private final LocalizationConfigurationService mLocalizationConfigurationService;
    private final DeviceInformation mDeviceInformation;
    private final LocalizationPickerParameter mLocalizationPickerParameter;

    public MarketplaceProvider(MShopLocalizationPreferences localizationPref,
                               LocalizationConfigurationService localizationConfigService,
                               DeviceInformation deviceInformation,
                               LocalizationPickerParameter localizationPickerParameter) {
        mLocalizationPreferences = localizationPref;
        mLocalizationConfigurationService = localizationConfigService;
        mDeviceInformation = deviceInformation;
        mLocalizationPickerParameter = localizationPickerParameter;
    }

    public Marketplace getInitialMarketplace() {

        Marketplace localPreferredMarketplace = mLocalizationPreferences.getLocalPreferredMarketplace();
        // A stored preference means this is not a first start, so country detection and the picker
        // parameters are left untouched.
        if (localPreferredMarketplace != null) {
            EEResolverPublicUtils.updateAppFirstStartUserInfo(false);
            return setDeviceInformationAndReturn(localPreferredMarketplace);
        }

        // indicate first start
        EEResolverPublicUtils.updateAppFirstStartUserInfo(true);
        mDeviceInformation.setFirstAppStart(true);

        String detectedCountry = mDeviceInformation.detectCountry().getDetectedCountry();

        // GB is rewritten to UK before any comparison, because the restricted list and the
        // designators below are matched against the rewritten value.
        if ("GB".equalsIgnoreCase(detectedCountry)) {
            detectedCountry = "UK";
        }

        // Countries outside the restricted marketplace list get the restricted default marketplace
        if (mLocalizationPreferences.isBlendersPride()
                && !mLocalizationPreferences.marketplacesForBlendersPride().contains(detectedCountry)) {
            return setDeviceInformationAndReturn(mLocalizationConfigurationService.getMarketplaceById("A21TJRUUN4KGV"));
        }

        // iterate all the supported marketplaces, the first match is returned.
        for (Marketplace marketplace : mLocalizationConfigurationService.getSupportedMarketplaces()) {
            // Only marketplaces without a beta weblab can be chosen, and no international store (a
            // country's retail and exports stores share a designator). The first one in the set's
            // iteration order whose designator equals the country, case-sensitively, is used.
            if (TextUtils.isEmpty(marketplace.getBetaMarketplaceWeblab()) && !marketplace.isInternationalStore()
                    && detectedCountry.equals(marketplace.getDesignator())) {
                mLocalizationPickerParameter.marketplaceMatched();
                return setDeviceInformationAndReturn(marketplace);
            }
        }

        // if can't find one, return US.
        mLocalizationPickerParameter.setLowConfidenceMatch();
        mLocalizationPickerParameter.setFirstStartQueryString(mDeviceInformation);
        return setDeviceInformationAndReturn(mLocalizationConfigurationService.getMarketplaceById("ATVPDKIKX0DER"));
    }

    private Marketplace setDeviceInformationAndReturn(Marketplace marketplace) {
        mDeviceInformation.setMarketplaceId(marketplace.getObfuscatedId());
        return marketplace;
    }

    /**
     * @return The supported marketplaces by the service currently
     */
    public Set<Marketplace> getSupportedMarketplaces() {
        return mLocalizationConfigurationService.getSupportedMarketplaces();
    }
}
