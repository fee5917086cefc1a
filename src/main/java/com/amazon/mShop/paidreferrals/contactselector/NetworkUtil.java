package com.amazon.mShop.paidreferrals.contactselector;

import android.webkit.CookieManager;

import com.amazon.mShop.sso.AccessTokenManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Network helpers of the referrals requests.
 */
final class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * Signs the request in as the app's customer: the web views' cookies for its URL and the customer's access token.
     */
    static void setCookiesAndMapToken(HttpURLConnection connection) throws Exception {
        final String cookies = CookieManager.getInstance().getCookie(connection.getURL().toString());
        if (cookies != null) {
            connection.setRequestProperty("Cookie", cookies);
        }
        final String accessToken = AccessTokenManager.getInstance().getAccessTokenBlocking();
        if (accessToken != null) {
            connection.setRequestProperty("x-amz-access-token", accessToken);
        }
    }

    /** Reads the whole stream as text in the given charset; a null stream gives "". */
    static String getStringFromInputStream(InputStream inputStream, String charset) throws IOException {
        if (inputStream == null) {
            return "";
        }
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        return bytes.toString(charset);
    }
}
