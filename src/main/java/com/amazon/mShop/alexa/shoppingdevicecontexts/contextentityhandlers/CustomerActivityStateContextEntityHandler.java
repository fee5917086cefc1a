/*
 * Builds a customer activity state entity from the current session id that CookieBridge reports,
 * for adding to the context state. shouldHandle always says yes, so whether an entity exists is
 * decided inside prepareDeviceContextEntity. Each call records exactly one count metric, either
 * sent or not sent. When the session id is blank the method returns null.
 */
package com.amazon.mShop.alexa.shoppingdevicecontexts.contextentityhandlers;

import com.amazon.alexa.mobile.android.devicecontextentities.CustomerActivityStateContextEntity;
import com.amazon.alexa.sdk.metrics.MetricsRecorder;
import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.mShop.alexa.config.ConfigService;
import com.amazon.mShop.net.CookieBridge;
import com.google.common.base.Preconditions;

import org.apache.commons.lang3.StringUtils;

/**
 * Handler for the Customer Activity State Context Entity
 */
public class CustomerActivityStateContextEntityHandler extends ContextEntityHandler{
    private final MetricsRecorder mMetricsRecorder;
    private final ConfigService mConfigService;

    public CustomerActivityStateContextEntityHandler(MetricsRecorder metricsRecorder, ConfigService configService) {
        mMetricsRecorder = Preconditions.checkNotNull(metricsRecorder);
        mConfigService = Preconditions.checkNotNull(configService);
    }

    @Override
    public Boolean shouldHandle() {
        return true;
    }

    @Override
    public CustomerActivityStateContextEntity prepareDeviceContextEntity() {
        // The id is read again on every call, so the entity reflects whatever session is current
        // when the context is built.
        final String currentContextId = CookieBridge.getCurrentSessionId();

        if (isValidSessionId(currentContextId)) {
            mMetricsRecorder.record(new EventMetric("CustomerActivityStateContextSent_Count"));
            return new CustomerActivityStateContextEntity(currentContextId);
        }

        // A null, empty or whitespace-only id ends here with null, so callers must handle a null
        // entity even though shouldHandle returned true.
        mMetricsRecorder.record(new EventMetric("CustomerActivityStateContextNotSent_Count"));
        return null;
    }

    /**
     * @param currentSessionId session Id to be validated
     * @return whether the session Id is valid or not
     */
    private boolean isValidSessionId(String currentSessionId) {
        // StringUtils.isBlank treats null, "" and "   " alike, so all three count as invalid.
        return !StringUtils.isBlank(currentSessionId);
    }
}
