/*
 * Stand-in for the AWS remote configuration client (Arcus), which no registry serves: how a sync ends.
 */
package com.amazonaws.mobileconnectors.remoteconfiguration;

public interface ConfigurationSyncCallback {

    void onConfigurationModified(Configuration configuration);

    void onConfigurationUnmodified(Configuration configuration);

    void onFailure(Exception exception);

    void onThrottle(long retryTimeMillis);
}
