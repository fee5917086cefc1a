/*
 * Sends a Pantry add-to-cart form POST through Volley and reports the outcome to a
 * PantryAddToCartCallBack. All instances share one lazily created queue. startRequest reads the
 * locale cookie, builds the marketplace URL and queues a StringRequest whose overridden headers
 * and params supply the cookie, the user agent and the form fields. Success requires the body to
 * parse as JSON and pass JsonUtil's check. Parse failures, rejected responses and network errors
 * all go to onError.
 */
package com.amazon.pantry.atc;

import android.app.Activity;
import android.util.Log;

import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.pantry.PantryAddToCartCallBack;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.util.LocaleUtils;
import com.amazon.pantry.boxinfo.PantryBoxInfoModel;
import com.amazon.pantry.util.JsonUtil;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Networking util class to send request
 *
 */
public class PantryAddToCartRequest {

	private final static String TAG = "PantryAddToCartRequest";
	private Activity mContext;
	private static RequestQueue sQueue;

	/**
	 * The synchronized lazy init lets concurrent first callers create only one queue. The queue is
	 * built on the application context, so it does not hold the activity.
	 */
	private static synchronized RequestQueue getQueue() {
		if (sQueue == null) {
			sQueue = Volley.newRequestQueue(AndroidPlatform.getInstance().getApplicationContext());
		}
		return sQueue;
	}

	public PantryAddToCartRequest(Activity activity) {
		mContext = activity;
	}

	public void startRequest(String asin, String offerId, int quantity, String couponId, String couponMessage, final PantryAddToCartCallBack atcRespListener) {

		// The cookie is read once here and captured by getHeaders, so cookie changes made after
		// this call do not reach the request.
		String cookie = CookieBridge.getCookiesOfCurrentLocale(mContext, true);
		final RequestQueue queue = getQueue();

		String url = LocaleUtils.getCurrentMarketplaceUrl()
				+ "/gp/pantry/add-items-ajax-app.html/ref=pt_ap_sx_atc_and";

		StringRequest jsonObjReq = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String jsonString) {
						Log.d(TAG, "success. output json: " + jsonString.toString());

						try {
							JSONObject jsonResp = new JSONObject(jsonString.trim());
							// The shared box info model is updated before the callback runs, even
							// when no callback was given.
							if (JsonUtil.isSuccessATCResponse(jsonResp)) {
								PantryBoxInfoModel.getInstance().setBoxInfoJson(jsonResp);
								if (atcRespListener != null) {
									atcRespListener.onSuccess(jsonResp);
								}
							}
							else {
								if (atcRespListener != null) {
									atcRespListener.onError(new RuntimeException("ATC response has error"));
								}
							}
						}
						catch (JSONException je) {
							Log.d(TAG, "parse json string response error: " + jsonString);
							if (atcRespListener != null) {
								atcRespListener.onError(je);
							}
						}
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "pantry add to request error: " + error.toString());
				if (atcRespListener != null) {
					atcRespListener.onError(error);
				}
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Cookie", cookie);
				headers.put("User-agent", AndroidPlatform.getInstance().getUserAgent());
				return headers;
			}

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();

				params.put("asin", asin);
				params.put("offeringId", offerId);
				params.put("quantity", String.valueOf(quantity));
				params.put("sessionId", CookieBridge.getCurrentSessionId());
				if (couponId != null && couponMessage != null) {
					params.put("promoId", couponId);
					params.put("couponMessage", couponMessage);
				}
				return params;
			}
		};
		queue.add(jsonObjReq);
	}

}
