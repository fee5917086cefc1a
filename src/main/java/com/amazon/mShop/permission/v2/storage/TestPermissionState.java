package com.amazon.mShop.permission.v2.storage;

import com.amazon.mShop.testsupport.permission.PermissionServiceTestProvider;

/**
 * Permission states that a test run sets through test support, in place of the stored and
 * system states.
 */
public class TestPermissionState {

    /**
     * @param key a resource name, or a request key (see PermissionUtils.getKeyString)
     * @return the state's name, or null when no test sets it
     */
    public String getState(final String key) {
        return new PermissionServiceTestProvider().getPermissionState(key);
    }
}
