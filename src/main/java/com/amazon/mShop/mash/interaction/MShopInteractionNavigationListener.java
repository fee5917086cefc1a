package com.amazon.mShop.mash.interaction;

import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.web.MShopWebView;
import com.amazon.mobile.mash.util.MASHUtil;
import com.amazon.platform.navigation.NavigationEvent;
import com.amazon.platform.navigation.NavigationListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports back and forward navigation latency of in-memory page loads to CSM
 * through the interaction callback of the web view.
 */
public class MShopInteractionNavigationListener implements NavigationListener {

	private static final String TAG = MShopInteractionNavigationListener.class.getSimpleName();

	@Override
	public void onBack(final NavigationEvent event) {
		reportLatencyMetricsToCsm(event, "BACK");
	}

	@Override
	public void onForward(final NavigationEvent event) {
		reportLatencyMetricsToCsm(event, "FORWARD");
	}

	/**
	 * Only in-memory loads are reported. The check expects lowercase "memory", while the JSON
	 * always reports "MEMORY".
	 */
	void reportLatencyMetricsToCsm(final NavigationEvent event, final String navType) {
		// Only loads from memory are reported.
		if (!"memory".equals(event.getDataSource()))
			return;

		// Navigation targets not monitored by an MShopWebView are ignored, since the interaction
		// callback id comes from that web view.
		final Object monitor = event.getTarget().getMonitor();
		if(!(monitor instanceof MShopWebView)) {
			return;
		}
		final MShopWebView webView = (MShopWebView)monitor;
		// If building the JSON fails, nothing is sent to the callback.
		try {
			final JSONObject interactionJson = InteractionJson.create(event, navType, webView);
			DebugUtil.Log.d(TAG, "reportLatencyMetricsToCsm, interaction json: " + interactionJson);
			MASHUtil.executeMASHCallbackId(webView, webView.getInteractionCallbackId(), interactionJson, false);
		} catch (JSONException e) {
			DebugUtil.Log.e(TAG, "Unable to initialize create interaction event", e);
		}
	}

	/**
	 * Simple way to generate the JSON that fits this schema:
	 * <code>
	 * {
	 *   "VERSION":1,
	 *   "dataSource":"MEMORY",
	 *   "navType":"BACK", // or "FORWARD"
	 *   "clickTime":<timestamp from webview>,
	 *   "events": {
	 *     "firstPaint":<timestamp from navigation event>,
	 *     "animationEnd":<timestamp from navigation event>,
	 *     "pageVisible":<timestamp from navigation event>,
	 *   }
	 * }
	 * </code>
	 */
	static final class InteractionJson {

		static JSONObject create(final NavigationEvent event, final String navType,
				final MShopWebView webView) throws JSONException {
			final JSONObject obj = new JSONObject();
			obj.put("VERSION", 1);
			obj.put("dataSource", "MEMORY");
			obj.put("navType", navType);
			obj.put("clickTime", webView.getRealClickTime());
			final JSONObject eventsObj = new JSONObject();
			// A missing firstPaint or pageVisible falls back to the current time, so both keys are
			// always present. A missing animationEnd is left out instead, and its value is passed
			// on without any conversion.
			eventsObj.put("firstPaint", getTime(event, "firstPaint"));
			// Only set animation end if it's set.
			final Object animationEndObj = event.getMetadata("animationEnd");
			if (animationEndObj != null) {
				eventsObj.put("animationEnd", animationEndObj);
			}
			eventsObj.put("pageVisible", getTime(event, "pageVisible"));
			obj.put("events", eventsObj);
			return obj;
		}

		/**
		 * Extract the Long value with the given key from the metadata.
		 *
		 * @param event
		 * 		to extract the metadata from
		 * @param fieldName
		 * 		metadata key to read
		 * @return the Long value, or the current System timestamp if the value wasn't set.
		 */
		private static long getTime(final NavigationEvent event, final String fieldName) {
			// Read as a boxed Long so a missing value can be checked for null before unboxing.
			final Long time = (Long) event.getMetadata(fieldName);
			// Metadata values must be stored as Long. Any other boxed type, such as Integer, makes
			// the cast throw ClassCastException.
			return time == null ? System.currentTimeMillis() : time;
		}
	}
}
