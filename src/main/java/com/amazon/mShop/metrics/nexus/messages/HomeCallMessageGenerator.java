/*
 * Turns three start-up flags into a homecall record. validateMetricValue accepts only the names
 * isStarted, isFirstStart and lastRunCrashed, each with a non-empty value list.
 * generateNexusMessage requires the inherited validate() to pass, then reads the first value of
 * each flag and adds device, session, account and marketplace details. The marketplace designator
 * from the inherited mLocalization is sent as the country and is also mapped to a numeric
 * marketplace code.
 */
package com.amazon.mShop.metrics.nexus.messages;

import android.content.Context;
import android.os.Build;

import com.amazon.mShop.metrics.nexus.R;
import com.amazon.mShop.metrics.nexus.util.NexusUtils;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.util.Util;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import mshop_core_metric.homecall;

import org.apache.avro.specific.SpecificRecord;

public class HomeCallMessageGenerator extends NexusMessageGenerator {

    private static final String FIELD_IS_STARTED = "isStarted";
    private static final String FIELD_IS_FIRST_START = "isFirstStart";
    private static final String FIELD_LAST_RUN_CRASHED = "lastRunCrashed";
    /**
     * Immutable and shared by all instances, so the set returned by getSupportedMetricNames cannot
     * be changed by callers.
     */
    private static final Set<String> mSupportedMetricNames = ImmutableSet.of(
        FIELD_IS_FIRST_START, FIELD_IS_STARTED, FIELD_LAST_RUN_CRASHED);

    /**
     * Map to allow marketplace integers to be collected in nexus message instead of string values
     */
    private static final Map<String, String> mMarketplaceCodes = new ImmutableMap.Builder<String, String>()
            .put("MX", "771770")
            .put("BR", "526970")
            .put("CA", "7")
            .put("CN", "3240")
            .put("DE", "4")
            .put("ES", "44551")
            .put("FR", "5")
            .put("IT", "35691")
            .put("IN", "44571")
            .put("JP", "6")
            .put("UK", "3")
            .put("US", "1")
            .put("AU", "111172")
            .build();

    /**
     * Checks only that a name is present and supported and that the value list is non-empty. The
     * values themselves are not checked here, so any string passes and is interpreted later by
     * parseBoolean.
     */
    @Override
    protected void validateMetricValue(String metricName, List<String> metricValue) throws IllegalArgumentException {
        Preconditions.checkArgument(!Util.isEmpty(metricName), "Metric name cannot be null or empty for Message Type: " + getMessageType());
        Preconditions.checkArgument(mSupportedMetricNames.contains(metricName), "The Metric Name \"" + metricName + "\" is not supported for Message Type: " + getMessageType());
        Preconditions.checkArgument(!Util.isEmpty(metricValue), "Metric Value cannot be null or empty for Metric Name: " + metricName + " for Message Type: " + getMessageType());
    }

    @Override
    protected Set<String> getSupportedMetricNames() {
        return mSupportedMetricNames;
    }

    @Override
    protected NexusMessageType getMessageType() { return NexusMessageType.HOME_CALL; }

    @Override
    public SpecificRecord generateNexusMessage() throws IllegalStateException {
        // Throws IllegalStateException rather than building a record when validate() reports
        // false.
        Preconditions.checkState(validate(), "Schema cannot be generated as required metric data is missing");

        // Get the context.
        Context context = AndroidPlatform.getInstance().getApplicationContext();

        // Each flag uses only the first list element and Boolean.parseBoolean, so "true" or "TRUE"
        // give true while "yes" or "1" give false, and extra elements are ignored. The marketplace
        // id is looked up by designator: "DE" gives "4", while a designator missing from the map,
        // such as "NL", makes the lookup return null. The country field always gets the raw
        // designator.
        homecall homecallEvent = homecall.newBuilder()
                .setTimestamp(NexusUtils.INSTANCE.getTimestamp())
                .setProducerId(context.getString(R.string.nexus_producer_id_mshop_core_android))
                .setMessageId(UUID.randomUUID().toString())
                .setSessionId(CookieBridge.getCurrentSessionId())
                .setOsName(context.getString(R.string.nexus_platform_type))
                .setOsVersion(Build.VERSION.RELEASE)
                .setDeviceId(AndroidPlatform.getInstance().getDeviceId())
                .setDeviceModel(Build.MODEL)
                .setAppName(context.getString(R.string.nexus_home_call_app_name))
                .setAppVersion(AndroidPlatform.getInstance().getApplicationVersion())
                .setMarketplaceId(mMarketplaceCodes.get(mLocalization.getCurrentMarketplace().getDesignator()))
                .setCountry(mLocalization.getCurrentMarketplace().getDesignator())
                .setCustomerId(SSOUtil.getCurrentAccount(context))
                .setIsStarted(Boolean.parseBoolean(mMetricNameValueMap.get(FIELD_IS_STARTED).get(0)))
                .setIsFirstStart(Boolean.parseBoolean(mMetricNameValueMap.get(FIELD_IS_FIRST_START).get(0)))
                .setLastRunCrashed(Boolean.parseBoolean(mMetricNameValueMap.get(FIELD_LAST_RUN_CRASHED).get(0)))
                .build();

        return homecallEvent;
    }

}
