/*
 * Builds a JsonEvent from a ReadableMap, using its schemaId and producerId for the event and the
 * whole converted map as its JSON body. When the options ask for it, a list of accessed weblabs is
 * attached under the "weblabs" key. That list is cached in a field. It is rebuilt only when
 * AccessTrackingWeblab reports that it is no longer current for this class's tag.
 */
package com.amazon.mobile.ssnap.metrics;

import com.amazon.mShop.weblab.AccessTrackingWeblab;
import com.amazon.mls.api.events.json.JsonEvent;
import com.amazon.mobile.ssnap.util.ReadableConverters;
import com.facebook.react.bridge.ReadableMap;
import com.google.common.base.Preconditions;

import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * To make a Nexus event
 */
public class NexusMetricEventParser {
    public static final String SCHEMA_ID_KEY = "schemaId";
    public static final String PRODUCER_ID_KEY = "producerId";
    // Attaching accessed weblab experiments
    // format: weblabs: true|false
    public final static String ACCESSED_WEBLABS_OPTION = "weblabs";
    static final String WEBLAB_NAME = "name";
    static final String WEBLAB_TREATMENT = "treatment";
    static final String TAG = NexusMetricEventParser.class.getSimpleName();

    private JSONArray mAccessedWeblabs;

    public JsonEvent toJsonEvent(final ReadableMap data, final ReadableMap options) throws JSONException {
        Preconditions.checkArgument(data.hasKey(PRODUCER_ID_KEY));
        Preconditions.checkArgument(data.hasKey(SCHEMA_ID_KEY));

        // The body keeps schemaId and producerId as fields too; requireNonNull throws
        // NullPointerException if the conversion returns null.
        JSONObject jsonData = Objects.requireNonNull(ReadableConverters.toJSONObject(data));

        // Null options, a missing key or a false value all leave the body without weblabs.
        if (options != null && options.hasKey(ACCESSED_WEBLABS_OPTION) && options.getBoolean(ACCESSED_WEBLABS_OPTION)) {
            jsonData.put(ACCESSED_WEBLABS_OPTION, getAccessedWeblabs());
        }

        return new JsonEvent(data.getString(SCHEMA_ID_KEY), data.getString(PRODUCER_ID_KEY), jsonData);
    }

    /**
     * Each rebuild makes a fresh array with one {name, treatment} object per accessed weblab
     * entry; while isCurrent holds, the same array instance is reused, so events built in that
     * time share it.
     */
    protected JSONArray getAccessedWeblabs() throws JSONException {
        if (AccessTrackingWeblab.isCurrent(TAG)) {
            return mAccessedWeblabs;
        } else {
            mAccessedWeblabs = new JSONArray();
            for (Map.Entry <String, String> accessedWeblabEntry: AccessTrackingWeblab.getAccessedWeblabs(TAG).entrySet()) {
                JSONObject jo = new JSONObject();
                jo.put(WEBLAB_NAME, accessedWeblabEntry.getKey());
                jo.put(WEBLAB_TREATMENT, accessedWeblabEntry.getValue());
                mAccessedWeblabs.put(jo);
            }
        }

        return mAccessedWeblabs;
    }
}
