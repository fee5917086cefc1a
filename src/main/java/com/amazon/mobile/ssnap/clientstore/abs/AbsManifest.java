/*
 * Holds the ABS manifest fields parsed from a feature's upload metadata map, together with the map
 * itself. fromUploadMetadataMap turns the map into a Gson JSON tree and binds the @SerializedName
 * keys to fields. Keys without a matching field are ignored, and missing keys leave Java defaults
 * (null, 0, false). Parsing fails with IllegalArgumentException when the name is missing or empty,
 * and ABS manifests always report empty dependency lists.
 */
package com.amazon.mobile.ssnap.clientstore.abs;

import com.amazon.mobile.ssnap.clientstore.manifeststore.Manifest;
import com.amazon.mobile.ssnap.clientstore.manifeststore.SsnapManifest;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Manifest built from the upload metadata of an ABS feature.
 */
public class AbsManifest implements Manifest {
    private static final Gson sGson = new Gson();

    @SerializedName("name")
    private String mFeatureName;

    @SerializedName("ssnapShellCompatVersion")
    private int mSsnapShellCompatVersion;

    @SerializedName("sharedBridge")
    private boolean mIsSharedBridge;

    @SerializedName("stripped")
    private boolean mIsBundleStripped;

    @SerializedName("primaryBundleURL")
    private String mPrimaryBundleURL;

    @SerializedName("metadata")
    private Metadata mMetadata;

    /**
     * Not one of the parsed keys; it is set after parsing to the map that was passed in.
     */
    private Map<String, Object> mUploadMetadataMap;

    public int getSsnapShellCompatVersion() {
        return mSsnapShellCompatVersion;
    }

    public boolean isSharedBridge() {
        return mIsSharedBridge;
    }

    public boolean isBundleStripped() {
        return mIsBundleStripped;
    }

    public String getFeatureName() {
        return mFeatureName;
    }

    public String getPackageVersion() {
        // Returns an empty string rather than null when the metadata object or its packageVersion
        // is absent.
        return mMetadata != null && mMetadata.mPackageVersion != null ? mMetadata.mPackageVersion
                : "";
    }

    public String getPrimaryBundleURL() {
        return mPrimaryBundleURL;
    }

    @Override
    public List<SsnapManifest.Dependency> getDependencies() {
        return Collections.emptyList();
    }

    @Override
    public List<SsnapManifest.Dependency> getEagerDependencies() {
        return Collections.emptyList();
    }

    public Map<String, Object> getUploadMetadataMap() {
        return mUploadMetadataMap;
    }

    static AbsManifest fromUploadMetadataMap(Map<String, Object> metadataMap) {
        JsonElement jsonElement = sGson.toJsonTree(metadataMap);
        AbsManifest manifest = sGson.fromJson(jsonElement, AbsManifest.class);
        // Assigned after fromJson, so the caller's map object is kept alongside the parsed fields
        // and replaces anything Gson might have bound here.
        manifest.mUploadMetadataMap = metadataMap;
        Preconditions.checkArgument(!Strings.isNullOrEmpty(manifest.mFeatureName),
                "AbsManifest feature name cannot be null or empty");
        return manifest;
    }

    public static class Metadata {
        @SerializedName("packageVersion")
        private String mPackageVersion;
    }
}
