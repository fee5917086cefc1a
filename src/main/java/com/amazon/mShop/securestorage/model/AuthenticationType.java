package com.amazon.mShop.securestorage.model;

/**
 * Whether the user must authenticate before a feature's key can be used. NONE keeps the key usable
 * without authentication.
 */
public enum AuthenticationType {
    NONE
}
