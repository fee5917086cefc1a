/*
 * Builds and logs an app start event when the app is ready for user interaction, and also on a
 * home call if no start has been counted yet. sendAppStartEvent does its work off the main thread.
 * It applies a 3-minute cooldown using a UTC timestamp kept in the MobileGrowthMetricsDataStore
 * shared preferences, raises the stored start counter, fills an AppStartEvent from the static
 * getters and hands it to MShopEventLogger. Most getters catch their own errors, log a metric and
 * return a fallback, so one missing value does not drop the event. The same preferences carry the
 * install referrer written by InstallReferrerAppStartListener, and ActivityLifeCycleListener feeds
 * the static deep link URL.
 */
package com.amazon.mShop.metrics.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import com.amazon.mShop.adutils.AdvertisingUtils;
import com.amazon.mShop.control.home.HomeController;
import com.amazon.mShop.metrics.api.MShopEventLogger;
import com.amazon.mShop.metrics.events.NexusProducerID;
import com.amazon.mShop.metrics.events.core.AppStartEvent;
import com.amazon.mShop.metrics.listeners.helpers.DeviceHelper;
import com.amazon.mShop.metrics.listeners.helpers.MetricHelper;
import com.amazon.mShop.metrics.listeners.helpers.NetworkHelper;
import com.amazon.mShop.metrics.listeners.models.FraudDetectionFields;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.startup.AppStartupListener;
import com.amazon.mShop.util.AppUtils;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.platform.extension.core.NoOpActivityLifecycleCallbacks;
import com.amazon.platform.service.ShopKitProvider;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Two startup callbacks lead to sendAppStartEvent: onFirstActivityCreated registers the home-call
 * path, and onReadyForUserInteraction sends directly.
 */
public class AppStartListener extends AppStartupListener {

    private final static String TAG = AppStartListener.class.getSimpleName();

    /**
     * Sent as the advertising id when the lookup returns no info or throws.
     */
    private static final String DEFAULT_ADVERTISING_ID = "00000000-0000-0000-0000-000000000000";
    private static final String EMPTY_STRING = "";
    /**
     * The most recent deep link seen by ActivityLifeCycleListener. It is static and never cleared,
     * so later events repeat it until another link arrives.
     */
    private static String mDeepLinkUrl = null;

    @Override
    public void onFirstActivityCreated() {

        // Registers a subscriber that sends an event on a home call if the counter is still zero.
        AppStartHomeSubscriber homeSubscriber = new AppStartHomeSubscriber();

        HomeController.getInstance().addSubscriber(homeSubscriber);
    }

    @Override
    public void onReadyForUserInteraction() {
        DebugUtil.Log.d(TAG, "Ready for user interaction");
        // If the home-call path has already sent an event, the cooldown inside sendAppStartEvent
        // absorbs this call.
        sendAppStartEvent();
    }

    /**
     * Returns at once. All preference reads and writes, event building and logging run on the
     * AsyncTask, and failures are reported only as metrics.
     */
    public static void sendAppStartEvent() {
        // Run the following in an AsyncTask to avoid blocking the main thread
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Context context = (Context) Platform.Factory.getInstance().getApplicationContext();
                try {
                    DebugUtil.Log.d(TAG, "Start running AppStartListener");
                    Date currentAppStartTime;

                    // To prevent unintended duplicate app start events, synchronize for operations with app start timestamp
                    synchronized (AppStartListener.class) {
                        // Reading the old timestamp and writing the new one stay under one class
                        // lock, so two tasks cannot both pass the cooldown check.
                        currentAppStartTime = new Date();
                        Date lastAppStartTime = getLastAppStartTime(context);
                        if (lastAppStartTime != null) {
                            long diffInMilliSeconds = currentAppStartTime.getTime() - lastAppStartTime.getTime();
                            // The conversion truncates: 179,999 ms becomes 2 minutes and is
                            // skipped, while 180,000 ms becomes 3 and is sent. A clock set back
                            // gives a negative difference, which is also skipped.
                            long diffInMinutes = TimeUnit.MINUTES.convert(diffInMilliSeconds, TimeUnit.MILLISECONDS);
                            // Cool down period of 3 minutes between app start events
                            if (diffInMinutes < 3L) {
                                DebugUtil.Log.d(TAG, "Last app start was within cool down period. Skip sending app start event");
                                return null;
                            }
                        }
                        // The timestamp is written only when the event will go out, so skipped
                        // attempts do not extend the cooldown.
                        setLastAppStartTime(context, currentAppStartTime);
                    }

                    // The counter is raised before getAppStartCount reads it back. apply() updates
                    // the in-memory preferences at once, so the event carries the new value.
                    incrementAppStartCounter(context);

                    // Initialize the App Start event builder
                    AppStartEvent.Builder eventBuilder = AppStartEvent.newBuilder();

                    // The IP field is always sent as an empty string.
                    eventBuilder.setIp(EMPTY_STRING);
                    eventBuilder.setLocale(getLocale());
                    eventBuilder.setType(getDeviceType());
                    eventBuilder.setIsAdvertisingIdEnabled(getIsAdvertisingIdEnabled(context));
                    eventBuilder.setInstallDateTime(getInstallDate(context));
                    eventBuilder.setAppOpenCounter(getAppStartCount(context));
                    eventBuilder.setBundleId(getBundleId(context));
                    eventBuilder.setDeeplinkUrl(getDeepLinkUrl());
                    // Custom data is a JSON string of fraud detection fields, or empty if
                    // gathering them failed.
                    eventBuilder.setCustomData(getFraudDetectionFields(context));
                    eventBuilder.setAndroidAdvertisingId(getAdvertisingId(context));
                    // Reading the referrer also deletes it, so it rides only on the first event
                    // after it was stored.
                    eventBuilder.setAndroidInstallReferrer(getInstallReferrer(context));
                    eventBuilder.setAndroidId(getAndroidId(context));
                    eventBuilder.setAndroidFacebookCookie(EMPTY_STRING);

                    // Compose the actual event
                    AppStartEvent appStartEvent = eventBuilder.build();

                    MShopEventLogger eventLogger = ShopKitProvider.getService(MShopEventLogger.class);
                    eventLogger.log(appStartEvent, NexusProducerID.MOBILE_GROWTH_FOUNDATIONS.toString());
                    // The success metric is recorded only when log() returns without throwing.
                    MetricHelper.logDCMMetric(TAG, "AppStartEvent:Android:Success");
                } catch (Exception ex) {
                    // Failures land here from build(), from logging and from getters that do not
                    // catch everything (getIsAdvertisingIdEnabled, and getInstallDate beyond a
                    // missing package). The counter and timestamp already written are not rolled
                    // back.
                    DebugUtil.Log.e(TAG, "Could not log AppStart related event due to exception.", ex);
                    MetricHelper.logDCMMetric(TAG, "AppStartEvent:Error:SendingEvent:" + ex.getClass().getSimpleName());
                    MetricHelper.logDCMMetric(TAG, "AppStartEvent:Android:Failure");
                }
                DebugUtil.Log.d(TAG, "Stopped running AppStartListener");
                return null;
            }
        };

        // execute() may throw, e.g. RejectedExecutionException; this is a safety net.
        try {
            task.execute();
        } catch (Exception ex) {
            // A rejected start is only recorded as a metric, and nothing retries it.
            MetricHelper.logDCMMetric(TAG, "AppStartEvent:Error:AppStart:" + ex.getClass().getSimpleName());
        }

    }

    static String getDeepLinkUrl() {
        // Null means no deep link has been seen, and the builder gets an empty string instead.
        return mDeepLinkUrl == null ? EMPTY_STRING : mDeepLinkUrl;
    }

    /**
     * Falls back to an empty string if the device id lookup throws.
     */
    static String getAndroidId(Context context) {
        try {
            return AppUtils.getDeviceId(context);
        } catch (Exception ex) {
            MetricHelper.logDCMMetric(TAG, "AppStartEvent:Error:androidId:" + ex.getClass().getSimpleName());
            DebugUtil.Log.e(TAG, "Error on retrieving android device id", ex);
            return EMPTY_STRING;
        }
    }

    static String getLocale() {
        try {
            return AppLocale.getInstance().getCurrentLocaleName();
        } catch (Exception ex) {
            MetricHelper.logDCMMetric(TAG, "AppStartEvent:Error:locale:" + ex.getClass().getSimpleName());
        }
        // Reached only when the locale lookup throws.
        return EMPTY_STRING;
    }

    /**
     * Build.MODEL is a static field, so the catch and the empty fallback cover only an unexpected
     * failure.
     */
    static String getDeviceType() {
        try {
            return Build.MODEL;
        } catch (Exception ex) {
            MetricHelper.logDCMMetric(TAG, "AppStartEvent:Error:type:" + ex.getClass().getSimpleName());
            DebugUtil.Log.e(TAG, "Error on retrieving device type", ex);
        }
        return EMPTY_STRING;
    }

    static String getBundleId(Context context) {
        try {
            return context.getPackageName();
        } catch (Exception ex) {
            MetricHelper.logDCMMetric(TAG, "AppStartEvent:Error:bundleId:" + ex.getClass().getSimpleName());
            DebugUtil.Log.e(TAG, "Error on retrieving bundle id", ex);
            // Unlike the other getters, the fallback here is the literal "Android" rather than an
            // empty string.
            return "Android";
        }
    }

    /**
     * Returns the referrer stored by InstallReferrerAppStartListener and removes it, so each
     * stored value is sent at most once. Returns null when none is stored or the read fails.
     */
    static String getInstallReferrer(Context context) {

        String installReferrer = null;
        try {
            final SharedPreferences installReferrerSharedPrefs =
                    context.getSharedPreferences("MobileGrowthMetricsDataStore", Context.MODE_PRIVATE);
            installReferrer = installReferrerSharedPrefs.getString("installReferrer", null);
            //clear out the install referrer once it has been read.
            installReferrerSharedPrefs.edit().remove("installReferrer").apply();
        } catch (Exception ex) {
            MetricHelper.logDCMMetric(TAG, "AppStartEvent:Error:androidInstallReferrer:" + ex.getClass().getSimpleName());
            DebugUtil.Log.e(TAG, "Error on retrieving Android Install Referrer", ex);
        }
        return installReferrer;
    }

    static String getAdvertisingId(Context context) {
        String advertisingId = DEFAULT_ADVERTISING_ID;
        try {
            // This lookup can block, which the background task tolerates.
            AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (advertisingIdInfo != null) {
                // An id from the returned info replaces the default, and a null info keeps the
                // default.
                advertisingId = advertisingIdInfo.getId();
            }
        } catch (Exception ex) {
            MetricHelper.logDCMMetric(TAG, "AppStartEvent:Error:androidAdvertisingId:" + ex.getClass().getSimpleName());
            DebugUtil.Log.e(TAG, "Error on retrieving Android Advertising Id", ex);
        }
        return advertisingId;
    }

    static Date getInstallDate(Context context) {
        // Defaults to the current time. Only a missing package is caught here; any other exception
        // reaches the task's catch and drops the event.
        Date date = new Date();
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            long firstInstallTime = packageInfo.firstInstallTime;
            date = new Date(firstInstallTime);
        } catch (PackageManager.NameNotFoundException ex) {
            MetricHelper.logDCMMetric(TAG, "AppStartEvent:Error:installDateTime:" + ex.getClass().getSimpleName());
            DebugUtil.Log.e(TAG, "Error on retrieving Install Date", ex);
        }
        return date;
    }

    static int getAppStartCount(Context context) {
        // Defaults to 1 both for a missing key and for a failed read, unlike getAppStartCounter,
        // which defaults to 0.
        int appStartCount = 1;
        try {
            SharedPreferences sharedPref = context.getSharedPreferences("MobileGrowthMetricsDataStore", Context.MODE_PRIVATE);
            appStartCount = sharedPref.getInt("applicationStartCount", 1);
        } catch (Exception ex) {
            MetricHelper.logDCMMetric(TAG, "AppStartEvent:Error:appOpenCounter:" + ex.getClass().getSimpleName());
            DebugUtil.Log.e(TAG, "Error on retrieving app open counter", ex);
        }
        return appStartCount;
    }

    static boolean getIsAdvertisingIdEnabled(Context context) {
        // Nothing is caught here, so an exception drops the whole event. Tracking counts as
        // enabled only when info is present and limit-ad-tracking is off.
        AdvertisingUtils.AndroidAdvertisingInfo advertisingInfo = new AdvertisingUtils().getAdvertisingInfo(context);
        return advertisingInfo != null && !advertisingInfo.isLimitAdTrackingEnabled();
    }

    /**
     * Get the app start count saved in shared preferences in the given context. If app start count does not exist, returns 0.
     *
     * @param context The context to read the appStartCounter from
     */
    public static int getAppStartCounter(final Context context) {
        final SharedPreferences sharedPref = context.getSharedPreferences("MobileGrowthMetricsDataStore", Context.MODE_PRIVATE);
        // AppStartHomeSubscriber checks this 0 default to decide whether any start has been
        // counted.
        return sharedPref.getInt("applicationStartCount", 0);
    }

    /**
     * Increment the appStartCount saved in shared preferences by 1. If the current app start count is 1,
     * app start count will be set to 3 instead.
     *
     * @param context The context to save the appStartCounter in.
     * @return The app start count after incrementing.
     */
    public static synchronized int incrementAppStartCounter(final Context context) {
        // Worked values: 0 becomes 1, 1 becomes 3, 2 becomes 3, and 5 becomes 6. The method lock
        // covers both the read and the write.
        int currentAppStartCount = getAppStartCounter(context);
        int newAppStartCount = currentAppStartCount;

        if (currentAppStartCount == 1) {
            newAppStartCount = 3;
        } else {
            newAppStartCount = currentAppStartCount + 1;
        }

        setAppStartCounter(context, newAppStartCount);
        return newAppStartCount;
    }

    /**
     * Save the given app start count to shared preferences.
     *
     * @param context The context to save the appStartCounter in
     * @param appStartCount The app start count to save
     */
    static void setAppStartCounter(final Context context, final int appStartCount) {
        final SharedPreferences sharedPref = context.getSharedPreferences("MobileGrowthMetricsDataStore", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();
        sharedPrefEditor.putInt("applicationStartCount", appStartCount);
        // apply() updates memory at once and writes to disk asynchronously, so a read right after
        // this sees the new count.
        sharedPrefEditor.apply();
    }

    static Date getLastAppStartTime(Context context) {
        final SharedPreferences sharedPref = context.getSharedPreferences("MobileGrowthMetricsDataStore", Context.MODE_PRIVATE);
        String dateString = sharedPref.getString("lastAppStartTimestamp", null);
        // With no stored timestamp, no cooldown applies.
        if (dateString == null) {
            return null;
        }
        try {
            // The pattern must match setLastAppStartTime. The quoted 'Z' is a literal rather than
            // a zone, so setting UTC is what makes the parsed instant correct.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = fmt.parse(dateString);
            return date;
        } catch (ParseException ex) {
            MetricHelper.logDCMMetric(TAG, "AppStartEvent:Error:lastAppStartTimestamp:" + ex.getClass().getSimpleName());
            DebugUtil.Log.e(TAG, "invalid last app start timestamp '" + dateString + "'", ex);
        } catch (Exception ex) {
            MetricHelper.logDCMMetric(TAG, "AppStartEvent:Error:lastAppStartTimestamp:" + ex.getClass().getSimpleName());
            DebugUtil.Log.e(TAG, "error getting last app start timestamp", ex);
        }
        // An unparsable value also returns null, so that call skips the cooldown and the next send
        // overwrites the stored string.
        return null;
    }

    /**
     * This gets the following fraud detection metrics as a json string:
     *  - SIM country code (mcc)
     *  - sim network code (mnc)
     *  - device network info
     *  - timezone
     *  - device network type name (e.g. Wifi, 3G, 2G, Ethernet).
     *  - is VPN connected
     *  - Device Brand/OEM
     *  - Device Product/Model
     *  - Device Build Type
     *  - app signature
     *  - if app is pre-installed in ROM
     *  - if device is rooted
     *
     * @param context Android context
     * @return The fraud detection fields as json string
     */
    static String getFraudDetectionFields(final Context context) {
        // Stays empty if any helper or the JSON conversion throws, and partial results are
        // discarded.
        String jsonString = EMPTY_STRING;

        try {
            FraudDetectionFields fraudDetectionFields = new FraudDetectionFields();
            fraudDetectionFields.setMcc(NetworkHelper.getMcc(context));
            fraudDetectionFields.setMnc(NetworkHelper.getMnc(context));
            fraudDetectionFields.setNetworkInfo(NetworkHelper.getNetworkInfo(context));
            fraudDetectionFields.setNetworkType(NetworkHelper.getNetworkTypeName(context));
            fraudDetectionFields.setVpnConnected(NetworkHelper.checkVpnEnabled());
            fraudDetectionFields.setDeviceBrand(DeviceHelper.getDeviceBrand());
            fraudDetectionFields.setDeviceModel(DeviceHelper.getDeviceModel());
            fraudDetectionFields.setDeviceBuildType(DeviceHelper.getDeviceBuildType());
            fraudDetectionFields.setAppSignature(DeviceHelper.getAppSignature(context, TAG));
            fraudDetectionFields.setAppPreInstalledInRom(DeviceHelper.isAppInstalledInRom(context,TAG));
            fraudDetectionFields.setDeviceRooted(DeviceHelper.isDeviceRooted());
            fraudDetectionFields.setTimezone(displayTimeZone(TimeZone.getDefault()));
            jsonString = fraudDetectionFields.getJsonRepresentation();
        } catch(Exception ex) {
            MetricHelper.logDCMMetric(TAG, "AppStartEvent:Error:getFraudDetectionFields:" + ex.getClass().getSimpleName());
        }
        return jsonString;
    }


    /**
     * Formats the time in UTC with the pattern getLastAppStartTime parses. A failure is only
     * logged, and the previous timestamp stays in place.
     */
    public static void setLastAppStartTime(Context context, Date appStartTime) {
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
            String timestamp = fmt.format(appStartTime);
            final SharedPreferences sharedPref = context.getSharedPreferences("MobileGrowthMetricsDataStore", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("lastAppStartTimestamp", timestamp);
            editor.apply();
        } catch (Exception ex) {
            MetricHelper.logDCMMetric(TAG, "AppStartEvent:Error:setLastAppStartTimestamp:" + ex.getClass().getSimpleName());
            DebugUtil.Log.e(TAG, "error setting last app start timestamp", ex);
        }
    }

    /**
     * Renders the zone's current offset, including daylight saving, as GMT followed by a sign and
     * hh:mm.
     */
    static String displayTimeZone(TimeZone tz)
    {

        // Offset from UTC in milliseconds
        int offset = tz.getOffset(GregorianCalendar.getInstance(tz).getTimeInMillis());

        // Division truncates toward zero and abs removes each part's sign. So -12,600,000 ms gives
        // hour 3 and minute 30, shown as GMT-03:30, and +19,800,000 ms gives GMT+05:30.
        String time = String.format("%02d:%02d", Math.abs(offset / 3600000), Math.abs((offset / 60000) % 60));
        // The sign comes from the raw offset, because both formatted parts are already positive.
        final StringBuilder sb = new StringBuilder().append("GMT").append( offset >= 0 ? "+" : "-" ).append(time);
        return sb.toString();
    }

    /**
     * Copies the data URI of each resumed activity's intent into mDeepLinkUrl. A resume without a
     * URI leaves the earlier value in place.
     */
    public static final class ActivityLifeCycleListener extends NoOpActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);

            final Intent intent = activity.getIntent();
            final Uri uri = intent.getData();
            if (uri != null) {
                mDeepLinkUrl = uri.toString();
            }
        }
    }


}
