/*
 * Answers app-information queries for the rest of the app: user agent, version name, build
 * revision, application id string, beta and safe-mode flags, start type and associate tag. Version
 * name, user agent and revision are computed on first request and cached in instance fields, and
 * both the user agent and the application id build on the cached version name. Visibility and
 * startup completion live in static fields, so every instance sees what setAppVisibility and
 * AppStartupHandler last recorded. Associate-tag lookup goes through AssociateTagWrapper and the
 * preload manager, falls back to the attribution tag and discards Google Play referrer values.
 */
package com.amazon.mShop.core.features.applicationinformation;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.annotation.VisibleForTesting;
import android.telephony.TelephonyManager;

import com.amazon.appmanager.lib.PreloadManager;
import com.amazon.appmanager.lib.UnrecognizedMarketplaceException;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.core.services.applicationinformation.AppInfoNotFoundException;
import com.amazon.core.services.applicationinformation.AppVisibilityInfo;
import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.core.services.applicationinformation.StartType;
import com.amazon.core.services.context.ContextService;
import com.amazon.core.services.debug.DebugService;
import com.amazon.core.services.debug.Variable;
import com.amazon.device.crashmanager.CrashDetectionHelper;
import com.amazon.mShop.core.features.R;
import com.amazon.mShop.crash.CrashLoopDetector;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.startup.AppStartupListener;
import com.amazon.mShop.startup.sequence.api.StartupModeManager;
import com.amazon.mShop.startup.sequence.api.StartupSequenceProvider;
import com.amazon.mShop.util.AppUtils;
import com.amazon.mShop.util.AttributionUtils;
import com.amazon.mShop.util.BuildUtils;
import com.amazon.mShop.util.Util;
import com.amazon.maft.metrics.MetricsFactory;
import com.amazon.maft.metrics.PmetMetrics;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class ApplicationInformationImpl implements ApplicationInformation {

    private static final String TAG = ApplicationInformationImpl.class.getSimpleName();
    private static final String APPLICATION_NAME = "Amazon.com";
    private static final String BRAZIL_REVISION_FILE_NAME = "build_revision";
    /**
     * Prefixes that mark an associate tag as a Google Play referrer value;
     * isTagGooglePlayReferrerIdentifier matches tags that start with any of them.
     */
    private static final String GOOGLE_PLAY_REFERRER_HTTP_PREFIX = "google-play";
    private static final String GOOGLE_PLAY_REFERRER_SCHEMA_PREFIX = "(not set)";
    private static final String GOOGLE_PLAY_REFERRER_SCHEMA_AMAZON_PREFIX = "@not_set@";

    /**
     * Static, so shared across instances; becomes true once AppStartupHandler hears the app is
     * ready for user interaction.
     */
    private static boolean sIsAppStartUpComplete = false;
    private static AppVisibilityInfo sAppVisibilityInfo = null;
    {
        // This instance initializer runs on every construction and replaces the shared static info
        // with a placeholder that reports not visible and an entry time of -1.
        sAppVisibilityInfo = new AppVisibilityInfo() {
            @Override
            public boolean isVisible() {
                return false;
            }

            @Override
            public long getTimeEntered() {
                return -1;
            }
        };
    }

    /**
     * Gives the preload manager metrics objects that each wrap a new concurrent metric event and
     * log it through MetricsDcmWrapper when recorded.
     */
    private static final MetricsFactory METRICS_FACTORY = new MetricsFactory() {

        @Override
        public PmetMetrics newPmetMetrics(String title) {
            MetricEvent event = MetricsDcmWrapper.getInstance().createConcurrentMetricEvent(title);
            return new PreloadPmetMetrics(event);
        }
    };

    /**
     * Caches filled on first use; null means not yet computed, and the test setters can preset
     * them.
     */
    private String mUserAgent;
    private String mVersionName;
    private String mBrazilRevisionNumber;

    @Override
    public String getUserAgent() throws AppInfoNotFoundException {
        if (mUserAgent == null) {
            // Example: version name v, release r and model m give "Amazon.com/v (Android/r/m)";
            // getVersionName may throw before anything is cached.
            StringBuilder builder = new StringBuilder();
            builder.append(APPLICATION_NAME).append("/").append(getVersionName()).append(" ");
            builder.append("(");
            builder.append("Android").append("/").append(Build.VERSION.RELEASE).append("/").append(Build.MODEL);
            builder.append(")");
            mUserAgent = builder.toString();
        }
        return mUserAgent;
    }

    @Override
    public String getVersionName() throws AppInfoNotFoundException {
        if (mVersionName == null) {
            final Context context = ShopKitProvider.getService(ContextService.class).getAppContext();
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo packageInfo;
            try {
                packageInfo = packageManager.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package surfaces as AppInfoNotFoundException and leaves the cache
                // null, so the next call tries again.
                throw new AppInfoNotFoundException(String.format("Cannot retrieve version name from package: %s", packageName), e);
            }
            // Only the text before the first underscore is kept: "abc_def_g" yields "abc", and a
            // name without an underscore is kept whole.
            String versionForUserAgent = null;
            String packageVersionName = packageInfo.versionName;
            // keep only the part of the version name before the first '_'
            int indexOf_ = packageVersionName.indexOf('_');
            if (indexOf_ != -1) {
                versionForUserAgent = packageVersionName.substring(0, indexOf_);
            } else {
                versionForUserAgent = packageVersionName;
            }
            mVersionName = versionForUserAgent;
        }

        return mVersionName;
    }

    @Override
    public String getBrazilRevisionNumber() throws AppInfoNotFoundException {
        if (mBrazilRevisionNumber == null) {
            final Context context = ShopKitProvider.getService(ContextService.class).getAppContext();
            // Reads the build_revision raw resource as one string with each line trimmed; a
            // failure throws and leaves the cache null for a retry.
            mBrazilRevisionNumber = getRawResource(context, BRAZIL_REVISION_FILE_NAME);
        }
        return mBrazilRevisionNumber;
    }

    @Override
    public String getApplicationId() {
        final Context context = ShopKitProvider.getService(ContextService.class).getAppContext();
        String udid     = getDeviceId(context);
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String carrierName = telephonyManager.getNetworkOperatorName();
        String version  = getVersionName();
        String platform = "Android" + "_" + Build.VERSION.RELEASE;
        // Caps the os field at 18 characters; since "Android_" takes 8, a release longer than 10
        // characters is cut, while "Android_4.4.2" (13 characters) is kept whole.
        platform = 18 < platform.length() ? platform.substring(0, 18)
                                          : platform;
        final String currentMarketplace = ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getDesignator();
        // Locale.ROOT keeps the upper-casing independent of the device language.
        final String marketplace = currentMarketplace.toUpperCase(Locale.ROOT);

        // Each field is written as key=value followed by ';', the last included, so an appended
        // beta field keeps the same shape; a null tag is written as the text null.
        String result =
            "name="    + APPLICATION_NAME + ";" +
            "ver="     + version          + ";" +
            "device="  + Build.MODEL      + ";" +
            "os="      + platform         + ";" +
            "UDID="    + udid             + ";" +
            "network=" + carrierName      + ";" +
            "tag="     + getPreloadAssociateTag() + ";" +
            "mp="      + marketplace      + ";";
        String betaName = getBetaName(context);
        // The beta field is added only for a non-empty beta name.
        if(!Util.isEmpty(betaName)) {
            result += "beta=" + betaName + ";";
        }

        return result;
    }

    /**
     * Lite means exactly not beta, so both answers come from the same boolean resource.
     */
    public boolean isLiteVersion() {
        return !isBetaVersion();
    }

    @Override
    public boolean isBetaVersion() {
        final Context context = ShopKitProvider.getService(ContextService.class).getAppContext();
        return context.getResources().getBoolean(R.bool.beta_feature_config);
    }

    @Override
    public AppVisibilityInfo getAppVisibilityInfo() {
        return sAppVisibilityInfo;
    }

    @Override
    public StartType getStartType() {
        StartType startType = null;
        final StartupModeManager startupModeManager = getStartupModeManager();
        // Checks run in this order, so a manager reporting several modes takes the first match:
        // warm, then upgrade, then cold; matching none throws.
        if(startupModeManager.isWarmBoot()) {
            startType = StartType.SUBSEQUENT;
        } else if(startupModeManager.isUpgradeBoot()) {
            startType = StartType.UPGRADE;
        } else if(startupModeManager.isColdBoot()) {
            startType = StartType.FIRST;
        } else {
            throw new IllegalStateException("Error finding an app start type.");
        }
        return startType;
    }

    public boolean isFirstAppStart() {
        return getStartType() == StartType.FIRST;
    }

    @Override
    public boolean isSafeMode() {
        final DebugService debugServiceImpl = ShopKitProvider.getService(DebugService.class);

        // A debug variable that is set overrides the crash-loop check entirely.
        final Variable<Boolean> debugSafeMode = debugServiceImpl.getVariable(Boolean.class, "appInfo.safeMode");

        if (null != debugSafeMode && debugSafeMode.isSet()) {
            return debugSafeMode.getValue();
        }
        final ContextService service = ShopKitProvider.getService(ContextService.class);
        final Context context = service.getAppContext();
        final long lastCrashLoopStart = CrashLoopDetector.getLastCrashLoopStart(context);
        // Otherwise safe mode is decided from the last crash-loop start time and the current
        // wall-clock time.
        return SafeMode.isSafeMode(lastCrashLoopStart, System.currentTimeMillis());
    }

    /** package */ static void setAppVisibility(boolean visible) {
        // Uses elapsedRealtime, the time since boot, so entry times do not shift when the wall
        // clock changes.
        setAppVisibility(visible , new AppVisibilityInfoImpl.TimeProvider() {

            @Override
            public long getCurrentTime() {
                return SystemClock.elapsedRealtime();
            }
        });
    }

    /**
     * Returns the preload associate tag for the current marketplace, falling back to the
     * regular associates tag. Tags that are Google Play referrer identifiers yield null.
     */
    @Override
    public String getPreloadAssociateTag() {
        final Context context = ShopKitProvider.getService(ContextService.class).getAppContext();
        String tag = null;
        // Each of the four caught failures is reported to the crash helper when one exists and
        // leaves tag null, which triggers the fallback below.
        try {
            String marketplaceSharedId = ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getObfuscatedId();

            tag = getAssoicateTagWrapper().getPreloadAssociateTag(context, marketplaceSharedId,
                                                                                  METRICS_FACTORY);
        } catch (RemoteException e) {
            if(CrashDetectionHelper.getInstance() != null) {
                CrashDetectionHelper.getInstance().reportCrash(e);
            }
        } catch (UnrecognizedMarketplaceException e) {
            if(CrashDetectionHelper.getInstance() != null) {
                CrashDetectionHelper.getInstance().reportCrash(e);
            }
        } catch (IllegalArgumentException e) {
            if(CrashDetectionHelper.getInstance() != null) {
                CrashDetectionHelper.getInstance().reportCrash(e);
            }
        } catch (SecurityException e) {
            if(CrashDetectionHelper.getInstance() != null) {
                CrashDetectionHelper.getInstance().reportCrash(e);
            }
        }

        // The preload tag is not initialized, we need to use the default tag
        // that is stored in the attribution utils, which ensures customers will still be on the
        // regular mShop tag.
        if (tag == null) {
            tag = getAssoicateTagWrapper().getAssociatesTag(context);
        }

        // Applied after the fallback too, so a referrer-like tag from either source yields null.
        if (isTagGooglePlayReferrerIdentifier(tag)) {
            return null;
        }
        return tag;
    }

    private String getRawResource(Context context, final String tag) throws AppInfoNotFoundException {
        final int resourceId;
        try {
            // getIdentifier returns 0 rather than throwing when no such resource exists;
            // openRawResource(0) then throws NotFoundException, which the second try turns into
            // AppInfoNotFoundException.
            resourceId = context.getResources().getIdentifier(tag, "raw", context.getPackageName());
        } catch(Resources.NotFoundException e) {
            throw new AppInfoNotFoundException(String.format("The value (%s) for the raw resource in (%s) does not exist.", tag, context.getPackageName()), e);
        }

        try{
            return readStringFromRawResourceFile(context.getResources().openRawResource(resourceId));
        } catch (Resources.NotFoundException e) {
            throw new AppInfoNotFoundException(String.format("The value (%s) for the raw resource does not exist.", resourceId), e);
        } catch (IOException e) {
            throw new AppInfoNotFoundException(String.format("Had issue opening resource (%s) despite it being a valid name.", resourceId), e);
        }
    }

    private String readStringFromRawResourceFile(InputStream stream) throws Resources.NotFoundException, IOException {
        BufferedReader reader = null;
        try {
            // Example: lines " ab " and "cd" give "abcd"; line breaks are dropped, and an empty
            // resource gives an empty string.
            reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                builder.append(line.trim());
            }
            return builder.toString();
        } finally {
            // Closing the reader also closes the resource stream beneath it.
            if (reader != null) {
                reader.close();
            }
        }
    }

    @VisibleForTesting
    boolean isTagGooglePlayReferrerIdentifier(final String tag) {
        // Null or empty tags are never treated as referrer values.
        if (Util.isEmpty(tag)) {
            return false;
        } else if (tag.startsWith(GOOGLE_PLAY_REFERRER_HTTP_PREFIX) ||
            tag.startsWith(GOOGLE_PLAY_REFERRER_SCHEMA_PREFIX) ||
            tag.startsWith(GOOGLE_PLAY_REFERRER_SCHEMA_AMAZON_PREFIX)) {
            return true;
        }
        return false;
    }

    @VisibleForTesting
    AssociateTagWrapper getAssoicateTagWrapper() {
        // Returns a fresh wrapper on each call; tests override this method to replace the preload
        // and attribution lookups.
        return new AssociateTagWrapper();
    }

    @VisibleForTesting
    void setUserAgent(String userAgentToSet) {
        mUserAgent = userAgentToSet;
    }

    @VisibleForTesting
    void setVersionName(String versionNameToSet) {
        mVersionName = versionNameToSet;
    }

    @VisibleForTesting
    void setBrazilRevisionNumber(String brazilRevNumToSet) {
        mBrazilRevisionNumber = brazilRevNumToSet;
    }

    /** package */ static void setAppVisibility(boolean visible, AppVisibilityInfoImpl.TimeProvider timeProvider) {
        // Replace the visibility info only when the visibility state changes.
        boolean currentOsVisibiltyState = ApplicationInformationImpl.sAppVisibilityInfo.isVisible();
        // Replaced only on a real change, so the entry time keeps marking the last transition;
        // repeated calls with the same state keep the earlier time.
        if(visible != currentOsVisibiltyState ) {
            ApplicationInformationImpl.sAppVisibilityInfo = new AppVisibilityInfoImpl(visible, timeProvider);
        }
    }

    /**
     * Thin pass-through to the static preload and attribution lookups, kept as an instance so
     * tests can substitute it.
     */
    static class AssociateTagWrapper {

        public String getAssociatesTag(Context context) {
            return AttributionUtils.getAssociatesTag(context);
        }

        public String getPreloadAssociateTag(Context context, String marketplaceSharedId, MetricsFactory metricsFactory)
            throws RemoteException, UnrecognizedMarketplaceException, IllegalArgumentException, SecurityException {
            final PreloadManager preloadManager = PreloadManager.getDefault();
            // The metrics factory comes before the marketplace id here, the reverse of this
            // method's own parameter order.
            return preloadManager.getPreloadAssociateTag(context, metricsFactory, marketplaceSharedId);
        }
    }

    @VisibleForTesting
    StartupModeManager getStartupModeManager() {
        return StartupSequenceProvider.getModeManager();
    }

    @VisibleForTesting
    String getDeviceId(final Context context) {
        return AppUtils.getDeviceId(context);
    }

    @VisibleForTesting
    String getBetaName(final Context context) {
        return BuildUtils.getBetaName(context);
    }

    @Override
    public boolean isAppStartUpComplete() {
        return sIsAppStartUpComplete;
    }

    /**
     * Package-level static setter, so the flag it sets is shared by all instances.
     */
    static void setAppStartUpComplete(boolean appStartUpCompletion) {
        sIsAppStartUpComplete = appStartUpCompletion;
    }


    /**
     * Adapts a MetricEvent to PmetMetrics: counts become counters, properties become string
     * values, and record logs the event.
     */
    private static class PreloadPmetMetrics implements PmetMetrics {
        private final MetricEvent mEvent;

        PreloadPmetMetrics(MetricEvent e) {
            mEvent = e;
        }

        @Override
        public PmetMetrics addCount(String name, double value) {
            mEvent.addCounter(name, value);
            // Returns itself so calls can be chained.
            return this;
        }

        @Override
        public PmetMetrics addProperty(String name, String value) {
            mEvent.addString(name, value);
            return this;
        }

        @Override
        public void record() {
            MetricsDcmWrapper.getInstance().logMetricEvent(mEvent);
        }
    }

    @Override
    public String getApplicationName() {
        return APPLICATION_NAME;
    }

    public static final class AppStartupHandler extends AppStartupListener {

        @Override
        public void onReadyForUserInteraction() {
            // Sets the shared flag that isAppStartUpComplete reports.
            setAppStartUpComplete(true);
        }
    }

}
