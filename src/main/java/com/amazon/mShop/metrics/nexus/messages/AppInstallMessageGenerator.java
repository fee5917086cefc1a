/*
 * Builds AppInstallEvent Nexus records whose only caller-supplied value is the advertising ID,
 * given under the adId metric name. validateMetricValue accepts only that name, with exactly one
 * value that UUID.fromString can parse. generateNexusMessage then requires validate() to pass and
 * fills the rest of the record from app services: the producer ID from a string resource, a random
 * message ID, timestamp, OS name, app version and name, and marketplace ID. Both tracking flags
 * are fixed to false.
 */
package com.amazon.mShop.metrics.nexus.messages;

import android.content.Context;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.metrics.nexus.R;
import com.amazon.mShop.metrics.nexus.util.NexusUtils;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.util.Util;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Preconditions;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import mShop.metrics.AppInstallEvent;

import org.apache.avro.specific.SpecificRecord;

public class AppInstallMessageGenerator extends NexusMessageGenerator {
	com.amazon.shopkit.service.applicationinformation.ApplicationInformation mApplicationInformation;
	private static final String TAG = AppInstallMessageGenerator.class.getSimpleName();
	private static final String EVENT_FIELD_OS_NAME = "android";
	
	/**
	 * The supported METRIC_NAMEs defined by the metrics/nexus schema
	 */
    static final public String FIELD_AD_ID = "adId";
    /**
     * Filled once by the constructor and returned by getSupportedMetricNames; it holds only
     * FIELD_AD_ID.
     */
    private final Set<String> mSupportedMetricNames = new HashSet<String>();

	public AppInstallMessageGenerator() {
		this.mSupportedMetricNames.add(FIELD_AD_ID);
	}

    /**
     * 
     * @throws IllegalArgumentException if the MetricName is null, empty or unsupported, or the Metric Values
     * are null, empty or invalid.
     */
    @Override
    protected void validateMetricValue(String metricName, List<String> metricValues)
            throws IllegalArgumentException {
        // Checks run in order: name present, name supported, values present, then the
        // adId-specific rules. The first failure throws IllegalArgumentException with the message
        // type in its text.
        Preconditions.checkArgument(
                !Util.isEmpty(metricName),
                "Metric name cannot be null or empty for Message Type: "
                        + this.getMessageType());
        Preconditions
                .checkArgument(
                        mSupportedMetricNames.contains(metricName),
                        "The Metric Name \"" + metricName
                                + "\" is not supported for Message Type: "
                                + this.getMessageType());
        
        Preconditions
                .checkArgument(
                        !Util.isEmpty(metricValues),
                        "Metric Value cannot be null or empty for Metric Name: "
                        		+ metricName
                                + " for Message Type: " + this.getMessageType());
        if (metricName.equals(FIELD_AD_ID)) {
        	// Example: ["a", "b"] fails here on size even if both were valid UUIDs, while ["abc"]
        	// passes the size check but fails the UUID check below.
        	Preconditions.checkArgument(metricValues.size() == 1,
        			"metricValue must be non-null and contain exactly one element for Message Type: " + this.getMessageType());
        	Preconditions.checkArgument(isValidUUID(metricValues.get(0)),
        			"Advertising ID must be of format UUID for Message Type: " + this.getMessageType());
        }
    }

	@Override
	protected Set<String> getSupportedMetricNames() {
		return this.mSupportedMetricNames;
	}

	@Override
	protected NexusMessageType getMessageType() {
		return NexusMessageType.APP_INSTALL;
	}

    /**
     * 
     * @return the AppInstall metric data in a Nexus SpecificRecord object, using the
     * metrics/nexus meta-data Avro schema.
     */
    @Override
    public SpecificRecord generateNexusMessage()
            throws IllegalStateException {
        DebugUtil.Log.d(TAG, "generateMetricMessage() - entering method");
        
        // validate() comes from the base class. If it returns false, IllegalStateException is
        // thrown before any service is looked up.
        Preconditions.checkState(validate(),
                "Schema cannot be generated as required metric data is missing");
        
        // Both services are fetched from ShopKitProvider on every call; the context is used only
        // to read the producer ID string resource.
        final ApplicationInformation appInfo = ShopKitProvider.getService(ApplicationInformation.class);
        final ContextService contextService = ShopKitProvider.getService(ContextService.class);
        final Context appContext = contextService.getAppContext();
        // The built record carries its own producer ID, which NexusClientImpl reads back from the
        // record's producerId field when wrapping it into an event.
        return AppInstallEvent.newBuilder()
                .setProducerId(appContext.getString(R.string.nexus_producer_id_app_install))
                .setMessageId(UUID.randomUUID().toString())
                .setTimestamp(NexusUtils.INSTANCE.getTruncatedTimestamp(12))
                .setOsName(EVENT_FIELD_OS_NAME)
                .setApplicationVersionName(appInfo.getVersionName())
                .setApplicationName(appInfo.getApplicationName())
                .setAdId(this.getSingleMapValue(FIELD_AD_ID))
                .setMarketplaceId(mLocalization.getCurrentMarketplace().getObfuscatedId())
                .setAdvertiserTrackingEnabled(false)
                .setApplicationTrackingEnabled(false)
                .build();
    }
    
    /**
     * Any exception from UUID.fromString, including one for null or malformed input, counts as not
     * valid instead of propagating.
     */
    private boolean isValidUUID(String uuid) {
        try {
            UUID.fromString(uuid);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
