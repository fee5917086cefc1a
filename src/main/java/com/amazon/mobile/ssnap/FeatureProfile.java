/*
 * Builds a feature's launch profile from a JSON object and answers whether the feature may run and
 * where its content lives. The constructor reads every setting once into immutable fields. Launch
 * checks and the CDN lookup then combine these fields with injected debug, availability and
 * metrics services. The optional launch weblab in the manifest location decides the CDN source.
 * Without it one base URL is used; with it the current treatment selects a URL from a map, and a
 * treatment missing from the map blocks launch.
 */
package com.amazon.mobile.ssnap;

import com.amazon.mobile.ssnap.internal.InternalConstants;
import android.net.Uri;

import com.amazon.mShop.weblab.Weblab;
import com.amazon.mobile.ssnap.debug.DebugSettings;
import com.amazon.mobile.ssnap.metrics.SsnapMetricEvent;
import com.amazon.mobile.ssnap.metrics.SsnapMetricName;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.shopkit.SsnapShopKitModule;
import com.amazon.mobile.ssnap.util.Availability;
import com.amazon.mobile.ssnap.util.WeblabUtil;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import javax.annotation.Nullable;
import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A feature profile describes information about a particular feature such as its name, launch
 * conditions, URL regular expressions and its CDN locations.
 */
public class FeatureProfile {

	static final String JSON_KEY_URL_INTERCEPTION_REGEX = "urlInterceptionRegEx";
	static final String JSON_KEY_NATIVE_WEBLABS = "nativeWeblabs";
	static final String JSON_KEY_UNSUPPORTED_FLAVORS = "unsupportedFlavors";
	static final String JSON_KEY_FEATURE_NAME = "featureName";
	static final String JSON_KEY_LAUNCH_WEBLAB = "launchWeblab";
	static final String JSON_KEY_MANIFEST_LOCATION = "manifestLocation";
	static final String JSON_KEY_BASE_CDN_URL = "baseCDNUrl";

	/**
	 * These three fields are set by the dependency injection call at the start of the constructor;
	 * no method reads them before that.
	 */
	@Inject DebugSettings mDebugSettings;
	@Inject Availability mAvailability;
	@Inject SsnapMetricsHelper mMetricsHelper;

	private final String mFeatureName;
	private final List<Pattern> mUrlPatterns;
	private final List<String> mUnsupportedFlavors;
	private final Weblab mLaunchWeblab;
	private final List<Weblab> mNativeWeblabs;
	private final Uri mBaseCdnUri;
	/**
	 * Empty when the manifest location has no launch weblab; mBaseCdnUri is null exactly when a
	 * launch weblab is present, so one of the two holds the CDN.
	 */
	private final Map<String, Uri> mTreatmentToCdnMap;

	public FeatureProfile(JSONObject jsonObject) throws JSONException {
		SsnapShopKitModule.getSubcomponent().inject(this);

		// featureName and manifestLocation are required, and getString/getJSONObject throw
		// JSONException if either is missing.
		mFeatureName = jsonObject.getString(JSON_KEY_FEATURE_NAME);
		mNativeWeblabs = readNativeWeblabs(jsonObject);
		mUrlPatterns = readUrlPatterns(jsonObject);
		final JSONObject manifestLocation = jsonObject.getJSONObject(JSON_KEY_MANIFEST_LOCATION);
		mLaunchWeblab = readLaunchWeblab(manifestLocation);
		mBaseCdnUri = readCdnUri(manifestLocation, JSON_KEY_BASE_CDN_URL);
		// The same baseCDNUrl key is read as a plain string without a launch weblab and as a
		// treatment-to-URL object with one, e.g. {"launchWeblab":"W","baseCDNUrl":{"T1":"..."}}
		// gives map T1 -> that URI and a null base URI.
		mTreatmentToCdnMap = readTreatmentToCdnMap(manifestLocation, JSON_KEY_BASE_CDN_URL);
		mUnsupportedFlavors = readUnsupportedFlavors(jsonObject);
	}

	/**
	 * @return overridden, weblab CDN or base CDN
	 */
	@Nullable
	public Uri getCdn() {
		// A debug override for this feature name wins over both the weblab map and the base URI.
		if (mDebugSettings.getCdnUriOverrideForFeature(mFeatureName) != null) {
			return mDebugSettings.getCdnUriOverrideForFeature(mFeatureName);
		} else {
			// With a launch weblab, the result is null if the assigned treatment has no entry in
			// the map.
			return (mLaunchWeblab == null) ? mBaseCdnUri : mTreatmentToCdnMap.get(mLaunchWeblab.getWeblab().getTreatmentAssignment());
		}
	}

	public String getName() {
		return mFeatureName;
	}

	List<String> getUnsupportedFlavors() {
		return mUnsupportedFlavors;
	}

	/**
	 * Patterns use matches(), so a regex must cover the whole URI string. The first matching
	 * pattern decides the result, and a non-launchable feature logs an unhandled-launch counter
	 * before returning false. A null URI or an empty pattern list gives false.
	 */
	public boolean canHandleLink(Uri uri) {
		if (uri != null) {
			for (Pattern pattern : mUrlPatterns) {
				if (pattern.matcher(uri.toString()).matches()) {
					FeatureStatus featureStatus = getFeatureStatus();
					if (featureStatus != FeatureStatus.LAUNCHABLE) {
						logUnhandledLaunchMetric(featureStatus, uri);
						return false;
					} else {
						return true;
					}
				}
			}
		}
		return false;
	}

	public boolean isAvailable() {
		final FeatureStatus featureStatus = getFeatureStatus();
		return (featureStatus == FeatureStatus.LAUNCHABLE);
	}

	FeatureStatus getFeatureStatus() {
		final boolean isAvailable = mAvailability.isAvailable();
		// Both the stored flavors and the current flavor are lower-cased with Locale.US, so the
		// comparison ignores case.
		final boolean isFlavorSupported = (mUnsupportedFlavors.isEmpty() || !mUnsupportedFlavors.contains(
				mAvailability.getCurrentFlavor().toLowerCase(Locale.US)));

		// If no launch weblab defined, default return true. Else, check if the assigned treatment has a CDN in the map.
		final boolean isWeblabEnabled = (mLaunchWeblab == null || mTreatmentToCdnMap.containsKey(
				mLaunchWeblab.getWeblab().getTreatmentAssignment()));

		// Checks run in a fixed priority: if the app is unavailable and the flavor is also
		// unsupported, the result is SSNAP_UNAVAILABLE, not UNSUPPORTED_FLAVOR.
		return !isAvailable ? FeatureStatus.SSNAP_UNAVAILABLE :
				!isFlavorSupported ? FeatureStatus.UNSUPPORTED_FLAVOR :
						!isWeblabEnabled ? FeatureStatus.LAUNCH_WEBLAB_DISABLED :
								FeatureStatus.LAUNCHABLE;
	}

	private void logUnhandledLaunchMetric(FeatureStatus featureStatus, Uri uri) {
		SsnapMetricName metricName;
		// The scheme must equal one of the deep-link schemes exactly; any other URI is counted as
		// URL interception.
		if (InternalConstants.MShop.DEEP_LINK_SCHEMES.contains(uri.getScheme())) {
			metricName = SsnapMetricName.DEEPLINK_LAUNCH_UNHANDLED;
		} else {
			metricName = SsnapMetricName.URL_INTERCEPTION_LAUNCH_UNHANDLED;
		}
		mMetricsHelper.logCounter(new SsnapMetricEvent.Builder(metricName)
				.featureName(mFeatureName)
				.appendToMetricName(featureStatus.name())
				.uri(uri)
				.build());
	}

	private static Uri readCdnUri(JSONObject jsonObject, String key) throws JSONException {
		return !jsonObject.has(JSON_KEY_LAUNCH_WEBLAB) ? Uri.parse(jsonObject.getString(key)) : null;
	}

	private static Map<String, Uri> readTreatmentToCdnMap(JSONObject jsonObject, String key) throws JSONException {
		ImmutableMap.Builder<String, Uri> builder = ImmutableMap.builder();
		if (jsonObject.has(JSON_KEY_LAUNCH_WEBLAB)) {
			final JSONObject jsonMap = jsonObject.getJSONObject(key);
			Iterator<String> iterator = jsonMap.keys();
			while (iterator.hasNext()) {
				String treatment = iterator.next();
				builder.put(treatment, Uri.parse(jsonMap.getString(treatment)));
			}
		}
		return builder.build();
	}

	@Nullable
	private static Weblab readLaunchWeblab(JSONObject jsonObject) throws JSONException {
		if (jsonObject.has(JSON_KEY_LAUNCH_WEBLAB)) {
			final String weblabName = jsonObject.getString(JSON_KEY_LAUNCH_WEBLAB);
			// An unknown weblab name makes checkNotNull throw, so the constructor fails instead of
			// building a profile without its launch gate.
			return Preconditions.checkNotNull(WeblabUtil.getWeblabByName(weblabName),
					"Launch weblab does not exist in the app %s", weblabName);
		} else {
			return null;
		}
	}

	private static List<Pattern> readUrlPatterns(JSONObject jsonObject) throws JSONException {
		if (jsonObject.has(JSON_KEY_URL_INTERCEPTION_REGEX)) {
			ImmutableList.Builder<Pattern> builder = ImmutableList.builder();
			final JSONArray jsonRegexArray = jsonObject.getJSONArray(JSON_KEY_URL_INTERCEPTION_REGEX);
			for (int i = 0; i < jsonRegexArray.length(); i++) {
				builder.add(Pattern.compile(jsonRegexArray.getString(i)));
			}
			return builder.build();
		} else {
			return ImmutableList.of();
		}
	}

	private static List<Weblab> readNativeWeblabs(JSONObject jsonObject) throws JSONException {
		if (jsonObject.has(JSON_KEY_NATIVE_WEBLABS)) {
			final JSONArray jsonWeblabArray = jsonObject.getJSONArray(JSON_KEY_NATIVE_WEBLABS);
			ImmutableList.Builder<Weblab> builder = ImmutableList.builder();
			for (int i = 0; i < jsonWeblabArray.length(); i++) {
				builder.add(WeblabUtil.getWeblabByName(jsonWeblabArray.getString(i)));
			}
			return builder.build();
		} else {
			return ImmutableList.of();
		}
	}

	/**
	 * Flavors are stored lower-cased so getFeatureStatus can compare them with the lower-cased
	 * current flavor; a missing key gives an empty list, which allows every flavor.
	 */
	private static List<String> readUnsupportedFlavors(JSONObject jsonObject) throws JSONException {
		ImmutableList.Builder<String> stringBuilder = ImmutableList.builder();
		if (jsonObject.has(JSON_KEY_UNSUPPORTED_FLAVORS)) {
			final JSONArray supportedFlavorArray = jsonObject.getJSONArray(JSON_KEY_UNSUPPORTED_FLAVORS);
			for (int i = 0; i < supportedFlavorArray.length(); i++) {
				stringBuilder.add(supportedFlavorArray.getString(i).toLowerCase(Locale.US));
			}
		}
		return stringBuilder.build();
	}

	/**
	 * The feature availability levels.
	 */
	enum FeatureStatus {
		LAUNCH_WEBLAB_DISABLED, UNSUPPORTED_FLAVOR, SSNAP_UNAVAILABLE, LAUNCHABLE
	}

}
