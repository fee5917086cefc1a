/*
 * Builds and sends multipart POST requests to the London Calling endpoint and hands each JSON
 * reply back to LondonCallingEndpointCaller. init stores the account, server URL, a weak context
 * reference and a DeviceInfo. triggerCall then serializes that DeviceInfo into the body, appends
 * account, timestamp, auth token and language as query parameters, picks the beta or default URL
 * from shared preferences and queues a Volley request. Replies go to
 * LondonCallingEndpointCaller.setEndPointJSON with the isDetailsPage flag, while errors are only
 * logged. The request queue lives until clear stops and drops it.
 */
package com.amazon.vsearch.modes.v2.londoncalling.endpoint;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.util.Log;

import com.a9.mobile.api.auth.ClientAccountInfo;
import com.amazon.vsearch.modes.v2.londoncalling.json.LondonCallingJSONObject;
import com.amazon.vsearch.modes.v2.londoncalling.json.SearchResult;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrorel.android.engine.library.fragments.FlowStateEngineParameters;
import com.valrorel.android.engine.library.impl.servermatch.ClientDeviceInfo;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONObject;

public class LondonCallingEndpointCallHelper {
    private static final String TAG = LondonCallingEndpointCallHelper.class.getSimpleName();
    private static RequestQueue mRequestQueue;
    /**
     * sVisualSearchAccount and mVisualSearchServerUrl are static, so they keep the last init's
     * values even after clear drops the singleton. mContextRef and mDeviceInfo belong to the
     * instance.
     */
    private static ClientAccountInfo sVisualSearchAccount;
    private static String mVisualSearchServerUrl;
    /**
     * Held weakly, so the helper does not keep the context reachable; queue creation and the URL
     * lookups call get() on it.
     */
    private WeakReference<Context> mContextRef;
    private static LondonCallingEndpointCallHelper sTriggerCallHelper;
    /**
     * Rebuilt on each triggerCall. The queued request's getBodyContentType and getBody read this
     * field each time Volley calls them.
     */
    private HttpEntity mMultiPartEntity;
    private ClientDeviceInfo mDeviceInfo;

    private LondonCallingEndpointCallHelper() {
    }

    /**
     * Lazily creates the shared instance; after clear a new one is created, and it needs init
     * again.
     */
    public static synchronized LondonCallingEndpointCallHelper getInstance() {
        if (sTriggerCallHelper == null) {
            sTriggerCallHelper = new LondonCallingEndpointCallHelper();
        }
        return sTriggerCallHelper;
    }

    /**
     * Must run before triggerCall, which reads every value set here.
     */
    public void init(ClientAccountInfo clientAccountInfo, Context mContext, FlowStateEngineParameters parameters) {
        sVisualSearchAccount = clientAccountInfo;
        mVisualSearchServerUrl = parameters.getVisualSearchServerUrl();
        mContextRef = new WeakReference<>(mContext);
        mDeviceInfo = new DeviceInfo(mContext, parameters);
    }

    /**
     * All failures while building or queuing the request, including a bad URL, are caught and
     * logged inside this method.
     */
    public void triggerCall(final Map<String, String> formDataParams, final LondonCallingEndpointCaller londonCallingEndpointCaller, final boolean isDetailsPage) throws
            URISyntaxException {
        try {
            // The queue is made once and reused by later calls until clear stops it.
            if (mRequestQueue == null) {
                mRequestQueue = Volley.newRequestQueue(mContextRef.get().getApplicationContext());
            }
            // If the device metadata cannot be serialized, postData is null and the entity becomes
            // null. The request then falls back to JsonObjectRequest's own body and content type.
            final Map<String, String> postData = multipartPostData();
            mMultiPartEntity = createMultiPartEntity(postData);
            final Map<String, String> params = appendToFormDataParams(formDataParams);

            String url = getEndpointURL();
            // The JSON request body is null because the real body comes from the multipart entity
            // through the overrides below.
            final JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, appendToUrl(url, params), null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            String responseString = response.toString();
                            Log.d(TAG, responseString);
                            testJSONParsing(responseString);
                            // Routes the reply through the caller's static setter, which chooses
                            // the home page or details page handler from isDetailsPage.
                            LondonCallingEndpointCaller.setEndPointJSON(responseString, isDetailsPage);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // No callback runs on error, so a registered handler receives nothing for this
                    // request.
                    Log.e(TAG, "Error contacting the Endpoint");

                }
            }
            ) {
                @Override
                public String getBodyContentType() {
                    if (mMultiPartEntity != null)
                        return mMultiPartEntity.getContentType().getValue();
                    else {
                        return super.getBodyContentType();
                    }
                }

                @Override
                public byte[] getBody() {
                    if (mMultiPartEntity != null) {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // Starts empty, so a failed write sends a zero-length body rather than
                        // null.
                        byte[] body = new byte[0];
                        try {
                            mMultiPartEntity.writeTo(bos);
                            body = bos.toByteArray();
                        } catch (Exception e) {
                            Log.e(TAG, "Exception on writing to output stream: " + e);
                        } finally {
                            try {
                                bos.close();
                            } catch (IOException e) {
                                Log.e(TAG, "Exception on closing the output stream: " + e);
                            }
                        }
                        return body;
                    } else
                        return super.getBody();
                }
            };
            mRequestQueue.add(jsObjRequest);
            // The full request URL carries the auth token, so only the endpoint is logged
            Log.d(TAG, url);
            Log.d(TAG, new String(jsObjRequest.getBody()));
        } catch (Exception e) {
            Log.e(TAG, "Exception on triggering london calling api call: " + e);
        }
    }

    /**
     * Caller values go in first, so the account, timestamp, token and language entries overwrite
     * any caller entries with the same key. ts is read once and passed to getAuthtoken, so the
     * token is computed from the same timestamp that is sent. A null map yields just these five
     * parameters.
     */
    private Map<String, String> appendToFormDataParams(Map<String, String> formDataParams) {
        final Map<String, String> params = new HashMap<>();
        if (formDataParams != null) {
            params.putAll(formDataParams);
        }
        final String ts = ClientAccountInfo.getTimestampInEpochSeconds();
        params.put(LondonCallingEndpointCallParams.USER_NAME, sVisualSearchAccount.getUsername());
        params.put(LondonCallingEndpointCallParams.APPLICATION, sVisualSearchAccount.getApplication());
        params.put(LondonCallingEndpointCallParams.TIME_STAMP, ts);
        params.put(LondonCallingEndpointCallParams.AUTH_TOKEN, sVisualSearchAccount.getAuthtoken(ts));
        params.put(LondonCallingEndpointCallParams.LANGUAGE, mDeviceInfo.getLocale());
        return params;
    }

    private Map<String, String> multipartPostData() {
        try {
            final Map<String, String> postData = new HashMap<>();
            // Serializes the DeviceInfo into JSON, which is sent as the query_metadata text part.
            final JSONObject deviceJSON = mDeviceInfo.toJsonObject(null);
            postData.put(LondonCallingEndpointCallParams.FIELD_METADATA, deviceJSON.toString());
            Log.d(TAG, deviceJSON.toString());
            return postData;
        } catch (Exception e) {
            Log.e(TAG, "Exception in creating multipartPostData " + e);
            return null;
        }
    }

    public static String appendToUrl(String url, Map<String, String> params) throws URISyntaxException {
        final URI uri = new URI(url);

        final String urlParameters = uri.getQuery();
        final StringBuilder sb = new StringBuilder();
        if (urlParameters != null) {
            sb.append(urlParameters);
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            final String newParam = key + "=" + value;
            if (!sb.toString().isEmpty()) {
                sb.append("&");
            }
            sb.append(newParam);
        }
        final URI newUri = new URI(
                uri.getScheme(),
                uri.getAuthority(),
                uri.getPath(),
                //Add new url parameters from map
                sb.toString(),
                uri.getFragment());

        return newUri.toString();
    }

    private HttpEntity createMultiPartEntity(Map<String, String> postData) {
        //set form data parameters
        if (postData == null)
            return null;

        final MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        // Each map entry becomes one text part named by its key.
        for (String key : postData.keySet()) {
            builder.addTextBody(key, postData.get(key));
        }
        return builder.build();
    }

    /**
     * Parses the reply with Gson only to log the URL of the first search result.
     */
    private void testJSONParsing(String json) {
        final Gson gson = new Gson();
        final LondonCallingJSONObject jsonObj = gson.fromJson(json, LondonCallingJSONObject.class);
        final List<SearchResult> searchResultList = jsonObj.getSearchResult();
        if (searchResultList != null && searchResultList.size() > 0) {
            String urlJSON = searchResultList.get(0).getProperties().getUrl();
            Log.d(TAG, "URL parsed for Image from London Calling End Point: " + urlJSON);
        }
    }

    /**
     * Empties the cache and stops the queue before dropping it. It also nulls the singleton, so
     * the next getInstance builds a fresh helper that must be initialized again.
     */
    public void clear() {
        if (mRequestQueue != null) {
            mRequestQueue.getCache().clear();
            mRequestQueue.stop();
            mRequestQueue = null;
        }
        sTriggerCallHelper = null;
    }

    public void cancelPreviousRequest() {
        if (mRequestQueue == null) {
            return;
        }
        // A filter that accepts every request cancels all requests in this queue. Volley does not
        // deliver responses for cancelled requests, so their listeners are not called.
        mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    /**
     * Returns an empty string when no beta URL has been stored.
     */
    private String getBetaEndpointURL() {
        final ContextWrapper cw = new ContextWrapper(mContextRef.get());
        final SharedPreferences sharedPrefs = cw.getSharedPreferences("com.amazon.mShop.search.viewit", Context.MODE_PRIVATE);
        return sharedPrefs.getString("scan_it_london_calling_beta_mode_url", "");
    }

    private String getEndpointURL() {
        String url;
        final ContextWrapper cw = new ContextWrapper(mContextRef.get());
        final SharedPreferences prefs = cw.getSharedPreferences("com.amazon.mShop.search.viewit", Context.MODE_PRIVATE);
        boolean isLondonCallingBetaModeEnabled = prefs.getBoolean("scan_it_london_calling_beta_mode_enabled", false);
        url = getBetaEndpointURL();
        if (isLondonCallingBetaModeEnabled && url != null && !url.isEmpty()) {
            return url;
        }
        url = mVisualSearchServerUrl + LondonCallingEndpointCallParams.LONDON_CALLING_ENDPOINT_PREFIX;
        return url;
    }


}
