package com.amazon.mShop.core.features.cacheinvalidation;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.platform.service.ShopKitProvider;

/**
 * A configuration read from the runtime config service, which holds one config for the released
 * app and one for its beta.
 */
abstract class DynamicConfiguration {

    /**
     * @return the name of the config of this app: the beta one in a beta version
     */
    String selectAppSpecificConfig(String releaseConfigName, String betaConfigName) {
        return ShopKitProvider.getService(ApplicationInformation.class).isBetaVersion() ? betaConfigName : releaseConfigName;
    }
}
