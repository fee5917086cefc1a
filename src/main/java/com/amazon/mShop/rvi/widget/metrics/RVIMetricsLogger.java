/*
 * Turns plugin errors and product clicks into ref markers. The key, either "productClicked" or the
 * error code, is mapped through RVIUtils.getRefMarkerForKey, then "_" and the suffix are appended,
 * and the result is logged through RefMarkerMetricsRecorder. Keys that map to an empty marker or
 * to "rvi_unknown" are dropped.
 */
package com.amazon.mShop.rvi.widget.metrics;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.client.metrics.thirdparty.NullMetricsFactory;
import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;
import com.amazon.mShop.rvi.widget.RVIUtils;

public class RVIMetricsLogger implements RVILogger {

	protected MetricsFactory metricsFactory;

	public RVIMetricsLogger(final Context context) {
		try {
			// The factory is looked up as a system service, falling back to
			// AndroidMetricsFactoryImpl, and a NullMetricsFactory is used if either call throws.
			this.metricsFactory = (MetricsFactory) context
					.getSystemService("com.amazon.client.metrics.api");
			if (metricsFactory == null) {
				metricsFactory = AndroidMetricsFactoryImpl.getInstance(context);
			}
		} catch (Exception e) {
			metricsFactory = new NullMetricsFactory();
		}
	}

	@Override
	public void pluginError(final String errorCode, final String countSuffix) {
		// For example, pluginError("noAsin", "record_gv") logs the marker for "noAsin" followed by
		// "_record_gv".
		String countId = "_" + countSuffix;
		logRefMarkerForKeyWithSuffix(errorCode,countId);
	}

	@Override
	public void productClicked(final int position) {
		// Position 3 appends "_3" to the marker for "productClicked".
		String countId = "_" + String.valueOf(position);
		logRefMarkerForKeyWithSuffix("productClicked", countId);
	}

	private void logRefMarker(final String refMarker) {
		if (!TextUtils.isEmpty(refMarker) && !"rvi_unknown".equalsIgnoreCase(refMarker)) {
			RefMarkerMetricsRecorder.getInstance().logRefMarker(refMarker);
		}
	}

	private void logRefMarkerForKeyWithSuffix(final String errorCode, String countSuffix) {
		if (!TextUtils.isEmpty(errorCode)) {
			String refMarker = RVIUtils.getRefMarkerForKey(errorCode);
			if (!TextUtils.isEmpty(refMarker) && !"rvi_unknown".equalsIgnoreCase(refMarker)) {
				if (TextUtils.isEmpty(countSuffix)) {
					countSuffix = "";
				}
				logRefMarker(refMarker + countSuffix);
			}
		}
	}

}
