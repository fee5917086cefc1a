package com.amazon.internationalization.service.localizationconfiguration.impl;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.sso.SSOUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Reduces a marketplace set by the account's auth pool. The pool tables are rebuilt on each reduce
 * call, so each call uses the identifiers the SSO utility returns at that time.
 */
public class AuthPoolMarketplaceFilter {

    /**
     * Maps auth pool identifiers to the private marketplace id of that pool.
     */
    Map<String, String> mPrivateAuthPoolMap;
    private Set<String> mPrivateAuthPoolMarketplaces;
    private final SSOUtility mSSOUtil;

    public AuthPoolMarketplaceFilter(SSOUtility ssoUtility) {
        this.mSSOUtil = ssoUtility;
    }

    /*
        Initialize the knowledge base for authenticators accompanied
        with their private marketplaces
     */
    private void initPrivatePoolInfo() {
        mPrivateAuthPoolMap = new HashMap<String, String>();

        mPrivateAuthPoolMap.put(mSSOUtil.authPoolIdentifier(SSOUtil.AuthPool.AmazonCN),
                "AAHKV2X7AFYLW");

        mPrivateAuthPoolMap.put(mSSOUtil.authPoolIdentifier(SSOUtil.AuthPool.AmazonJP),
                "A1VC38T7YXB528");

        // Every marketplace id that is private to some pool; a marketplace in this set is dropped
        // unless the app belongs to that same pool.
        mPrivateAuthPoolMarketplaces = new HashSet<String>();
        for (String privateMarketplaceString : mPrivateAuthPoolMap.values()) {
            mPrivateAuthPoolMarketplaces.add(privateMarketplaceString);
        }
    }

    /**
     *  Reduces the marketplaces according to the auth pool of the account.
     *
     *  Rules:
     *      1. If the app belongs to a private auth pool, keep only that pool's marketplace
     *      2. Otherwise keep all marketplaces that are not private to any auth pool
     *
     * @param marketplaceSet
     *
     * @return reduced set
     */
    public Set<Marketplace> reduce(Set<Marketplace> marketplaceSet) {
        // Must run before the lookups below, because both pool tables stay null until it is
        // called.
        initPrivatePoolInfo();
        String sourceAuthpool = mSSOUtil.peekAuthPoolFromAccount();
        // Null when the account's pool is not a private pool in the table; that selects the
        // shared-marketplace rule below.
        String privateMarketplaceTheAppBelongsTo = mPrivateAuthPoolMap.get(sourceAuthpool);

        Set<Marketplace> result = new HashSet<Marketplace>();
        Set<String> removedMarketplaces = new HashSet<String>();

        for (Marketplace marketplace : marketplaceSet) {
            boolean appBelongsTo_ExistingPrivateMarketplace = mPrivateAuthPoolMarketplaces.contains(marketplace.getObfuscatedId());
            boolean amazonMarketplaceNotPrivate = (appBelongsTo_ExistingPrivateMarketplace == false);

            boolean appBelongsTo_AndCurrentMarketplacePrivate = (privateMarketplaceTheAppBelongsTo != null)
                    && marketplace.getObfuscatedId().equals(privateMarketplaceTheAppBelongsTo);
            boolean matchPrivateAmazonMarketplace = appBelongsTo_AndCurrentMarketplacePrivate;

            // With a private pool, keep only marketplaces whose id equals that pool's id.
            // Otherwise keep every marketplace whose id is not private to any pool.
            if (! (privateMarketplaceTheAppBelongsTo != null
                    ? matchPrivateAmazonMarketplace
                    : amazonMarketplaceNotPrivate ) ) {

                removedMarketplaces.add(marketplace.getObfuscatedId());
            }
            else {
                result.add(marketplace);
            }
        }

        return result;
    }

}
