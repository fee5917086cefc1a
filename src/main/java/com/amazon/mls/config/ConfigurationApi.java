package com.amazon.mls.config;

import com.amazon.mls.config.metadata.EventMetadata;
import com.amazon.mls.config.settings.RuntimeSettings;

/**
 * The logging library's configuration: its runtime settings and the source of event metadata.
 * The app builds one global instance at start.
 */
public final class ConfigurationApi {
    private static volatile ConfigurationApi sInstance;

    private final RuntimeSettings mRuntimeSettings;
    private final EventMetadata mEventMetadata;

    private ConfigurationApi(final RuntimeSettings runtimeSettings, final EventMetadata eventMetadata) {
        mRuntimeSettings = runtimeSettings;
        mEventMetadata = eventMetadata;
    }

    /**
     * @return the global instance, or null before it is built
     */
    public static ConfigurationApi getInstance() {
        return sInstance;
    }

    public RuntimeSettings getRuntimeSettings() {
        return mRuntimeSettings;
    }

    public EventMetadata getEventMetadata() {
        return mEventMetadata;
    }

    /**
     * Builds the global instance.
     */
    public static class GlobalInstanceBuilder {
        private final RuntimeSettings mRuntimeSettings;
        private EventMetadata mEventMetadata;

        public GlobalInstanceBuilder(final RuntimeSettings runtimeSettings) {
            if (runtimeSettings == null) {
                throw new IllegalArgumentException("runtimeSettings can't be null");
            }
            mRuntimeSettings = runtimeSettings;
        }

        public GlobalInstanceBuilder withEventMetadata(final EventMetadata eventMetadata) {
            mEventMetadata = eventMetadata;
            return this;
        }

        /**
         * Builds the global instance unless one exists already.
         *
         * @return the global instance
         */
        public ConfigurationApi buildOnce() {
            synchronized (ConfigurationApi.class) {
                if (sInstance == null) {
                    sInstance = new ConfigurationApi(mRuntimeSettings, mEventMetadata);
                }
                return sInstance;
            }
        }
    }
}
