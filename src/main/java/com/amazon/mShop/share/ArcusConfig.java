/*
 * Reads and refreshes a per-country JSON configuration held by the AWS remote configuration
 * manager. A single lazily built instance owns the manager. getConfig returns the block for the
 * current locale's country from the stored configuration. syncConfig asks the manager to fetch a
 * newer configuration and notifies SharableAppInfoManager only when the content has changed.
 */
package com.amazon.mShop.share;

import android.content.Context;
import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.platform.Platform;
import com.amazonaws.mobileconnectors.remoteconfiguration.Configuration;
import com.amazonaws.mobileconnectors.remoteconfiguration.ConfigurationSyncCallback;
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;

import org.json.JSONObject;

public class ArcusConfig {
    private static final boolean DEBUG = DebugSettings.DEBUG_ENABLED;
    private static ArcusConfig sArcusInstance = null;
    final private String APP_CONFIGURATION_ID = "arn:aws:remote-config:us-west-2:000000000000:appConfig:APP_CONFIG_ID_PLACEHOLDER";
    private String TAG = ArcusConfig.class.getSimpleName();
    private RemoteConfigurationManager mConfigurationManager = null;

    /**
     * An empty JSON object is the fallback configuration, and it holds no country blocks.
     */
    private ArcusConfig() {
        mConfigurationManager = RemoteConfigurationManager
                .forAppId((Context) Platform.Factory.getInstance().getApplicationContext(), APP_CONFIGURATION_ID)
                .withDefaultConfiguration(new JSONObject())
                .createOrGet();
    }

    /**
     * The holder class is initialised on the first call, so the instance is built lazily and only
     * once, and class loading makes that thread safe.
     */
    public static ArcusConfig getInstance() {
        return ArcusConfig.ArcusConfigHolder.INSTANCE;
    }

    public String getConfig() {
        Configuration configuration =  mConfigurationManager.openConfiguration();
        JSONObject jsonCfg = configuration.getAsJsonObject();
        // The lookup is keyed by the locale's country code. For example, a locale with country
        // "DE" selects the "DE" object, while a missing key or a value that is not an object gives
        // null.
        jsonCfg = jsonCfg.optJSONObject(AppLocale.getInstance().getCurrentLocale().getCountry());
        String config = null;
        if( jsonCfg != null) {
            config = jsonCfg.toString();
        }
        return config;
    }

    public void syncConfig() {
        ConfigurationSyncCallback myCallback = new ConfigurationSyncCallback() {

            @Override
            public void onConfigurationModified(Configuration syncedConfiguration) {
                if (DEBUG) {
                    Log.i(TAG, "ArcusConfig Sync, Modified Config");
                }
                // Only a changed configuration triggers the refresh; the other outcomes only log
                // in debug builds.
                SharableAppInfoManager.updateArcusConfig();
            }

            @Override
            public void onConfigurationUnmodified(Configuration syncedConfiguration) {
                if (DEBUG) {
                    Log.i(TAG, "ArcusConfig Sync, UnModified Config");
                }
            }

            @Override
            public void onThrottle() {
                if (DEBUG) {
                    Log.i(TAG, "ArcusConfig Sync, Throttle");
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (DEBUG) {
                    Log.e(TAG, "ArcusConfig Sync, Exception", e);
                }
            }
        };
        mConfigurationManager.sync(myCallback);
    }

    private static class ArcusConfigHolder {
        private static final ArcusConfig INSTANCE = new ArcusConfig();
    }
}
