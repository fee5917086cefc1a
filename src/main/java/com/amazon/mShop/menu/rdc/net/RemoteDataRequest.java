/*
 * Volley request that parses a UTF-8 HTTP body into a Gson JsonObject and sends the context's
 * weblab identifiers as a header. parseNetworkResponse logs network time, then returns an error
 * for an empty body, for JSON that is not an object, and for undecodable or malformed text;
 * otherwise it returns success with cache headers. deliverResponse passes the parsed object to the
 * optional listener.
 */
package com.amazon.mShop.menu.rdc.net;

import com.amazon.mShop.actionBar.AppChromeMetricsLogger;
import com.amazon.mShop.menu.rdc.model.DataRequestContext;
import com.amazon.mShop.menu.rdc.parser.IllegalFormattedJSONException;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/*package*/ class RemoteDataRequest extends Request<JsonObject> {
    /**
     * When this is null, parsed successes are dropped.
     */
    @Nullable
    private Response.Listener<JsonObject> mListener;

    @Nonnull
    private DataRequestContext mContext;

    public RemoteDataRequest(DataRequestContext context, int method, @Nonnull String url,
            @Nullable Response.Listener<JsonObject> listener, @Nullable Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mContext = context;
        mListener = listener;
    }

    @Override
    protected Response<JsonObject> parseNetworkResponse(NetworkResponse response) {
        try {
            AppChromeMetricsLogger appChromeMetricsLogger = AppChromeMetricsLogger.getInstance();
            // The timer is logged before any check, so empty and malformed responses are timed
            // too.
            appChromeMetricsLogger.logTimerMetric("anm_fetch_time",response.networkTimeMs);
            // If empty content is returned, report with a new VolleyError
            if(response.data.length == 0) {
                // The empty-body exception is wrapped as the error's cause so an error listener
                // can identify it through getCause().
                return Response.error(new VolleyError(new EmptyReponseException()));
            }

            /* file in utf-8 format */
            String jsonString = new String(response.data, "UTF-8");
            // Malformed text throws JsonSyntaxException, which is caught below. A valid non-object
            // body such as "[1,2]" parses, then fails the object check.
            JsonElement jsonElement = new JsonParser().parse(jsonString);
            if (!jsonElement.isJsonObject()) {
                return Response.error(new ParseError(new
                    IllegalFormattedJSONException(
                    MessageFormat.format("JSON {0} is not a JsonObject!",
                                         jsonElement.toString()))));
            }

            JsonObject jsonObject = jsonElement.getAsJsonObject();
            // Parsing cache headers from the response lets Volley cache the result according to
            // the HTTP headers.
            return Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JsonObject response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The base headers are copied into a new HashMap because Volley's default implementation
        // returns an immutable empty map.
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        // The weblabs header is sent only when the context has identifiers.
        if(mContext.getWeblabIdentifiersJsonString() != null) {
            headers.put("weblabs", mContext.getWeblabIdentifiersJsonString());
        }
        return headers;
    }

    /*
     * An exception indicates a successful http response has an empty body
     */
    class EmptyReponseException extends Exception {

    }
}
