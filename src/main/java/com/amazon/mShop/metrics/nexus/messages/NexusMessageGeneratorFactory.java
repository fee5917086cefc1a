/*
 * Returns a new generator for the given message type on every call, so metric values set on one
 * generator never reach another.
 */
package com.amazon.mShop.metrics.nexus.messages;

/**
 * Makes the generator of each kind of Nexus message.
 */
public class NexusMessageGeneratorFactory {

    public NexusMessageGenerator createMessageGenerator(NexusMessageType nexusMessageType) {
        switch (nexusMessageType) {
            case HOME_CALL:
                return new HomeCallMessageGenerator();
            case APP_INSTALL:
                return new AppInstallMessageGenerator();
            case APPLICATION_STATE:
                return new ApplicationStateMessageGenerator();
            case APPNAV_EVENT:
                return new AppNavEventMessageGenerator();
            case LOCATION_STATE:
                return new LocationStateMessageGenerator();
            // Each of the five current NexusMessageType values has a case, so this is reached only
            // by a type that is added to the enum without a case here.
            default:
                throw new IllegalArgumentException("No generator for " + nexusMessageType);
        }
    }
}
