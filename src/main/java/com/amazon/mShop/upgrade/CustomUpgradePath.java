package com.amazon.mShop.upgrade;

/**
 * A class to support custom upgrades, from the update resource
 */
public class CustomUpgradePath extends AppUpgradePath {

    /**
     * ctor for CustomUpgradePath
     */
    CustomUpgradePath(){
    }

    @Override
    protected String doGetHtmlLink() {
            // Section 1 is the web link. A resource with fewer sections throws
            // ArrayIndexOutOfBoundsException here.
            return getUpgradeTextContent()[1];
        }

    @Override
    protected String doGetDeepLink() {
            // Section 2 is the deep link.
            return getUpgradeTextContent()[2];
        }
}
