/*
 * Sends one Volley GET per id to the service URL with the encoded id appended, adding merchantId
 * when it is set. The UTF-8 body is parsed with Gson into ParseAuthenticityIdResponse. Successes
 * go to the listener's completed method; network and parse failures go to its error method.
 */
package com.amazon.vsearch.authenticity;

import android.net.Uri;

import com.amazon.vsearch.config.VSearchApp;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.nio.charset.StandardCharsets;

/**
 * Asks the service at the given URL about an authenticity id (GET url + id, with the marketplace
 * as merchantId) and hands the parsed answer, a transport or parse error to the listener.
 */
public class AuthenticityExternalServiceProxyImpl implements AuthenticityExternalServiceProxy {

    private final ParseAuthenticityIdResponseListener mListener;
    private final String mServiceUrl;
    private final String mMerchantId;
    /**
     * Created on the first parseAuthenticityId call from the app context, then reused for every
     * later request.
     */
    private RequestQueue mRequestQueue;

    public AuthenticityExternalServiceProxyImpl(ParseAuthenticityIdResponseListener listener,
            String serviceUrl, String merchantId) {
        mListener = listener;
        mServiceUrl = serviceUrl;
        mMerchantId = merchantId;
    }

    @Override
    public void parseAuthenticityId(String authenticityId) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(VSearchApp.getInstance().getContext());
        }
        // Uri.encode escapes reserved characters, so an id such as "a b/c" is appended as
        // "a%20b%2Fc" and stays one path segment after the service URL.
        Uri.Builder url = Uri.parse(mServiceUrl + Uri.encode(authenticityId)).buildUpon();
        if (mMerchantId != null) {
            url.appendQueryParameter("merchantId", mMerchantId);
        }
        // Volley calls this error listener for transport failures and for the ParseError below,
        // passing a VolleyError, which is an Exception.
        mRequestQueue.add(new Request<ParseAuthenticityIdResponse>(Request.Method.GET, url.build().toString(),
                mListener::error) {
            @Override
            protected Response<ParseAuthenticityIdResponse> parseNetworkResponse(NetworkResponse response) {
                try {
                    String json = new String(response.data, StandardCharsets.UTF_8);
                    return Response.success(new Gson().fromJson(json, ParseAuthenticityIdResponse.class),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (JsonParseException e) {
                    // Malformed JSON becomes a ParseError, so it reaches the listener's error
                    // method rather than completed.
                    return Response.error(new com.android.volley.ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(ParseAuthenticityIdResponse response) {
                mListener.completed(response);
            }
        });
    }
}
