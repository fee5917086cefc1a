package com.amazon.internationalization.service.localizationconfiguration.impl;

import com.amazon.mShop.sso.SSOUtil;

/**
 * The auth pools that {@link AuthPoolMarketplaceFilter} reduces the marketplaces by.
 */
public interface SSOUtility {
    /**
     * @return the identifier of the pool, as the account's pool is reported
     */
    String authPoolIdentifier(SSOUtil.AuthPool authPool);

    /**
     * @return the pool of the account the app last signed in with, or null
     */
    String peekAuthPoolFromAccount();
}
