/*
 * Opens, authenticates and reads the HTTPS connection for a cart count request.
 * openConnectionForResult chooses between OAuth through the signed-in account and signing with a
 * lazily created static AAPIRequestSigner, and on both paths applies the GET method and the
 * headers taken from the CartRequest. getResponseFromConnection then reads the body as UTF-8,
 * falling back to the error stream when the normal stream fails, so server error replies still
 * reach the JSON parser.
 */
package com.amazon.cart;

import android.content.Context;
import android.util.Base64;

import com.amazon.api.authentication.signing.AAPIRequestSigner;
import com.amazon.identity.auth.device.api.AuthenticatedURLConnection;
import com.amazon.identity.auth.device.api.AuthenticationMethodFactory;
import com.amazon.identity.auth.device.api.AuthenticationType;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.google.common.base.Preconditions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/*package*/ class AAPIHelper {

    /**
     * Created on first use in signConnection and then reused for every request made without a
     * signed-in account.
     */
    private static AAPIRequestSigner sDefaultRequestSigner;

    private static final String REQUESTSIGNER_ID = "YOUR_REQUEST_SIGNER_ID";

    // Base64-encoded signing secret
    private static final String REQUESTSIGNER_SECRET = "YOUR_BASE64_REQUEST_SIGNER_SECRET";


    /**
     * Signs the connection with a shared request signer that is created on first use.
     */
    /*package*/
    static void signConnection(final HttpsURLConnection connection) throws IOException {
        if (sDefaultRequestSigner == null) {
            sDefaultRequestSigner = new AAPIRequestSigner(REQUESTSIGNER_ID,
                    Base64.decode(REQUESTSIGNER_SECRET, Base64.DEFAULT), "HmacSHA1");
        }

        sDefaultRequestSigner.signConnection(connection);
    }

    /*package*/
    static HttpsURLConnection openConnectionForResult(final CartRequest apiRequest, String type) throws IOException {

        Context context = apiRequest.getContext();
        URL url = apiRequest.getUrl();

        // With a signed-in account the connection uses OAuth; otherwise the request is signed
        // with the shared request signer
        MAPAccountManager mapAccountManager = new MAPAccountManager(context);
        String directedId = mapAccountManager.getAccount();
        HttpsURLConnection connection;

        // An empty directed ID counts as no account. Headers are set before signConnection so they
        // are already on the connection when the signer runs.
        if (directedId == null || directedId.equals("")) {
            connection = (HttpsURLConnection) url.openConnection();
            AAPIHelper.setConnectionHeaders(apiRequest, connection, type);
            AAPIHelper.signConnection(connection);
            connection.connect();
        } else {
            // This path does not call connect(); the connection opens when
            // getResponseFromConnection first asks for a stream.
            connection = (HttpsURLConnection) AuthenticatedURLConnection.openConnection(url,
                    new AuthenticationMethodFactory(context, directedId).newAuthenticationMethod(AuthenticationType.OAuth));
            AAPIHelper.setConnectionHeaders(apiRequest, connection, type);
        }

        return connection;
    }

    /*package*/
    static void setConnectionHeaders(final CartRequest cartRequest, HttpsURLConnection connection, String type) throws ProtocolException {
        connection.setRequestMethod("GET");
        connection.setRequestProperty("Accept-Language",
                cartRequest.getLanguage());

        // With luxury included, the Accept header also names an experiment, matching the
        // additionalCarts=LUXURY query parameter that CartRequest.Builder adds to built URLs. With
        // type cart.count/v1, the header ends in type="cart.count/v1".
        if (!cartRequest.isIncludeLuxury()) {
            connection.setRequestProperty("Accept",
                    String.format("application/vnd.com.amazon.api+json; type=\"%s\"", type));
        } else {
            connection.setRequestProperty("Accept",
                    String.format("application/vnd.com.amazon.api+json; type=\"%s\"; experiments=\"additionalCartsToCount_bond190603\"", type));
        }

        connection.setRequestProperty("X-Amzn-Session-Id",
                cartRequest.getSessionId());
        connection.setRequestProperty("X-Amzn-Device-Id",
                cartRequest.getDeviceId());
        connection.setRequestProperty("X-Amzn-UBID",
                cartRequest.getUbid());
        // For version 1.2.3 and build 400 this sends
        // name=CartAndroidClient,version=1.2.3,build=400.
        connection.setRequestProperty("X-Amzn-App-Id",
                String.format("name=CartAndroidClient,version=%s,build=%s", cartRequest.getVersion(), cartRequest.getBuild()));
    }

    /*package*/
    static String getResponseFromConnection(final HttpsURLConnection connection) throws IOException {
        Preconditions.checkArgument(connection != null, "connection cannot be null");
        InputStream inputStream = null;
        try {
            inputStream = connection.getInputStream();
            return readInputStream(inputStream);
        } catch (IOException e) {
            InputStream errorStream = null;
            try {
                errorStream = connection.getErrorStream();
                if (errorStream == null) {
                    throw e;
                } else {
                    return readInputStream(errorStream);
                }
            } finally {
                if (errorStream != null) {
                    errorStream.close();
                }
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    private static String readInputStream(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return null;
        }

        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];

        int length;
        // Bytes are copied in 1 KB chunks until end of stream and decoded as UTF-8 only once at
        // the end, so a multi-byte character split across two chunks is still decoded correctly.
        while ((length = inputStream.read(buffer)) != -1) {
            result.write(buffer, 0, length);
        }

        return result.toString("UTF-8");
    }
}
