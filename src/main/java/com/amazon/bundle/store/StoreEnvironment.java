package com.amazon.bundle.store;

/**
 * What the bundle store tells its server about the app and about the features it holds.
 */
public interface StoreEnvironment {

    /** The domain of the bundle store server. */
    String getDomain();

    String getSDKVersion();

    String getAppVersion();

    boolean isFirstRequest(String featureId);

    String getCurrentBundleId(String featureId);

    int getBundleVersionCode(String featureId);

    String getBucket(String featureId);
}
