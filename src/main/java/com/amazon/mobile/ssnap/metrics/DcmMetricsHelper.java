package com.amazon.mobile.ssnap.metrics;

import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.amazon.client.metrics.thirdparty.ClickStreamMetricsEvent;
import com.amazon.client.metrics.thirdparty.DataPoint;
import com.amazon.client.metrics.thirdparty.DataPointType;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsException;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.client.metrics.thirdparty.Priority;
import com.amazon.client.metrics.thirdparty.clickstream.EventBasedUsageInfo;
import com.amazon.client.metrics.thirdparty.clickstream.UsageInfo;
import com.amazon.client.metrics.thirdparty.internal.BasicClickStreamMetricEvent;
import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mobile.ssnap.util.Log;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Helper class to create MetricEvent and ClickStreamMetricsEvent with few of the defaults in
 * MetricsEvent such as setting Source, and certain defaults for ClickStreamMetricsEvent, etc.
 */
@Deprecated
public class DcmMetricsHelper {

    private static final String TAG = DcmMetricsHelper.class.getSimpleName();
    public static final String PROGRAM_NAME = "TorriFenPhoneApp";
    /**
     * {0} is the build type and {1} the version name. For example, Release with version name
     * "1.2.3" gives "MShopSsnapAndroid/Android/Release/1.2.3".
     */
    public static final String SOURCE_FORMAT = "MShopSsnapAndroid/Android/{0}/{1}";

    /**
     * Only the presence of these keys is checked. An empty refMarker still passes, and siteVariant
     * is optional.
     */
    static final String[] REQUIRED_KEY_LIST = { "refMarker", "pageType", "teamName", "hitType" };
    /**
     * "MarketPlaceID" is used on click stream events, while MARKETPLACE_ID ("MarketplaceID") is
     * used in pmet metadata. The two differ in case and are separate keys.
     */
    private static final String MARKET_PLACE_ID_KEY = "MarketPlaceID";
    private static final String FREE_FORM_KEY = "freeForms";
    private static final String FREE_FORM_DP_PREFIX = "freeForm";
    private static final int DEFAULT_SAMPLE_COUNT = 1;
    private static final String REF_MARKER = "refMarker";
    private static final String REF_MARKER_DATA_POINT_NAME = "ref-override";
    private static final String TEAM_NAME = "teamName";
    private static final String SITE_VARIANT = "siteVariant";
    private static final String DEFAULT_SITE_VARIANT = "MobileApplication";
    private static final String HIT_TYPE = "hitType";
    private static final String PAGE_TYPE = "pageType";
    private static final String SUB_PAGE_TYPE = "subPageType";
    private static final String PAGE_ACTION = "pageAction";
    private static final String BETA = "Beta";
    private static final String RELEASE = "Release";
    private static final String DEBUG = "Debug";
    public static final String LANDSCAPE = "Landscape";
    public static final String PORTRAIT = "Portrait";

    public static final String UNDEFINED = "undefined";
    public static final String ORIENTATION = "orientation";
    public static final String SYSTEM_VERSION = "systemVersion";
    public static final String MARKETPLACE_ID = "MarketplaceID";
    public static final String FEATURE_NAME = "FeatureName";

    private final ApplicationInformation mAppInfo;
    private final String mDefaultSource;
    private final MetricsFactory mMetricsFactory;

    /**
     *  Constructor
     * @param metricsFactory The factory used to create and record metrics
     * @param appInfo The application information used to build the default source
     */
    public DcmMetricsHelper(final MetricsFactory metricsFactory, final ApplicationInformation appInfo) {
        mMetricsFactory = metricsFactory;
        mAppInfo = appInfo;

        // Beta takes precedence over debug. The source is fixed here for the helper's lifetime.
        final String buildType = mAppInfo.isBetaVersion()
                ? BETA : (DebugSettings.DEBUG_ENABLED ? DEBUG :  RELEASE);
        mDefaultSource = MessageFormat.format(SOURCE_FORMAT, buildType, appInfo.getVersionName());
    }

    /**
     * Creates a MetricEvent for pmet.record()
     * @return MetricEvent
     */
    public MetricEvent createPmetMetric() {
        return createPmetMetric(mDefaultSource);
    }

    /**
     * Creates a MetricEvent for pmet.record()
     * @param source The source of the metric
     * @return MetricEvent
     */
    public MetricEvent createPmetMetric(String source) {
        // Metadata, including orientation, is captured when the event is created, not when it is
        // recorded.
        MetricEvent metricEvent = mMetricsFactory.createConcurrentMetricEvent(PROGRAM_NAME, source);
        addDefaultMetaData(metricEvent);
        return metricEvent;
    }

    /**
     * Creates a ClickstreamMetricEvent for pmet.record()
     * @param clickstreamData The map containing the clickstream values
     * @return The event, or null if the data is missing or incomplete
     */
    public @Nullable ClickStreamMetricsEvent createClickstreamMetric(final @Nullable ReadableMap clickstreamData) {
        return createClickstreamMetric(mDefaultSource, clickstreamData);
    }

    /**
     * Creates a ClickstreamMetricEvent for pmet.record()
     * @param source The source of the metric
     * @param clickstreamData The map containing the clickstream values
     * @return The event, or null if the data is missing or incomplete
     */
    public @Nullable ClickStreamMetricsEvent createClickstreamMetric(final String source, final @Nullable ReadableMap clickstreamData) {

        // Callers get null for missing or incomplete data. record() accepts that null and does
        // nothing.
        if (clickstreamData == null) {
            Log.w(TAG, "Cannot pass empty value for Clickstream Data");
            return null;
        }

        // When a required key is missing, no event is created at all; the missing keys are only
        // logged.
        if(!checkMandatoryClickstreamKeysPresent(clickstreamData)) {
            return null;
        }

        // Usage info goes first because it may add the ref-override data point. Anonymity and
        // marketplace come next, then free-form data points.
        ClickStreamMetricsEvent event = mMetricsFactory.createClickStreamMetricEvent(PROGRAM_NAME, source);
        setUsageInfo(event, clickstreamData);

        setEventBasedAttribution(event, clickstreamData);
        setClickstreamRequiredAttributes(event);
        setFreeForm(event, clickstreamData);

        return event;
    }

    /**
     * This method record the DCM event and Clear's the MetricEvent
     *
     * @param metricEvent The Metric to be recorded
     */
    public void record(final @Nullable MetricEvent metricEvent) {

        if (metricEvent == null) {
            return;
        }

        if (metricEvent instanceof ClickStreamMetricsEvent) {
            // Click stream events always use the non-anonymous reserved priority, even when marked
            // anonymous. Other events use the factory's default priority.
            mMetricsFactory.record(metricEvent, Priority.RESERVED_FOR_NON_ANONYMOUS_METRICS);
            Log.d(TAG, "Clickstream data point logged : " + metricEvent.getAsDataPoints().toString());
        } else {
            mMetricsFactory.record(metricEvent);
            Log.d(TAG, "Metrics data point logged : " + metricEvent.toString() + "," + metricEvent.getSource());
        }
        // The event is cleared after recording in both branches, so it should not be recorded
        // again expecting its old data.
        metricEvent.clear();
    }

    /**
     * Sets the UsageInfo to the {@code event} created with the {@code usageInfo} values.
     * @param event The {@link ClickStreamMetricsEvent} event.
     * @param usageInfoRecord The map containing Usage Info values.
     */
    private void setUsageInfo(final ClickStreamMetricsEvent event, final ReadableMap usageInfoRecord) {
        final String refMarker = usageInfoRecord.getString(REF_MARKER);
        final String pageType = usageInfoRecord.getString(PAGE_TYPE);
        final String teamName = usageInfoRecord.getString(TEAM_NAME);
        final String hitType = usageInfoRecord.getString(HIT_TYPE);
        // siteVariant falls back to "MobileApplication" when the key is missing or its value is
        // empty.
        String siteVariant = usageInfoRecord.hasKey(SITE_VARIANT) ? usageInfoRecord.getString(SITE_VARIANT) : null;
        if (TextUtils.isEmpty(siteVariant)) {
            siteVariant = DEFAULT_SITE_VARIANT;
        }

        // refMarker is a required key but may be empty. In that case no ref-override data point is
        // added, and usage info is still set.
        if (!TextUtils.isEmpty(refMarker)) {
            try {
                DataPoint refMarkerValDp =
                        new DataPoint(REF_MARKER_DATA_POINT_NAME, refMarker, DEFAULT_SAMPLE_COUNT, DataPointType.CK);
                event.addDataPoint(refMarkerValDp);
            } catch (MetricsException e) {
                Log.e(TAG, "MetricsException", e);
            }
        }

        UsageInfo userUsageInfo = new UsageInfo(pageType,hitType,teamName,siteVariant);

        User User = com.amazon.mShop.model.auth.User.getUser();
        if (User != null) {
            userUsageInfo.setIsPrimeCustomer(User.isPrime());
        } else {
            Log.w(TAG, "Get User Info returned null");
        }

        // Optional fields
        if (usageInfoRecord.hasKey(PAGE_ACTION)) {
            userUsageInfo.setPageAction(usageInfoRecord.getString(PAGE_ACTION));
        }

        if (usageInfoRecord.hasKey(SUB_PAGE_TYPE)) {
            userUsageInfo.setSubPageType(usageInfoRecord.getString(SUB_PAGE_TYPE));
        }

        event.setUsageInfo(userUsageInfo);
    }

    /**
     * Checks if the {@code clickstreamData} has all the mandatory keys.
     * @param clickstreamData The map containing the clickstream values.
     */
    private boolean checkMandatoryClickstreamKeysPresent(final ReadableMap clickstreamData) {
        // Missing keys are joined with commas. For example, missing pageType and hitType logs
        // "pageType,hitType" once the trailing comma is dropped.
        StringBuilder resultBuf = new StringBuilder();
        for (final String key : REQUIRED_KEY_LIST) {
            if (!clickstreamData.hasKey(key)) {
                resultBuf.append(key + ",");
            }
        }
        if (resultBuf.length() != 0) {
            resultBuf.deleteCharAt(resultBuf.length()-1);
            Log.w(TAG, "Missing following keys in Clickstream Data object :" + resultBuf.toString());
            return false;
        }
        return true;
    }

    /**
     * Adds Default Clickstream attributes.
     * @param event The {@link ClickStreamMetricsEvent} event.
     */
    private void setClickstreamRequiredAttributes(final MetricEvent event) {
        // Checks the current account from SSO.
        String currentAccount = SSOUtil.getCurrentAccount(ShopKitProvider.getService(ContextService.class).getAppContext());

        // Anonymity here depends only on whether SSO has a current account. There is no caller
        // flag, unlike in the event parser.
        if (!TextUtils.isEmpty(currentAccount)) {
            event.setAnonymous(false);
            event.setNonAnonymousCustomerId(currentAccount);
            event.setNonAnonymousSessionId(CookieBridge.getCurrentSessionId());
        } else {
            event.setAnonymous(true);
        }
        // Every click stream event gets the current marketplace id.
        event.addString(MARKET_PLACE_ID_KEY, ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getObfuscatedId());
    }

    /**
     * Sets the EventBasedAttribution data to the {@code event} created with the {@code eventBasedAttribution} values.
     * @param event The {@link ClickStreamMetricsEvent} ckstream event.
     * @param clickstreamData The map containing Event Based Usage Info values.
     */
    protected void setEventBasedAttribution (ClickStreamMetricsEvent event, ReadableMap clickstreamData) {
        // Events that are not BasicClickStreamMetricEvent skip attribution with a warning; the
        // rest of the event is still built.
        if(!(event instanceof BasicClickStreamMetricEvent )) {
            Log.w(TAG, "Cannot cast to BasicClickStreamMetricEvent");
            return;
        }
        final BasicClickStreamMetricEvent metricsEvent = (BasicClickStreamMetricEvent)event;

        // eventData is optional. When it is present, prefix, suffix, type, action and keys must
        // all be given, since keys is converted without a null check. action is an index into
        // ACTION.values().
        if (clickstreamData.hasKey("eventData")) {
            final ReadableMap eventData = clickstreamData.getMap("eventData");
            metricsEvent.setEventBasedUsageInfo(
                    new EventBasedUsageInfo.EventBasedUsageInfoBuilder()
                            .withPrefix(eventData.getString(ClickStreamMetricEventParser.EVENTBASED_PREFIX))
                            .withSuffix(eventData.getString(ClickStreamMetricEventParser.EVENTBASED_SUFFIX))
                            .withType(eventData.getString(ClickStreamMetricEventParser.EVENTBASED_TYPE))
                            .withAction(EventBasedUsageInfo.ACTION.values()[eventData.getInt(ClickStreamMetricEventParser.EVENTBASED_ACTION)])
                            .withKeys(convertToStringMap(eventData.getMap(ClickStreamMetricEventParser.EVENTBASED_KEYS)))
                            .build());
        }
    }

    /**
     * Sets the Free Form info to the {@code event} created with the data present within {@code clickstreamData}.
     * @param event The {@link ClickStreamMetricsEvent} ckstream event.
     * @param clickstreamData The map containing Event Based Usage Info values.
     */
    protected void setFreeForm(ClickStreamMetricsEvent event, ReadableMap clickstreamData) {
        // freeForms is optional. Each of its values is read as a string.
        if (clickstreamData.hasKey(FREE_FORM_KEY)) {
            ReadableMap freeFormMap = clickstreamData.getMap(FREE_FORM_KEY);
            ReadableMapKeySetIterator iterator = freeFormMap.keySetIterator();
            while (iterator.hasNextKey()) {
                String freeFormKey = iterator.nextKey();
                addFreeFormDataPoint(event, freeFormKey, freeFormMap.getString(freeFormKey));
            }
        }
    }

    /**
     * Adds the KV pairs to the clickstream data point.
     * @param event The {@link ClickStreamMetricsEvent} ckstream event.
     * @param key Key part of the KV pair.
     * @param value Value part of the KV pair.
     */
    public void addFreeFormDataPoint(ClickStreamMetricsEvent event, String key, String value) {
        // The key is prefixed, so "color" becomes the name "freeForm_color". A rejected data point
        // is logged and not rethrown.
        DataPoint freeFormDataPoint =
                new DataPoint(FREE_FORM_DP_PREFIX + "_" + key, String.valueOf(value), DEFAULT_SAMPLE_COUNT, DataPointType.CK);
        try {
            event.addDataPoint(freeFormDataPoint);
        } catch (MetricsException e) {
            Log.w(TAG, "MetricsException", e);
        }
    }

    /** Copy a map with value types Dynamic to String. */
    private Map<String, String> convertToStringMap(final ReadableMap map) {
        // Unlike the parser's version, this takes the keys map itself and always returns a map,
        // possibly empty.
        final Map<String, String> result = new HashMap<>();
        for (final Map.Entry<String, Object> entry : map.toHashMap().entrySet()) {
            result.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return result;
    }

    /**
     * Add default metadata
     * This can be overridden by the developers
     * @param metricsEvent The event to add the metadata to
     */
    protected void addDefaultMetaData(MetricEvent metricsEvent) {
        final Localization localization = ShopKitProvider.getService(Localization.class);
        // These three metadata strings are added to every pmet event this helper creates.
        metricsEvent.addString(MARKETPLACE_ID, localization.getCurrentMarketplace().getObfuscatedId());

        metricsEvent.addString(ORIENTATION, getOrientation());

        //OS Version
        metricsEvent.addString(SYSTEM_VERSION, Build.VERSION.RELEASE);
    }

    /**
     * This is to determine the orientation that it is on portrait or landscape
     * @return The orientation name
     */
    private String getOrientation() {
        String orientationString;
        ContextService contextService = ShopKitProvider.getService(ContextService.class);
        final Configuration config = contextService.getAppContext().getResources().getConfiguration();

        // Square and undefined orientations, and any other value, are reported as "undefined".
        switch (config.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                orientationString = PORTRAIT;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                orientationString = LANDSCAPE;
                break;
            case Configuration.ORIENTATION_SQUARE:
            case Configuration.ORIENTATION_UNDEFINED:
            default:
                orientationString = UNDEFINED;
                break;
        }

        return orientationString;
    }

}
