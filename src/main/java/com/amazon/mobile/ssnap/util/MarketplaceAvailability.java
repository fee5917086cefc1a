package com.amazon.mobile.ssnap.util;

import com.amazon.shopkit.service.localization.Localization;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Singleton;

@Singleton
public class MarketplaceAvailability {

    private static final String TAG = MarketplaceAvailability.class.getSimpleName();

    private static final Set<String> SSNAP_SUPPORTED_MARKETPLACES = ImmutableSet.of(
            "A2EUQ1WTGCTBG2",
            "A1VC38T7YXB528",
            "A1F83G8C2ARO7P",
            "ATVPDKIKX0DER",
            "A2Q3Y263D00KWC",
            "A1AM78C64UM0Y8",
            "AAHKV2X7AFYLW",
            "A1PA6795UKMFR9",
            "A1RKKUPIHCS9HS",
            "A13V1IB3VIYZZH",
            "APJ6JRA9NG5V4",
            // non-launched marketplace, enabled through a weblab treatment
            "A21TJRUUN4KGV"
    );

    // Ensure that any additions here are also added to SSNAP_SUPPORTED_MARKETPLACES, above this comment.
    public static final Set<String> SSNAP_NON_LAUNCHED_MARKETPLACES = ImmutableSet.of(
            "A21TJRUUN4KGV"
    );

    /**
     * Sets.difference returns a view; both inputs are immutable, so its contents are fixed. Every
     * non-launched id must also be in the supported set, or it would never reach the treatment
     * check.
     */
    private static final Set<String> SSNAP_LAUNCHED_MARKETPLACES =  Sets.difference(SSNAP_SUPPORTED_MARKETPLACES, SSNAP_NON_LAUNCHED_MARKETPLACES);

    /**
     * Accessed only from synchronized methods. An entry, once added, is never replaced or removed.
     */
    private final Map<String, String> mNonLaunchedMarketplaceIdToWeblabTreatments = new HashMap<>();

    private final Localization mLocalization;

    public MarketplaceAvailability(Localization localization) {
        mLocalization = localization;
    }

    /**
     * For unknown marketplaces this will return false.
     * For launched marketplaces this will return true.
     * For a marketplace in the SSNAP_NON_LAUNCHED_MARKETPLACES list the locked treatment is checked.
     * @return is this marketplace one that we support.
     */
    protected boolean isAvailableInCurrentMarketplace() {
        final String currentMarketplaceId = mLocalization.getCurrentMarketplace().getObfuscatedId();
        // Unknown ids are rejected first; ids in the supported set but not launched fall through
        // to the locked treatment.
        if (!SSNAP_SUPPORTED_MARKETPLACES.contains(currentMarketplaceId)) {
            return false;
        } else if (SSNAP_LAUNCHED_MARKETPLACES.contains(currentMarketplaceId)) {
            return true;
        } else {
            return isAvailableInNonLaunchedMarketplace(currentMarketplaceId);
        }
    }

    /**
     * Checks whether a marketplace has a treatment that would enable the app in it.
     *
     * @param marketplaceId marketplaceId of the non-launched marketplace to check
     * @return true if the app is available in the given non-launched marketplace, false otherwise
     */
    protected synchronized boolean isAvailableInNonLaunchedMarketplace(String marketplaceId) {
        // A marketplace with no locked treatment gives null and so false; only an exact "T1"
        // enables it.
        return "T1".equals(mNonLaunchedMarketplaceIdToWeblabTreatments.get(marketplaceId));
    }

    /**
     * Locks the weblab treatment for the specified non-launched marketplace id, once.
     *
     * @param marketplaceId      id of the marketplace for which given weblab treatment should be locked
     * @param weblabTreatment    the treatment to be locked for the given marketplace
     * @throws java.lang.IllegalArgumentException when marketplaceId does not belong to non-launched marketplaces
     */
    public synchronized void lockWeblabTreatmentForNonLaunchedMarketplace(String marketplaceId,
                                                                          String weblabTreatment) {
        // Launched or unknown ids throw IllegalArgumentException and are never stored.
        Preconditions.checkArgument(
                SSNAP_NON_LAUNCHED_MARKETPLACES.contains(marketplaceId),
                "marketplaceId should belong to non-launched marketplaces but was: " +
                        marketplaceId);

        // The first lock wins. Later calls with a different treatment are logged and ignored.
        if (!mNonLaunchedMarketplaceIdToWeblabTreatments.containsKey(marketplaceId)) {
            mNonLaunchedMarketplaceIdToWeblabTreatments.put(marketplaceId, weblabTreatment);
            Log.i(TAG, String.format("Locked weblab for marketplace: %s to treatment: %s",
                    marketplaceId, weblabTreatment));
        } else {
            Log.i(TAG, "Weblab treatment lock ignored for marketplace: " + marketplaceId);
        }
    }
}
