package com.amazon.mShop.AccessPointAndroidMshopFacade.serviceLayer;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.TokenManagement;

import javax.annotation.Nullable;

/**
 * The signed-in customer's access token, from the identity platform (MAP).
 */
public class APMAPServiceAccessor {
    private static final String TAG = APMAPServiceAccessor.class.getSimpleName();
    private static final String ACCESS_TOKEN_KEY = "com.amazon.dcp.sso.token.oauth.amazon.access_token";

    private final MAPAccountManager mapAccountManager;
    private final TokenManagement tokenManagement;
    private final Context applicationContext;

    public APMAPServiceAccessor(MAPAccountManager mapAccountManager, TokenManagement tokenManagement,
                                Context applicationContext) {
        this.mapAccountManager = mapAccountManager;
        this.tokenManagement = tokenManagement;
        this.applicationContext = applicationContext;
    }

    /**
     * Blocks until the token is there, so it runs off the main thread.
     *
     * @return the access token, or null when no customer is signed in or the token can't be had
     */
    @Nullable
    public String getAccessToken() {
        final String account = mapAccountManager.getAccount();
        if (account == null) {
            Log.i(TAG, "No signed-in customer in " + applicationContext.getPackageName());
            return null;
        }
        try {
            final Bundle result = tokenManagement.getToken(account, ACCESS_TOKEN_KEY, new Bundle(), null).get();
            return result == null ? null : result.getString(TokenManagement.KEY_VALUE);
        } catch (Exception e) {
            Log.e(TAG, "Error occurred while getting the access token.", e);
            return null;
        }
    }
}
