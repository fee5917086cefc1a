/*
 * Logs user actions on failure screens as metric events through the shared A9VSMetricsHelper. Each
 * public method fills format templates to build an action name and a page name, then hands them to
 * a protected logging method. For example, logFailureDisplayed(ImageSource.IMAGESOURCE_CAMERA,
 * "Scan") logs action "CameraDisplayed" on page "ScanFailure". The card-selected methods use fixed
 * action names and carry a string id as metadata instead. The singleton captures the helper when
 * it is first created, so A9VSMetricsHelper.init must have run before FailureMetrics.getInstance
 * is first called.
 */
package com.amazon.vsearch.modes.metrics;

import android.text.TextUtils;

import com.a9.metrics.A9VSMetricEvent;

import java.util.HashMap;
import java.util.Map;

public class FailureMetrics {

    /**
     * The single placeholder is filled with the mode, giving the page name; mode "Scan" becomes
     * "ScanFailure".
     */
    public class SubPageType {
        static final String MODE_FAILURE = "%sFailure";
    }

    /**
     * Templates with one %s take the image source. Templates with two take the image source and
     * then the message type. Constants with no placeholder are used as the action name unchanged.
     */
    public class PageAction {
        static final String MODE_FAILURE_IMAGESOURCE_DISPLAYED = "%sDisplayed";
        static final String MODE_FAILURE_IMAGESOURCE_UPLOADSELECTED = "%sUploadSelected";
        static final String MODE_FAILURE_IMAGESOURCE_TRYAGAINSELECTED = "%sTryAgainSelected";
        static final String MODE_FAILURE_IMAGESOURCE_TYPESELECTED = "%sTypeSelected";
        static final String MODE_FAILURE_IMAGESOURCE_BACKTOSEARCHSELECTED = "%sBackToSearchSelected";
        static final String MODE_FAILURE_STRINGID_MESSAGETYPE_DISPLAYED = "%s%sDisplayed";
        static final String MODE_FAILURE_STRINGID_MESSAGETYPE_DISMISSED = "%s%sDismissed";
        static final String MODE_FAILURE_STRINGID_MESSAGETYPE_BACKTOCAMERASELECTED = "%s%sBackToCameraSelected";
        static final String MODE_FAILURE_STRINGID_ERRORMESSAGETYPESELECTED = "%sErrorMessageTypeSelected";
        static final String MODE_FAILURE_FRONTCARDSELECTED = "FrontCardSelected";
        static final String MODE_FAILURE_BARCODECARDSELECTED = "BarcodeCardSelected";
        static final String MODE_FAILURE_ARCARDSELECTED = "ARCardSelected";
        static final String MODE_FAILURE_SBCARACCESSORIESCARDSELECTED = "SBCarAccessoriesCardSelected";
        static final String MODE_FAILURE_SBLCARDSELECTED = "SBLCardSelected";
        static final String MODE_FAILURE_SINGLEPRODUCTCARDSELECTED = "SingleProductCardSelected";
        static final String MODE_FAILURE_IMAGESOURCE_BACKTOPRODUCTSEARCHCARDSELECTED = "%sBackToProductSearchCardSelected";
    }

    /**
     * Values passed as messageType to the three-argument methods below.
     */
    public class MessageType {
        public static final String MESSAGETYPE_ERRORMESSAGE = "ErrorMessage";
        public static final String MESSAGETYPE_GUIDANCEMESSAGE = "GuidanceMessage";
    }

    /**
     * Values passed as imageSource to fill the action templates.
     */
    public class ImageSource {
        public static final String IMAGESOURCE_CAMERA = "Camera";
        public static final String IMAGESOURCE_GALLERY = "Gallery";
        public static final String IMAGESOURCE_PHOTO = "Photo";
    }

    /**
     * Captured once in the constructor and final. If the helper was not yet initialized, this
     * stays null for the life of the singleton: logMetricWithArgs then does nothing, and the other
     * log methods dereference null.
     */
    private final A9VSMetricsHelper mA9VSMetricsHelper;

    private static FailureMetrics mInstance;

    private FailureMetrics() {
        mA9VSMetricsHelper = A9VSMetricsHelper.getInstance();
    }

    /**
     * Synchronized lazy creation, so concurrent first calls produce one instance.
     */
    public static synchronized FailureMetrics getInstance() {
        if (mInstance == null) {
            mInstance = new FailureMetrics();
        }
        return mInstance;
    }

    public void logFailureDisplayed(final String imageSource, final String mode) {
        logMetric(String.format(PageAction.MODE_FAILURE_IMAGESOURCE_DISPLAYED, imageSource), String.format(SubPageType.MODE_FAILURE, mode));
    }

    public void logFailureUploadSelected(final String imageSource, final String mode) {
        logMetric(String.format(PageAction.MODE_FAILURE_IMAGESOURCE_UPLOADSELECTED, imageSource), String.format(SubPageType.MODE_FAILURE, mode));
    }

    public void logFailureTryAgainSelected(final String imageSource, final String mode) {
        logMetric(String.format(PageAction.MODE_FAILURE_IMAGESOURCE_TRYAGAINSELECTED, imageSource), String.format(SubPageType.MODE_FAILURE, mode));
    }

    public void logFailureTypeSelected(final String imageSource, final String mode) {
        logMetric(String.format(PageAction.MODE_FAILURE_IMAGESOURCE_TYPESELECTED, imageSource), String.format(SubPageType.MODE_FAILURE, mode));
    }

    public void logFailureBackToSearchSelected(final String imageSource, final String mode) {
        logMetric(String.format(PageAction.MODE_FAILURE_IMAGESOURCE_BACKTOSEARCHSELECTED, imageSource), String.format(SubPageType.MODE_FAILURE, mode));
    }

    /**
     * This overload fills the two-placeholder template. ("Camera", "Scan", "ErrorMessage") logs
     * action "CameraErrorMessageDisplayed" on page "ScanFailure".
     */
    public void logFailureDisplayed(final String imageSource, final String mode, final String messageType) {
        logMetric(String.format(PageAction.MODE_FAILURE_STRINGID_MESSAGETYPE_DISPLAYED, imageSource, messageType), String.format(SubPageType.MODE_FAILURE, mode));
    }

    public void logFailureDismissed(final String imageSource, final String mode, final String messageType) {
        logMetric(String.format(PageAction.MODE_FAILURE_STRINGID_MESSAGETYPE_DISMISSED, imageSource, messageType), String.format(SubPageType.MODE_FAILURE, mode));
    }

    public void logFailureBackToCameraSelected(final String imageSource, final String mode, final String messageType) {
        logMetric(String.format(PageAction.MODE_FAILURE_STRINGID_MESSAGETYPE_BACKTOCAMERASELECTED, imageSource, messageType), String.format(SubPageType.MODE_FAILURE, mode));
    }

    public void logFailureErrorMessageTypeSelected(final String imageSource, final String mode) {
        logMetric(String.format(PageAction.MODE_FAILURE_STRINGID_ERRORMESSAGETYPESELECTED, imageSource), String.format(SubPageType.MODE_FAILURE, mode));
    }

    /**
     * The string id goes into the metadata map under key "mshop_stringID", not into the action
     * name. The map always holds one entry, so logMetricWithArgs takes its metadata branch. The
     * empty prefix means no deeplink refmarker is set.
     */
    public void logFailureFrontCardSelected(final String s_mshop_stringID, final String mode) {
        final Map<String, String> appInitMetricMetadata = new HashMap<String, String>();
        appInitMetricMetadata.put("mshop_stringID", s_mshop_stringID);
        logMetricWithArgs(PageAction.MODE_FAILURE_FRONTCARDSELECTED, String.format(SubPageType.MODE_FAILURE, mode), appInitMetricMetadata, "");
    }

    public void logFailureBarcodeCardSelected(final String s_mshop_stringID, final String mode) {
        final Map<String, String> appInitMetricMetadata = new HashMap<String, String>();
        appInitMetricMetadata.put("mshop_stringID", s_mshop_stringID);
        logMetricWithArgs(PageAction.MODE_FAILURE_BARCODECARDSELECTED, String.format(SubPageType.MODE_FAILURE, mode), appInitMetricMetadata, "");
    }

    public void logFailureARCardSelected(final String s_mshop_stringID, final String mode) {
        final Map<String, String> appInitMetricMetadata = new HashMap<String, String>();
        appInitMetricMetadata.put("mshop_stringID", s_mshop_stringID);
        logMetricWithArgs(PageAction.MODE_FAILURE_ARCARDSELECTED, String.format(SubPageType.MODE_FAILURE, mode), appInitMetricMetadata, "");
    }

    public void logFailureSBCarAccessoriesCardSelected(final String s_mshop_stringID, final String mode) {
        final Map<String, String> appInitMetricMetadata = new HashMap<String, String>();
        appInitMetricMetadata.put("mshop_stringID", s_mshop_stringID);
        logMetricWithArgs(PageAction.MODE_FAILURE_SBCARACCESSORIESCARDSELECTED, String.format(SubPageType.MODE_FAILURE, mode), appInitMetricMetadata, "");
    }

    public void logFailureSBLCardSelected(final String s_mshop_stringID, final String mode) {
        final Map<String, String> appInitMetricMetadata = new HashMap<String, String>();
        appInitMetricMetadata.put("mshop_stringID", s_mshop_stringID);
        logMetricWithArgs(PageAction.MODE_FAILURE_SBLCARDSELECTED, String.format(SubPageType.MODE_FAILURE, mode), appInitMetricMetadata, "");
    }

    public void logFailureSingleProductCardSelected(final String s_mshop_stringID, final String mode) {
        final Map<String, String> appInitMetricMetadata = new HashMap<String, String>();
        appInitMetricMetadata.put("mshop_stringID", s_mshop_stringID);
        logMetricWithArgs(PageAction.MODE_FAILURE_SINGLEPRODUCTCARDSELECTED, String.format(SubPageType.MODE_FAILURE, mode), appInitMetricMetadata, "");
    }

    /**
     * Uses the one-placeholder template: image source "Gallery" gives action
     * "GalleryBackToProductSearchCardSelected".
     */
    public void logFailureBackToProductSearchCardSelected(final String imageSource, final String mode) {
        logMetric(String.format(PageAction.MODE_FAILURE_IMAGESOURCE_BACKTOPRODUCTSEARCHCARDSELECTED, imageSource), String.format(SubPageType.MODE_FAILURE, mode));
    }

    /**
     * Logs a full event, not PMET-only, through the helper's plain logMetric.
     */
    protected void logMetric(String action, String page) {
        mA9VSMetricsHelper.logMetric(mA9VSMetricsHelper.getA9VSMetricEvent(action, page, false));
    }

    /**
     * Same as logMetric except the event is requested with the PMET-only flag set.
     */
    protected void logPMETOnlyMetric(String action, String page) {
        mA9VSMetricsHelper.logMetric(mA9VSMetricsHelper.getA9VSMetricEvent(action, page, true));
    }

    /**
     * Requests a PMET-only event and sends it with the given duration through the helper's timer
     * path.
     */
    protected void logTimerMetric(String action, String page, double duration) {
        mA9VSMetricsHelper.logTimerMetricToPMET(mA9VSMetricsHelper.getA9VSMetricEvent(action, page, true), duration);
    }

    protected void logMetricWithArgs(String action, String page, Map<String, String> args, String deeplinkPrefix) {
        // Only this logging method checks the helper for null; when it is null the call logs
        // nothing.
        if (mA9VSMetricsHelper != null) {
            A9VSMetricEvent a9vsMetricEvent = mA9VSMetricsHelper.getA9VSMetricEvent(action, page, false);
            // TextUtils.isEmpty is true for both null and "", so either value leaves the event's
            // refmarker unset.
            if (!TextUtils.isEmpty(deeplinkPrefix)) {
                a9vsMetricEvent.setDeeplinkRefmarker(deeplinkPrefix);
            }
            // A null or empty map falls back to the plain log call without metadata.
            if (args != null && args.size() > 0) {
                mA9VSMetricsHelper.logMetric(a9vsMetricEvent, args);
            } else {
                mA9VSMetricsHelper.logMetric(a9vsMetricEvent);
            }
        }
    }
}
