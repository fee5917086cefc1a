package com.amazon.mShop.prime;

import com.amazon.mShop.sso.AccessTokenManager;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * This class abstracts the Volley JsonObjectRequest library to fetch JSONObjects and allows requests to
 *  pass through Prime Benefits Service domain with the correct authentication credentials.
 */
public class PrimeBenefitsJsonRequest extends JsonObjectRequest {

    private final AccessTokenManager mAccessTokenManager;

    /** Standard volley constructor that also obtains the access token manager. */
    private PrimeBenefitsJsonRequest(int method, String url, JSONObject jsonRequest,
                           Response.Listener<JSONObject> listener,
                           Response.ErrorListener errorListener)
    {
        super(method, url, jsonRequest, listener, errorListener);
        // Only the manager is captured here. The token itself is fetched each time headers are
        // requested.
        mAccessTokenManager = AccessTokenManager.getInstance();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        try {
            // Base headers are copied into a new map because Volley's default header map is
            // immutable.
            Map<String, String> headers = new HashMap<String, String>(super.getHeaders());
            // This blocks until a token is available. Volley calls getHeaders on its network
            // dispatcher thread, not the main thread.
            String accessToken = mAccessTokenManager.getAccessTokenBlocking();
            headers.put("Authorization", String.format(Locale.ROOT, "bearer %s", accessToken));
            return headers;
        } catch (Exception e) {
            // Any failure is wrapped as AuthFailureError so Volley delivers it to the error
            // listener.
            throw new AuthFailureError("Unable to set AuthToken for request", e);
        }
    }

    /** Factory method that creates a request with caching disabled. */
    public static PrimeBenefitsJsonRequest makePrimeBenefitsJsonRequest(int method, String url,
                                                                        JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        PrimeBenefitsJsonRequest request = new PrimeBenefitsJsonRequest(method, url, jsonRequest, listener, errorListener);
        // Responses are neither read from nor stored in Volley's cache, so every request goes to
        // the network.
        request.setShouldCache(false);
        return request;
    }
}
