package com.a9.metrics;

import java.util.Locale;

/**
 * Makes the ref marker part of a click-stream event from its page and action: both lower case,
 * joined by "_" (sub page "BarcodeFailure" and action "TryAgainSelected" give
 * "barcodefailure_tryagainselected").
 */
public final class RefmarkerHelper {

    private RefmarkerHelper() {
    }

    public static String getRefmarker(final String pageAction, final String subPageType) {
        return (subPageType + "_" + pageAction).toLowerCase(Locale.US);
    }
}
