/*
 * Keeps the current mode metric key and image source in static fields and forwards each UI or
 * search event to the ModesMetrics, FailureMetrics or SearchResultsMetrics singleton with those
 * values filled in. Callers set the key first through logModeDisplayed or
 * setsCurrentModeMetricsKey, and the source through setCurrentImageSource. Every later log call
 * reads whatever was stored last, so events logged before a key is set carry the empty string.
 * Methods that take an int image source convert it with getImageSource on each call and leave the
 * stored source unchanged. Tag sets are flattened into colon-joined strings before search result
 * events are sent.
 */
package com.amazon.vsearch.modes.metrics;

import android.util.Log;

import com.amazon.vsearch.modes.SearchPageType;

import java.util.Set;

/**
 * Wrapper/Translation class for mode related metric calls.
 * Retains the current mode metric key and image source and passes them on to the metric implementations,
 * so callers don't need to supply them.
 */

public class ModesMetricsWrapper {
    /**
     * Sent as the sub page in place of the mode key when a deeplink comes from the AR view.
     */
    private static final String ARVIEW_SUBPAGE_TYPE        = "ARView";
    /**
     * Mode keys checked by logTapToStartDisplayedWithTimers. The check uses equals, so case must
     * match exactly.
     */
    private static final String MODE_METRIC_KEY_PSM        = "ProductSearch";
    private static final String MODE_METRIC_KEY_BSM        = "BooksProductSearch";
    /**
     * Shared, unsynchronized static state. It starts empty and is replaced only by
     * logModeDisplayed or setsCurrentModeMetricsKey. Every logging method reads it at call time.
     * If it is set to null, the equals check in logTapToStartDisplayedWithTimers throws
     * NullPointerException.
     */
    private static String sCurrentModeMetricsKey = "";
    /**
     * Holds the camera name until setCurrentImageSource is called. Only methods without an int
     * source argument read it.
     */
    private static String sCurrentImageSource = SearchResultsMetrics.ImageSource.IMAGESOURCE_CAMERA;
    /**
     * Placed between tags by getTags.
     */
    private static final String SPLITTER = ":";

    /**
     * Return the current saved instance of mode metric key
     */
    public static String getsCurrentModeMetricsKey() {
        return sCurrentModeMetricsKey;
    }

    /**
     * Set the mode metric key then invoke metric call of mode displayed
     */
    public static void logModeDisplayed(final String modeMetricsKey) {
        // The key is stored before the event is sent, so this event and all later calls report
        // against the same key.
        sCurrentModeMetricsKey = modeMetricsKey;
        ModesMetrics.getInstance().logModeDisplayed(modeMetricsKey);
    }

    /**
     * Set the mode metric key
     */
    public static void setsCurrentModeMetricsKey(final String modeMetricsKey) {
        sCurrentModeMetricsKey = modeMetricsKey;
    }

    /**
     * Stores the resolved string, not the int, so the mapping runs once here. Any int other than
     * the upload-photo or gallery-share types stores the camera name.
     */
    public static void setCurrentImageSource(final int imageSource) {
        sCurrentImageSource = getImageSource(imageSource);
    }

    /**
     * Return the current saved instance of image source
     */
    public static String getCurrentImageSource() {
        return sCurrentImageSource;
    }

    public static void logModeGotItSelected() {
        ModesMetrics.getInstance().logModeGotItSelected(sCurrentModeMetricsKey);
    }

    public static void logCurrentModeDisplayedModeSheet() {
        ModesMetrics.getInstance().logModeModesSheetSelected(sCurrentModeMetricsKey);
    }

    public static void logModeBackSelected() {
        ModesMetrics.getInstance().logModeBackSelected(sCurrentModeMetricsKey);
    }

    /**
     * Only logged for the product search and books product search modes.
     */
    public static void logTapToStartDisplayedWithTimers() {
        // An empty key, as before any mode is set, fails both checks and returns without logging
        // anything.
        if(!sCurrentModeMetricsKey.equals(MODE_METRIC_KEY_PSM) && !sCurrentModeMetricsKey.equals(MODE_METRIC_KEY_BSM)) {
            return;
        }
        ModesMetrics.getInstance().logModeTapToStartDisplayedWithTimers(sCurrentModeMetricsKey);
    }

    public static void logTapToStartSelectedWithTimers() {
        ModesMetrics.getInstance().logModeTapToStartSelectedWithTimers(sCurrentModeMetricsKey);
    }

    public static void logTapToStopSelected() {
        ModesMetrics.getInstance().logModeTapToStopSelected(sCurrentModeMetricsKey);
    }

    public static void logCloseSelected() {
        ModesMetrics.getInstance().logModeClosed(sCurrentModeMetricsKey);
    }

    public static void logHelpSelected() {
        ModesMetrics.getInstance().logModeHelpSelected(sCurrentModeMetricsKey);
    }

    public static void logFlashSelected() {
        ModesMetrics.getInstance().logModeFlashSelected(sCurrentModeMetricsKey);
    }

    public static void logPinchAndZoom() {
        ModesMetrics.getInstance().logModePinchAndZoomSelected(sCurrentModeMetricsKey);
    }

    public static void logFlashOnDisplayed() {
        ModesMetrics.getInstance().logModeFlashOnDisplayed(sCurrentModeMetricsKey);
    }

    public static void logNetworkErrorDisplayed() {
        ModesMetrics.getInstance().logModeNetworkErrorDisplayed(sCurrentModeMetricsKey);
    }

    public static void logNetworkErrorGotItSelected() {
        ModesMetrics.getInstance().logModeNetworkErrorGotItSelected(sCurrentModeMetricsKey);
    }

    public static void logAuthenticityPublicCodeRecognized() {
        ModesMetrics.getInstance().logModeAuthenticityPublicCodeRecognized(sCurrentModeMetricsKey);
    }

    public static void logAuthenticityPrivateCodeRecognized() {
        ModesMetrics.getInstance().logModeAuthenticityPrivateCodeRecognized(sCurrentModeMetricsKey);
    }

    public static void logAuthenticityUnknownCodeRecognized() {
        ModesMetrics.getInstance().logModeAuthenticityUnknownCodeRecognized(sCurrentModeMetricsKey);
    }

    public static void logCameraBackToSearchSelected() {
        // Sends the same crop event, stored source and key as logPhotoCropBackToSearchSelected.
        ModesMetrics.getInstance().logModeCropBackToSearchSelected(sCurrentImageSource, sCurrentModeMetricsKey);
    }

    public static void logPhotoCropBackToSearchSelected() {
        ModesMetrics.getInstance().logModeCropBackToSearchSelected(sCurrentImageSource, sCurrentModeMetricsKey);
    }

    public static void logModeFailureBackToPhotoSelected() {
        ModesMetrics.getInstance().logModeFailureBackToPhotoSelected(sCurrentImageSource, sCurrentModeMetricsKey);
    }

    public static void logPhotoCropMoveBoxSelected() {
        ModesMetrics.getInstance().logModeCropMoveBoxSelected(sCurrentImageSource, sCurrentModeMetricsKey);
    }

    public static void logPhotoCropMovePhotoSelected() {
        ModesMetrics.getInstance().logModeCropMovePhotoSelected(sCurrentImageSource, sCurrentModeMetricsKey);
    }

    public static void logModeCropPinchAndZoomBoxSelected() {
        ModesMetrics.getInstance().logModeCropPinchAndZoomBoxSelected(sCurrentImageSource, sCurrentModeMetricsKey);
    }

    public static void logModeCropPinchAndZoomImageSelected() {
        ModesMetrics.getInstance().logModeCropPinchAndZoomImageSelected(sCurrentImageSource, sCurrentModeMetricsKey);
    }

    public static void logPhotoCropResizeSelected() {
        ModesMetrics.getInstance().logModeCropResizeSelected(sCurrentImageSource, sCurrentModeMetricsKey);
    }

    public static void logPhotoCropResultsScrolled() {
        ModesMetrics.getInstance().logModeCropResultsScrolled(sCurrentImageSource, sCurrentModeMetricsKey);
    }

    public static void logPhotoCropFailureScrolled() {
        ModesMetrics.getInstance().logModeCropFailureScrolled(sCurrentImageSource, sCurrentModeMetricsKey);
    }

    /**
     * Log deeplink wrapper method. AR view is special in that it has not only a mode key, but a subpage type.
     */
    public static void logDeeplinkMetric(boolean isARView, String deeplink) {
        // With isARView true, the sub page is ARView regardless of the stored key. Otherwise the
        // stored key, for example ProductSearch, is used.
        ModesMetrics.getInstance().logModeDeepLink(deeplink, isARView ? ARVIEW_SUBPAGE_TYPE : sCurrentModeMetricsKey);
    }

    public static void logFailureTypeSelected(final int imageSource) {
        // Converts the passed int instead of using the stored source, so this event can name a
        // different source than sCurrentImageSource.
        FailureMetrics.getInstance().logFailureTypeSelected(getImageSource(imageSource), sCurrentModeMetricsKey);
    }

    public static void logFailureDisplayed() {
        FailureMetrics.getInstance().logFailureDisplayed(sCurrentImageSource, sCurrentModeMetricsKey);
        // Besides the failure event, this also closes the search timer with the result Failure,
        // the same call logSearchEndedWithTimers("Failure") makes.
        ModesMetrics.getInstance().logModeFSEEndedWithTimers(sCurrentImageSource, sCurrentModeMetricsKey, "Failure");
    }

    public static void logFailureBackToSearchSelected() {
        FailureMetrics.getInstance().logFailureBackToSearchSelected(sCurrentImageSource, sCurrentModeMetricsKey);
    }

    public static void logFailureUploadSelected(final int imageSource) {
        FailureMetrics.getInstance().logFailureUploadSelected(getImageSource(imageSource), sCurrentModeMetricsKey);
    }

    public static void logFailureTryAgainSelected(final int imageSource) {
        FailureMetrics.getInstance().logFailureTryAgainSelected(getImageSource(imageSource), sCurrentModeMetricsKey);
    }

    public static void logModeProcessErrorDisplayed(final int imageSource) {
        ModesMetrics.getInstance().logModeProcessErrorDisplayed(getImageSource(imageSource), sCurrentModeMetricsKey);
    }

    public static void logPhotoSelected() {
        ModesMetrics.getInstance().logModeSelected(sCurrentImageSource, sCurrentModeMetricsKey);
    }

    public static void logQRCodeRecognized(final int imageSource) {
        ModesMetrics.getInstance().logModeQRCodeRecognized(getImageSource(imageSource), sCurrentModeMetricsKey);
    }

    public static void logQRCodeValidated(final int imageSource) {
        ModesMetrics.getInstance().logModeQRCodeValidated(getImageSource(imageSource), sCurrentModeMetricsKey);
    }

    public static void logQRCodeFailed(final int imageSource) {
        ModesMetrics.getInstance().logModeQRCodeFailed(getImageSource(imageSource), sCurrentModeMetricsKey);
    }

    public static void logClientTimeoutWithResults() {
        ModesMetrics.getInstance().logModeClientTimeoutWithResults(sCurrentModeMetricsKey);
    }

    /**
     * Invoke searchStartedWithTimers metrics
     */
    public static void logSearchStartedWithTimers() {
        // Opens the timed search. logSearchEndedWithTimers, logFailureDisplayed,
        // logSRResultsDisplayed and logSRDPResultsDisplayed send the matching end event, each with
        // the key stored at that moment.
        ModesMetrics.getInstance().logModeFSEStartedWithTimers(sCurrentImageSource, sCurrentModeMetricsKey);
    }

    /**
     * Logger of imageSource mismatch
     */
    private static void checkImageSource(final String caller, final int imageSource) {
        String source = getImageSource(imageSource);
        if (!source.equals(sCurrentImageSource)) {
            Log.d("ModesMetricsWrapper", "WARNING: (" + caller + ") imageSource (" + source + ") != sCurrentImageSource (" + sCurrentImageSource + ")");
        }
    }

    /**
     * Invoke logSearchEndedWithTimers metrics
     */
    public static void logSearchEndedWithTimers(String result) {
        // result is forwarded unchanged. The other end-timer callers in this class pass Success or
        // Failure.
        ModesMetrics.getInstance().logModeFSEEndedWithTimers(sCurrentImageSource, sCurrentModeMetricsKey, result);
    }

    public static void logModeSessionStarted() {
        ModesMetrics.getInstance().logModeSessionStarted(sCurrentModeMetricsKey);
    }

    //////////////////////////////
    // Search Results
    //////////////////////////////
    public static void logSRResultsDisplayed(final String sessionId, final int imageSource, final String resultsType) {
        // Order is the response event, then the search results event, then the timer end with
        // Success. getImageSource is evaluated separately for each call, but the same int always
        // gives the same name.
        ModesMetrics.getInstance().logModeResponseDisplayed(getImageSource(imageSource), sCurrentModeMetricsKey);
        SearchResultsMetrics.getInstance().logSRResultsDisplayed(resultsType, sessionId, getImageSource(imageSource), sCurrentModeMetricsKey);

        ModesMetrics.getInstance().logModeFSEEndedWithTimers(getImageSource(imageSource), sCurrentModeMetricsKey, "Success");
    }

    public static void logSRDPResultsDisplayed(final String sessionId, final String asin, final int imageSource, final String additionalIssue) {
        // Same three-step order as logSRResultsDisplayed, but the result event carries the ASIN
        // and additionalIssue.
        ModesMetrics.getInstance().logModeResponseDisplayed(getImageSource(imageSource), sCurrentModeMetricsKey);
        SearchResultsMetrics.getInstance().logSRDPResultsDisplayed(asin, sessionId, getImageSource(imageSource), sCurrentModeMetricsKey, additionalIssue);
        ModesMetrics.getInstance().logModeFSEEndedWithTimers(getImageSource(imageSource), sCurrentModeMetricsKey, "Success");
    }

    public static void logSRAuthenticityPublicCodeResultsDisplayed() {
        SearchResultsMetrics.getInstance().logSRAuthenticityPublicCodeResultsDisplayed(sCurrentModeMetricsKey);
    }

    public static void logSRResultsBlended(final String resultsType, final Set<String> selectedTagsForPath, final Set<String> unselectedTagsForPath, final int imageSource, final String additionalIssue) {
        // Unselected tags go before selected ones, matching the parameter order of
        // SearchResultsMetrics. This six-argument call reaches the overload whose page action also
        // includes additionalIssue.
        SearchResultsMetrics.getInstance().logSRResultsBlended(resultsType, additionalIssue, getTags(unselectedTagsForPath), getTags(selectedTagsForPath), sCurrentModeMetricsKey, getImageSource(imageSource));
    }

    public static void logSRResultsBlended(final String resultsType, final Set<String> selectedTagsForPath, final Set<String> unselectedTagsForPath, final int imageSource) {
        // Without additionalIssue, this reaches the five-argument overload, whose page action uses
        // only the image source.
        SearchResultsMetrics.getInstance().logSRResultsBlended(resultsType, getTags(unselectedTagsForPath), getTags(selectedTagsForPath), getImageSource(imageSource), sCurrentModeMetricsKey);
    }

    public static void logSRBackToCameraSelected(final String sessionId, final int imageSource, final String resultsType) {
        SearchResultsMetrics.getInstance().logSRBackToCameraSelected(resultsType, sessionId, getImageSource(imageSource), sCurrentModeMetricsKey);
    }

    public static void logSRBlendedBackToCameraSelected(final String resultsType, final Set<String> selectedTagsForPath, final Set<String> unselectedTagsForPath, final int imageSource) {
        SearchResultsMetrics.getInstance().logSRBlendedBackToCameraSelected(resultsType, getTags(unselectedTagsForPath), getTags(selectedTagsForPath), getImageSource(imageSource), sCurrentModeMetricsKey);
    }

    public static void logSRPhotoBackToPhotoSelected(final String sessionId, final String resultsType) {
        // Takes no image source because the page action in SearchResultsMetrics has Photo fixed in
        // its text.
        SearchResultsMetrics.getInstance().logSRPhotoBackToPhotoSelected(resultsType, sessionId, sCurrentModeMetricsKey);
    }

    public static void logSRPhotoBlendedBackToPhotoSelected(final String resultsType, final Set<String> selectedTagsForPath, final Set<String> unselectedTagsForPath) {
        SearchResultsMetrics.getInstance().logSRPhotoBlendedBackToPhotoSelected(resultsType, getTags(unselectedTagsForPath), getTags(selectedTagsForPath), sCurrentModeMetricsKey);
    }

    public static void logSRRedirected(final String additionalIssue) {
        SearchResultsMetrics.getInstance().logSRRedirected(additionalIssue, sCurrentModeMetricsKey);
    }

    public static void logSRTapToAddIconSelected(final int imageSource) {
        SearchResultsMetrics.getInstance().logSRTapToAddIconSelected(getImageSource(imageSource), sCurrentModeMetricsKey);
    }

    public static void logSRTagUnselected(final String tag, final int imageSource) {
        SearchResultsMetrics.getInstance().logSRTagUnselected(tag, getImageSource(imageSource), sCurrentModeMetricsKey);
    }

    public static void logSRSearchTermsScrolled(final int imageSource) {
        SearchResultsMetrics.getInstance().logSRSearchTermsScrolled(getImageSource(imageSource), sCurrentModeMetricsKey);
    }

    public static void logSRVLADCallFailed() {
        SearchResultsMetrics.getInstance().logSRVLADCallFailed(sCurrentModeMetricsKey);
    }

    /**
     * Joins the tags in the set's iteration order with a colon between neighbours. For example,
     * shoes then red gives shoes:red. A null or empty set gives the empty string, and a null tag
     * is appended as the text null.
     */
    private static String getTags(Set<String> tagSet) {
        StringBuilder strBuilder = new StringBuilder();

        if (tagSet != null && !tagSet.isEmpty()) {
            for (String tag : tagSet) {
                // The separator is added only once the builder already holds text, so none appears
                // at the start or end.
                if (strBuilder.length() != 0) {
                    strBuilder.append(SPLITTER);
                }
                strBuilder.append(tag);
            }
        }
        return strBuilder.toString();
    }

    /**
     * Maps a source type (2 = photo, 3 = gallery, anything else = camera) to its metric name.
     */
    public static String getImageSource(int sourceType) {
        // Only these two page types map to named sources. Every other int, including unknown ones,
        // falls through to camera.
        if (sourceType == SearchPageType.UPLOAD_PHOTO) {
            return SearchResultsMetrics.ImageSource.IMAGESOURCE_PHOTO;
        }
        else if (sourceType == SearchPageType.GALLERY_SHARE) {
            return SearchResultsMetrics.ImageSource.IMAGESOURCE_GALLERY;
        }
        else {
            return SearchResultsMetrics.ImageSource.IMAGESOURCE_CAMERA;
        }
    }
}
