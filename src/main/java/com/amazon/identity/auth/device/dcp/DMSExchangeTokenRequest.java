package com.amazon.identity.auth.device.dcp;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.CallingApplicationInfo;
import com.amazon.identity.auth.device.endpoint.AbstractTokenRequest;
import com.amazon.identity.auth.device.endpoint.TokenResponse;

import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;

/**
 * Exchanges the sign-in of the device's central single sign-on (its maker account, see
 * SSOUtils.getAmazonAccountFromAndroid) for a refresh and an access token of the app: the source
 * token is the OAuth access token that the central sign-on keeps with the account.
 */
public class DMSExchangeTokenRequest extends AbstractTokenRequest {
    static final String DEVICE_ACCESS_TOKEN = "com.amazon.dcp.sso.token.oauth.amazon.access_token";
    static final String ACCOUNT_ID = "com.amazon.dcp.sso.property.account.acctId";

    private String mDirectedId;

    @Override
    public URL getUrl() throws AuthError {
        return pandaUrl(EXCHANGE_PATH);
    }

    @Override
    public void initializePostParams() throws AuthError {
        final Context context = CallingApplicationInfo.getContext();
        final Account account = SSOUtils.getAmazonAccountFromAndroid();
        if (account == null) {
            throw new AuthError("The device has no account to exchange", AuthError.ERROR_TYPE.ERROR_DCP_DMS);
        }
        final AccountManager accountManager = AccountManager.get(context);
        mDirectedId = accountManager.getUserData(account, ACCOUNT_ID);
        postParameters.add(new BasicNameValuePair("source_token_type", "access_token"));
        postParameters.add(new BasicNameValuePair("source_token", accountManager.peekAuthToken(account, DEVICE_ACCESS_TOKEN)));
        postParameters.add(new BasicNameValuePair("requested_token_type", "refresh_token"));
    }

    @Override
    protected TokenResponse generateTokenResponse(final HttpResponse response) {
        return new DMSExchangeTokenResponse(response, mDirectedId);
    }
}
