/*
 * Checks and packages a single application-state metric into an ApplicationStateEvent record. A
 * value given under "EventType" is checked by validateMetricValue. generateNexusMessage then
 * requires the inherited validate() to pass and combines the stored value with device, session,
 * account and localization data read at call time. The marketplace comes from the inherited
 * mLocalization field, so that field must be set before a message is generated.
 */
package com.amazon.mShop.metrics.nexus.messages;

import android.content.Context;
import android.os.Build;

import com.amazon.mShop.metrics.nexus.R;
import com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent;
import com.amazon.mShop.metrics.nexus.util.NexusUtils;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.util.Util;
import com.google.common.base.Preconditions;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.avro.specific.SpecificRecord;

class ApplicationStateMessageGenerator extends NexusMessageGenerator {
    /**
     * Per-instance set of accepted metric names, filled from the enum's display strings by the
     * initializer below, so it holds just "EventType".
     */
    private final Set<String> mSupportedMetricNames = new HashSet<String>();

    {
        for (SupportedMetricNameType metricNameType : SupportedMetricNameType.values()) {
            mSupportedMetricNames.add(metricNameType.toString());
        }
    }

    /**
     * toString returns the display name rather than the constant name, which is why the set and
     * the value-map lookup use "EventType" and not "EVENT_TYPE".
     */
    private enum SupportedMetricNameType {
        EVENT_TYPE("EventType");

        private final String mMetricName;

        private SupportedMetricNameType(final String metricName) {
            mMetricName = metricName;
        }

        @Override
        public String toString() {
            return mMetricName;
        }
    }

    /**
     * Checks run in order, and the first failure throws IllegalArgumentException: the name is
     * present, the name is supported, the list is non-null, the list has exactly one element, and
     * that element equals "Foreground" or "Background". Matching is case-sensitive, so
     * ["foreground"] fails. ["Foreground", "Background"] fails the size check before any value is
     * looked at. The null and size checks come first so the final message can safely call get(0).
     */
    @Override
    protected void validateMetricValue(final String metricName, final List<String> metricValue)
            throws IllegalArgumentException {
        Preconditions.checkArgument(!Util.isEmpty(metricName),
                "Metric Names cannot be null or empty for Message Type: " + getMessageType().toString());
        Preconditions.checkArgument(mSupportedMetricNames.contains(metricName),
                "The Metric Name \"" + metricName + "\" is not supported for Message Type: "
                        + getMessageType().toString());

        Preconditions.checkArgument(metricValue != null,
                "The metric value is null for Message Type: " + getMessageType().toString());
        Preconditions.checkArgument(metricValue.size() == 1, "The metric value doesn't contain exactly one element for Message Type: "
                + getMessageType().toString());
        Preconditions.checkArgument(
                "Background".equals(metricValue.get(0)) ||
                        "Foreground".equals(metricValue.get(0)),
                "The Metric Value \"" + metricValue.get(0) + "\" is invalid for Metric Name \"" + metricName
                        + "\" for Message Type: " + getMessageType().toString() + ". Valid values are Foreground and Background");
    }

    @Override
    protected Set<String> getSupportedMetricNames() {
        return mSupportedMetricNames;
    }

    @Override
    public SpecificRecord generateNexusMessage() throws IllegalStateException {
        // Throws IllegalStateException instead of building a partial record when validate()
        // reports false.
        Preconditions.checkState(validate(), "Schema cannot be generated as required metric data is missing");

        // Get the context.
        Context context = AndroidPlatform.getInstance().getApplicationContext();

        // Read once so that the event's timestamp and server timestamp are the same string.
        String timeStamp = NexusUtils.INSTANCE.getTimestamp();
        // A fresh random UUID on each call gives every message its own id. The event type is the
        // single element stored under "EventType", which validateMetricValue limits to Foreground
        // or Background.
        ApplicationStateEvent applicationStateEvent = ApplicationStateEvent.newBuilder()
                .setProducerId(context.getString(R.string.nexus_producer_id_default))
                .setMessageId(UUID.randomUUID().toString())
                .setMarketplaceId(mLocalization.getCurrentMarketplace().getObfuscatedId())
                .setTimestamp(timeStamp)
                .setServerTimestamp(timeStamp)
                .setSessionId(CookieBridge.getCurrentSessionId())
                .setDirectedCustomerId(SSOUtil.getCurrentAccount(AndroidPlatform.getInstance().getApplicationContext()))
                .setAppName(context.getString(R.string.nexus_application_name))
                .setPlatformType(context.getString(R.string.nexus_platform_type))
                .setPlatformVersion(Build.VERSION.RELEASE)
                .setEventType(mMetricNameValueMap.get(SupportedMetricNameType.EVENT_TYPE.toString()).get(0))
                .setAppVersion(AndroidPlatform.getInstance().getApplicationVersion())
                .build();

        return applicationStateEvent;
    }

    @Override
    protected NexusMessageType getMessageType() {
        return NexusMessageType.APPLICATION_STATE;
    }
}
