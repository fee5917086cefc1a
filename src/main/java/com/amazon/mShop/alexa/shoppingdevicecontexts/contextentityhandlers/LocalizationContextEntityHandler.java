/*
 * Builds a localization entity carrying the marketplace id from ShopKitUtilsKt. It is included on
 * every call because shouldHandle always returns true. Each preparation records one sent-count
 * metric and then creates the entity, and there is no null return path.
 */
package com.amazon.mShop.alexa.shoppingdevicecontexts.contextentityhandlers;

import com.amazon.alexa.mobile.android.devicecontextentities.LocalizationContextEntity;
import com.amazon.alexa.sdk.metrics.MetricsRecorder;
import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.mShop.alexa.common.ShopKitUtilsKt;
import com.google.common.base.Preconditions;

/**
 * Handler for the Localization Context Entity
 */
public class LocalizationContextEntityHandler extends ContextEntityHandler {
    private MetricsRecorder mMetricsRecorder;

    public LocalizationContextEntityHandler(MetricsRecorder metricsRecorder) {
        mMetricsRecorder = Preconditions.checkNotNull(metricsRecorder);
    }

    @Override
    public Boolean shouldHandle() {
        // Always include the LocalizationContextEntity in the ContextState.
        return true;
    }

    @Override
    public LocalizationContextEntity prepareDeviceContextEntity() {
        mMetricsRecorder.record(new EventMetric("LocalizationContextSent_Count"));
        // The marketplace id is looked up on each call rather than stored, so a change of
        // marketplace shows up in the next context built.
        return new LocalizationContextEntity(ShopKitUtilsKt.marketplaceId());
    }
}
