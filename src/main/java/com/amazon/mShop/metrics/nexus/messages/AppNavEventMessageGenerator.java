/*
 * Builds AppnavMetricsEntry Nexus records from app-navigation metrics whose accepted names are the
 * string forms of every AppNavEventField constant. validateMetricValue checks the name and that
 * each value is non-empty. validate is overridden to return true, so generateNexusMessage never
 * fails its state check. The builder always gets a timestamp, producer ID, message ID, parsed
 * metrics version and device, session and account details; each remaining field is set only when
 * its name is in the metric map. Runtime exceptions, such as a failed number or enum parse, reach
 * the caller, while a checked exception is logged and replaced by an empty builder's output.
 */
package com.amazon.mShop.metrics.nexus.messages;

import android.content.Context;
import android.os.Build;

import appnav.AppnavMetricsEntry;
import appnav.Category;
import appnav.ItemType;
import appnav.MetricType;
import appnav.PlatformType;

import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.metrics.AppNavEventField;
import com.amazon.mShop.metrics.nexus.R;
import com.amazon.mShop.metrics.nexus.util.NexusUtils;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.util.Util;
import com.google.common.base.Preconditions;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.avro.specific.SpecificRecord;

public class AppNavEventMessageGenerator extends NexusMessageGenerator {
	private static final String TAG = AppNavEventMessageGenerator.class.getSimpleName();
	
	/**
     * The supported METRIC_NAMEs defined by the android/appnav_events schema 
     */
    private final Set<String> mSupportedMetricNames = new HashSet<String>();
    
    /**
     * Every AppNavEventField's toString becomes a supported name, so a new enum constant is
     * accepted by validateMetricValue at once. It is only written to the record if
     * generateNexusMessage has a branch for it.
     */
    public AppNavEventMessageGenerator() {
        for (AppNavEventField field : AppNavEventField.values()) {
            this.mSupportedMetricNames.add(field.toString());
        }
    }
    
	@Override
    protected void validateMetricValue(String metricName, List<String> metricValues)
            throws IllegalArgumentException {
		// A null or empty name, or one not in mSupportedMetricNames, throws
		// IllegalArgumentException before the values are looked at.
		Preconditions.checkArgument(
                !Util.isEmpty(metricName),
                "Metric Name cannot be null or empty for Message Type: "
                        + this.getMessageType());
        
        // different fields are supported by different message types
        // this is the earliest point we can validate for this case
        Preconditions
                .checkArgument(
                        mSupportedMetricNames.contains(metricName),
                        "The Metric Name \"" + metricName
                                + "\" is not supported for Message Type: "
                                + this.getMessageType());
        
        // the Field value should always be non-null and non-empty
        for (String metricValue : metricValues) {
            // Each value in the list is checked, but an empty list has no elements to check and so
            // passes.
            Preconditions
                    .checkArgument(
                            !Util.isEmpty(metricValue),
                            "Metric Value cannot be null or empty for Metric Name: "
                                    + metricName
                                    + " for Message Type: "
                                    + this.getMessageType());
        }
    }

	@Override
	protected Set<String> getSupportedMetricNames() {
		return this.mSupportedMetricNames;
	}

	@Override
	protected NexusMessageType getMessageType() {
		return NexusMessageType.APPNAV_EVENT;
	}
	
    /**
     * Overload that turns an enum constant into its string key before the base-class lookup, so
     * callers below can pass AppNavEventField directly.
     */
    private String getSingleMapValue(final AppNavEventField fieldname) throws IllegalStateException {
        return getSingleMapValue(fieldname.toString());
    }

    /**
     * Always true, so the checkState in generateNexusMessage always passes and any missing
     * required value only shows up inside the builder block.
     */
    @Override
	public boolean validate() {
		return true;
	}

    /**
     * @return the AppNav event data in a Nexus SpecificRecord object, using the
     * appnav_events meta-data Avro schema.
     */
    @Override
    public SpecificRecord generateNexusMessage()
            throws IllegalStateException {
        Preconditions.checkState(this.validate(),
                "Schema cannot be generated as required metric data is missing");
        
        final AndroidPlatform androidPlatform = AndroidPlatform.getInstance();
        final Context appContext = androidPlatform.getApplicationContext();
        
        AppnavMetricsEntry result = null;
        try {
            // METRICS_VERSION is read unconditionally and parsed with Integer.parseInt, so it must
            // be present and numeric: "3" gives 3, while "v3" throws NumberFormatException, which
            // is rethrown below. Category is always UNDEFINED, mapped by name, so Category.valueOf
            // throws if the appnav enum lacks that constant.
            AppnavMetricsEntry.Builder builder =
                    AppnavMetricsEntry
                            .newBuilder()
                            .setTimestamp(NexusUtils.INSTANCE.getTimestamp())
                            .setProducerId(appContext.getResources().getString(R.string.nexus_producer_id_appnav))
                            .setMessageId(UUID.randomUUID().toString())
                            .setMetricsVersion(Integer.parseInt(this.getSingleMapValue(AppNavEventField.METRICS_VERSION)))
                            .setMarketplaceId(mLocalization.getCurrentMarketplace().getObfuscatedId())
                            .setOs(Build.VERSION.RELEASE)
                            .setAppVersion(androidPlatform.getApplicationVersion())
                            .setDirectedCustomerId(SSOUtil.getCurrentAccount(appContext))
                            .setSessionId(CookieBridge.getCurrentSessionId())
                            .setIsSignedIn(SSOUtil.hasAmazonAccount())
                            .setIsPrime(User.getUser() != null && User.getUser().isPrime())
                            .setIsDebug(DebugSettings.DEBUG_ENABLED)
                            .setCategory(Category.valueOf(AppChromeNexusMetricsLogger.Category.UNDEFINED.name()));

            // Each optional field follows the same pattern: its setter is called only if the key
            // is in the map, so absent keys are left unset on the builder.
            if (mMetricNameValueMap.containsKey(AppNavEventField.RAW_USER_AGENT.toString())) {
                builder.setRawUserAgent(this.getSingleMapValue(AppNavEventField.RAW_USER_AGENT));
            }
            if (mMetricNameValueMap.containsKey(AppNavEventField.DEVICE_ID.toString())) {
                builder.setDeviceId(this.getSingleMapValue(AppNavEventField.DEVICE_ID));
            }
            if (mMetricNameValueMap.containsKey(AppNavEventField.PLATFORM_TYPE.toString())) {
                // PlatformType.valueOf needs the exact constant name; a value that differs, even
                // only in case, throws IllegalArgumentException, which propagates as a
                // RuntimeException.
                builder.setPlatformType(PlatformType.valueOf(this.getSingleMapValue(AppNavEventField.PLATFORM_TYPE)));
            }
            if (mMetricNameValueMap.containsKey(AppNavEventField.METRIC_TYPE.toString())) {
                builder.setMetricType(MetricType.valueOf(this.getSingleMapValue(AppNavEventField.METRIC_TYPE)));
            }
            if (mMetricNameValueMap.containsKey(AppNavEventField.CATEGORY_ID.toString())) {
                builder.setCategoryId(this.getSingleMapValue(AppNavEventField.CATEGORY_ID));
            }
            if (mMetricNameValueMap.containsKey(AppNavEventField.ITEM_TYPE.toString())) {
                builder.setItemType(ItemType.valueOf(this.getSingleMapValue(AppNavEventField.ITEM_TYPE)));
            }
            if (mMetricNameValueMap.containsKey(AppNavEventField.ITEM_ID.toString())) {
                builder.setItemId(this.getSingleMapValue(AppNavEventField.ITEM_ID));
            }
            if (mMetricNameValueMap.containsKey(AppNavEventField.ITEM_STATE.toString())) {
                // ITEM_STATE, EXPERIMENTS and TREATMENTS take the whole value list through
                // getArrayMapValue; every other field takes one value.
                builder.setItemState(this.getArrayMapValue(AppNavEventField.ITEM_STATE.toString()));
            }
            if (mMetricNameValueMap.containsKey(AppNavEventField.POSITION.toString())) {
                // POSITION and RELATIVE_POSITION go through Integer.parseInt and DURATION through
                // Long.parseLong. For example, "2500" works for any of them, while "2.5" throws
                // NumberFormatException.
                builder.setPosition(Integer.parseInt(this.getSingleMapValue(AppNavEventField.POSITION)));
            }
            if (mMetricNameValueMap.containsKey(AppNavEventField.RELATIVE_POSITION.toString())) {
                builder.setRelativePosition(Integer.parseInt(this.getSingleMapValue(AppNavEventField.RELATIVE_POSITION)));
            }
            if (mMetricNameValueMap.containsKey(AppNavEventField.DURATION.toString())) {
                builder.setDuration(Long.parseLong(this.getSingleMapValue(AppNavEventField.DURATION)));
            }
            if (mMetricNameValueMap.containsKey(AppNavEventField.REQUEST_ID.toString())) {
                builder.setRequestId(this.getSingleMapValue(AppNavEventField.REQUEST_ID));
            }
            if (mMetricNameValueMap.containsKey(AppNavEventField.EXPERIMENTS.toString())) {
                builder.setExperiments(this.getArrayMapValue(AppNavEventField.EXPERIMENTS.toString()));
            }
            if (mMetricNameValueMap.containsKey(AppNavEventField.TREATMENTS.toString())) {
                builder.setTreatments(this.getArrayMapValue(AppNavEventField.TREATMENTS.toString()));
            }
            if (mMetricNameValueMap.containsKey(AppNavEventField.CUSTOM_DATA.toString())) {
                builder.setCustomData(this.getSingleMapValue(AppNavEventField.CUSTOM_DATA));
            }
            if (mMetricNameValueMap.containsKey(AppNavEventField.SOURCE.toString())) {
                builder.setSource(this.getSingleMapValue(AppNavEventField.SOURCE));
            }
            
            result = builder.build();

        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            DebugUtil.Log.e(TAG, "Exception while building AppnavMetricsEntry: " + e.getMessage());
            // Only checked exceptions reach this point. The fallback is whatever an empty builder
            // produces, with none of the fields set above.
            result = AppnavMetricsEntry.newBuilder().build();
        }
        
        return result;
    }
}
