/*
 * Turns search result page events into a page action and a sub page type, then passes them to the
 * shared A9VSMetricsHelper. Each public method fills a PageAction format with the image source,
 * result type or issue it receives. The sub page type is built by appending SR to the mode key, so
 * ProductSearch becomes ProductSearchSR. Events that carry query ids, tags or an ASIN put them in
 * a map and go through logMetricWithArgs; the rest go through logMetric. A lazily created
 * singleton supplies the instance.
 */
package com.amazon.vsearch.modes.metrics;

import android.text.TextUtils;

import com.a9.metrics.A9VSMetricEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * A9VS mode metrics helper class for logging 'Search Results' related mode metrics.
 * Every metric uses the sub page type "&lt;mode key&gt;SR" and a page action built from the PageAction formats.
 */

public class SearchResultsMetrics {
    /**
     * Created on the first getInstance call and guarded by that synchronized method.
     */
    private static SearchResultsMetrics mInstance                = null;

    /**
     * Fetched once, when the singleton is constructed, and reused for every event.
     */
    private final A9VSMetricsHelper mA9VSMetricsHelper = A9VSMetricsHelper.getInstance();
    public class SubPageType {
        /**
         * For example, the mode key BooksProductSearch becomes BooksProductSearchSR.
         */
        static final String MODE_SR = "%sSR";
    }

    public class PageAction {
        /**
         * String.format fills placeholders in order: the image source first, then the second
         * argument the caller passes.
         */
        static final String MODE_SR_IMAGESOURCE_RESULTTYPE_DPRESULTSDISPLAYED  = "%s%sDPResultsDisplayed";
        static final String MODE_SR_IMAGESOURCE_RESULTTYPE_RESULTSDISPLAYED    = "%s%sResultsDisplayed";
        static final String MODE_SR_AUTHENTICITYPUBLICCODERESULTSDISPLAYED     = "AuthenticityPublicCodeResultsDisplayed";
        static final String MODE_SR_IMAGESOURCE_RESULTSBLENDED                 = "%sResultsBlended";
        static final String MODE_SR_IMAGESOURCE_RESULTTYPE_RESULTSBLENDED      = "%s%sResultsBlended";
        static final String MODE_SR_IMAGESOURCE_RESULTTYPE_BACKTOCAMERASELECTED       = "%s%sBackToCameraSelected";
        static final String MODE_SR_IMAGESOURCE_BLENDEDBACKTOCAMERASELECTED    = "%sBlendedBackToCameraSelected";
        /**
         * Photo is fixed in the text, so only the result type is filled in.
         */
        static final String MODE_SR_PHOTO_RESULTTYPE_BACKTOPHOTOSELECTED       = "Photo%sBackToPhotoSelected";
        static final String MODE_SR_PHOTOBLENDEDBACKTOPHOTOSELECTED            = "PhotoBlendedBackToPhotoSelected";
        static final String MODE_SR_RESULTTYPE_REDIRECTED                      = "%sRedirected";
        static final String MODE_SR_IMAGESOURCE_TAPTOADDICONSELECTED           = "%sTapToAddIconSelected";
        static final String MODE_SR_IMAGESOURCE_TAGUNSELECTED                  = "%sTagUnselected";
        static final String MODE_SR_IMAGESOURCE_SEARCHTERMSSCROLLED            = "%sSearchTermsScrolled";
        static final String MODE_SR_VLADCALLFAILED                             = "VLADCallFailed";
    }

    public class ImageSource {
        /**
         * These names come back from ModesMetricsWrapper.getImageSource and form the first part of
         * most page actions.
         */
        public static final String IMAGESOURCE_CAMERA = "Camera";
        public static final String IMAGESOURCE_PHOTO  = "Photo";
        public static final String IMAGESOURCE_GALLERY = "Gallery";
    }

    private SearchResultsMetrics() {
    }

    /**
     * Synchronized so that two threads making the first call cannot each create an instance.
     */
    public static synchronized SearchResultsMetrics getInstance() {
        if (mInstance == null) {
            mInstance = new SearchResultsMetrics();
        }
        return mInstance;
    }

    //////////////////////////////
    // Search Results
    //////////////////////////////

    /**
     * Logs the ResultsDisplayed metric
     */
    public void logSRResultsDisplayed(final String resultsType, final String sessionId, final String imageSource, final String subPageKey) {
        Map<String, String> argsMap = new HashMap<>();

        argsMap.put("mshop_queryIds", sessionId);

        // For example, source Photo with results type X gives PhotoXResultsDisplayed under the sub
        // page keySR. The empty refmarker leaves the event without one.
        logMetricWithArgs(String.format(PageAction.MODE_SR_IMAGESOURCE_RESULTTYPE_RESULTSDISPLAYED, imageSource, resultsType), String.format(SubPageType.MODE_SR, subPageKey), argsMap, "");
    }

    /**
     * Logs the DPResultsDisplayed metric
     * @param imageSource - camera, photo or gallery
     */
    public void logSRDPResultsDisplayed(final String asin, final String sessionId, final String imageSource, final String subPageKey, final String additionalIssue) {
        Map<String, String> argsMap = new HashMap<>();

        argsMap.put("mshop_queryIds", sessionId);
        argsMap.put("mshop_ASIN", asin);

        // The second placeholder takes additionalIssue, not a result type. For example, Gallery
        // with issue X gives GalleryXDPResultsDisplayed.
        logMetricWithArgs(String.format(PageAction.MODE_SR_IMAGESOURCE_RESULTTYPE_DPRESULTSDISPLAYED, imageSource, additionalIssue), String.format(SubPageType.MODE_SR, subPageKey), argsMap, "");
    }

    /**
     * Logs the AuthenticityPublicCodeResultsDisplayed metric - this has no mshop keys
     */
    public void logSRAuthenticityPublicCodeResultsDisplayed(final String subPageKey) {
        // Goes through logMetric because no argument map accompanies this event.
        logMetric(PageAction.MODE_SR_AUTHENTICITYPUBLICCODERESULTSDISPLAYED, String.format(SubPageType.MODE_SR, subPageKey));
    }

    /**
     * Logs the ResultsBlended metric including the result type
     */
    public void logSRResultsBlended(final String sessionId, final String additionalIssue,
                                    final String unselectedCategories, final String selectedCategories, final String subPageKey, final String imageSource) {
        Map<String, String> argsMap = new HashMap<>();

        argsMap.put("mshop_queryIds", sessionId);
        argsMap.put("mshop_tagsSelected", selectedCategories);
        argsMap.put("mshop_tagsUnselected", unselectedCategories);

        // The page action joins the image source and additionalIssue. The sessionId parameter only
        // goes into the map.
        logMetricWithArgs(String.format(PageAction.MODE_SR_IMAGESOURCE_RESULTTYPE_RESULTSBLENDED, imageSource, additionalIssue), String.format(SubPageType.MODE_SR, subPageKey), argsMap, "");
    }

    /**
     * Logs the ResultsBlended metric
     */
    public void logSRResultsBlended(final String sessionId, final String unselectedCategories, final String selectedCategories,
                                    final String imageSource, final String subPageKey) {
        Map<String, String> argsMap = new HashMap<>();

        argsMap.put("mshop_queryIds", sessionId);
        argsMap.put("mshop_tagsSelected", selectedCategories);
        argsMap.put("mshop_tagsUnselected", unselectedCategories);

        // Unlike the overload above, the page action holds only the image source, for example
        // CameraResultsBlended.
        logMetricWithArgs(String.format(PageAction.MODE_SR_IMAGESOURCE_RESULTSBLENDED, imageSource), String.format(SubPageType.MODE_SR, subPageKey), argsMap, "");
    }
    /**
     * Logs the BackToCameraSelected metric
     */
    public void logSRBackToCameraSelected(final String resultsType, final String sessionId, final String imageSource, final String subPageKey) {
        Map<String, String> argsMap = new HashMap<>();
        argsMap.put("mshop_queryIds", sessionId);

        logMetricWithArgs(String.format(PageAction.MODE_SR_IMAGESOURCE_RESULTTYPE_BACKTOCAMERASELECTED, imageSource, resultsType), String.format(SubPageType.MODE_SR, subPageKey), argsMap, "");
    }

    /**
     * Logs the BlendedBackToCameraSelected metric
     */
    public void logSRBlendedBackToCameraSelected(final String sessionId, final String unselectedCategories,
                                                 final String selectedCategories, final String imageSource, final String subPageKey) {
        Map<String, String> argsMap = new HashMap<>();

        argsMap.put("mshop_queryIds", sessionId);
        argsMap.put("mshop_tagsSelected", selectedCategories);
        argsMap.put("mshop_tagsUnselected", unselectedCategories);

        // For example, source Camera gives CameraBlendedBackToCameraSelected, with the tag strings
        // sent only in the map.
        logMetricWithArgs(String.format(PageAction.MODE_SR_IMAGESOURCE_BLENDEDBACKTOCAMERASELECTED, imageSource), String.format(SubPageType.MODE_SR, subPageKey), argsMap, "");
    }

    public void logSRPhotoBackToPhotoSelected(final String resultsType, final String sessionId, final String subPageKey) {
        Map<String, String> argsMap = new HashMap<>();
        argsMap.put("mshop_queryIds", sessionId);

        logMetricWithArgs(String.format(PageAction.MODE_SR_PHOTO_RESULTTYPE_BACKTOPHOTOSELECTED, resultsType), String.format(SubPageType.MODE_SR, subPageKey), argsMap, "");
    }

    public void logSRPhotoBlendedBackToPhotoSelected(final String sessionId, final String unselectedCategories,
                                                     final String selectedCategories, final String subPageKey) {
        Map<String, String> argsMap = new HashMap<>();

        argsMap.put("mshop_queryIds", sessionId);
        argsMap.put("mshop_tagsSelected", selectedCategories);
        argsMap.put("mshop_tagsUnselected", unselectedCategories);

        // The action text is fixed, not formatted, so only the map and the sub page vary between
        // calls.
        logMetricWithArgs(PageAction.MODE_SR_PHOTOBLENDEDBACKTOPHOTOSELECTED, String.format(SubPageType.MODE_SR, subPageKey), argsMap, "");
    }

    public void logSRRedirected(final String resultsType, final String subPageKey) {
        // Carries no map, so the event holds only the action and the sub page. For example, type X
        // gives XRedirected.
        logMetric(String.format(PageAction.MODE_SR_RESULTTYPE_REDIRECTED, resultsType), String.format(SubPageType.MODE_SR, subPageKey));
    }

    public void logSRTapToAddIconSelected(final String imageSource, final String subPageKey) {
        logMetric(String.format(PageAction.MODE_SR_IMAGESOURCE_TAPTOADDICONSELECTED, imageSource), String.format(SubPageType.MODE_SR, subPageKey));
    }

    public void logSRTagUnselected(final String tag, final String imageSource, final String subPageKey) {
        Map<String, String> argsMap = new HashMap<>();

        argsMap.put("mshop_tag", tag);
        // The unselected tag travels in the map, while the action names only the source, for
        // example CameraTagUnselected.
        logMetricWithArgs(String.format(PageAction.MODE_SR_IMAGESOURCE_TAGUNSELECTED, imageSource), String.format(SubPageType.MODE_SR, subPageKey), argsMap, "");
    }

    public void logSRSearchTermsScrolled(final String imageSource, final String subPageKey) {
        logMetric(String.format(PageAction.MODE_SR_IMAGESOURCE_SEARCHTERMSSCROLLED, imageSource), String.format(SubPageType.MODE_SR, subPageKey));
    }

    public void logSRVLADCallFailed(final String subPageKey) {
        logMetric(PageAction.MODE_SR_VLADCALLFAILED, String.format(SubPageType.MODE_SR, subPageKey));
    }

    protected void logMetric(final String pageAction, final String subPageType) {
        // Regular events pass false as the third argument, while logPMETOnlyMetric and
        // logTimerMetric pass true.
        mA9VSMetricsHelper.logMetric(mA9VSMetricsHelper.getA9VSMetricEvent(pageAction, subPageType, false));
    }

    protected void logPMETOnlyMetric(final String pageAction, final String subPageType) {
        mA9VSMetricsHelper.logMetric(mA9VSMetricsHelper.getA9VSMetricEvent(pageAction, subPageType, true));
    }

    protected void logTimerMetric(final String pageAction, final String subPageType, double time) {
        // Builds the event the same way as logPMETOnlyMetric, then hands it to the helper together
        // with the supplied time.
        mA9VSMetricsHelper.logTimerMetricToPMET(mA9VSMetricsHelper.getA9VSMetricEvent(pageAction, subPageType, true), time);
    }

    protected void logMetricWithArgs(final String pageAction, final String subPageType, final Map<String, String> argsMap, String deeplinkRefmarker) {
        // Skips logging silently when the helper is null. logMetric and the other helpers have no
        // such check.
        if (mA9VSMetricsHelper != null) {
            A9VSMetricEvent a9vsMetricEvent = mA9VSMetricsHelper.getA9VSMetricEvent(pageAction, subPageType, false);

            // add deeplink to A9VSMetricEvent
            if (!TextUtils.isEmpty(deeplinkRefmarker)) {
                a9vsMetricEvent.setDeeplinkRefmarker(deeplinkRefmarker);
            }

            // A null or empty map falls back to the plain logMetric overload. Every map built in
            // this class has at least one entry, although the values inside may be null.
            if (null != argsMap && argsMap.size() > 0) {
                mA9VSMetricsHelper.logMetric(a9vsMetricEvent, argsMap);
            } else {
                mA9VSMetricsHelper.logMetric(a9vsMetricEvent);
            }
        }
    }
}
