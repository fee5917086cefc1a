/*
 * Supplies the metrics transport with an access token taken from the shared token manager, waiting
 * for it if needed.
 */
package com.amazon.mShop.metrics.dcm;

import com.amazon.client.metrics.transport.OAuthHelper;
import com.amazon.mShop.sso.AccessTokenManager;
import com.amazon.mShop.util.Util;

public class DcmOAuthHelper implements OAuthHelper {

    @Override
    public String getAccessToken() throws Exception {
        final String accessToken = AccessTokenManager.getInstance().getAccessTokenBlocking();
        // An empty token throws instead of being handed on.
        if (Util.isEmpty(accessToken)) {
            throw new IllegalStateException("no MAP account");
        }

        return accessToken;
    }
}
