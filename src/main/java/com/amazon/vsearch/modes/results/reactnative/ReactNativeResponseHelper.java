/*
 * Turns JSON from the React view and the decorator response into Android Bundles for the React
 * Native results screen, keeping state in instance fields between calls. setJsonElementsGivenTag
 * picks one tag's entry and stores its jsonParams string, feature name and launch point.
 * createBundleFromJsonString later parses that stored string into ASIN metadata and a query id.
 * fromJson instead converts a whole JSON object recursively into a bundle, adding query, image,
 * authentication, identifier and ingress fields. Both builders then append clickstream, PMET pivot
 * and metric data taken from global metrics singletons.
 */
package com.amazon.vsearch.modes.results.reactnative;

import android.os.Bundle;
import android.text.TextUtils;

import com.a9.metrics.A9VSMetricEvent;
import com.a9.metrics.A9VSMetricsIngressHelper;
import com.a9.metrics.session.A9VSSessionId;
import com.amazon.vsearch.modes.listeners.metrics.A9VSMetricsProvider;
import com.amazon.vsearch.modes.metrics.A9VSMetricsHelper;
import com.amazon.vsearch.modes.metrics.session.A9VSModesSession;
import com.amazon.vsearch.modes.metrics.session.FseSessionId;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class captures the Response from the react view
 * and helps in the retrieval of data as necessary
 */
public class ReactNativeResponseHelper {

    //Constants used in the string provided by the react view
    private static final String JSON_PARAMS = "jsonParams";
    private static final String STARTUP_PARAMS = "startupParams";
    private static final String ASIN_METADATA = "asinMetadata";
    private static final String REFTAG = "refTag";
    private static final String CONTENT_TYPE = "contentType";
    private static final String PROPERTIES = "properties";
    private static final String DISPLAY_FEATURE_NAME = "displayFeatureName";
    private static final String DISPLAY_LAUNCH_POINT = "displayLaunchPoint";
    private static final String SEARCH_RESULT = "searchResult";
    private static final String FEATURE_NAME = "featureName";
    public static final String MODE_SESSION_ID = "A9VSModeSessionId";
    public static final String SESSION_ID = "A9VSSessionId";

    public static final String INITIAL_TIMESTAMP = "initialTimestamp";

    private static final String FSE_ID = "fseId";
    private static final String QUERY_ID = "queryId";
    private static final String SOURCE_QUERY = "sourceQuery";

    private static final String SOURCE = "source";
    private static final String CONTENT = "content";
    private static final String SPARK_STORY = "sparkStory";
    private static final String SUB_CONTENT = "subContent";
    public static final String MSHOP_CLICKSTREAM_DATA = "MShopClickstreamData";
    public static final String PMET_PIVOTS = "PMETPivots";
    public static final String MSHOP_PREFIX = "mshop_";
    private static final String METRIC_ALIAS = "metricAlias";
    private static final String REF_MARKER = "refMarker";

    private static final String DATA_SOURCE = "dataSource";

    /**
     * Written by setJsonElementsGivenTag and read by createBundleFromJsonString, which relies on
     * it having been set first.
     */
    private String jsonParams = null;
    private String featureName = null;
    private String launchPoint = null;
    /**
     * Set only by createBundleFromJsonString and then read by appendMetricData in both builders,
     * so fromJson includes a refTag only if an earlier createBundleFromJsonString call stored one.
     */
    private String mRefTag = null;
    private String mWinningMetricAlias = null;
    private String mSubTypePrefix = null;
    private Bundle mBundle = null;
    private String mIngressType = null;

    public static final String IDENTIFIER = "identifier";

    public static final String DEFAULT_IDENTIFIER = "defaultIdentifier";

    public static final String WINNING_METRICS_ALIAS = "winningMetricsAlias";

    public static final String LAUNCH_POINT = "launchPoint";
    public static final String IMAGE_SOURCE = "imageSource";

    public static final String SUBPAGE_TYPE_PREFIX = "subpageTypePrefix";
    public static final String METRIC_DATA = "MetricData";

    public static final String STYLE_FOR_HOME_TREATMENT = "styleForHomeTreatment";

    public static final String INGRESS_TYPE = "ingressType";

    public static final String INGRESS_SOURCE = "ingressSource";



    public String getJsonParams() {
        return jsonParams;
    }

    public String getFeatureName() {
        return featureName;
    }

    public String getLaunchPoint() {
        return launchPoint;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    /**
     * Separates the tags from the JSON map with value "tag".
     *
     * @param results the decorator result JSON object.
     * @param tag The search tag chosen by the user.
     */
    public void setJsonElementsGivenTag(String results, String tag) {
        // Expects a JSON object keyed by tag name. For example, with tag "shoes" and
        // {"shoes":{"jsonParams":{...},"startupParams":{"featureName":"f","launchPoint":"l"}}},
        // this stores the inner jsonParams text, featureName f and launchPoint l. If the root is
        // not an object or lacks the tag, no field changes and earlier values remain.
        JsonElement jsonElement = new JsonParser().parse(results);
        JsonObject jsonObject = null;
        if (jsonElement.isJsonObject()) {
            jsonObject = jsonElement.getAsJsonObject();
        }
        if (jsonObject != null) {
            if (jsonObject.has(tag)) {
                jsonObject = jsonObject.get(tag).getAsJsonObject();
            } else {
                jsonObject = null;
            }
        }

        if (jsonObject != null) {
            // toString re-serialises the element to compact JSON text so
            // createBundleFromJsonString can parse it again later.
            jsonParams = jsonObject.get(JSON_PARAMS).toString();
            JsonObject startupParams = jsonObject.get(STARTUP_PARAMS).getAsJsonObject();
            featureName = startupParams.get(FEATURE_NAME).getAsJsonPrimitive().getAsString();
            launchPoint = startupParams.get(LAUNCH_POINT).getAsJsonPrimitive().getAsString();
        }
    }

    /**
     * Apart from setting featureName and launchPoint, the result of this method is only reachable
     * through getBundle.
     */
    public void fromJson(String jsonString, String imageSourceUrl,
                         AuthenticationDetails authenticationDetails, String queryId, int appVersionCode, int defaultIdentifier) {
        try {
            JSONObject mainObject = new JSONObject(jsonString);

            Bundle bundle = new Bundle();
            // mBundle is assigned before the remaining steps. If a later step throws, getBundle
            // returns the bundle with whatever was put so far. If parsing jsonString itself fails,
            // the previous mBundle is kept.
            mBundle = bundle;
            bundle.putBundle(SEARCH_RESULT, fromMap(mainObject));

            // getString throws when displayFeatureName or displayLaunchPoint is missing, which
            // stops the rest of the bundle from being filled.
            featureName = mainObject.getString(DISPLAY_FEATURE_NAME);
            launchPoint = mainObject.getString(DISPLAY_LAUNCH_POINT);

            bundle.putString(QUERY_ID, queryId);
            bundle.putString(IMAGE_SOURCE, imageSourceUrl);
            bundle.putBundle(AuthenticationDetails.AUTHENTICATION_DETAILS, authenticationDetails.toBundle());
            // Both int identifiers are stored as decimal strings, for example version code 123
            // becomes "123".
            bundle.putString(ReactNativeResponseHelper.IDENTIFIER, String.valueOf(appVersionCode));
            bundle.putString(ReactNativeResponseHelper.DEFAULT_IDENTIFIER, String.valueOf(defaultIdentifier));
            bundle.putString(INGRESS_TYPE, A9VSMetricsIngressHelper.getInstance().getA9VSIngressType());
            bundle.putString(INGRESS_SOURCE, A9VSMetricsIngressHelper.getInstance().getA9VSIngressSource());
            appendClickStreamData(bundle);
            appendPmetPivots(bundle);
            appendMetricData(bundle);
        } catch (Exception e) {
        }
    }

    /**
     * Only elements that are JSON objects become bundles. getJSONObject throws for any other
     * element and the catch drops it, so [{"a":1},5,{"b":2}] yields two bundles.
     */
    private ArrayList<Bundle> fromArray(JSONArray array) {
        ArrayList<Bundle> bundleArray = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject jsonObject = array.getJSONObject(i);
                bundleArray.add(fromMap(jsonObject));
            } catch (Exception e) {
            }
        }
        return bundleArray;
    }

    /**
     * Copies each key according to the runtime type of its value and recurses into objects and
     * arrays. Other types, such as JSONObject.NULL or numbers too large for int that org.json
     * reads as Long, are left out. For example, {"n":3,"x":1.5,"o":{"b":true}} gives an int, a
     * double and a nested bundle.
     */
    private Bundle fromMap(JSONObject jsonObject) {

        Iterator<String> keys = jsonObject.keys();
        Bundle bundle = new Bundle();
        while (keys.hasNext()) {
            // The try covers a single key, so a failure skips only that key and the loop goes on
            // with the next one.
            try {
                String key = keys.next();
                Object value = jsonObject.get(key);
                if (value instanceof JSONObject) {
                    bundle.putBundle(key, fromMap((JSONObject) value));
                } else if (value instanceof JSONArray) {
                    // Arrays become an ArrayList of bundles, stored as a Serializable.
                    bundle.putSerializable(key, fromArray((JSONArray) value));
                } else if (value instanceof Integer) {
                    bundle.putInt(key, (int) value);
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(key, (boolean) value);
                } else if (value instanceof Double) {
                    bundle.putDouble(key, (double) value);
                } else if (value instanceof String) {
                    bundle.putString(key, (String) value);
                }
            } catch (Exception e) {
            }
        }
        return bundle;
    }

    /**
     * These values are only read when a bundle is built, so this must run before fromJson or
     * createBundleFromJsonString for them to appear under MetricData.
     */
    public void setExtraMetrics(String alias, String subtype)
    {
        mWinningMetricAlias = alias;
        mSubTypePrefix = subtype;
    }

    public void setIngressType(String ingressType) {
        mIngressType = ingressType;
    }

    /**
     * Creates a Bundle from the stored JSON params
     * @return
     *  the bundle that is derived from the JSON data
     */
    public Bundle createBundleFromJsonString() {
        // Requires jsonParams to hold JSON object text; getAsJsonObject throws for any other JSON
        // value.
        JsonObject jsonObject = new JsonParser().parse(jsonParams).getAsJsonObject();
        Bundle asinData = new Bundle();

        // Get refTag
        JsonElement refTagElement = jsonObject.get(REFTAG);
        // refTag goes into a field rather than straight into the bundle, so appendMetricData can
        // place it under MetricData.
        if (refTagElement != null ) {
            mRefTag = refTagElement.getAsJsonPrimitive().getAsString();
        }

        // jsonParams must contain an asinMetadata array, because without it the conversion throws
        // out of this method. An empty array still adds an empty list.
        ArrayList<Bundle> asinMetadata = jsonToMapConvertion(jsonObject);
        if (asinMetadata != null ) {
            asinData.putSerializable(ASIN_METADATA, asinMetadata);
        }

        // queryId is optional; when present it must be a primitive and is stored as its string
        // form.
        JsonElement searchId = jsonObject.get(QUERY_ID);
        if (searchId != null ) {
            asinData.putString(QUERY_ID, searchId.getAsJsonPrimitive().getAsString());
        }

        appendClickStreamData(asinData);
        appendPmetPivots(asinData);
        appendMetricData(asinData);

        return asinData;
    }

    /**
     * Flattens each object in the asinMetadata array into a bundle of strings. Every value must be
     * a JSON primitive, so {"asin":"B0","rank":2} becomes asin="B0" and rank="2", while a nested
     * object or array throws.
     */
    private ArrayList<Bundle> jsonToMapConvertion(JsonObject jsonObject) {
        ArrayList<Bundle> asinMetadata = new ArrayList<>();

        //Create new array list of maps from JsonArray
        JsonArray asinArray = jsonObject.get(ASIN_METADATA).getAsJsonArray();

        for (int i = 0; i < asinArray.size(); i++) {
            JsonObject jsonInnerObject = asinArray.get(i).getAsJsonObject();

            Bundle mapped = new Bundle();

            Set<Map.Entry<String, JsonElement>> entrySet = jsonInnerObject.entrySet();

            for (Map.Entry<String, JsonElement> entry : entrySet) {
                String entryKey = entry.getKey();
                String mappedValue = entry.getValue().getAsJsonPrimitive().getAsString();

                mapped.putString(entryKey, mappedValue);
            }

            asinMetadata.add(mapped);
        }
        return asinMetadata;
    }

    /**
     * Copies the current metrics event's PMET data points into a PMETPivots sub-bundle. Nothing is
     * added when there is no event or the map is null or empty. The cast throws ClassCastException
     * unless the returned map is a HashMap at runtime.
     */
    private void appendPmetPivots(Bundle asinData) {
        A9VSMetricEvent metricEvent = A9VSMetricsHelper.getMetricsEvent();
        if (metricEvent != null) {
            HashMap<String, String> pmetMap = (HashMap) metricEvent.getPMETDataPoints();
            Bundle pmetPivotBundle = new Bundle();

            if (pmetMap != null && !pmetMap.isEmpty()) {
                for (Map.Entry<String, String> entry : pmetMap.entrySet()) {
                    String entryKey = entry.getKey();
                    String mappedValue = entry.getValue();
                    pmetPivotBundle.putString(entryKey, mappedValue);
                }
                asinData.putBundle(PMET_PIVOTS, pmetPivotBundle);
            }
        }
    }

    /**
     * Copies only non-empty values, and adds MetricData only if at least one was copied. With only
     * refTag "abc" set, the result is MetricData={refTag:"abc"}; with none set, no MetricData key
     * is added.
     */
    private void appendMetricData(Bundle asinData) {
        Bundle metricDataBundle = new Bundle();
        if (!TextUtils.isEmpty(mRefTag))
        {
            metricDataBundle.putString(ReactNativeResponseHelper.REFTAG, mRefTag);
        }

        if (!TextUtils.isEmpty(mWinningMetricAlias))
        {
            metricDataBundle.putString(WINNING_METRICS_ALIAS, mWinningMetricAlias);
        }

        if (!TextUtils.isEmpty(mSubTypePrefix))
        {
            metricDataBundle.putString(SUBPAGE_TYPE_PREFIX, mSubTypePrefix);
        }

        if (!TextUtils.isEmpty(mIngressType))
        {
            metricDataBundle.putString(INGRESS_TYPE, mIngressType);
        }

        if (!metricDataBundle.isEmpty())
        {
            asinData.putBundle(METRIC_DATA, metricDataBundle);
        }
    }

    /**
     * Adds nothing, session ids included, when there is no provider or its clickstream metadata is
     * null or empty.
     */
    private void appendClickStreamData(Bundle asinData) {
        Bundle clickstreamBundle = new Bundle();
        A9VSMetricsProvider provider = A9VSMetricsHelper.getMetricsProvider();

        if (provider == null) {
            return;
        }

        Map<String, String> clickstreamMetaData = provider.getClickStreamMetaData();
        if (clickstreamMetaData != null && !clickstreamMetaData.isEmpty()) {
            for (Map.Entry<String, String> entry : clickstreamMetaData.entrySet()) {
                String entryKey = entry.getKey();
                // replace removes every occurrence of mshop_, not just a leading one, so
                // mshop_pageType becomes pageType; two keys that map to the same name keep the
                // later value.
                entryKey = entryKey.replace(MSHOP_PREFIX, "");
                String mappedValue = entry.getValue();

                clickstreamBundle.putString(entryKey, mappedValue);
            }

            // The three session ids are read at call time from their singletons; the FSE id is
            // null after FseSessionId.clear and is then put as null.
            clickstreamBundle.putString(FSE_ID, FseSessionId.getInstance()
                    .get());
            clickstreamBundle.putString(SESSION_ID, A9VSSessionId
                    .getInstance().getA9VSSessionID());
            clickstreamBundle.putString(ReactNativeResponseHelper.MODE_SESSION_ID, A9VSModesSession.getInstance()
                    .getA9VSModesSessionID());
            asinData.putBundle(MSHOP_CLICKSTREAM_DATA, clickstreamBundle);
        }
    }

}
