/*
 * Watches the URLs a web view requests and, for metrics requests from the main gateway page, logs
 * the URL and the gap between its cf and tc values. The url field holds the latest request so
 * every helper reads it.
 */
package com.amazon.mShop.util;

import android.util.Log;

public class WebViewRequestTracker {

	private String url = null;

	private static String CSM_REQUEST_HEADER = "https://metrics.example";

	private static String MAIN_PAGE_FLAG = "%26m%3D1%26";

	private static String GATEWAY_REQUEST_FLAG = "%26pty%3Dgateway-phone-apps%26spty%3Dandroid%26";

	public void onRequest(String url) {
		// Any exception, such as a non-numeric value, is logged instead of reaching the caller.
		try {
			this.url = url;
			if (isGatewayMerticRequest()){
				Log.v("HTML_LATENCY_GATEWAY_URL", url);
				Log.v("HTML_LATENCY_GATEWAY_clickToCF", String.valueOf(getclickToCF()));
			}
		} catch (Exception e) {
			Log.v("HTML_LATENCY_GATEWAY_ERROR", e.toString());
		}
	}

	private boolean isGatewayMerticRequest(){
		return isCSMRequest() && 
				isFromMainPage() && 
				url.contains(GATEWAY_REQUEST_FLAG) && 
				url.contains("%26cf%3D");
	}

	private boolean isCSMRequest() {
		return url.startsWith(CSM_REQUEST_HEADER);
	}

	private boolean isFromMainPage(){
		return url.contains(MAIN_PAGE_FLAG);
	}

	// Reads the URL-encoded value of the given metric event from the request URL.
	private int getMetricEventValue(String event){
		// Example: for a URL containing %26tc%3D1200%26 and ending in %26cf%3D1500, the cf value
		// runs from after its marker to the end of the URL, giving 1500, and getclickToCF returns
		// 300.
		String target = "%26" + event + "%3D";
		int pos = url.indexOf(target);
		int endPos = url.indexOf("%26", pos + target.length());
		if (endPos==-1)
			endPos=url.length();
		String valueStr = url.substring(pos+target.length(), endPos);
		Log.v("HTML_LATENCY_getMetricEventValue", event+"="+valueStr);
		return Integer.valueOf(valueStr);
	}

	private int getclickToCF(){
		int ret = (getMetricEventValue("cf") - getMetricEventValue("tc"));
		return ret;
	}

}
