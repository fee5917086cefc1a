package com.amazon.mShop.crash;

import com.amazon.device.crashmanager.DomainChooser;

/**
 * Sends the crash reports of release builds to the production crash server.
 */
public class ProdDomainChooser implements DomainChooser {

    static final String PROD_DOMAIN = "prod";

    @Override
    public String chooseDomain() {
        return PROD_DOMAIN;
    }
}
