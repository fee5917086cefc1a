/*
 * Uninstantiable holder with only a private log tag and no behavior.
 */
package com.amazon.identity.auth.device.framework;

public final class KeyPairGenHelper {
    private KeyPairGenHelper() {
    }

    private static final String TAG = KeyPairGenHelper.class.getName();
}
