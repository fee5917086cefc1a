/*
 * Fetches the shopping cart's item count over HTTP and turns the JSON reply into a CartResponse.
 * fetchCartCount builds the request URI from the service base URL plus the cart API path and query
 * parameters. openConnectionForResult reads the whole body as UTF-8 text, and parseResult maps its
 * JSON fields onto a CartResponse. Network and parse failures are logged and produce null rather
 * than an exception, so callers must handle a null result.
 */
package com.amazon.cart;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class CartClient {
    private static final String TAG = CartClient.class.getSimpleName();

    private Uri getCartUri(String serviceUrl) {
        Uri.Builder builder = Uri.parse(serviceUrl).buildUpon();
        // appendEncodedPath adds the three segments without escaping the slashes, whereas
        // appendPath would encode them as part of a single segment.
        builder.appendEncodedPath("gp/api/cart/1.0");
        return builder.build();
    }

    public CartResponse fetchCartCount(String sessionId, String serviceUrl, String clientName) {
        Uri.Builder builder = getCartUri(serviceUrl).buildUpon();

        // The Uri builder encodes this segment and the query values, so characters such as '&' in
        // a session id stay inside their parameter.
        builder.appendPath("get-cart-count.json");
        builder.appendQueryParameter("session-id", sessionId);
        builder.appendQueryParameter("clientName", clientName);

        Uri uri = builder.build();

        return openConnectionForResult(uri.toString());
    }

    private CartResponse openConnectionForResult(String urlString) {
        CartResponse cartResponse = null;

        if (TextUtils.isEmpty(urlString)) {
            return cartResponse;
        }

        InputStream inputStream = null;
        BufferedReader reader = null;

        try {
            URL url = new URL(urlString);
            URLConnection connection = url.openConnection();
            // Bounds connection setup to 5000 ms; no read timeout is set here, so reading uses the
            // connection's default.
            connection.setConnectTimeout(5000);

            inputStream = connection.getInputStream();

            reader = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("UTF-8")));

            StringBuilder result = new StringBuilder();

            String currentLine;
            while ((currentLine = reader.readLine()) != null) {
                // Each line is trimmed and concatenated without newlines; the JSON parser only
                // needs the tokens in order.
                result.append(currentLine.trim());
            }

            cartResponse = parseResult(result.toString());
        } catch (IOException ioException) {
            // A failed connection or read leaves cartResponse null, and that null is returned.
            Log.e(TAG, ioException.toString(), ioException);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ioException) {
                    Log.e(TAG, ioException.toString(), ioException);
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ioException) {
                    Log.e(TAG, ioException.toString(), ioException);
                }
            }
        }

        return cartResponse;
    }

    private CartResponse parseResult(String result) {
        CartResponse cartResponse = null;

        try {
            cartResponse = new CartResponse();

            JSONObject jsonResponse = new JSONObject(result);

            JSONObject jsonTotal = jsonResponse.optJSONObject("total");
            if (jsonTotal != null) {
                // getInt throws if numActiveItem is missing, which makes the whole parse return
                // null. When total itself is absent, the count is simply left unset.
                int cartCount = jsonTotal.getInt("numActiveItem");
                cartResponse.setCartCount(cartCount);
            }

            // isOK is mandatory: if it is absent or not a boolean, getBoolean throws JSONException
            // and the method returns null.
            boolean isOK = jsonResponse.getBoolean("isOK");
            cartResponse.setIsOK(isOK);

            // These are optional; the opt accessors yield null when the key is missing or holds a
            // different type.
            cartResponse.setCartException(jsonResponse.optJSONObject("exception"));
            cartResponse.setCartErrors(jsonResponse.optJSONArray("extraErrorInfos"));
        } catch (JSONException exception) {
            Log.e(TAG, exception.toString(), exception);
            cartResponse = null;
        }

        return cartResponse;
    }
}
