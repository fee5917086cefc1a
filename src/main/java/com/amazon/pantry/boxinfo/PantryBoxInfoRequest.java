/*
 * Posts to the current marketplace's box info endpoint with that locale's cookies and the app user
 * agent, and hands a successful JSON reply to PantryBoxInfoModel. Every instance shares one lazily
 * created Volley queue.
 */
package com.amazon.pantry.boxinfo;

import android.content.Context;
import android.util.Log;

import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.util.LocaleUtils;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PantryBoxInfoRequest {

    private static final String TAG = "PantryBoxInfoRequest";
    private Context mContext;
    private static final String BOX_INFO_AJAX_APP = "/gp/pantry/wayfinder/box-info-ajax-app.html";
    /**
     * Shared by all instances and created on first use by getQueue.
     */
    private static RequestQueue sQueue;

    /**
     * Synchronized so that concurrent first calls do not build two queues.
     */
    private static synchronized RequestQueue getQueue() {
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(AndroidPlatform.getInstance().getApplicationContext());
        }
        return sQueue;
    }

    public PantryBoxInfoRequest(Context context) {
        mContext = context;
    }

    public void startRequest() {
        // The target is the current marketplace base URL plus a fixed path, so after a marketplace
        // switch the next request goes to the new marketplace.
        final String pantryUrl = LocaleUtils.getCurrentMarketplaceUrl() +
                BOX_INFO_AJAX_APP;

        // Cookies are read once, when the request is built, and captured by getHeaders below.
        final String cookies = CookieBridge.getCookiesOfCurrentLocale(mContext, true);
        // All calls share one RequestQueue.
        RequestQueue queue = getQueue();


        // POST with a null body; Volley calls onResponse only when the reply parses as a JSON
        // object.
        JsonObjectRequest postRquest = new JsonObjectRequest(Request.Method.POST, pantryUrl, null,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d(TAG, "success. output json: " + response.toString());
                        PantryBoxInfoModel model = PantryBoxInfoModel.getInstance();
                        // The reply goes through getInstance(), so after clear() it lands on the
                        // replacement model rather than the one that started the request.
                        model.setBoxInfoJson(response);

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors are only logged: the model's JSON and callbacks stay untouched,
                        // so no onFailure is sent.
                        Log.e(TAG, "pantry config error: ");
                    }
                }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", cookies);
                headers.put("User-agent", AndroidPlatform.getInstance().getUserAgent());
                return headers;
            }
        };

        queue.add(postRquest);
    }


}
