package com.amazon.mShop.alexa.metrics.minerva;

import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.minerva.api.MinervaWrapperPredefinedKeys;

import java.util.List;

/**
 * A registered metric schema: the values it declares and the predefined keys it carries. Release
 * builds record under the release identifier, debug builds under the debug one.
 */
public final class MetricSchema {
    private final SchemaIdentifier mReleaseIdentifier;
    private final SchemaIdentifier mDebugIdentifier;
    private final List<MetricKey> mMetricKeys;
    private final List<MinervaWrapperPredefinedKeys> mPredefinedKeys;

    public MetricSchema(final SchemaIdentifier releaseIdentifier, final SchemaIdentifier debugIdentifier,
                        final List<MetricKey> metricKeys, final List<MinervaWrapperPredefinedKeys> predefinedKeys) {
        mReleaseIdentifier = releaseIdentifier;
        mDebugIdentifier = debugIdentifier;
        mMetricKeys = metricKeys;
        mPredefinedKeys = predefinedKeys;
    }

    public SchemaIdentifier getSchemaIdentifier() {
        return DebugSettings.DEBUG_ENABLED ? mDebugIdentifier : mReleaseIdentifier;
    }

    public List<MetricKey> getMetricKeys() {
        return mMetricKeys;
    }

    public List<MinervaWrapperPredefinedKeys> getPredefinedKeys() {
        return mPredefinedKeys;
    }
}
