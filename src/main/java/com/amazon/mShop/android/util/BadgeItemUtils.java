/*
 * Tells which badge type an offer listing carries. Each public check passes one of five constants
 * to hasBadgeType. Since a badge has a single type string, an offer matches at most one check, and
 * an offer with no badge info or no badge matches none.
 */
package com.amazon.mShop.android.util;

import com.amazon.rio.j2me.client.services.mShop.BadgeInfo;
import com.amazon.rio.j2me.client.services.mShop.BasicOfferListing;

/**
 * Reads what an offer's badge says about it: add-on item, or which Prime shipping it is eligible
 * for. The badge type names are the constants' own names.
 */
public final class BadgeItemUtils {

    /**
     * The match is exact, so PRIME does not match a PRIME_PLUS badge.
     */
    public static final String ADD_ON = "ADD_ON";
    public static final String PRIME = "PRIME";
    public static final String PRIME_PLUS = "PRIME_PLUS";
    public static final String PRIME_FRESH = "PRIME_FRESH";
    public static final String PRIME_PANTRY = "PRIME_PANTRY";

    private BadgeItemUtils() {
    }

    public static boolean isAddOnItem(final BasicOfferListing offer) {
        return hasBadgeType(offer, ADD_ON);
    }

    public static boolean isPrimeItem(final BasicOfferListing offer) {
        return hasBadgeType(offer, PRIME);
    }

    public static boolean isPrimePlusItem(final BasicOfferListing offer) {
        return hasBadgeType(offer, PRIME_PLUS);
    }

    public static boolean isPrimeFreshItem(final BasicOfferListing offer) {
        return hasBadgeType(offer, PRIME_FRESH);
    }

    public static boolean isPrimePantryItem(final BasicOfferListing offer) {
        return hasBadgeType(offer, PRIME_PANTRY);
    }

    /**
     * The offer must not be null, because its badge info is read without a check. Matching is
     * case-sensitive.
     */
    private static boolean hasBadgeType(final BasicOfferListing offer, final String type) {
        final BadgeInfo badgeInfo = offer.getBadgeInfo();
        return badgeInfo != null && badgeInfo.getBadge() != null && type.equals(badgeInfo.getBadge().getType());
    }
}
