package com.amazon.mShop.metrics.nexus.messages;

import android.content.Context;
import android.os.Build;

import com.amazon.mShop.metrics.location.LocationStateMetricName;
import com.amazon.mShop.metrics.nexus.R;
import com.amazon.mShop.metrics.nexus.schema.LocationStateEvent;
import com.amazon.mShop.metrics.nexus.util.NexusUtils;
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

/**
 * Generates location state Nexus messages.
 */
class LocationStateMessageGenerator extends NexusMessageGenerator {

    private static final String TAG = LocationStateMessageGenerator.class.getSimpleName();

    /**
     * Bounds are inclusive: 90 and -180 pass, 90.5 fails.
     */
    private static final int MAX_LATITUDE = 90;
    private static final int MIN_LATITUDE = -90;
    private static final int MAX_LONGITUDE = 180;
    private static final int MIN_LONGITUDE = -180;
    private static final String RADIO_WCDMA = "wcdma";
    private static final String RADIO_CDMA = "cdma";
    private static final String RADIO_GSM = "gsm";
    private static final String RADIO_LTE = "lte";

    // A set of the valid names
    private final Set<String> mSupportedMetricNames = new HashSet<>();

    /**
     * Constructs a new instance which populates the set of supported metric names from the {@link
     * LocationStateMetricName} enum class.
     */
    LocationStateMessageGenerator() {
        // Names come from the enum's toString, which is the same form every branch of
        // validateMetricValue compares against.
        for (LocationStateMetricName metricNameType : LocationStateMetricName.values()) {
            mSupportedMetricNames.add(metricNameType.toString());
        }
    }

    /**
     * Verifies that the metricValue is not null, and ensures that it has one single String value.
     *
     * @param metricName the name for the metrics
     * @param metricValue the value for the metrics
     * @throws IllegalArgumentException if either metricValue is null, or if it does not have
     * exactly one element.
     */
    @Override
    protected void validateMetricValue(final String metricName,
    final List<String> metricValue) throws IllegalArgumentException {
        // Requires exactly one value: an empty list and a two-element list both throw.
        Preconditions.checkArgument(metricValue != null && metricValue.size() == 1,
                "Metric value array must be nonnull and contain exactly one element for Message Type: "
                        + getMessageType());

        // Reached only with exactly one element, because the check above throws otherwise.
        if (metricValue != null && metricValue.size() > 0) {
            validateMetricValue(metricName, metricValue.get(0));
        }
    }

    /**
     * Validate the metric value against the message type.
     *
     * @param metricName the name for the metric
     * @param metricValue the value for the metric
     * @throws IllegalArgumentException if the metric name or metric value cannot pass validation.
     */
    protected void validateMetricValue(final String metricName,
    final String metricValue) throws IllegalArgumentException {
        // Checks run in order: name present, name supported, value non-empty, then the
        // name-specific rule. A supported name with no branch below, such as NETWORK_CARRIER,
        // needs only a non-empty value.
        Preconditions.checkArgument(!Util.isEmpty(metricName),
                "Metric Name cannot be null or empty for Message Type: " + getMessageType());
        // Check if you support the metric
        Preconditions.checkArgument(mSupportedMetricNames.contains(metricName),
                "The Metric Name \"" + metricName + "\""
                        + " is not" + " supported for Message Type: " + getMessageType());
        // Check that the metric value is not empty
        Preconditions.checkArgument(!Util.isEmpty(metricValue),
                "Metric Value cannot be null or empty for Metric Name: " + metricName +
                        " for Message Type: " + getMessageType());

        // Is latitude metric?
        if (LocationStateMetricName.LATITUDE.toString().equals(metricName)) {
            /* LATITUDE should fall within MAX_LATITUDE and MIN_LATITUDE value */
            double latitude = validateAndParseDouble(metricValue, metricName);
            // "NaN" parses, but every comparison with NaN is false, so it fails this range check.
            Preconditions.checkArgument(latitude >= MIN_LATITUDE && latitude <= MAX_LATITUDE,
                    metricName + " should range from " + MIN_LATITUDE + " to " + MAX_LATITUDE);
        }

        /* ACCURACY is measured in meters and can be 0 or positive double value */
        else if (LocationStateMetricName.ACCURACY.toString().equals(metricName)) {
            double accuracy = validateAndParseDouble(metricValue, metricName);
            // Zero passes. "NaN" fails because NaN >= 0 is false.
            Preconditions.checkArgument(accuracy >= 0,
                    metricName + " can not be negative");
        }

        /* ALTITUDE is measured in meters and can be double value */
        else if (LocationStateMetricName.ALTITUDE.toString().equals(metricName)) {
            // Only checks that the value parses, so "NaN" and "Infinity" are accepted.
            validateAndParseDouble(metricValue, metricName);
        }

        /* Valid values for RADIO_TYPE metric are one of CDMA, GSM, WCDMA, LTE  */
        else if (LocationStateMetricName.RADIO_TYPE.toString().equals(metricName)) {
            // Case-insensitive: "LTE" and "Lte" both pass.
            Preconditions.checkArgument(isValidRadioType(metricValue), "Invalid radio type " + metricValue);
        }

        /* If it is any of the non negative integer type */
        else if (isMetricWithNonNegativeIntValue(metricName)) {

            // Values beyond int range, such as "3000000000", fail parsing and are rejected as
            // non-integers.
            int value = validateAndParseInt(metricValue, metricName);
            Preconditions.checkArgument(!(value < 0),
                    metricName + " can not be negative");
        }

        /* LONGITUDE should fall within MAX_LONGITUDE and MIN_LONGITUDE  */
        else if (LocationStateMetricName.LONGITUDE.toString().equals(metricName)) {
            double longitude = validateAndParseDouble(metricValue, metricName);
            // Same inclusive rule as latitude: -180 and 180 pass, 180.5 fails.
            Preconditions.checkArgument(longitude >= MIN_LONGITUDE && longitude <= MAX_LONGITUDE,
                    metricName + " should range from " + MIN_LONGITUDE + " to " + MAX_LONGITUDE);
        }
    }

    private boolean isValidRadioType(String radioType){
        return RADIO_CDMA.equalsIgnoreCase(radioType) || RADIO_GSM.equalsIgnoreCase(radioType) || RADIO_WCDMA.equalsIgnoreCase(radioType)
                || RADIO_LTE.equalsIgnoreCase(radioType);
    }

    private boolean isMetricWithNonNegativeIntValue(String metricName) {
        return LocationStateMetricName.CELL_TOWER_ID.toString().equals(metricName) ||
                LocationStateMetricName.MOBILE_NETWORK_CODE.toString().equals(metricName) ||
                LocationStateMetricName.MOBILE_COUNTRY_CODE.toString().equals(metricName) ||
                LocationStateMetricName.AREA_CODE.toString().equals(metricName) ||
                LocationStateMetricName.AGE.toString().equals(metricName);
    }

    /**
     * @return a set of valid metric names.
     */
    @Override
    protected Set<String> getSupportedMetricNames() {
        // Returns the live set, so changes made through it alter which names validation accepts.
        return mSupportedMetricNames;
    }

    /**
     * @return an instance of NexusMessage {@link
     * com.amazon.mShop.metrics.nexus.schema.LocationStateEvent} built from the collected metrics.
     */
    @Override
    public SpecificRecord generateNexusMessage() throws IllegalStateException {

        DebugUtil.Log.d(TAG, "generateMetricMessage() - entering method");
        // Check if all required fields are present
        Preconditions.checkState(validate(),
                "Schema cannot be generated as required metric data is missing");

        final Context context = AndroidPlatform.getInstance().getApplicationContext();

        // One timestamp serves as both the client and the server time.
        String timeStamp = NexusUtils.INSTANCE.getTimestamp();
        String messageId = UUID.randomUUID().toString();

        // AGE must be in the map here, because it is parsed unconditionally.
        final LocationStateEvent.Builder locationBuilder =
                LocationStateEvent.newBuilder().
                        setProducerId(context.getString(R.string.nexus_producer_id_location)).
                        setMessageId(messageId).
                        setMarketplaceId(mLocalization.getCurrentMarketplace().getObfuscatedId()).
                        setTimestamp(timeStamp).
                        setServerTimestamp(timeStamp).
                        setSessionId(CookieBridge.getCurrentSessionId()).
                        setAppName(context.getString(R.string.nexus_application_name)).
                        setPlatformVersion(Build.VERSION.RELEASE).
                        setAppVersion(AndroidPlatform.getInstance().getApplicationVersion()).
                        setDirectedCustomerId(SSOUtil.getCurrentAccount(context)).
                        setAge(Integer.parseInt(
                                getSingleMapValue(LocationStateMetricName.AGE.toString())));

        // The location fields are set only when LATITUDE, LONGITUDE, ALTITUDE and ACCURACY are
        // all present, as the fallback path of validate() requires.
        if(mMetricNameValueMap.containsKey(LocationStateMetricName.LATITUDE.toString()) &&
                mMetricNameValueMap.containsKey(LocationStateMetricName.LONGITUDE.toString()) &&
                mMetricNameValueMap.containsKey(LocationStateMetricName.ALTITUDE.toString()) &&
                mMetricNameValueMap.containsKey(LocationStateMetricName.ACCURACY.toString())){
            locationBuilder.
                    setLatitude(Double.parseDouble(getSingleMapValue(
                            LocationStateMetricName.LATITUDE.toString()))).

                    setLongitude(Double.parseDouble(getSingleMapValue(
                            LocationStateMetricName.LONGITUDE.toString()))).

                    setAltitude(Double.parseDouble(getSingleMapValue(
                            LocationStateMetricName.ALTITUDE.toString()))).
                    setAccuracy(Double.parseDouble(getSingleMapValue(
                            LocationStateMetricName.ACCURACY.toString())));
        }

        // The cell group is set only when all six cell fields are present. Carrier and radio type
        // pass through as strings.
        if(mMetricNameValueMap.containsKey(LocationStateMetricName.CELL_TOWER_ID.toString()) &&
                mMetricNameValueMap.containsKey(LocationStateMetricName.MOBILE_NETWORK_CODE.toString()) &&
                mMetricNameValueMap.containsKey(LocationStateMetricName.MOBILE_COUNTRY_CODE.toString()) &&
                mMetricNameValueMap.containsKey(LocationStateMetricName.AREA_CODE.toString()) &&
                mMetricNameValueMap.containsKey(LocationStateMetricName.RADIO_TYPE.toString()) &&
                mMetricNameValueMap.containsKey(LocationStateMetricName.NETWORK_CARRIER.toString())){
            locationBuilder.
                    setCellTowerId(Integer.parseInt(getSingleMapValue(
                            LocationStateMetricName.CELL_TOWER_ID.toString()))).
                    setMcc(Integer.parseInt(getSingleMapValue(
                            LocationStateMetricName.MOBILE_COUNTRY_CODE.toString()))).
                    setMnc(Integer.parseInt(getSingleMapValue(
                            LocationStateMetricName.MOBILE_NETWORK_CODE.toString()))).
                    setLac(Integer.parseInt(getSingleMapValue(
                            LocationStateMetricName.AREA_CODE.toString()))).
                    setCarrier(getSingleMapValue(
                            LocationStateMetricName.NETWORK_CARRIER.toString())).
                    setRadioType(getSingleMapValue(
                            LocationStateMetricName.RADIO_TYPE.toString()));
        }

        final LocationStateEvent locationStateEvent = locationBuilder.build();
        return locationStateEvent;
    }

    /**
     * @return {@link NexusMessageType#LOCATION_STATE}.
     */
    @Override
    protected NexusMessageType getMessageType() {
        return NexusMessageType.LOCATION_STATE;
    }

    /**
     * Validate if all the metrics required by the LocationStateEvent are present
     *
     * @return boolean True if the validation passes else false if any required metric is missing
     */
    @Override
    protected boolean validate() {
        // A pass from the base check stands on its own. Otherwise, AGE plus one complete group of
        // fields is enough.
        boolean isValid = super.validate();
        // Check if either of the sets of concrete pieces of data are available
        if( !isValid &&
            mMetricNameValueMap.containsKey(LocationStateMetricName.AGE.toString())){

            // For example, AGE, LATITUDE, LONGITUDE, ALTITUDE and ACCURACY make the message valid
            // with no cell fields.
            if(mMetricNameValueMap.containsKey(LocationStateMetricName.LATITUDE.toString()) &&
                    mMetricNameValueMap.containsKey(LocationStateMetricName.LONGITUDE.toString()) &&
                    mMetricNameValueMap.containsKey(LocationStateMetricName.ALTITUDE.toString()) &&
                    mMetricNameValueMap.containsKey(LocationStateMetricName.ACCURACY.toString())) {
                isValid = true;
            }

            // The cell group needs all six fields, including NETWORK_CARRIER, which
            // validateMetricValue only checks for being non-empty.
            if(mMetricNameValueMap.containsKey(LocationStateMetricName.CELL_TOWER_ID.toString()) &&
                    mMetricNameValueMap.containsKey(LocationStateMetricName.MOBILE_NETWORK_CODE.toString()) &&
                    mMetricNameValueMap.containsKey(LocationStateMetricName.MOBILE_COUNTRY_CODE.toString()) &&
                    mMetricNameValueMap.containsKey(LocationStateMetricName.AREA_CODE.toString()) &&
                    mMetricNameValueMap.containsKey(LocationStateMetricName.RADIO_TYPE.toString()) &&
                    mMetricNameValueMap.containsKey(LocationStateMetricName.NETWORK_CARRIER.toString())) {
                isValid = true;
            }
        }
        return isValid;
    }

    private int validateAndParseInt(final String metricValue, final String metricName){
        int result;
        try {
            result = Integer.parseInt(metricValue);
        } catch (NumberFormatException e) {
            // Turns a parse failure into the IllegalArgumentException that validateMetricValue
            // declares. The original exception is not chained.
            throw new IllegalArgumentException(metricName + " must be an integer");
        }
        return result;
    }

    private double validateAndParseDouble(final String metricValue, final String metricName){
        double result;
        try {
            result = Double.parseDouble(metricValue);
        } catch (NumberFormatException e) {
            // Same conversion for doubles. Note that "NaN" and "Infinity" parse without error and
            // reach this method's caller.
            throw new IllegalArgumentException(metricName + " must be a double");
        }
        return result;
    }
}
