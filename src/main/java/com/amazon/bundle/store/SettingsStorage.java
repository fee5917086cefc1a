package com.amazon.bundle.store;

import com.amazon.bundle.store.constants.LoadBundleFrequency;
import com.amazon.bundle.store.constants.UpdateFrequency;

/**
 * The bundle store's persistent settings: the app version, the state of each feature's bundle,
 * the segment and the update policy.
 */
public interface SettingsStorage {

    String getAppVersion();

    void setAppVersion(String appVersion);

    /** The bundle of the feature in use; "DefaultBundle" before any download. */
    String getCurrentBundleId(String featureId);

    void setCurrentBundleId(String featureId, String bundleId);

    /** The version code of the feature's bundle; -1 before any download. */
    int getBundleVersionCode(String featureId);

    void setBundleVersionCode(String featureId, int versionCode);

    String getBucket(String featureId);

    void setBucket(String featureId, String bucket);

    /** Whether the feature has not been requested from the server yet. */
    boolean isFirstRequest(String featureId);

    void setFirstRequest(String featureId, boolean firstRequest);

    /** The segment set with {@link #setDynamicSegmentId(String)}, or null. */
    String getSegmentId();

    /** An empty or null id removes the dynamic segment. */
    void setDynamicSegmentId(String segmentId);

    void setUpdateFrequency(UpdateFrequency frequency);

    void setLoadBundleFrequency(LoadBundleFrequency frequency);
}
