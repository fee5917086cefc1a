/*
 * Builds one startup-latency record from a batch of latency events and sends it to the metrics
 * client, or only logs it and writes it to a file when debug settings are on. `report` rebases
 * every event onto the user start time from `UserStartupTimeDetector`, and takes the latency from
 * the earliest logging-end event. It then sorts the events, collects the accessed weblabs and
 * gathers device, user, session and network details into the record. The static launch and start
 * types are shared by all instances, so they must be set before `report` runs.
 */
package com.amazon.mShop.startup.latency;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.latency.EventLogger;
import com.amazon.mShop.latency.LatencyEvent;
import com.amazon.mShop.metrics.nexus.api.NexusClient;
import com.amazon.mShop.metrics.nexus.utils.NexusProviderUtil;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.startup.AppStartTimeline;
import com.amazon.mShop.startup.StartupComponentDetector;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.weblab.AccessTrackingWeblab;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.common.base.Optional;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import torriFen.StartupLatency;
import torriFen.TimingEvent;
import torriFen.Weblab;

import org.apache.avro.Schema;

/**
 * Reports startup latency to Nexus.
 */
public class StartupLatencyReporter implements EventLogger.Reporter<LatencyEvent> {
    com.amazon.shopkit.service.applicationinformation.ApplicationInformation mAppInfo;
    Localization mLocalization;

    private static final String TAG = StartupLatencyReporter.class.getSimpleName();

    /**
     * Shared by every reporter and read at report time; each stays "normal" unless the setters run
     * first.
     */
    private static String sLaunchType = "normal";
    private static String sStartType = "normal";

    private final String mDisplayedFeature;
    private final String mPage;
    private final String mUserAgent;

    private String mRequestId;

    /**
     * A null page or request id becomes an empty string. A null user agent is allowed and yields
     * an empty web view version.
     */
    public StartupLatencyReporter(String displayedFeature, String page, String userAgent, String requestId) {
        mDisplayedFeature = displayedFeature;
        mPage = page != null? page : "";
        mUserAgent = userAgent;
        mRequestId = requestId != null? requestId : "";
    }

    /**
     * Sets the launch type of the startup session.
     *
     * @param launchType The launch type.
     */
    public static void setLaunchType(String launchType) {
        sLaunchType = launchType;
    }

    /**
     * Sets the start type of the startup session.
     *
     * @param startType The start type.
     */
    public static void setStartType(String startType) {
        sStartType = startType;
    }

    @Override
    public void report(List<LatencyEvent> events) {
        // Read before the service lookups so the fallback latency measures up to the moment
        // reporting began.
        final long now = SystemClock.elapsedRealtime();
        Localization localization = ShopKitProvider.getService(Localization.class);
        ApplicationInformation applicationInformation = ShopKitProvider.getService(ApplicationInformation.class);
        final Optional<NexusClient> nexus = NexusProviderUtil.getOptionalNexusClientInstance();

        // The method returns before any event is changed, so a missing client leaves the caller's
        // events untouched.
        if (!nexus.isPresent()) {
            DebugUtil.Log.e(TAG, "NexusClient is not available!");
            return;
        }

        // Calculate the real user start time, which may not be equal to the application create time.
        UserStartupTimeDetector.UserStartupTime userStartupTime = UserStartupTimeDetector.getInstance().getUserStartupTime();
        long appStartTimeSinceBoot = userStartupTime.getTimeSinceBoot();
        long appStartTimeSince1970 = userStartupTime.getTimeSince1970();

        // Fallback latency when no logging-end event is found. For example, a user start at 10,000
        // ms since boot and a report at 12,500 ms give 2,500.
        long pageRenderEndTimeSinceBoot = now - appStartTimeSinceBoot;
        DebugUtil.Log.v(TAG, "Real user start time: " + userStartupTime.toString());

        List<TimingEvent> convertedEvents = new ArrayList<TimingEvent>(events.size());
        // The events in the caller's list are changed in place. Passing the same events to a
        // second report would subtract the start time again.
        for (LatencyEvent event : events) {
            if (event.isStartTimeSince1970()) {
                // this event used the wall clock, so it is made relative to the wall clock start time.
                event.setStartTime(event.getStartTime() - appStartTimeSince1970);
            } else {
                // Boot-clock events are rebased on the boot-clock start, so both kinds end up as
                // offsets from the same moment.
                event.setStartTime(event.getStartTime() - appStartTimeSinceBoot);
            }
            // The earliest end event sets the latency. With a start at 10,000 ms and an end event
            // at 12,000 ms since boot, the offset is 2,000, which replaces the 2,500 fallback.
            if (event.isLoggingEndEvent()) {
                if (event.getStartTime() < pageRenderEndTimeSinceBoot) {
                    pageRenderEndTimeSinceBoot = event.getStartTime();
                }
            }
            // `copy` narrows times to int. Rebasing has to happen first, because relative offsets
            // fit in an int and absolute clock values do not.
            convertedEvents.add(copy(event));
        }

        // sort list by start time:
        Collections.sort(convertedEvents, new Comparator<TimingEvent>() {
            @Override
            public int compare(TimingEvent lhs, TimingEvent rhs) {
                int leftStartTime = lhs.getStartTime();
                int rightStartTime = rhs.getStartTime();
                // Ascending by start time. `Collections.sort` is stable, so events with equal
                // times keep their arrival order.
                return (leftStartTime < rightStartTime) ? -1 : ((leftStartTime == rightStartTime) ? 0 : 1);
            }
        });

        // Adding the start back turns the latency into an absolute boot-clock time: the moment
        // rendering ended.
        Map<String, String> weblabs = AccessTrackingWeblab.getAccessedWeblabs(appStartTimeSinceBoot + pageRenderEndTimeSinceBoot);
        List<Weblab> accessedWeblabs = new ArrayList<Weblab>(weblabs.size());
        for (Map.Entry<String, String> entry : weblabs.entrySet()) {
            accessedWeblabs.add(Weblab.newBuilder().setName(entry.getKey()).setTreatment(entry.getValue()).build());
        }

        String webviewVersion = "";
        if (mUserAgent != null) {
            // " Chrome/" is 8 characters, so `start + 8` is the first character of the version and
            // the next space ends it. For example, "Chrome/74.0.3729.136 Mobile" gives
            // "74.0.3729.136".
            int start = mUserAgent.indexOf(" Chrome/");
            if (start >= 0) {
                int end = mUserAgent.indexOf(' ', start + 8);
                webviewVersion = mUserAgent.substring(start + 8, end);
            }
        }

        // "warm" means the process was created in the background before the user start. Otherwise
        // it is "cold".
        String startMode = AppStartTimeline.isAppCreatedInBackground() ? "warm" : "cold";

        String sessionId = CookieBridge.getCurrentSessionId();
        if (sessionId == null) {
            sessionId = "";
        }

        User mShopUser = User.getUser();
        // A null user counts as signed out, and then all prime flags are false and the funnel URL
        // is empty.
        boolean isSignedIn = mShopUser != null;
        boolean isPrime = isSignedIn && mShopUser.isPrime();
        boolean isPrimeEligible = isSignedIn && mShopUser.isPrimeEligible();

        String primeFunnelUrl = "";
        if (isSignedIn && mShopUser.getPrimeFunnelUrl() != null) {
            primeFunnelUrl = mShopUser.getPrimeFunnelUrl();
        }

        int cpuCount = Runtime.getRuntime().availableProcessors();
        int threadCount = Thread.activeCount();
        // A compile-time constant of the Play services client library, not a value queried from
        // the device.
        int gpVersion = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;

        StartupLatency record = StartupLatency.newBuilder()
                .setTimestamp(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date()))
                .setProducerId("mshopcoreandroid_latency")
                .setMessageId(UUID.randomUUID().toString())
                .setAppVersion(applicationInformation.getVersionName())
                .setBuildNumber(applicationInformation.getBrazilRevisionNumber())
                .setDeviceModel(Build.MODEL)
                .setMarketplace(localization.getCurrentMarketplace().getDesignator())
                .setOsVersion(Build.VERSION.RELEASE)
                .setSessionId(sessionId)
                .setStartTime(appStartTimeSince1970)
                .setLaunchType(sLaunchType)
                .setStartType(sStartType)
                .setStartMode(startMode)
                .setNetworkType(getNetworkType())
                .setDisplayedFeature(mDisplayedFeature)
                .setPage(mPage)
                .setWebViewVersion(webviewVersion)
                .setIsSignedIn(isSignedIn)
                .setIsPrime(isPrime)
                .setIsPrimeEligible(isPrimeEligible)
                .setPrimeFunnelUrl(primeFunnelUrl)
                .setGooglePlayVersion(gpVersion)
                .setAvailableProcessors(cpuCount)
                .setTotalDeviceMemory(getTotalDeviceMemory())
                .setAppMemoryUsage(getUsedMemorySizeMB())
                .setNumberOfThreads(threadCount)
                .setStartupComponent(StartupComponentDetector.getStartupComponent())
                .setLatency((int) pageRenderEndTimeSinceBoot)
                .setWeblabs(accessedWeblabs)
                .setEvents(convertedEvents)
                .setRequestId(mRequestId)
                .setKycSampleRate(ShopKitProvider.getSampleRate())
                .build();

        // Debug builds never send the record. They only log it and write it to a file.
        if (DebugSettings.DEBUG_ENABLED) {
            debug(record);
        } else {
            nexus.get().log(record, "mshopcoreandroid_latency");
        }
    }

    /**
     * Reports the heap this process is using, in MB. If the runtime call throws, `usedSize` stays
     * -1, and -1 / 1024 / 1024 truncates to 0 in long division.
     */
    private long getUsedMemorySizeMB() {
        long freeSize;
        long totalSize;
        long usedSize = -1;
        try {
         Runtime info = Runtime.getRuntime();
         freeSize = info.freeMemory();
         totalSize = info.totalMemory();
         usedSize = totalSize - freeSize;
        } catch (RuntimeException e) {
            Log.e(TAG, e.toString());
        }
        return usedSize / 1024L / 1024L;
   }

    /**
     * Total physical memory as reported by the system, converted from bytes to MB; for example,
     * 4,294,967,296 bytes gives 4096.
     */
    private long getTotalDeviceMemory() {
        ActivityManager am = (ActivityManager) AndroidPlatform.getInstance().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem / 1024L / 1024L;
    }

    private void debug(StartupLatency record) {
        Log.v(TAG, "Debug startup latency :");
        List<Schema.Field> fieldList = record.getSchema().getFields();
        List<Schema.Field> arrayFieldList = new ArrayList<Schema.Field>();
        for (Schema.Field field : fieldList) {
            // Array fields are held back so that scalar fields print first, one per line. Each
            // list (weblabs, events) then prints item by item.
            if (field.schema().getType() == Schema.Type.ARRAY) {
                arrayFieldList.add(field);
            } else {
                String fieldName = field.name();
                Log.d(TAG, fieldName + " : " + record.get(fieldName));
            }
        }
        for (Schema.Field field : arrayFieldList) {
            // Looked up by position from the schema field. Non-list values in array fields are
            // skipped.
            Object array = record.get(field.pos());
            if (array instanceof List) {
                Log.v(TAG, field.name() + ": ");
                List arrayList = (List) array;
                for(Object item : arrayList){
                    Log.v(TAG, item.toString());
                }
            }
        }
        // Runs after logging, handing the record to an asynchronous file writer that uses the
        // application context.
        new DebugAsyncLatencyFileWriter(AndroidPlatform.getInstance().getApplicationContext()).execute(record);
    }

    /**
     * Only name, start time and duration are carried over, each narrowed from long to int.
     */
    private TimingEvent copy(LatencyEvent event) {
        return TimingEvent.newBuilder()
                .setName(event.getEventName())
                .setStartTime((int) event.getStartTime())
                .setDuration((int) event.getDuration())
                .build();
    }

    private String getNetworkType() {
        Context context = AndroidPlatform.getInstance().getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        // Only a connected active network returns its type name, such as "WIFI" or "MOBILE". No
        // network, or one not yet connected, gives "NONE".
        if (isConnected) {
            return activeNetwork.getTypeName();
        }
        return "NONE";
    }
}
