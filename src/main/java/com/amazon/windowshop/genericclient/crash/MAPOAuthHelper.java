/*
 * Supplies an OAuth access token to both the metrics transport and the device utilities, since
 * each declares its own OAuthHelper interface with this method. getAccessToken looks up the
 * signed-in account through SSO using the application context and fails with IllegalStateException
 * when there is none. Otherwise it requests the package's access token from TokenManagement.
 */
package com.amazon.windowshop.genericclient.crash;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.amazon.client.metrics.transport.OAuthHelper;
import com.amazon.identity.auth.device.api.MAPFuture;
import com.amazon.identity.auth.device.api.TokenKeys;
import com.amazon.identity.auth.device.api.TokenManagement;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.windowshop.account.SSO;

public class MAPOAuthHelper implements OAuthHelper, com.amazon.device.utils.OAuthHelper {
    public MAPOAuthHelper() {
    }

    @Override
    public String getAccessToken() throws Exception {
        Context context = AndroidPlatform.getInstance().getApplicationContext();
        String sAccount = SSO.getAmazonAccount(context);
        if (TextUtils.isEmpty(sAccount)) {
            throw new IllegalStateException("No MAP account");
        } else {
            TokenManagement mTokenManagement = new TokenManagement(context);
            String ACCESS_TOKEN_KEY = TokenKeys.getAccessTokenKeyForPackage(context.getPackageName());
            MAPFuture<Bundle> mFuture = mTokenManagement.getToken(sAccount, ACCESS_TOKEN_KEY, null, null);

            // Any exception thrown by get propagates to the caller, and a missing value_key entry
            // comes back as null.
            Bundle foo = mFuture.get();
            return foo.getString("value_key");
        }
    }
}
