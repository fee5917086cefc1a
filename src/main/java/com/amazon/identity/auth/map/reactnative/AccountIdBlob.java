package com.amazon.identity.auth.map.reactnative;

/**
 * An account on the device as the account switcher lists it: its customer id and its delegatee
 * attribute (set for a child account).
 */
public class AccountIdBlob {
    public final String customerId;
    public final String delegatee;

    public AccountIdBlob(final String customerId, final String delegatee) {
        this.customerId = customerId;
        this.delegatee = delegatee;
    }
}
