package com.amazon.identity.auth.device.storage;

import android.util.Log;

/**
 * The sign-in state that the device keeps for its accounts: the local token store and the
 * sign-in cookies.
 */
public class GlobalStorage {
    private static final String LOG_TAG = GlobalStorage.class.getName();

    /**
     * Forgets the primary account after the service refused its token: its tokens, the primary
     * account mark and the sign-in cookies.
     */
    public void cleanUpDeviceStateForPrimaryUser() {
        final LocalTokenAccessor accessor = LocalTokenAccessor.getInstance();
        if (!accessor.clearAuthTokens()) {
            Log.d(LOG_TAG, "Clearing Auth tokens was unsuccessful");
        }
        accessor.resetPrimaryAccount();
        CookieInfo.getInstance().clear();
    }
}
