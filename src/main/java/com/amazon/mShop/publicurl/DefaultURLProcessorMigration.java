/*
 * Catch-all rule: match accepts every request, and the inherited handle sends its URI to a
 * HomeURLProcessor.
 */
package com.amazon.mShop.publicurl;

import android.net.Uri;

import com.amazon.mShop.net.ErrorExceptionMetricsObserver;
import com.amazon.platform.navigation.api.routing.RoutingRequest;

/**
 * When a uri isn't handled by other rule handlers, it matches this rule
 */
public class DefaultURLProcessorMigration extends AbstractProcessorMigration {

    @Override
    public boolean match(RoutingRequest request) {
        // Every call to match records an ERROR_CODE_ERROR_PATH metric, so each request that
        // reaches this rule is counted once under that error code.
        PublicURLProcessException exception =
                new PublicURLProcessException(PublicURLProcessException.PublicURLErrorCode.ERROR_CODE_ERROR_PATH);

        ErrorExceptionMetricsObserver.logMetric(exception);

        return true;
    }

    @Override
    public PublicURLProcessor getProcessor(Uri uri) {
        return new HomeURLProcessor(uri);
    }
}
