package com.amazon.mShop.chrome.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A Volley request whose JSON response is parsed with Gson into the given class. A String
 * response class gets the body as it is. A response object that is {@link NetworkResponseAware}
 * is handed the raw network response too.
 */
public class GsonRequest<T> extends Request<T> {

    /**
     * A response that keeps the network response it was parsed from (for metrics).
     */
    public interface NetworkResponseAware {
        void setNetworkResponse(NetworkResponse response);
    }

    private final Gson mGson = new Gson();
    private final Class<T> mClazz;
    private final Map<String, String> mHeaders;
    private final Response.Listener<T> mListener;

    /**
     * A GET request.
     *
     * @param headers extra request headers, or null
     */
    public GsonRequest(String url, Class<T> clazz, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, clazz, headers, listener, errorListener);
    }

    public GsonRequest(int method, String url, Class<T> clazz,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(method, url, clazz, null, listener, errorListener);
    }

    private GsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers,
                        Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mClazz = clazz;
        mHeaders = headers;
        mListener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders != null ? mHeaders : super.getHeaders();
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            final String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            final T result = mClazz == String.class ? mClazz.cast(body) : mGson.fromJson(body, mClazz);
            if (result instanceof NetworkResponseAware) {
                ((NetworkResponseAware) result).setNetworkResponse(response);
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }
}
