package com.amazon.mShop.share;

/**
 * The share config of the current locale: the priorities and ref tags of the social apps that the
 * share chooser lists first. The global tables (SocialAppConfigGlobal) are the only ones the app
 * holds, so every marketplace uses them.
 */
public final class SocialAppConfig {

    private static AbstractSocialAppConfig sLocaleConfig;

    private SocialAppConfig() {
    }

    public static synchronized AbstractSocialAppConfig getLocaleConfigInstance() {
        if (sLocaleConfig == null) {
            sLocaleConfig = new SocialAppConfigGlobal();
        }
        return sLocaleConfig;
    }
}
