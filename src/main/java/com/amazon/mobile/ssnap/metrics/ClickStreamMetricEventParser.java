package com.amazon.mobile.ssnap.metrics;

import android.text.TextUtils;

import com.amazon.client.metrics.thirdparty.ClickStreamMetricsEvent;
import com.amazon.client.metrics.thirdparty.DataPoint;
import com.amazon.client.metrics.thirdparty.DataPointType;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsException;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.client.metrics.thirdparty.clickstream.EventBasedUsageInfo;
import com.amazon.client.metrics.thirdparty.clickstream.UsageInfo;
import com.amazon.client.metrics.thirdparty.internal.BasicClickStreamMetricEvent;
import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.metrics.dcm.DcmUtil;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mobile.ssnap.util.Log;
import com.amazon.platform.service.ShopKitProvider;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.Map;

/**
 * Parses JavaScript MetricEvent type into Metrics Java SDK's ClickStreamMetricsEvent.
 */
public class ClickStreamMetricEventParser extends MetricEventParser {

    private static final String TAG = ClickStreamMetricEventParser.class.getSimpleName();

    // Click stream event key values.
    static final String TEAM_NAME = "teamName";
    static final String SITE_VARIANT = "siteVariant";
    static final String HIT_TYPE = "hitType";
    static final String PAGE_TYPE = "pageType";
    static final String SUB_PAGE_TYPE = "subPageType";
    static final String PAGE_ACTION = "pageAction";
    static final String EVENT_DATA_KEY = "eventData";
    static final String EVENTBASED_KEYS = "keys";
    static final String EVENTBASED_PREFIX = "prefix";
    static final String EVENTBASED_SUFFIX = "suffix";
    static final String EVENTBASED_TYPE = "type";
    static final String EVENTBASED_ACTION = "action";
    static final String IS_ANONYMOUS_KEY = "isAnonymous";
    static final String USAGE_INFO_KEY = "usageInfo";
    static final String DATAPOINTS_KEY = "dataPoints";

    // Data point key values
    static final String DATAPOINT_NAME = "name";
    static final String DATAPOINT_VALUE = "value";
    static final String DATAPOINT_SAMPLE = "sample";
    static final String DATAPOINT_TYPE = "type";

    private static final String DEFAULT_SITE_VARIANT = "MobileApplication";

    public ClickStreamMetricEventParser(MetricsFactory metricsFactory) {
        super(metricsFactory);
    }

    /**
     * Creates {@link ClickStreamMetricsEvent} with values found in {@code eventRecord}.
     *
     * @param eventRecord The map object containing Metrics Event information
     * @return New {@link ClickStreamMetricsEvent} object
     */
    @Override
    public ClickStreamMetricsEvent toMetricEvent(ReadableMap eventRecord) {

        // Validate metric payload.
        Preconditions.checkArgument(eventRecord.hasKey(USAGE_INFO_KEY));
        Preconditions.checkArgument(eventRecord.hasKey(EVENT_DATA_KEY));
        Preconditions.checkArgument(eventRecord.hasKey(DATAPOINTS_KEY));

        // The checks above throw IllegalArgumentException when usageInfo, eventData or dataPoints
        // is absent. isAnonymous is not checked, yet it is read below.
        MetricEvent me = super.toMetricEvent(eventRecord);

        // Only program, source and data points are carried over from the base event into the new
        // click stream event.
        ClickStreamMetricsEvent metricsEvent = getMetricsFactory().createClickStreamMetricEvent(me.getProgram(), me.getSource());

        // If copying the base data points fails, this is only logged, and the usage info, extra
        // data points and attribution are still applied.
        try {
            metricsEvent.addDataPoints(me.getAsDataPoints());
        } catch (MetricsException e) {
            Log.w(TAG, "An error occurred while adding dataPoints to ClickStreamMetricEvent", e);
        }

        // Custom parser for the click stream specific events.
        setUsageInfo(metricsEvent, eventRecord.getMap(USAGE_INFO_KEY));
        setDataPoints(metricsEvent, eventRecord.getArray(DATAPOINTS_KEY));
        setAnonymous(metricsEvent, eventRecord.getBoolean(IS_ANONYMOUS_KEY));
        setEventBasedAttribution(metricsEvent, eventRecord.getMap(EVENT_DATA_KEY));
        metricsEvent.setClickstreamUserAgent(DcmUtil.getUserAgent());

        return metricsEvent;
    }

    /**
     * Sets the UsageInfo to the {@code event} created with the {@code usageInfo} values.
     * @param event The {@link ClickStreamMetricsEvent} event.
     * @param usageInfo The map containing Usage Info values.
     */
    protected void setUsageInfo(ClickStreamMetricsEvent event, ReadableMap usageInfo) {
        // siteVariant falls back to "MobileApplication" when the key is missing or its value is
        // empty. pageType, teamName and hitType are read without a presence check.
        String siteVariant = DEFAULT_SITE_VARIANT;
        String pageType = usageInfo.getString(PAGE_TYPE);
        String teamName = usageInfo.getString(TEAM_NAME);
        String hitType = usageInfo.getString(HIT_TYPE);
        if (usageInfo.hasKey(SITE_VARIANT) && !TextUtils.isEmpty(usageInfo.getString(SITE_VARIANT))) {
            siteVariant = usageInfo.getString(SITE_VARIANT);
        }

        UsageInfo userMetaInfo = new UsageInfo(pageType,hitType,teamName,siteVariant);

        User User = com.amazon.mShop.model.auth.User.getUser();
        // The Prime flag is set only when a user is present; otherwise UsageInfo keeps its own
        // default.
        if (User != null) {
            userMetaInfo.setIsPrimeCustomer(User.isPrime());
        } else {
            Log.w(TAG, "Get User Info returned null");
        }

        // Optional fields
        if (usageInfo.hasKey(PAGE_ACTION)) {
            userMetaInfo.setPageAction(usageInfo.getString(PAGE_ACTION));
        }

        if (usageInfo.hasKey(SUB_PAGE_TYPE)) {
            userMetaInfo.setSubPageType(usageInfo.getString(SUB_PAGE_TYPE));
        }

        event.setUsageInfo(userMetaInfo);
    }

    /**
     * Build and add valueDataPoints to the given {@code event}.
     * @param event The {@link ClickStreamMetricsEvent} event.
     * @param dataPoints The array of type valueDataPoint.
     */
    protected void setDataPoints(final ClickStreamMetricsEvent event, final ReadableArray dataPoints) {
        // A null or empty array adds nothing. Each entry must supply name, sample, type and value.
        if (dataPoints != null && dataPoints.size() > 0) {
            for (int i = 0; i < dataPoints.size(); i++) {
                final ReadableMap dataPointRecord = dataPoints.getMap(i);
                String dataPointName = dataPointRecord.getString(DATAPOINT_NAME);
                int sample = dataPointRecord.getInt(DATAPOINT_SAMPLE);
                int typeInt = dataPointRecord.getInt(DATAPOINT_TYPE);
                String value = dataPointRecord.getString(DATAPOINT_VALUE);

                // type arrives as an int and is mapped through DataPointType.fromInt.
                DataPoint dp = new DataPoint(dataPointName, value, sample, DataPointType.fromInt(typeInt));
                // A rejected data point is logged and skipped, and the loop goes on with the next
                // entry.
                try {
                    event.addDataPoint(dp);
                } catch (MetricsException e) {
                    Log.w(TAG, "An error occurred while adding dataPoints to ClickStreamMetricEvent", e);
                }
            }
        }
    }

    /**
     * Enable ClickStream anonymous or non-anonymous, based on the values passed
     * during pmet.recordClickSteamEvent().
     * @param event The {@link ClickStreamMetricsEvent} event.
     * @param isAnonymous The boolean Anonymous flag.
     */
    protected void setAnonymous(final ClickStreamMetricsEvent event,
                                final boolean isAnonymous) {

        // Checks the current account from SSO.
        String currentAccount = SSOUtil.getCurrentAccount(ShopKitProvider.getService(ContextService.class).getAppContext());


        // The account is looked up even when anonymity is requested. Non-anonymous mode needs both
        // the caller's consent and a non-empty SSO account.
        if (isAnonymous) {
            event.setAnonymous(true);
        } else {

            // Sets the clickstream as nonAnonymous if the DirectedId is valid.
            // If not, fallback to anonymous mode and print the warning message.
            if (!TextUtils.isEmpty(currentAccount)) {
                // Customer id comes from the SSO account, session id from the cookie bridge.
                event.setAnonymous(false);
                event.setNonAnonymousCustomerId(currentAccount);
                event.setNonAnonymousSessionId(CookieBridge.getCurrentSessionId());
            } else {
                Log.w(TAG, "Can't use nonAnonymous because of directedId is empty.");
                event.setAnonymous(true);
            }
        }
    }

    /**
     * Sets the EventBasedAttribution data to the {@code event} created with the {@code eventBasedAttribution} values.
     * @param event The {@link ClickStreamMetricsEvent} event.
     * @param eventBasedAttribution The map containing Event Based Usage Info values.
     */
    protected void setEventBasedAttribution(ClickStreamMetricsEvent event, ReadableMap eventBasedAttribution) {
        // If the eventBasedAttribution object is not present, return early.
        if(!eventBasedAttribution.hasKey(EVENTBASED_SUFFIX)) {
            // Only suffix gates this block. Once it is present, prefix, type and action are read
            // without their own checks.
            return;
        }

        // Event-based usage info can be set only on BasicClickStreamMetricEvent. action is an
        // index into ACTION.values(), so 0 picks the first constant, and an index past the end
        // throws ArrayIndexOutOfBoundsException.
        if(!(event instanceof BasicClickStreamMetricEvent )) {
            Log.w(TAG, "Cannot cast to BasicClickStreamMetricEvent");
            return;
        }

        ((BasicClickStreamMetricEvent)event).setEventBasedUsageInfo(
                new EventBasedUsageInfo.EventBasedUsageInfoBuilder()
                .withPrefix(eventBasedAttribution.getString(EVENTBASED_PREFIX))
                .withSuffix(eventBasedAttribution.getString(EVENTBASED_SUFFIX))
                .withType(eventBasedAttribution.getString(EVENTBASED_TYPE))
                .withAction(EventBasedUsageInfo.ACTION.values()[eventBasedAttribution.getInt(EVENTBASED_ACTION)])
                .withKeys(convertToStringMap(eventBasedAttribution))
                .build());
    }

    /** Copy a map with value types Dynamic to String. */
    private Map<String, String> convertToStringMap(final ReadableMap map) {
        // The keys sub-map is optional, and null is returned when it is absent. Each value is
        // turned to text with String.valueOf, so true becomes "true" and a null value becomes
        // "null".
        final ReadableMap keys = map.getMap(EVENTBASED_KEYS);
        if (keys != null) {
            final Map<String, String> result = new HashMap<String, String>();
            for (final Map.Entry<String, Object> entry : keys.toHashMap().entrySet()) {
                result.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
            return result;
        }
        return null;
    }

}
