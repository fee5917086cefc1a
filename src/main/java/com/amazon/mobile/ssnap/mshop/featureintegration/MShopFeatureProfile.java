package com.amazon.mobile.ssnap.mshop.featureintegration;

import android.net.Uri;

import com.amazon.mobile.ssnap.clientstore.abs.AbsFeatureProfile;
import com.amazon.mobile.ssnap.clientstore.featureintegration.SsnapFeatureProfileImpl;
import com.amazon.mobile.ssnap.dagger.SsnapComponentProvider;
import com.amazon.mobile.ssnap.internal.InternalConstants;
import com.amazon.mobile.ssnap.internal.navhandler.NavHandlerRegistry;
import com.amazon.mobile.ssnap.internal.navhandler.UrlInterceptionNavHandler;
import com.amazon.mobile.ssnap.metrics.SsnapMetricEvent;
import com.amazon.mobile.ssnap.metrics.SsnapMetricName;
import com.amazon.mobile.ssnap.mshop.featureintegration.abs.AbsFeatureConfigImpl;
import com.amazon.mobile.ssnap.util.Availability;
import com.amazon.mobile.ssnap.util.WeblabUtil;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * MShop specific feature profile implementation offering, what Ssnap currently supports, added
 * functionality between client app and Ssnap.
 */
public class MShopFeatureProfile extends SsnapFeatureProfileImpl implements AbsFeatureProfile {
    private final ImmutableSet<String> mNativeWeblabNames;
    private final String mLaunchWeblabName;

    /**
     * Currently snapshotted weblab treatment (if launchWeblab is present).
     */
    private String mLaunchWeblabTreatmentSnapshot;
    private final ImmutableMap<String, Uri> mTreatmentToCdnMap;
    private final ImmutableSet<String> mUnsupportedFlavors;
    private final NavHandlerRegistry mNavHandlerRegistry;
    private final AbsFeatureConfigImpl mAbsFeatureConfig;

    private MShopFeatureProfile(Builder builder){
        super(builder.mFeatureName, builder.mBaseCdnUrl);
        checkArguments(builder);

        mNativeWeblabNames = ImmutableSet.copyOf(builder.mNativeWeblabNames);
        mLaunchWeblabName = builder.mLaunchWeblabName;
        mTreatmentToCdnMap = ImmutableMap.copyOf(builder.mTreatmentToBaseCdnUrlMap);
        mUnsupportedFlavors = ImmutableSet.copyOf(builder.mUnsupportedFlavors);
        mNavHandlerRegistry = builder.mNavHandlers;
        mAbsFeatureConfig = builder.mAbsFeatureConfig;
    }

    private static void checkArguments(Builder builder) {
        Preconditions.checkArgument(!Strings.isNullOrEmpty(builder.mFeatureName), "Feature name must not be null or empty");
        // A profile needs a base URL only when it has no launch weblab. With a launch weblab, the
        // treatment map must be non-empty instead, and any base URL is never read by getBaseCDN.
        if (Strings.isNullOrEmpty(builder.mLaunchWeblabName)) {
            Preconditions.checkArgument(builder.mBaseCdnUrl != null && !builder.mBaseCdnUrl.toString().isEmpty(),
                          "Base cdn url must not be null or empty");
        } else {
            Preconditions.checkArgument(builder.mTreatmentToBaseCdnUrlMap != null && !builder.mTreatmentToBaseCdnUrlMap.isEmpty(),
                          "Map of weblab treatments to base cdn urls must not be null or empty");
        }
    }

    @Nullable
    @Override
    public Uri getBaseCDN() {
        if (Strings.isNullOrEmpty(mLaunchWeblabName)) {
            return super.getBaseCDN();
        }
        // The treatment is read once and kept until reset(). The base CDN and the launch status
        // therefore agree with each other until the next marketplace change.
        if (mLaunchWeblabTreatmentSnapshot == null) {
            mLaunchWeblabTreatmentSnapshot = WeblabUtil.getTreatmentAssignmentForWeblab(mLaunchWeblabName, true);
        }
        // This is null when the snapshotted treatment has no entry in the map. For example, with
        // {"T1" -> uri} and treatment "C", the result is null and getFeatureStatus reports
        // LAUNCH_WEBLAB_DISABLED.
        return mTreatmentToCdnMap.get(mLaunchWeblabTreatmentSnapshot);
    }

    public ImmutableSet<String> getNativeWeblabNames() {
        return mNativeWeblabNames;
    }

    public String getLaunchWeblabName() {
        return mLaunchWeblabName;
    }

    /**
     * <p>Return a set of flavors on which the feature should not be launched.</p>
     *
     * @return
     *  Set of unsupported flavors.
     */
    ImmutableSet<String> getUnsupportedFlavors() {
        return mUnsupportedFlavors;
    }

    /**
     * <p>Determines whether this feature profile can handle a given link.</p>
     *
     * <p>This checks delegates to the {@link UrlInterceptionNavHandler}s of this feature, and then
     * asks them if they can handle the given {@link Uri}. Once one of the nav handlers can handle it,
     * {@code true} is returned only if the feature is launchable; {@code false} if none can handle it.</p>
     *
     * @param uri
     *         The {@link Uri} used to deeplink
     *
     * @return boolean corresponding to whether or not this {@link MShopFeatureProfile}
     *  can handle the provided link.
     *
     * @see UrlInterceptionNavHandler
     */
    public boolean canHandleLink(Uri uri) {
        if (uri == null) {
            return false;
        }

        final List<UrlInterceptionNavHandler> urlInterceptionNavHandlers = mNavHandlerRegistry.getUrlInterceptionNavHandlerList();
        for (final UrlInterceptionNavHandler urlInterceptionNavHandler : urlInterceptionNavHandlers) {
            // The first handler that accepts the link decides the result. If the feature is not
            // launchable, the unhandled launch is logged and false is returned without asking
            // later handlers.
            if (urlInterceptionNavHandler.canHandle(uri)) {
                final FeatureStatus featureStatus = getFeatureStatus();
                if (featureStatus != FeatureStatus.LAUNCHABLE) { // Do not launch feature if weblab disabled, unsupported flavor, or unavailable
                    logUnhandledLaunchMetric(featureStatus, uri);
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the {@link NavHandlerRegistry} containing all the nav handlers available
     * for this feature profile.
     */
    public NavHandlerRegistry getNavHandlerRegistry() {
        return mNavHandlerRegistry;
    }

    /**
     * Checks the availability of this {@link MShopFeatureProfile}. There are multiple different
     * conditions that must be met for a feature to be available; these include the
     * launchability of this feature profile on the current device flavor, the weblab
     * status for this feature profile launch weblab, and whether ssnap is available.
     *
     * The current MShop specific availability conditions are:
     *   <ul>
     *     <li>if ssnap is available</li>
     *     <li>if current device flavor is supported</li>
     *     <li>if feature has a launch weblab, it is setup correctly and the weblab is enabled</li>
     *   </ul>
     */
    public boolean isAvailable() {
        final FeatureStatus featureStatus = getFeatureStatus();
        return featureStatus == FeatureStatus.LAUNCHABLE;
    }

    enum FeatureStatus {
        LAUNCH_WEBLAB_DISABLED,
        UNSUPPORTED_FLAVOR,
        SSNAP_UNAVAILABLE,
        LAUNCHABLE,
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mNativeWeblabNames, mLaunchWeblabName, mLaunchWeblabName == null ? null : mTreatmentToCdnMap, mUnsupportedFlavors, mNavHandlerRegistry, mAbsFeatureConfig, super.hashCode());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof MShopFeatureProfile)) {
            return false;
        }
        final MShopFeatureProfile that = (MShopFeatureProfile) o;
        return Objects.equal(this.getName(), that.getName()) &&
                Objects.equal(mNativeWeblabNames, that.mNativeWeblabNames) &&
                areBaseCDNsEqual(this, that) &&
                Objects.equal(mUnsupportedFlavors, that.mUnsupportedFlavors) &&
                Objects.equal(mNavHandlerRegistry, that.mNavHandlerRegistry) &&
                Objects.equal(mAbsFeatureConfig, that.mAbsFeatureConfig);
    }

    static boolean areBaseCDNsEqual(MShopFeatureProfile current, MShopFeatureProfile that) {
        final String currFeatureProfileLaunchWeblab = current.mLaunchWeblabName;
        final String thisFeatureProfileLaunchWeblab = that.mLaunchWeblabName;
        // When neither profile has a launch weblab, the fixed base URLs are compared. Otherwise
        // the weblab names and treatment maps are compared, not the current snapshots, so equality
        // does not depend on which treatment is assigned.
        if (currFeatureProfileLaunchWeblab == null && thisFeatureProfileLaunchWeblab == null) {
            final Uri currBaseUrl = current.getBaseCDN();
            final Uri thisBaseUrl = that.getBaseCDN();
            return Objects.equal(currBaseUrl, thisBaseUrl);
        }
        return Objects.equal(currFeatureProfileLaunchWeblab, thisFeatureProfileLaunchWeblab) &&
                Objects.equal(current.mTreatmentToCdnMap, that.mTreatmentToCdnMap);
    }

    /**
     * Evict memoized objects to reflect newly updated marketplace. See {@link MShopFeatureManager#reset()}
     */
    public void reset() {
        // The next getBaseCDN or getFeatureStatus call takes the treatment again.
        mLaunchWeblabTreatmentSnapshot = null;
    }

    FeatureStatus getFeatureStatus() {
        // All three inputs are computed before any check, so the treatment snapshot is taken even
        // when ssnap is unavailable. When several conditions fail, the order of the checks below
        // decides which status is reported: SSNAP_UNAVAILABLE, then UNSUPPORTED_FLAVOR, then
        // LAUNCH_WEBLAB_DISABLED.
        final Availability availability = SsnapComponentProvider.create().getComponent().getAvailability();
        final boolean isAvailable = availability.isAvailable();
        // The flavor is lower-cased with Locale.US, so entries in the unsupported set must be
        // lower case or they never match.
        final boolean supportsFlavor = supportsFlavor(availability.getCurrentFlavor().toLowerCase(Locale.US));

        // this method gets a weblab treatment for this profile (if necessary) and if the weblab is enabled
        final boolean webLabEnabledAndSnapshotIfNecessary = getIsWeblabEnabledAndSnapshotIfNecessary();

        if (!isAvailable) {
            return FeatureStatus.SSNAP_UNAVAILABLE;
        }

        if (!supportsFlavor) {
            return FeatureStatus.UNSUPPORTED_FLAVOR;
        }

        if (!webLabEnabledAndSnapshotIfNecessary) {
            return FeatureStatus.LAUNCH_WEBLAB_DISABLED;
        }

        return FeatureStatus.LAUNCHABLE;
    }

    private boolean getIsWeblabEnabledAndSnapshotIfNecessary() {
        if (Strings.isNullOrEmpty(mLaunchWeblabName)) {
            return true;
        }
        if (mLaunchWeblabTreatmentSnapshot == null) {
            mLaunchWeblabTreatmentSnapshot = WeblabUtil.getTreatmentAssignmentForWeblab(mLaunchWeblabName, true);
        }
        // A treatment counts as enabled only if it is a key of the treatment map. A profile
        // without a launch weblab is always enabled.
        return mTreatmentToCdnMap.containsKey(mLaunchWeblabTreatmentSnapshot);
    }

    private boolean supportsFlavor(String currentFlavor) {
        return mUnsupportedFlavors.isEmpty() || !mUnsupportedFlavors.contains(currentFlavor);
    }

    private void logUnhandledLaunchMetric(FeatureStatus featureStatus, Uri uri) {
        final SsnapMetricName metricName;
        // The metric is split by whether the link uses a deep link scheme or a web URL. The
        // failing status name is appended to the metric name.
        if (InternalConstants.MShop.DEEP_LINK_SCHEMES.contains(uri.getScheme())) {
            metricName = SsnapMetricName.DEEPLINK_LAUNCH_UNHANDLED;
        } else {
            metricName = SsnapMetricName.URL_INTERCEPTION_LAUNCH_UNHANDLED;
        }
        SsnapComponentProvider.create().getComponent().getSsnapMetricsHelper().logCounter(
                new SsnapMetricEvent.Builder(metricName)
                        .featureName(getName())
                        .appendToMetricName(featureStatus.name())
                        .uri(uri)
                        .build());
    }

    @Nullable
    @Override
    public AbsFeatureConfigImpl getAbsFeatureConfig() {
        return mAbsFeatureConfig;
    }

    public static class Builder {

        private String mFeatureName;
        /**
         * Collections and the registry default to empty values, so options left unset still pass
         * the immutable copies in the constructor.
         */
        private Set<String> mNativeWeblabNames = ImmutableSet.of();
        private Uri mBaseCdnUrl;
        private String mLaunchWeblabName;
        private Map<String, Uri> mTreatmentToBaseCdnUrlMap = ImmutableMap.of();
        private Set<String> mUnsupportedFlavors = ImmutableSet.of();
        private NavHandlerRegistry mNavHandlers = new NavHandlerRegistry(ImmutableList.of());
        private AbsFeatureConfigImpl mAbsFeatureConfig;

        @SuppressWarnings("UnusedDeclaration")
        public Builder() {
        }

        @SuppressWarnings("UnusedDeclaration")
        public Builder featureName(String featureName) {
            mFeatureName = featureName;
            return this;
        }
        @SuppressWarnings("UnusedDeclaration")
        public Builder nativeWeblabs(Set<String> nativeWeblabNames) {
            mNativeWeblabNames = nativeWeblabNames;
            return this;
        }
        @SuppressWarnings("UnusedDeclaration")
        public Builder launchWeblab(String launchWeblabName) {
            mLaunchWeblabName = launchWeblabName;
            return this;
        }
        @SuppressWarnings("UnusedDeclaration")
        public Builder baseCdnUrl(Uri baseCdnUrl) {
            mBaseCdnUrl = baseCdnUrl;
            return this;
        }
        @SuppressWarnings("UnusedDeclaration")
        public Builder baseCdnUrls(Map<String, Uri> baseCdnUrls) {
            mTreatmentToBaseCdnUrlMap = baseCdnUrls;
            return this;
        }
        @SuppressWarnings("UnusedDeclaration")
        public Builder unsupportedFlavors(Set<String> unsupportedFlavors) {
            mUnsupportedFlavors = unsupportedFlavors;
            return this;
        }
        @SuppressWarnings("UnusedDeclaration")
        public Builder navHandlers(NavHandlerRegistry navHandlers) {
            mNavHandlers = navHandlers;
            return this;
        }

        @SuppressWarnings("UnusedDeclaration")
        public Builder absFeatureConfig(AbsFeatureConfigImpl absFeatureConfig) {
            mAbsFeatureConfig = absFeatureConfig;
            return this;
        }

        public MShopFeatureProfile build() {
            return new MShopFeatureProfile(this);
        }
    }

    public Builder buildUpon() {
        return new Builder().featureName(getName())
                .nativeWeblabs(mNativeWeblabNames)
                .launchWeblab(mLaunchWeblabName)
                .baseCdnUrl(Strings.isNullOrEmpty(mLaunchWeblabName) ? getBaseCDN() : null)
                .baseCdnUrls(mTreatmentToCdnMap)
                .unsupportedFlavors(mUnsupportedFlavors)
                .navHandlers(mNavHandlerRegistry)
                .absFeatureConfig(mAbsFeatureConfig);
    }

}
