/*
 * Holds two allowlists of weblab names, session-based and customer-based, and builds the storage
 * key that ties a customer-based weblab to a customer's directed id. As built here, both sets are
 * empty, so both membership checks return false for any name.
 */
package com.amazon.mShop.core.features.weblab;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

public final class AppStartWeblabUtil {

    static final Set<String> SESSION_BASED_WEBLAB_NAMES =
            new ImmutableSet.Builder<String>()
                    .build();

    static final Set<String> CUSTOMER_BASED_WEBLAB_NAMES =
            new ImmutableSet.Builder<String>()
                    .build();

    private AppStartWeblabUtil() {
    }

    /**
     * A name in the customer set passes both this check and the customer-only check below.
     */
    static boolean isTheWeblabInAllowlist(final String weblabName) {
        return SESSION_BASED_WEBLAB_NAMES.contains(weblabName) || CUSTOMER_BASED_WEBLAB_NAMES.contains(weblabName);

    }

    static boolean isTheWeblabInAllowlistACustomerBasedWeblab(final String weblabName) {
        return CUSTOMER_BASED_WEBLAB_NAMES.contains(weblabName);
    }

    /** Builds the storage key of a customer based weblab from its key and the customer's directed id */
    static String wrapKeyWithDirectedId(final String key, final String customerDirectedId) {
        // For key "k" and id "d" this gives "CUSTOMER_BASED_WEBLAB_TAG_k_d".
        return "CUSTOMER_BASED_WEBLAB_TAG" + "_" + key + "_" + customerDirectedId;
    }

}
