/*
 * Hands out one ConnectionQualityManager per config class: the config's runtime class name keys a
 * shared concurrent map. The first request for a name builds a DeviceBandwidthSampler from that
 * config, and later requests with any instance of the same class get that same sampler, whatever
 * thresholds the later instance returns.
 */
package com.amazon.connectionclass;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Factory class to create instance of {@link ConnectionQualityManager}
 *
 */
public class ConnectionQualityManagerFactory {
    private static final Map<String, ConnectionQualityManager> CONNECTION_CLASSES_MAP =
            new ConcurrentHashMap<>();

    /**
     * Returns the singleton instance of {@link ConnectionQualityManager}
     * as per {@link ConnectionQualityConfig}.
     * @return the singleton instance of {@link ConnectionQualityManager}
     * as per {@link ConnectionQualityConfig}.
     */
    public static ConnectionQualityManager getConnectionQualityManager(
            ConnectionQualityConfig applicationConfig) {
        // A null config falls back to the default thresholds, so callers passing null and callers
        // passing DefaultConnectionQualityConfig share one sampler.
        if (applicationConfig == null || applicationConfig.getClass().getName() == null) {
            applicationConfig = new DefaultConnectionQualityConfig();
        }

        final String connecClassName = applicationConfig.getClass().getName();
        // Locking makes the check and the put one step, so two threads cannot each build a
        // sampler, and start its thread, for the same name.
        synchronized (CONNECTION_CLASSES_MAP) {
            if (!CONNECTION_CLASSES_MAP.containsKey(connecClassName)) {
                ConnectionQualityManager connectionClassManager =
                        new DeviceBandwidthSampler(applicationConfig);
                CONNECTION_CLASSES_MAP.put(connecClassName, connectionClassManager);
            }
        }

        // The entry is never removed, so this read always finds the sampler stored above or by an
        // earlier call.
        return CONNECTION_CLASSES_MAP.get(connecClassName);
    }

    private ConnectionQualityManagerFactory() { }

    /**
     * Fallback thresholds of 65, 80 and 120 used when the caller gives no config.
     */
    public static class DefaultConnectionQualityConfig implements ConnectionQualityConfig {
        @Override
        public int getPoorBandwidth() {
            return 65;
        }

        @Override
        public int getModerateBandwidth() {
            return 80;
        }

        @Override
        public int getGoodBandwidth() {
            return 120;
        }
    }
}
