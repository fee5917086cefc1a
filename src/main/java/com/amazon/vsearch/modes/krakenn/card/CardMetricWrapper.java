package com.amazon.vsearch.modes.krakenn.card;

import com.amazon.vsearch.modes.metrics.FailureMetrics;
import com.amazon.vsearch.modes.metrics.ModesMetricsWrapper;
import com.amazon.vsearch.modes.metrics.SearchResultsMetrics;

/**
 * Logs taps on the failure drawer's cards against the current mode.
 */
final class CardMetricWrapper {

    private CardMetricWrapper() {
    }

    /** A card was tapped: its string id goes with the metric. */
    static void logCardMetrics(String cardStringId, String link) {
        FailureMetrics.getInstance().logFailureFrontCardSelected(cardStringId,
                ModesMetricsWrapper.getsCurrentModeMetricsKey());
    }

    /** A link of the generic failure card was tapped, in the photo or the camera search. */
    static void logGenericFailure(boolean isUploadPhoto) {
        FailureMetrics.getInstance().logFailureErrorMessageTypeSelected(
                isUploadPhoto ? SearchResultsMetrics.ImageSource.IMAGESOURCE_PHOTO
                        : SearchResultsMetrics.ImageSource.IMAGESOURCE_CAMERA,
                ModesMetricsWrapper.getsCurrentModeMetricsKey());
    }
}
