package com.amazon.mShop.share;

/**
 * Stores share priority and reftag config information of social apps that
 * should be sorted to the top of the list of available apps.
 */
public class SocialAppConfigGlobal extends AbstractSocialAppConfig {

    /**
     * Default priority if none is defined for this application
     */
    private final int DEFAULT_PRIORITY = 100;

    /**
     * Default reftag if none is defined for this application
     */
    private final String DEFAULT_REFTAG = "u";

    /**
     * A static list of packages in incremental priority with the corresponding
     * priority and reftags
     */
    private final String[] STATIC_CONFIG_PACKAGE_IDS = new String[] {
            "mail",
            "com.android.mms",
            "com.google.android.apps.messaging",
            "com.whatsapp",
            "jp.naver.line.android",
            "com.facebook.katana",
            "com.twitter.android",
            "com.pinterest",
            "com.facebook.orca",
            "com.google.android.gm",
            "com.google.android.apps.docs",
            "com.amazon.mShop.android.share.copy"
            };

    /**
     * Index-aligned with STATIC_CONFIG_PACKAGE_IDS. All three tables must keep the same length
     * (12) and order, or packages pick up the wrong priority or reftag.
     */
    private final int[] STATIC_CONFIG_PRIORITIES = new int[] {
            40,
            50,
            51,
            60,
            65,
            70,
            75,
            80,
            85,
            90,
            95,
            96
    };

    /**
     * Also index-aligned: "com.whatsapp" sits at index 3, so it gets priority 60 and reftag "wa".
     */
    private final String[] STATIC_CONFIG_REFTAGS = new String[] {
            "em",
            "sm",
            "sm",
            "wa",
            "li",
            "fb",
            "tw",
            "pi",
            "fm",
            "em",
            "cp",
            "cp"
    };

    /**
     * Sets the default reftag and priority and hands the static tables to the base class.
     */
    public SocialAppConfigGlobal() {
        mRefTag = DEFAULT_REFTAG;
        mPriority = DEFAULT_PRIORITY;
        // The base constructor has already run, so these tables reach only base class code that
        // runs after construction.
        super.STATIC_CONFIG_PACKAGE_IDS = STATIC_CONFIG_PACKAGE_IDS;
        super.STATIC_CONFIG_PRIORITIES = STATIC_CONFIG_PRIORITIES;
        super.STATIC_CONFIG_REFTAGS = STATIC_CONFIG_REFTAGS;
        super.DEFAULT_REFTAG = DEFAULT_REFTAG;
        super.DEFAULT_PRIORITY = DEFAULT_PRIORITY;
    }
}
