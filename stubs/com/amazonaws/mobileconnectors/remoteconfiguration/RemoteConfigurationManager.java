/*
 * Stand-in for the AWS remote configuration client (Arcus), which no registry serves: one manager per app
 * configuration id, holding the default configuration it was built with. There is no remote configuration
 * service here, so a sync ends in onFailure and the configuration stays the default.
 */
package com.amazonaws.mobileconnectors.remoteconfiguration;

import android.content.Context;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RemoteConfigurationManager {

    private static final Map<String, RemoteConfigurationManager> MANAGERS = new HashMap<>();

    private final String mAppConfigurationId;
    private final Configuration mConfiguration;

    private RemoteConfigurationManager(final String appConfigurationId, final JSONObject defaultConfiguration) {
        mAppConfigurationId = appConfigurationId;
        mConfiguration = new Configuration(defaultConfiguration);
    }

    public static Builder forAppId(final Context context, final String appConfigurationId) {
        return new Builder(appConfigurationId);
    }

    public Configuration openConfiguration() {
        return mConfiguration;
    }

    public void sync(final ConfigurationSyncCallback callback) {
        callback.onFailure(new IOException("no remote configuration service for " + mAppConfigurationId));
    }

    public static final class Builder {
        private final String mAppConfigurationId;
        private JSONObject mDefaultConfiguration = new JSONObject();

        private Builder(final String appConfigurationId) {
            mAppConfigurationId = appConfigurationId;
        }

        public Builder withDefaultConfiguration(final JSONObject defaultConfiguration) {
            mDefaultConfiguration = defaultConfiguration;
            return this;
        }

        public RemoteConfigurationManager createOrGet() {
            synchronized (MANAGERS) {
                RemoteConfigurationManager manager = MANAGERS.get(mAppConfigurationId);
                if (manager == null) {
                    manager = new RemoteConfigurationManager(mAppConfigurationId, mDefaultConfiguration);
                    MANAGERS.put(mAppConfigurationId, manager);
                }
                return manager;
            }
        }
    }
}
