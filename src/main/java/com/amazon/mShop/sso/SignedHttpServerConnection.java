/*
 * Carries one rio service call over HTTP. openOutputStream must run first, because it creates the
 * connection that openInputStream and close then use. The caller writes the request body to the
 * stream it returns and then reads the reply. The connection field holds that state between calls,
 * so one instance serves one exchange at a time.
 */
package com.amazon.mShop.sso;

import com.amazon.rio.j2me.client.rsc.ServiceCall;
import com.amazon.rio.j2me.client.trans.IServiceConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One rio exchange with the service URL that the settings give: the request is POSTed, signed with
 * the customer's access token when one is held, and the reply is read from the response body.
 */
public class SignedHttpServerConnection implements IServiceConnection {

    static final String ACCESS_TOKEN_HEADER = "x-amz-access-token";

    private final String mServiceUrl;

    private HttpURLConnection mConnection;

    public SignedHttpServerConnection(String serviceUrl) {
        mServiceUrl = serviceUrl;
    }

    @Override
    public OutputStream openOutputStream(ServiceCall call) throws IOException {
        mConnection = (HttpURLConnection) new URL(mServiceUrl).openConnection();
        mConnection.setRequestMethod("POST");
        mConnection.setDoOutput(true);
        mConnection.setUseCaches(false);
        mConnection.setRequestProperty("Content-Type", "application/octet-stream");
        // Without a token the header is left off and the request is still sent.
        final String accessToken = AccessTokenManager.getInstance().getAccessTokenNonBlocking();
        if (accessToken != null) {
            mConnection.setRequestProperty(ACCESS_TOKEN_HEADER, accessToken);
        }
        return mConnection.getOutputStream();
    }

    @Override
    public InputStream openInputStream() throws IOException {
        // Reading the response code sends the request if it has not gone yet. Any status but 200,
        // including other 2xx codes such as 204, fails with an IOException that names the status
        // and the URL.
        final int status = mConnection.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + status + " from " + mServiceUrl);
        }
        return mConnection.getInputStream();
    }

    @Override
    public void close() {
        // The connection is still null when close comes before openOutputStream, so closing an
        // unopened exchange does nothing.
        if (mConnection != null) {
            mConnection.disconnect();
        }
    }
}
