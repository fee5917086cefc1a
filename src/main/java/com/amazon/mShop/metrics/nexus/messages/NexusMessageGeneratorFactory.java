package com.amazon.mShop.metrics.nexus.messages;

import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.applicationinformation.ApplicationInformation;

/**
 * Makes the generator of each kind of Nexus message.
 */
public class NexusMessageGeneratorFactory {

    public NexusMessageGenerator createMessageGenerator(NexusMessageType nexusMessageType) {
        switch (nexusMessageType) {
            case HOME_CALL:
                return new HomeCallMessageGenerator();
            case APP_INSTALL:
                AppInstallMessageGenerator appInstall = new AppInstallMessageGenerator();
                AppInstallMessageGenerator_MembersInjector.injectMApplicationInformation(appInstall,
                        () -> ShopKitProvider.getService(ApplicationInformation.class));
                return appInstall;
            case APPLICATION_STATE:
                return new ApplicationStateMessageGenerator();
            case APPNAV_EVENT:
                return new AppNavEventMessageGenerator();
            case LOCATION_STATE:
                return new LocationStateMessageGenerator();
            default:
                throw new IllegalArgumentException("No generator for " + nexusMessageType);
        }
    }
}
