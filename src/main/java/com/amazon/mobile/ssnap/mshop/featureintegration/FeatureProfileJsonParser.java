/*
 * Turns the features array of a FIF JSON document into an immutable map from feature name to
 * MShopFeatureProfile. fromJSONArray walks the array and passes each object to parse. parse reads
 * the name, native weblabs, unsupported flavors and nav handlers, then takes the CDN location
 * either from a manifestLocation object or from the file-wide base URL, and adds an ABS config
 * bound to the shared segment info when one is given. A JSONException inside one feature is
 * rethrown as SsnapFeatureIntegrationFileException naming that feature. fromJSONArray does not
 * catch it, so one malformed entry fails the whole array.
 */
package com.amazon.mobile.ssnap.mshop.featureintegration;

import android.net.Uri;

import com.amazon.mobile.ssnap.exceptions.SsnapFeatureIntegrationFileException;
import com.amazon.mobile.ssnap.internal.navhandler.NavHandlerRegistry;
import com.amazon.mobile.ssnap.internal.navhandler.UrlInterceptionNavHandler;
import com.amazon.mobile.ssnap.mshop.featureintegration.abs.AbsFeatureConfigImpl;
import com.amazon.mobile.ssnap.mshop.featureintegration.abs.AbsSegmentsInfo;
import com.amazon.mobile.ssnap.util.Log;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A utility class for parsing feature profiles from FIF json
 */
public class FeatureProfileJsonParser {
    private static final String TAG = FeatureProfileJsonParser.class.getSimpleName();

    private FeatureProfileJsonParser() { }

    /**
     * Construct a map of feature name to {@link MShopFeatureProfile} object from Json array
     *
     * @param jsonArray JSONArray containing feature profile of the entire FIF
     * @param baseUrl the baseURL of manifest
     * @param absSegmentInfo the abs segmentInfo object
     * @return a map of feature name to {@link MShopFeatureProfile}
     * @throws JSONException
     */
    public static ImmutableMap<String, MShopFeatureProfile> fromJSONArray(final JSONArray jsonArray,
                                                                   final String baseUrl,
                                                                   final AbsSegmentsInfo absSegmentInfo) throws JSONException {
        // ImmutableMap.Builder.build throws IllegalArgumentException on duplicate keys, so two
        // entries with the same featureName make the whole call fail. An empty array gives an
        // empty map.
        ImmutableMap.Builder<String, MShopFeatureProfile> result = new ImmutableMap.Builder<>();
        for (int i = 0; i < jsonArray.length(); ++i) {
            final MShopFeatureProfile profile = parse(jsonArray.getJSONObject(i), baseUrl, absSegmentInfo);
            result.put(profile.getName(), profile);
        }
        return result.build();
    }

    /**
     * Parse each json object into {@link MShopFeatureProfile}
     *
     * @param featureProfile feature profile json object
     * @param baseUrl the baseUrl of the manifest
     * @param absSegmentInfo the AbsSegmentInfo object
     * @return {@link MShopFeatureProfile} constructed
     */
    public static MShopFeatureProfile parse(final JSONObject featureProfile, final String baseUrl,
                                             final AbsSegmentsInfo absSegmentInfo) {

        // Starts blank so the catch block can still build its message. If the featureName key
        // itself is missing, the message carries no name.
        String featureName = "";
        try {
            featureName = readFeatureName(featureProfile);
            final JSONObject manifestLocation;
            // The key is optional; has() is checked first because getJSONObject throws on a
            // missing key.
            if (featureProfile.has(JsonKey.MANIFEST_LOCATION)) {
                manifestLocation = featureProfile.getJSONObject(JsonKey.MANIFEST_LOCATION);
            } else {
                manifestLocation = null;
            }

            MShopFeatureProfile.Builder builder = new MShopFeatureProfile.Builder()
                    .featureName(featureName)
                    .nativeWeblabs(readNativeWeblabNames(featureProfile))
                    .unsupportedFlavors(readUnsupportedFlavors(featureProfile))
                    .navHandlers(readNavHandlers(featureProfile));

            // The two CDN sources exclude each other. With manifestLocation the profile gets a
            // launch weblab plus either a single URL or a treatment map; without it, the FIF-wide
            // baseUrl is used.
            if (manifestLocation != null) {
                builder = builder.launchWeblab(readLaunchWeblabName(manifestLocation))
                        .baseCdnUrl(readBaseCdnUrl(manifestLocation))
                        .baseCdnUrls(readTreatmentToCdnMap(manifestLocation));
            } else {
                builder = builder.baseCdnUrl(Uri.parse(baseUrl));
            }

            // build ABS feature
            if (featureProfile.has(JsonKey.ABS_CONFIG)) {
                // Both featureId and migrationWeblab are required once ABSConfig is present. A
                // missing one throws JSONException, which becomes a failure for this feature.
                final JSONObject ABSObj = featureProfile.getJSONObject(JsonKey.ABS_CONFIG);
                builder = builder.absFeatureConfig(
                    new AbsFeatureConfigImpl(ABSObj.getString(JsonKey.ABS_FEATURE_ID),
                                             ABSObj.getString(JsonKey.ABS_MIGRATION_WEBLAB),
                                             absSegmentInfo));
            }

            return builder.build();

        } catch (JSONException e) {
            throw new SsnapFeatureIntegrationFileException("Failed to parse feature " + featureName, e);
        }
    }

    private static String readFeatureName(final JSONObject featureProfile) throws JSONException {
        return featureProfile.getString(JsonKey.FEATURE_NAME);
    }

    /**
     * A missing key gives an empty set. The builder drops repeated names and keeps first-seen
     * order.
     */
    private static Set<String> readNativeWeblabNames(final JSONObject featureProfile) throws JSONException {
        ImmutableSet.Builder<String> result = new ImmutableSet.Builder<>();
        if (featureProfile.has(JsonKey.NATIVE_WEBLABS)) {
            final JSONArray nativeWeblabs = featureProfile.getJSONArray(JsonKey.NATIVE_WEBLABS);
            for (int i = 0; i < nativeWeblabs.length(); ++i) {
                result.add(nativeWeblabs.getString(i));
            }
        }
        return result.build();
    }

    /**
     * An empty string is treated like a missing key and yields null.
     */
    private static String readLaunchWeblabName(final JSONObject manifestLocation) throws JSONException {
        String result = null;
        if (manifestLocation.has(JsonKey.LAUNCH_WEBLAB)) {
            String name = manifestLocation.getString(JsonKey.LAUNCH_WEBLAB);
            if (!name.isEmpty()) {
                result = name;
            }
        }
        return result;
    }

    /**
     * The presence of the launchWeblab key decides the form of baseCDNUrl, not its value. For
     * example, {"launchWeblab":"", "baseCDNUrl":{"T1":"u"}} gives a null launch weblab, a null
     * single URL and a one-entry treatment map. Without launchWeblab, baseCDNUrl must be a string
     * or getString throws.
     */
    private static Uri readBaseCdnUrl(final JSONObject manifestLocation) throws JSONException {
        if (!manifestLocation.has(JsonKey.LAUNCH_WEBLAB)) {
            final String urlString = manifestLocation.getString(JsonKey.BASE_CDN_URL);
            return Uri.parse(urlString);
        }
        return null;
    }

    /**
     * Each key of the baseCDNUrl object is a treatment name and its string value is parsed as that
     * treatment's URL. Without launchWeblab, an empty map is returned.
     */
    private static Map<String, Uri> readTreatmentToCdnMap(final JSONObject manifestLocation) throws JSONException {
        ImmutableMap.Builder<String, Uri> result = new ImmutableMap.Builder<>();
        if (manifestLocation.has(JsonKey.LAUNCH_WEBLAB)) {
            JSONObject cdnMap = manifestLocation.getJSONObject(JsonKey.BASE_CDN_URL);
            Iterator<String> treamtments = cdnMap.keys();
            while (treamtments.hasNext()) {
                String treatment = treamtments.next();
                final String urlString = cdnMap.getString(treatment);
                result.put(treatment, Uri.parse(urlString));
            }
        }
        return result.build();
    }

    private static Set<String> readUnsupportedFlavors(final JSONObject featureProfile) throws JSONException {
        ImmutableSet.Builder<String> result = new ImmutableSet.Builder<>();

        if (featureProfile.has(JsonKey.UNSUPPORTED_FLAVORS)) {
            final JSONArray unsupportedFlavors = featureProfile.getJSONArray(JsonKey.UNSUPPORTED_FLAVORS);
            for (int i = 0; i < unsupportedFlavors.length(); ++i) {
                result.add(unsupportedFlavors.getString(i));
            }
        }
        return result.build();
    }

    /**
     * Only type "urlInterception" is recognised. Other types are logged and skipped, and a null
     * from UrlInterceptionNavHandler.fromJson is skipped silently. An entry without "type" throws
     * JSONException. With no navHandlers key the registry is empty.
     */
    private static NavHandlerRegistry readNavHandlers(final JSONObject featureProfileJson) throws JSONException {
        final ImmutableList.Builder result = ImmutableList.builder();

        if (featureProfileJson.has(JsonKey.NAV_HANDLERS)) {
            JSONArray handlers = featureProfileJson.getJSONArray(JsonKey.NAV_HANDLERS);
            for (int i = 0; i < handlers.length(); i++) {
                final JSONObject navHandlerJson = handlers.getJSONObject(i);
                final String type = navHandlerJson.getString(JsonKey.TYPE);
                switch (type) {
                    case "urlInterception":
                        final UrlInterceptionNavHandler navHandler = UrlInterceptionNavHandler.fromJson(navHandlerJson);
                        if (navHandler != null) {
                            result.add(navHandler);
                        }
                        break;
                    default:
                        Log.e(TAG, type + " is not supported, will be ignored");
                }
            }
        }

        return new NavHandlerRegistry(result.build());
    }

    // Json Key
    public static class JsonKey {

        public static final String FEATURE_NAME = "featureName";
        /**
         * Under manifestLocation this holds a plain URL string when launchWeblab is absent, and an
         * object from treatment to URL when it is present.
         */
        public static final String BASE_CDN_URL = "baseCDNUrl";
        public static final String LAUNCH_WEBLAB = "launchWeblab";
        public static final String UNSUPPORTED_FLAVORS = "unsupportedFlavors";
        public static final String NATIVE_WEBLABS = "nativeWeblabs";
        public static final String MANIFEST_LOCATION = "manifestLocation";
        public static final String NAV_HANDLERS = "navHandlers";
        public static final String TYPE = "type";
        public static final String ABS_FEATURE_ID = "featureId";
        public static final String ABS_MIGRATION_WEBLAB = "migrationWeblab";
        public static final String ABS_CONFIG = "ABSConfig";
    }
}
