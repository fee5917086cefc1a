/*
 * Keeps location-widget state in a private preferences file as Jackson JSON: a server-fetched GPS
 * configuration, a permission-denial count with its timestamp, and the last auto-activation time.
 * The constructor loads all three into fields. When no configuration is stored, it starts a fetch
 * whose success writes the configuration back and, under one weblab treatment, immediately
 * requests the device location. isEligibleForShowingLocationWidget and
 * hasTimeElapsedSinceLastActivation turn the stored timestamps into whole-hour gates. A successful
 * location fix clears the denial record and posts the coordinates through a GPSUpdateTask, which
 * reports back to this class as its delegate.
 */
package com.amazon.mShop.location;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;

import com.amazon.android.address.lib.GetLocationRequest;
import com.amazon.android.address.lib.LocationServices;
import com.amazon.android.address.lib.api.LocationCallback;
import com.amazon.android.address.lib.api.LocationStatus;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.location.model.GPSStatusModel;
import com.amazon.mShop.location.model.LastActivatedRecord;
import com.amazon.mShop.location.model.LocationPermissionDeniedRecord;
import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.weblab.Weblab;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Date;
import java.util.Locale;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GPSUtils implements GPSUpdateTask.GPSUpdateTaskDelegate {
    public static final String GATEWAY = "gw";
    /**
     * 3,600,000 ms per hour, used as an integer divisor in hoursDifference.
     */
    private static final int MILLI_TO_HOUR = 1000 * 60 * 60;
    /**
     * 168 hours, substituted when hasTimeElapsedSinceLastActivation receives 0.
     */
    private static final int DEFAULT_AUTO_PROMPT_HOUR_THRESHOLD = 7 * 24;//7*24 hours (i.e. 7 days)
    private static final String GPSInfoFileName = "GpsStatusInfo";
    private static final String GPSInfoKey = "mShop:locwidget:gpsInfo";
    private static final String LocationPermissionDeniedRecordKey = "mShop:locwidget:permission";
    private static final String LastActivatedRecordKey = "mShop:locwidget:autoActivation";
    /**
     * Static, so one lock is shared by every instance; it serializes reading the cached
     * configuration and writing a freshly fetched one.
     */
    private static final Object LOCK = new Object();
    /**
     * Every field stays null when the constructor gets a null context; only the null-checked
     * getters tolerate that state.
     */
    private SharedPreferences sp;
    GPSStatusModel gpsStatusModel;
    LocationPermissionDeniedRecord locationPermissionDeniedRecord;
    LastActivatedRecord lastActivatedRecord;
    SharedPreferences.Editor editor;
    private ObjectMapper mapper;
    LocationManager manager;
    private Context context;

    /**
     * The mapper and editor must exist before the three loaders run: the loaders parse with the
     * mapper, and getGPSStatusModel may start a fetch whose callback writes through the editor.
     */
    public GPSUtils(Context context) {
        this.context = context;
        if (context != null) {
            sp = context.getSharedPreferences(GPSInfoFileName, Context.MODE_PRIVATE);
            mapper = new ObjectMapper();
            // Unknown JSON properties are ignored, so stored JSON with extra fields still parses
            // instead of being treated as corrupt.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            editor = sp.edit();
            gpsStatusModel = getGPSStatusModel();
            locationPermissionDeniedRecord = getPermissionDeniedRecord();
            lastActivatedRecord = getLastActivatedRecord();
            manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
    }

    /**
     * Both callbacks from GPSUpdateTask only log, and only in debug builds; the message is not
     * used.
     */
    @Override
    public void updateSuccess(String message) {
        if (DebugSettings.DEBUG_ENABLED) {
            DebugUtil.Log.v(this.getClass().getSimpleName(), "Automatic location update successful");
        }
    }

    @Override
    public void updateFailure(String message) {
        if (DebugSettings.DEBUG_ENABLED) {
            DebugUtil.Log.v(this.getClass().getSimpleName(), "Automatic location update failure");
        }
    }

    /**
     * Returns false whenever no configuration is loaded: nothing was stored, the stored JSON
     * failed to parse, or a fetch has not yet completed.
     */
    public boolean reverseGeoCodeSupported() {
        return gpsStatusModel != null ? gpsStatusModel.isReverseGeoSupported() : false;
    }

    /**
     * An empty stored value starts a server fetch and returns null, so this instance keeps a null
     * configuration. A parse failure records a ref marker and also returns null, without
     * refetching.
     */
    private GPSStatusModel getGPSStatusModel() {
        String userSettings = sp.getString(GPSInfoKey, "");
        synchronized (LOCK) {
            if (StringUtils.isEmpty(userSettings)) {
                recordGPSInfoFromServer();
                return null;
            } else {
                try {
                    return mapper.readValue(userSettings, GPSStatusModel.class);
                } catch (IOException e) {
                    RefMarkerMetricsRecorder.getInstance().logRefMarker(LocationWidgetUtils.REF_MARKER_MAPPINGS.get("gps_status_parse_error"));

                }
                return null;
            }
        }
    }

    /**
     * This will fetch the values for GPSStatusModel and record it.
     * This will be called within this class as well as externally
     */
    public void recordGPSInfoFromServer() {
        GPSStatusFetcher fetcher = new GPSStatusFetcher("gp/delivery/ajax/get-gps-config.html", new GPSStatusFetcher.GPSStatusFetcherTaskDelegate() {

            @Override
            public void onSuccess(GPSStatusModel gpsStatusModel) {
                // Only the preference is written here; the gpsStatusModel field is left unchanged,
                // so reverseGeoCodeSupported and the timeout in updateLocationWithoutRefresh keep
                // using the value loaded at construction.
                synchronized (LOCK) {
                    try {
                        editor.putString(GPSInfoKey, getJSONfromGPSStatusModel(gpsStatusModel));
                        editor.commit();
                        // Fetching location in background to store internally
                        if (Weblab.MSHOP_ANDROID_LOCATION_AUTO_DETECTION.getWeblab().getTreatmentAndRecordTrigger().getTreatment().equals("T3")
                                && gpsStatusModel != null && gpsStatusModel.isReverseGeoSupported() &&
                                gpsStatusModel.isGpsRequired()) {
                            updateLocationWithoutRefresh(GATEWAY);
                        }
                    } catch (Exception e) {
                        // Serialization errors and the JSONException declared by
                        // updateLocationWithoutRefresh are caught here and only printed.
                        e.printStackTrace();
                    }
                }
            }

            // On failure nothing is stored, so the next GPSUtils construction will fetch again.
            @Override
            public void onFailure(Throwable throwable) {
            }
        });
        fetcher.execute();

    }

    /**
     * Uses a new default mapper, not the configured shared one.
     */
    private String getJSONfromGPSStatusModel(GPSStatusModel gpsStatusModel) throws JsonProcessingException {
        ObjectMapper objectMapper = new ObjectMapper();
        return objectMapper.writeValueAsString(gpsStatusModel);
    }

    /**
     * Will update the  count of permission denied on trigger task
     */
    public void updatePermissionDeniedCount() {
        // The first denial creates a count of 1; each later denial increments the count. Every
        // call resets the timestamp to now, which restarts the threshold window used in
        // isEligibleForShowingLocationWidget. Example: after three denials the count is 3, with
        // the time of the third.
        try {
            if (locationPermissionDeniedRecord == null) {
                locationPermissionDeniedRecord = new LocationPermissionDeniedRecord(new Date(), 1);
            } else {
                int count = locationPermissionDeniedRecord.getCount();
                locationPermissionDeniedRecord.setCount(count + 1);
                locationPermissionDeniedRecord.setLastUpdatedTime(new Date());
            }
            String recordString = mapper.writeValueAsString(locationPermissionDeniedRecord);
            editor.putString(LocationPermissionDeniedRecordKey, recordString);
            // commit writes synchronously, so the record is on disk when this method returns.
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used to clear permission denied count when user gives permission
     */
    public void clearPermissionDeniedCount() {
        // Called from the location success callback, so a granted and working location resets the
        // denial history.
        editor.remove(LocationPermissionDeniedRecordKey);
        editor.commit();
        locationPermissionDeniedRecord = null;
    }

    /**
     * Removes the stored GPS status.
     */
    public void clearGPSStatus() {
        editor.remove(GPSInfoKey);
        editor.commit();
        gpsStatusModel = null;
    }

    /**
     * Returns null both when nothing is stored and when the stored JSON cannot be parsed.
     */
    public LocationPermissionDeniedRecord getPermissionDeniedRecord() {
        String permissionDeniedString = sp.getString(LocationPermissionDeniedRecordKey, "");
        if (!StringUtils.isEmpty(permissionDeniedString)) {
            try {
                return mapper.readValue(permissionDeniedString, LocationPermissionDeniedRecord.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private LastActivatedRecord getLastActivatedRecord() {
        String recordString = sp.getString(LastActivatedRecordKey, "");
        if (!StringUtils.isEmpty(recordString)) {
            try {
                return mapper.readValue(recordString, LastActivatedRecord.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * To check if the location widget should be shown.
     * If GPS is on and location permissions are granted, the location is updated directly.
     * Otherwise the widget is shown if permission was never denied, or if the time since the
     * last denial is greater than the server specified value.
     */
    public boolean isEligibleForShowingLocationWidget(JSONObject params) {
        try {
            // Absent params, or a triggerGpsCheck flag other than "1", skip every check and fall
            // through to return true.
            if (params != null && "1".equals(params.optString("triggerGpsCheck", "0"))) {
                // Check if permission granted and directly make request
                final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                if (reverseGeoCodeSupported()) {
                    // GPS must be enabled and both fine and coarse permissions must be granted;
                    // otherwise the prompt gating below applies.
                    if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // The location is fetched silently, and the method then returns false, so
                        // no widget is shown.
                        updateLocationWithoutRefresh(params.optString("pageType"));
                    } else {
                        if ("1".equals(params.optString("disableLocationPopup", "0"))) {
                            return false;
                        }
                        //Get the last permission denied time. if it is null, show the popup again.
                        if (locationPermissionDeniedRecord == null) {
                            return true;
                        } else {
                            // Example: with a threshold of 48 and a last denial 49 whole hours
                            // ago, 49 > 48 shows the widget; at exactly 48 it does not. A null
                            // configuration also yields false.
                            if (locationPermissionDeniedRecord != null && gpsStatusModel != null && locationPermissionDeniedRecord.getCount() > 0 && locationPermissionDeniedRecord.getLastUpdatedTime() != null &&
                                    (hoursDifference(new Date(), locationPermissionDeniedRecord.getLastUpdatedTime()) > gpsStatusModel.getThresholdHours())) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        } catch (Exception e) {
            // Any exception, including a missing or unparseable value, ends in the final return
            // true.
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Truncates toward zero: a gap of 90 minutes (5,400,000 ms) gives 1. The result is negative
     * when date2 is later than date1.
     */
    private static int hoursDifference(Date date1, Date date2) {
        final int diffInHours = (int) ((date1.getTime() - date2.getTime())
                / MILLI_TO_HOUR);
        return diffInHours;
    }


    /**
     * No record returns true, and a record without a time returns false. Example: threshold 0
     * becomes 168, and an activation 170 hours ago gives 170 > 168, so true.
     */
    public boolean hasTimeElapsedSinceLastActivation(int thresholdInHours) {
        if (lastActivatedRecord == null) {
            return true;
        } else if (lastActivatedRecord.getLastActivatedTime() != null) {
            if (thresholdInHours == 0) {
                thresholdInHours = DEFAULT_AUTO_PROMPT_HOUR_THRESHOLD;
            }
            return hoursDifference(new Date(), lastActivatedRecord.getLastActivatedTime()) > thresholdInHours;
        }
        return false;
    }

    /**
     * This will update the last activation timestamp
     */
    public void updateLastActivatedRecord() {
        // Stamps the current time into the cached record and persists it, so later
        // hasTimeElapsedSinceLastActivation checks count from now.
        try {
            if (lastActivatedRecord == null) {
                lastActivatedRecord = new LastActivatedRecord(new Date());
            } else {
                lastActivatedRecord.setLastActivatedTime(new Date());
            }
            String recordString = mapper.writeValueAsString(lastActivatedRecord);
            editor.putString(LastActivatedRecordKey, recordString);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void updateLocationWithoutRefresh(final String pageType) throws JSONException {
        // The request never prompts for permission and never asks the user to enable location. The
        // timeout is the configured gpsTimeOut when positive, otherwise 10,000 ms.
        final GetLocationRequest request = new GetLocationRequest.Builder().clientKey("YOUR_ADDRESS_LIB_CLIENT_KEY")
                .autoRequestLocationPermission(false)
                .autoRequestEnableLocation(false)
                .fetchGeoLocationTimeout(gpsStatusModel != null && gpsStatusModel.getGpsTimeOut() > 0 ? gpsStatusModel.getGpsTimeOut() : 10000L)
                .userConsentTaken(true).build();
        LocationCallback cb = new LocationCallback() {
            @Override
            public void onLocationResult(LocationStatus locationStatus, @Nullable Location location) {
                // Only SUCCESS with a non-null location acts; every other status is ignored.
                switch (locationStatus) {
                    case SUCCESS:
                        if (location != null) {
                            clearPermissionDeniedCount();
                            updateLocation(location,pageType);
                        }
                        break;
                }
            }
        };

        LocationServices locationServices = new LocationServices();
        locationServices.getLocationAPI().getCurrentLocation(context, request, null, cb);
    }

    private void updateLocation(Location location,String pageType) {

        Locale locale = ShopKitProvider.getService(Localization.class).getCurrentApplicationLocale();
        Uri.Builder uriBuilder = new Uri.Builder();
        try {
            // Builds an https URL on the current domain, with the page's ref tag in the path and
            // the coordinates, locale country and page type as query parameters.
            uriBuilder.scheme("https").authority(LocationTaskUtils.getCurrentDomain())
                    .path("gp/delivery/ajax/gps-auto-update.html/ref=" + LocationWidgetUtils.getReftag(pageType))
                    .appendQueryParameter("locationType", LocationWidgetUtils.LocType.GPS_AUTO_DETECTED_LOCATION.name())
                    .appendQueryParameter("latitude", String.valueOf(location.getLatitude()))
                    .appendQueryParameter("longitude", String.valueOf(location.getLongitude()))
                    .appendQueryParameter("deviceType", "mobileApp")
                    .appendQueryParameter("countryCode", locale != null ? locale.getCountry() : StringUtils.EMPTY)
                    .appendQueryParameter("pageType", pageType)
                    .build();
            // Passes this object as the delegate, so the result arrives in updateSuccess or
            // updateFailure.
            GPSUpdateTask gpsUpdateTask = new GPSUpdateTask(uriBuilder.toString(), this);
            gpsUpdateTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string when no configuration is loaded.
     */
    public String getLocationAutoPromptLabel() {
        return gpsStatusModel != null ? gpsStatusModel.getHeaderLabel() : StringUtils.EMPTY;
    }
}
