/*
 * Converts feature metadata between the JSON shape above and the store's feature objects, in both
 * directions. toStoreFeature builds one certificate settings object from "certificateUrl" and the
 * caller's feature and segment ids, and shares it with every asset it builds. It then turns the
 * nested "uploadMetadata" object into plain maps and lists through toMap and toJava.
 * fromStoreFeature writes back under the same key names that toStoreFeature reads. Parse and save
 * failures surface as the store's own checked exceptions.
 */
package com.amazon.bundle.store.internal.utils;

import com.amazon.bundle.store.assets.StoreAssetSettings;
import com.amazon.bundle.store.assets.StoreAssetType;
import com.amazon.bundle.store.assets.repositories.A2ZStoreAssetSettings;
import com.amazon.bundle.store.certificates.StoreCertificateSettings;
import com.amazon.bundle.store.certificates.repositories.A2ZStoreCertificateSettings;
import com.amazon.bundle.store.feature.StoreFeature;
import com.amazon.bundle.store.feature.StoreFeatureParseException;
import com.amazon.bundle.store.feature.StoreFeatureSaveException;
import com.amazon.bundle.store.feature.StoreFeatureSettings;
import com.amazon.bundle.store.feature.repositories.A2ZStoreFeature;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Feature metadata to and from the JSON that the server sends and that storage keeps:
 * <pre>
 * {"bundleId", "bundleVersionCode", "bucket", "ttl", "expiryTime", "certificateUrl", "primaryAsset",
 *  "assets": [{"name", "type", "signature", "url"}], "uploadMetadata": {...}}
 * </pre>
 */
public final class Serializations {

    /**
     * The constructor throws, so even a reflective instantiation fails; the class is used only
     * through its static methods.
     */
    private Serializations() {
        throw new RuntimeException("No Instances!");
    }

    /**
     * Required keys are "certificateUrl", "assets" with each asset's four fields, "bundleId" and
     * "primaryAsset", because get* throws JSONException when a key is missing. Optional keys fall
     * back to defaults: bundleVersionCode -1, bucket null, ttl 0, expiryTime 0 and uploadMetadata
     * an empty map. Example: {"bundleId":"b","certificateUrl":"u","primaryAsset":"p","assets":[]}
     * yields version -1, bucket null, ttl 0 and no assets.
     */
    public static A2ZStoreFeature toStoreFeature(JSONObject json, StoreFeatureSettings settings)
            throws StoreFeatureParseException {
        try {
            // Built before the loop because every asset and the feature itself receive this same
            // certificate settings instance.
            final StoreCertificateSettings certificateSettings = new A2ZStoreCertificateSettings.Builder()
                    .url(json.getString("certificateUrl"))
                    .featureId(settings.getFeatureId())
                    .segmentId(settings.getSegmentId())
                    .build();
            final List<StoreAssetSettings> assets = new ArrayList<>();
            final JSONArray assetsJson = json.getJSONArray("assets");
            // Assets keep the order of the JSON array, and each one takes its type from
            // StoreAssetType.fromString.
            for (int i = 0; i < assetsJson.length(); i++) {
                final JSONObject asset = assetsJson.getJSONObject(i);
                assets.add(new A2ZStoreAssetSettings.Builder()
                        .featureId(settings.getFeatureId())
                        .segmentId(settings.getSegmentId())
                        .name(asset.getString("name"))
                        .type(StoreAssetType.fromString(asset.getString("type")))
                        .signature(asset.getString("signature"))
                        .url(asset.getString("url"))
                        .certificateSettings(certificateSettings)
                        .build());
            }
            // optJSONObject gives null when the key is absent or not an object, and that case
            // becomes an empty map.
            final JSONObject uploadMetadata = json.optJSONObject("uploadMetadata");
            return new A2ZStoreFeature(
                    settings,
                    json.getString("bundleId"),
                    json.optInt("bundleVersionCode", -1),
                    json.optString("bucket", null),
                    json.optInt("ttl", 0),
                    json.optLong("expiryTime", 0),
                    certificateSettings,
                    json.getString("primaryAsset"),
                    assets,
                    uploadMetadata == null ? new LinkedHashMap<String, Object>() : toMap(uploadMetadata));
        } catch (JSONException | RuntimeException e) {
            // Both JSONException and any RuntimeException raised in the block, such as one from a
            // builder or the type lookup, reach callers as a single parse exception.
            throw new StoreFeatureParseException(e);
        }
    }

    /**
     * The feature must be an A2ZStoreFeature, because its asset list is read through that class.
     * With org.json, put with a null value removes the key, so a null bucket is left out and later
     * reads back as null.
     */
    public static JSONObject fromStoreFeature(StoreFeature feature) throws StoreFeatureSaveException {
        try {
            final JSONObject json = new JSONObject()
                    .put("bundleId", feature.getBundleId())
                    .put("bundleVersionCode", feature.getBundleVersionCode())
                    .put("bucket", feature.getBucket())
                    .put("ttl", feature.getTTL())
                    .put("expiryTime", feature.getExpiryTime())
                    .put("certificateUrl", feature.getCertificateSettings().getUrl())
                    .put("primaryAsset", feature.getPrimaryAssetName())
                    .put("uploadMetadata", new JSONObject(feature.getUploadMetadata()));
            final JSONArray assets = new JSONArray();
            // Only name, type text, signature and URL are written per asset. On reading,
            // certificate settings are rebuilt from the top-level "certificateUrl".
            for (StoreAssetSettings asset : ((A2ZStoreFeature) feature).getAllAssetSettings()) {
                assets.put(new JSONObject()
                        .put("name", asset.getName())
                        .put("type", asset.getType().toString())
                        .put("signature", asset.getSignature())
                        .put("url", asset.getUrl()));
            }
            // put returns the same object, so this returns the completed JSON with "assets" added
            // last.
            return json.put("assets", assets);
        } catch (JSONException e) {
            throw new StoreFeatureSaveException(e);
        }
    }

    /**
     * A LinkedHashMap keeps the order in which json.keys() returns the keys, and every value is
     * converted recursively through toJava.
     */
    private static Map<String, Object> toMap(JSONObject json) throws JSONException {
        final Map<String, Object> map = new LinkedHashMap<>();
        final Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            final String key = keys.next();
            map.put(key, toJava(json.get(key)));
        }
        return map;
    }

    /**
     * Objects become maps, arrays become lists and JSONObject.NULL becomes null; strings, numbers
     * and booleans pass through as they are. Example: {"a":[1,null,{"b":true}]} becomes a map with
     * a -> [1, null, {b=true}].
     */
    private static Object toJava(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            final JSONArray array = (JSONArray) value;
            final List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
