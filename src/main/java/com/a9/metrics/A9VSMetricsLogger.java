/*
 * Publishes app metrics through a metrics factory as two kinds of events: counter and timer events
 * keyed by sub-page type plus page action, and clickstream page-hit events carrying a ref marker,
 * usage info and metadata data points. One lazily created instance holds the program and source
 * names, plus session state (customer id, user agent, mode session, prime flag) that setters
 * change and later events read. Each send goes through recordToServer, which logs and swallows
 * failures, and then through captureMessage, which logs a debug line and, between startCapture and
 * endCapture, also appends it to a list. endCapture either saves that list to a file or checks it
 * line by line against a recording in the app assets, chosen by a shared-preferences switch.
 */
package com.a9.metrics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.a9.metrics.session.A9VSSessionId;
import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.Channel;
import com.amazon.client.metrics.thirdparty.ClickStreamMetricsEvent;
import com.amazon.client.metrics.thirdparty.DataPoint;
import com.amazon.client.metrics.thirdparty.DataPointType;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsException;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.client.metrics.thirdparty.Priority;
import com.amazon.client.metrics.thirdparty.clickstream.UsageInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is used to
 * 1. publish UI Metrics to the PMET analytics portal.
 * 2. publish ClickStream metrics.
 * 3. capture published events and check them against a recorded log.
 */
public class A9VSMetricsLogger {

    private static final String TAG = A9VSMetricsLogger.class.getSimpleName();
    /**
     * Created on the first getInstance call and kept for the life of the process; arguments passed
     * to later getInstance calls are ignored.
     */
    private static A9VSMetricsLogger INSTANCE = null;
    private final String mSourceName; // Client name, used to identify the source of the feed.
    private final String mProgramName; // program name
    private final String mAppVersion; // App version, added to clickstream events
    private final String mRefMarkerPrefix;
    private final MetricsFactory mMetricsFactory; // Main interface for creating and publish metrics
    private String mCustomerId;
    private String mUserAgent;
    private String mModesSessionId;
    private String mFseId;
    /**
     * Starts empty so the ref marker built in recordClickStream gets no "null" text when no suffix
     * was set.
     */
    private String mRefMarkerSuffix = "";
    /**
     * Boxed so that null means unknown; the prime flag is set on usage info only after
     * setIsPrimeCustomer has been called.
     */
    private Boolean mIsPrimeCustomer;
    private boolean mCaptureEnabled = false;
    /**
     * Stays null until startCapture; captureMessage checks for null so messages sent before
     * capture starts are only logged.
     */
    private ArrayList<String> mCaptureList = null;
    /**
     * Held for the life of the singleton and used later to read shared preferences, assets and the
     * external cache directory.
     */
    private Context mContext;

    private A9VSMetricsLogger(Context context, String sourceName, String programName, String appVersion,
                              String refMarkerPrefix) {
        mSourceName = sourceName;
        mProgramName = programName;
        mAppVersion = appVersion;
        mRefMarkerPrefix = refMarkerPrefix;
        mMetricsFactory = AndroidMetricsFactoryImpl.getInstance(context);
        mContext = context;
    }

    /**
     * Synchronized so two threads cannot both see a null instance and build two loggers.
     */
    public static synchronized A9VSMetricsLogger getInstance(Context context, String sourceName, String programName,
                                                             String appVersion, String refMarkerPrefix) {
        if (INSTANCE == null) {
            INSTANCE = new A9VSMetricsLogger(context, sourceName, programName, appVersion, refMarkerPrefix);
        }
        return INSTANCE;
    }

    public void setCustomerId(String customerId) {
        mCustomerId = customerId;
    }

    public void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    public void setRefMarkerSuffix(String refMarkerSuffix) {
        mRefMarkerSuffix = refMarkerSuffix;
    }

    /**
     * @param isPrime true for a prime customer, false for a non prime customer
     */
    public void setIsPrimeCustomer(boolean isPrime) {
        mIsPrimeCustomer = isPrime;
    }

    /**
     * logMetric API is used by the consumer of the library to log the A9VSMetricEvent
     */
    public void logMetric(A9VSMetricEvent event) {
        logMetric(event, null);
    }

    /**
     * Used to log the A9VSMetricEvent by the consumer of the library.
     * Also, support passing in additional clickstream metadata as a map.
     */
    public void logMetric(A9VSMetricEvent event, Map<String, String> metaData) {
        // A PMET-only event skips clickstream, but a PMET counter is always recorded, including
        // for clickstream events.
        if (!event.isPMETOnly()) {
            recordClickStream(event, metaData);
        }
        recordPMET(event.getPageAction(), event.getSubPageType(), event.getPMETDataPoints());
    }

    /**
     * Use this to log counter based metric to PMET
     */
    public void logEngineCountMetricToPMET(A9VSMetricEvent event, int eventCount) {
        // Key is sub-page type followed by page action with no separator, e.g. "Scan" and "Open"
        // give "ScanOpen"; the same key format is used by recordPMET and logTimerMetricToPMET.
        String pmetKey = new StringBuilder(event.getSubPageType()).append(event.getPageAction()).toString();
        final MetricEvent mMetricEvent = mMetricsFactory.createMetricEvent(mProgramName, mSourceName);
        populatePMETEventWithDatapoints(mMetricEvent, event.getPMETDataPoints());
        mMetricEvent.incrementCounter(pmetKey, eventCount);
        recordToServer(mMetricEvent);
        // The count goes in token 3 of the message, which compareLine checks along with the key in
        // token 2.
        captureMessage("A9VSMetricsLoggerPMETCounterLogged " + getFormattedDate() +
                " " + pmetKey + " " + eventCount);
    }


    private void recordClickStream(A9VSMetricEvent event, Map<String, String> metaData) {
        String refMarker = event.getDeeplinkRefmarker();
        // A ref marker from a deep link wins; only when it is null or empty is one built from
        // prefix, helper result, suffix and the optional ingress source. For example prefix "p_",
        // helper "x", suffix "_s" and source "y" give "p_x_s_y".
        if (TextUtils.isEmpty(refMarker)) {
            refMarker = new StringBuilder(mRefMarkerPrefix)
                    .append(RefmarkerHelper.getRefmarker(event.getPageAction(), event.getSubPageType()))
                    .append(mRefMarkerSuffix).toString();

            String ingressSource = A9VSMetricsIngressHelper.getInstance().getA9VSIngressSource();
            if (ingressSource != null) {
                refMarker += "_" + ingressSource;
            }
        }
        ClickStreamMetricsEvent clickStreamMetricsEvent =
                createClickStreamMetricEvent("pageHit", event.getSubPageType(), event.getPageAction(),
                        refMarker,
                        event.getAmazonSessionId());

        // The event's own metadata is copied first, so entries from the caller map replace those
        // with the same key, and mshop_ingressType, when present, replaces both.
        Map<String, String> clickStreamMetaData = new HashMap<>(event.getClickStreamMetaData());
        if (null != metaData && metaData.size() > 0) {
            clickStreamMetaData.putAll(metaData);
        }

        // Add ingress type to mshop_ingressType if it exists
        String ingressType = A9VSMetricsIngressHelper.getInstance().getA9VSIngressType();
        if (ingressType != null) {
            clickStreamMetaData.put("mshop_ingressType", ingressType);
        }

        populateClickStreamEventWithMetaData(clickStreamMetricsEvent, clickStreamMetaData);
        recordToServer(clickStreamMetricsEvent);
        // The captured line splits on spaces as: tag, date, "page-action", "=", action,
        // "sub-page-type", "=", sub-page type; compareLine relies on action being token 4 and
        // sub-page type token 7. The caller metadata is printed once alone and again inside the
        // merged map.
        captureMessage("A9VSMetricsLoggerClickstreamEventLogged " + getFormattedDate() +
                " page-action = " + event.getPageAction() +
                " sub-page-type = " + event.getSubPageType() +
                " mshop_A9VSSessionId = " + A9VSSessionId.getInstance().getA9VSSessionID() +
                " mshop_A9VSModeSessionId = " + mModesSessionId +
                " mshop_fseId = " + mFseId +
                " ref_marker = " + refMarker + " " + getMetaDataString(metaData) + getMetaDataString(clickStreamMetaData));
    }

    private String getMetaDataString(Map<String, String> metaData) {
        if (metaData == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : metaData.entrySet()) {
            sb.append(entry.getKey()).append(" = ");
            // Null and empty values both print as "(null)", so the two cannot be told apart in
            // captured lines.
            if (!TextUtils.isEmpty(entry.getValue())) {
                sb.append(entry.getValue());
            } else {
                sb.append("(null)");
            }
            sb.append(" ");
        }
        return sb.toString();
    }

    private void recordPMET(String pageAction, String subPageType, Map<String, String> dataPoint) {
        // A counter of exactly 1 per call, so each logMetric call adds one to the key for that
        // sub-page type and page action.
        String pmetKey = new StringBuilder(subPageType).append(pageAction).toString();
        final MetricEvent mMetricEvent = mMetricsFactory.createMetricEvent(mProgramName, mSourceName);
        populatePMETEventWithDatapoints(mMetricEvent, dataPoint);
        mMetricEvent.incrementCounter(pmetKey, 1.0);
        recordToServer(mMetricEvent);
        captureMessage("A9VSMetricsLoggerPMETCounterLogged " + getFormattedDate() +
                " " + pmetKey + " " + 1);
    }

    private String getFormattedDate() {
        Date date = new Date();
        // The pattern contains no spaces, so the date stays a single token at index 1 when
        // compareLine splits a captured line.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd.HH:mm:ss:SSS");
        return sdf.format(date);
    }

    /**
     * Use this to log latency
     */
    public void logTimerMetricToPMET(A9VSMetricEvent event, double timeElapsed) {
        // Timer events skip capture of a date, so the message tokens differ from the counter
        // format that compareLine expects.
        String pmetKey = new StringBuilder(event.getSubPageType()).append(event.getPageAction()).toString();
        final MetricEvent mMetricEvent = mMetricsFactory.createMetricEvent(mProgramName, mSourceName);
        mMetricEvent.addTimer(pmetKey, timeElapsed);
        populatePMETEventWithDatapoints(mMetricEvent, event.getPMETDataPoints());
        recordToServer(mMetricEvent);
        // The elapsed value is divided by 1000 for display only, e.g. 2500 shows as "2.5s"; the
        // timer itself is recorded with the raw value.
        captureMessage("A9VSMetricsLoggerTimerLogged  " + pmetKey + " " + timeElapsed / 1000.0 + "s");
    }

    private void populateClickStreamEventWithMetaData(ClickStreamMetricsEvent clickStreamMetricsEvent,
                                                      Map<String, String> metaData) {
        // With null metadata, the session data points are skipped as well; recordClickStream
        // always passes a non-null map, so they are always added there.
        if (null == metaData) {
            return;
        }

        addSessionInfoToEvent(clickStreamMetricsEvent);

        for (Map.Entry<String, String> entry : metaData.entrySet()) {
            addDataPoint(clickStreamMetricsEvent, entry.getKey(), entry.getValue());
        }
    }

    private void populatePMETEventWithDatapoints(MetricEvent mMetricEvent, Map<String, String> dataPoints) {
        if (null == dataPoints) {
            return;
        }
        DataPoint dataPoint;
        // Each entry becomes a DV data point; a failure on one entry is logged and the rest are
        // still added.
        for (Map.Entry<String, String> entry : dataPoints.entrySet()) {
            try {
                dataPoint = new DataPoint(entry.getKey(), entry.getValue(), 1, DataPointType.DV);
                mMetricEvent.addDataPoint(dataPoint);
            } catch (MetricsException e) {
                Log.e(TAG, "error", e);
            }
        }
    }

    public void setModesSessionId(String modesSessionId) {
        mModesSessionId = modesSessionId;
    }

    public void setFseId(String fseId) {
        mFseId = fseId;
    }

    private void addSessionInfoToEvent(ClickStreamMetricsEvent clickStreamMetricsEvent) {
        // Values that are null or empty, such as a mode session id never set, are dropped by
        // addDataPoint rather than sent.
        addDataPoint(clickStreamMetricsEvent, "mshop_A9VSSessionId", A9VSSessionId.getInstance().getA9VSSessionID());
        addDataPoint(clickStreamMetricsEvent, "mshop_A9VSModeSessionId", mModesSessionId);
        addDataPoint(clickStreamMetricsEvent, "mshop_fseId", mFseId);
    }

    private void recordToServer(final MetricEvent metricEvent) {
        try {
            // Anonymous events use the factory default; others go on the non-anonymous channel at
            // normal priority. Any exception is logged and not rethrown, so a failed send never
            // reaches the caller.
            if (metricEvent.getAnonymous()) {
                mMetricsFactory.record(metricEvent);
            } else {
                mMetricsFactory.record(metricEvent, Priority.NORMAL, Channel.NON_ANONYMOUS);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    private ClickStreamMetricsEvent createClickStreamMetricEvent(String pageType, String subPageType, String pageAction,
                                                                 String refMarker, String amazonSessionId) {
        final ClickStreamMetricsEvent clickStreamMetricsEvent =
                mMetricsFactory.createClickStreamMetricEvent(mProgramName, mSourceName);
        // The page type is fixed to "pageHit" by the one caller in this class.
        final UsageInfo usageInfo = new UsageInfo(mSourceName, pageType,
                "mobile-vision", "Mobile App");
        usageInfo.setPageAction(pageAction);
        usageInfo.setSubPageType(subPageType);
        if (mIsPrimeCustomer != null) {
            usageInfo.setIsPrimeCustomer(mIsPrimeCustomer);
        }
        clickStreamMetricsEvent.setUsageInfo(usageInfo);

        // Add app version into clickstream
        clickStreamMetricsEvent.addString("MarketAppVersion", mAppVersion);

        addDataPoint(clickStreamMetricsEvent, "ref-override", refMarker);

        if (!TextUtils.isEmpty(mUserAgent)) {
            clickStreamMetricsEvent.setClickstreamUserAgent(mUserAgent);
        }

        // A non-empty customer id makes the event non-anonymous and ties it to that customer and
        // session; otherwise it is anonymous and recordToServer takes the default path.
        if (!TextUtils.isEmpty(mCustomerId)) {
            clickStreamMetricsEvent.setAnonymous(false);
            clickStreamMetricsEvent.setNonAnonymousCustomerId(mCustomerId);
            clickStreamMetricsEvent.setNonAnonymousSessionId(amazonSessionId);
        } else {
            clickStreamMetricsEvent.setAnonymous(true);
        }
        return clickStreamMetricsEvent;
    }

    private void addDataPoint(ClickStreamMetricsEvent clickStreamMetricsEvent, String key, String value) {
        // Empty or null values are skipped so no blank data points are sent.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        final DataPoint dataPoint = new DataPoint(key, value, 1, DataPointType.CK);
        try {
            clickStreamMetricsEvent.addDataPoint(dataPoint);
        } catch (MetricsException e) {
            Log.e(TAG, "error", e);
        }
    }

    // Handling metrics capture and replay
    private boolean getUICaptureEnabled() {
        // This switch is read from a different preferences file than the capture name in
        // getUICaptureName.
        SharedPreferences prefs = mContext.getSharedPreferences("com.amazon.mShop.search.viewit",
                Context.MODE_PRIVATE);
        return prefs.getBoolean("pref_a9vs_ui_capture_switch", false);
    }

    private String getUICaptureName() {
        SharedPreferences prefs = mContext.getSharedPreferences("a9vs_mode_v2",
                Context.MODE_PRIVATE);
        return prefs.getString("pref_a9vs_ui_capture_name", "");
    }

    private boolean compareString(String[] fileLog, String[] captureList, int indx) {
        // An index past the end of either token array counts as a mismatch rather than throwing.
        if ((fileLog.length <= indx) || (captureList.length <= indx)) {
            Log.d(TAG, "Invalid log statement");
            return false;
        }
        boolean result = fileLog[indx].equals(captureList[indx]);
        if (result == false) {
            Log.d(TAG, "Expected: " + fileLog[indx] + ", Found: " + captureList[indx]);
        }
        return result;
    }

    private boolean compareLine(String fileLineStatement, String captureLineStatement) {
        // Lines are compared by space-separated tokens, checking only the tokens that identify the
        // metric, so dates and metadata may differ between runs.
        String[] fileLog = fileLineStatement.split(" ");
        String[] captureLog = captureLineStatement.split(" ");

        // The tag in token 0 must match before the type-specific tokens are checked.
        if (!compareString(fileLog, captureLog, 0)) {
            return false;
        }

        // Counter lines: key in token 2 and count in token 3, with the date in token 1 ignored.
        if (fileLog[0].equals("A9VSMetricsLoggerPMETCounterLogged")) {
            // check for pmet key
            return compareString(fileLog, captureLog, 2) &&
                    (compareString(fileLog, captureLog, 3));
        }

        if (fileLog[0].equals("A9VSMetricsLoggerClickstreamEventLogged")) {
            // check for page action and page sub type
            return (compareString(fileLog, captureLog, 4) &&
                    (compareString(fileLog, captureLog, 7)));
        }

        if (fileLog[0].equals("A9VSMetricsLoggerTimerAdded")) {
            // check for timer name/ metric name
            return compareString(fileLog, captureLog, 1);
        }

        if (fileLog[0].equals("A9VSMetricsLoggerTimerLogged")) {
            // check for timer name/ metric name; the message has two spaces after the name,
            // so token 1 is empty and token 2 is the timer name.
            return compareString(fileLog, captureLog, 2);
        }

        // A recorded line whose tag matches none of the four known tags fails the whole
        // comparison.
        Log.d(TAG, "Unknown metric log string: " + fileLog[0]);
        return false;
    }

    public void startCapture() {
        // Calling this again discards anything captured so far and begins a fresh list.
        mCaptureEnabled = true;
        if (mCaptureList == null) {
            mCaptureList = new ArrayList<String>();
        } else {
            mCaptureList.clear();
        }
    }

    private void captureMessage(String message) {
        Log.d(TAG, message);
        if (mCaptureEnabled) {
            if (mCaptureList != null) {
                mCaptureList.add(message);
            }
        }
    }

    public boolean endCapture() {
        // When nothing was captured, the result is success and capture is left enabled.
        if (mCaptureEnabled == false || mCaptureList == null || mCaptureList.size() == 0) {
            Log.d(TAG, "WARNING: No metrics captured!");
            return true;
        }

        // Capture is turned off before the file work, so no later message is added while saving or
        // comparing.
        mCaptureEnabled = false;
        String fileName = getUICaptureName();
        // An empty capture name in preferences means there is no file to save or compare, so the
        // result is success.
        if (fileName.equals("")) {
            Log.d(TAG, "WARNING: Invalid folder Name");
            return true;
        }

        // With the switch on, the captured lines are saved for use as a new recording; with it
        // off, they are checked against a recording read from assets.
        if (getUICaptureEnabled()) {
            // The file is named after the capture name, e.g. "demo" becomes "demo" +
            // "MetricsLog.txt" in the external cache directory, and any existing file is
            // overwritten.
            String recordedFile = mContext.getExternalCacheDir() +
                    "/" + fileName + "MetricsLog.txt";
            try {
                FileWriter writer = new FileWriter(new File(recordedFile));
                for (String log : mCaptureList) {
                    writer.write(log + "\n");
                }
                writer.close();
            } catch (IOException e) {
                // A write failure is logged, yet the method still reports success.
                Log.d(TAG, "endCapture IOException: " + e);
            }
            return true;
        } else {
            // The asset must use the same name pattern as the file written above.
            fileName += "MetricsLog.txt";
            try {
                AssetManager am = mContext.getAssets();
                InputStreamReader is = new InputStreamReader(am.open(fileName));
                BufferedReader reader = new BufferedReader(is);

                String mCurrentLine;
                int indx = 0;

                while ((mCurrentLine = reader.readLine()) != null) {
                    // The size check runs first, so indx is only advanced when a captured line
                    // exists. Fewer captured lines than recorded ones fail, while extra captured
                    // lines after the recording ends are accepted.
                    if ((mCaptureList.size() <= indx) ||
                            (compareLine(mCurrentLine, mCaptureList.get(indx++)) == false)) {
                        reader.close();
                        is.close();
                        return false;
                    }
                }
                reader.close();
                is.close();
            } catch (IOException e) {
                Log.d(TAG, "endCapture IOException: " + e);
                return true;
            }
            return true;
        }
    }

}
