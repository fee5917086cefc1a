/*
 * Fetches a cart item count over HTTPS and turns the JSON reply into a CartResponse.
 * fetchCartCount opens and reads the connection through AAPIHelper, maps I/O and argument failures
 * to CartException, then passes the raw text to parseResult, which picks the count or an error
 * entity by the reply's type field.
 */
package com.amazon.cart;

import java.io.IOException;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AAPICartClient {

    public CartResponse fetchCartCount(final CartRequest cartRequest) throws CartException {
        String responseText;

        try {
            HttpsURLConnection connection = AAPIHelper.openConnectionForResult(cartRequest, "cart.count/v1");
            responseText = AAPIHelper.getResponseFromConnection(connection);
        } catch (IOException e) {
            throw new CartException("Error connecting to AAPI Cart Count Endpoint ", e);
        } catch (IllegalArgumentException e) {
            // Guava's Preconditions.checkArgument in getResponseFromConnection throws
            // IllegalArgumentException for a null connection, so that case is reported here.
            throw new CartException("Error with parameters provided to AAPI Cart Count Endpoint ", e);
        }

        return parseResult(responseText);
    }

    /*package*/ CartResponse parseResult(String responseText) throws CartException {
        CartResponse cartResponse = new CartResponse();

        // A null body gives back an empty CartResponse rather than an exception.
        if (responseText == null) {
            return cartResponse;
        }

        try {
            JSONObject responseJson = new JSONObject(responseText);
            JSONObject entity = responseJson.getJSONObject("entity");
            String type = responseJson.getString("type");

            switch (type) {
                case "cart.count/v1":
                    int count = entity.getInt("items");
                    cartResponse.setCartCount(count);
                    break;
                case "error/v1":
                    // The single error entity is wrapped in a one-element array, so callers read
                    // errors as a JSONArray.
                    JSONArray errorArray = new JSONArray();
                    errorArray.put(entity);
                    cartResponse.setCartErrors(errorArray);
                    break;
                default:
                    throw new CartException(String.format("Invalid response type '%s' returned from AAPI Cart Count Endpoint.", type));
            }
        } catch (JSONException e) {
            // Non-JSON text and a missing entity, type or items key all end up here.
            throw new CartException("Malformed JSON response from AAPI Cart Count Endpoint", e);
        }

        return cartResponse;
    }
}
