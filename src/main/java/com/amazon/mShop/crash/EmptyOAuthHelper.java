package com.amazon.mShop.crash;

import com.amazon.device.utils.OAuthHelper;

/**
 * OAuthHelper that always returns an empty access token.
 */
public class EmptyOAuthHelper implements OAuthHelper {

    /**
     * Returns the same empty token on every call and never throws.
     */
    @Override
    public String getAccessToken() throws Exception {
        return "";
    }

}
