/*
 * Describes one sunset rule: the experience to show, whether it is forced or critical, and the
 * marketplaces, app version ranges and Android API level ranges it targets. It also carries
 * optional per-rule blackday, interstitial spacing and network settings. The nested builder writes
 * straight into a single rule instance and turns the textual version and API entries into
 * start/end pairs. Its build method returns that same instance.
 */
package com.amazon.mShop.sunsetting.model;

import android.os.Build;
import android.support.v4.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.Duration;

/**
 * Class to hold data for a sunsetting config rule.
 */
public class SunsetConfigRule {

    private static final String TAG = SunsetConfigRule.class.getSimpleName();

    private String mExperienceType;

    /**
     * Primitive, so it stays false unless the builder is given a non-null value.
     */
    private boolean mCritical;

    private boolean mForced;

    private List<String> mMarketplaces;

    /**
     * Each pair holds a start and an end version; a single version yields a pair with the same
     * object at both ends.
     */
    private List<Pair<SunsetAppVersion, SunsetAppVersion>> mAppVersions;

    private Integer mPriority;

    /**
     * Each pair holds a start and an end API level, parsed or defaulted by apiLevels in the
     * builder.
     */
    private List<Pair<Integer, Integer>> mApiLevels;

    private String mCustomMessageUrl;

    private String mCustomActivity;

    /**
     * Holds the optional overrides; its fields stay null until the matching builder methods set
     * them, so the three getters below may return null.
     */
    private final SunsetConfigRule.OptionalMetaDataFields mOptionalMetaDataFields =
            new SunsetConfigRule.OptionalMetaDataFields();

    public Boolean getCritical() {
        return mCritical;
    }

    public String getCustomMessageUrl() {
        return mCustomMessageUrl;
    }

    public List<Pair<SunsetAppVersion, SunsetAppVersion>> getAppVersions() {
        return mAppVersions;
    }

    public List<Pair<Integer, Integer>> getApiLevels() {
        return mApiLevels;
    }

    public Boolean getShowOnBlackdays() {
        return mOptionalMetaDataFields.mShowOnBlackdays;
    }

    public Duration getDurationBetweenInterstitials() {
        return mOptionalMetaDataFields.mDurationBetweenInterstitials;
    }

    public List<String> getNetworkTypesAllowed() {
        return mOptionalMetaDataFields.mNetworkTypeAllowed;
    }

    public String getExperienceType() {
        return mExperienceType;
    }

    public Integer getPriority() {
        return mPriority;
    }

    public Boolean getForced() {
        return mForced;
    }

    public List<String> getMarketplaces() {
        return mMarketplaces;
    }

    public String getCustomActivity() {
        return mCustomActivity;
    }

    @Override
    public String toString() {
        return TAG + ": {"
                + "mApiLevels='" + mApiLevels + '\''
                + ", mAppVersions='" + mAppVersions + "'"
                + ", mExperienceType=" + mExperienceType
                + ", mCritical=" + mCritical
                + ", mForced='" + mForced + '\''
                + ", mMarketplaces=" + mMarketplaces
                + ", mOptionalMetaDataFields=" + mOptionalMetaDataFields
                + ", mPriority=" + mPriority
                + ", mCustomMessageUrl=" + mCustomMessageUrl
                + '}';
    }

    public final static class Builder {

        private final SunsetConfigRule mSunsetConfigRule = new SunsetConfigRule();

        public SunsetConfigRule.Builder experienceType(final String experienceType) {
            mSunsetConfigRule.mExperienceType = experienceType;
            return this;
        }

        public SunsetConfigRule.Builder priority(final Integer priority) {
            mSunsetConfigRule.mPriority = priority;
            return this;
        }

        /**
         * A null argument leaves the previous value, initially false, in place.
         */
        public SunsetConfigRule.Builder forced(final Boolean forced) {
            if (forced != null) {
                mSunsetConfigRule.mForced = forced;
            }
            return this;
        }

        public SunsetConfigRule.Builder marketplaces(final List<String> marketplaces) {

            mSunsetConfigRule.mMarketplaces = marketplaces;

            return this;
        }

        public SunsetConfigRule.Builder customMessageUrl(final String customMessageUrl) {

            mSunsetConfigRule.mCustomMessageUrl = customMessageUrl;

            return this;
        }

        public SunsetConfigRule.Builder critical(final Boolean critical) {
            if (critical != null) {
                mSunsetConfigRule.mCritical = critical;
            }
            return this;
        }

        /**
         * Replaces any earlier list. Each entry is "start,end" or a single version: "5.1, 5.3"
         * gives (5.1.0, 5.3.0) and "5.2" gives (5.2.0, 5.2.0). An entry with three or more comma
         * parts keeps only its first version, at both ends. A malformed version throws out of this
         * method, and a null list throws NullPointerException in the loop.
         */
        public SunsetConfigRule.Builder appVersions(final List<String> appVersionsList) {
            mSunsetConfigRule.mAppVersions = new ArrayList<>();
            Pair<SunsetAppVersion, SunsetAppVersion> appVer;
            for (String appVersions : appVersionsList) {
                String[] splits = appVersions.split(",");
                SunsetAppVersion startVer = new SunsetAppVersion(splits[0].trim());
                SunsetAppVersion endVer = splits.length == 2 ?
                        new SunsetAppVersion(splits[1].trim()) : startVer;
                appVer = new Pair<SunsetAppVersion, SunsetAppVersion>(
                        startVer, endVer);
                mSunsetConfigRule.mAppVersions.add(appVer);
            }
            return this;
        }

        public SunsetConfigRule.Builder apiLevels(final List<String> apiLevelsList) {
            mSunsetConfigRule.mApiLevels = new ArrayList<>();
            Pair<Integer, Integer> apiLevels;
            // Read once per call, so "All" and unparseable entries are bounded by the API level of
            // the device building the rule.
            final Integer deviceApiLevel = Build.VERSION.SDK_INT;
            for (String apis : apiLevelsList) {
                // The entry is trimmed for this check, so " all " also matches.
                if ("All".equalsIgnoreCase(apis.trim())) {
                    apiLevels = new Pair<>(1, deviceApiLevel);

                } else {
                    String[] splits = apis.split(",");
                    String startApi = splits[0];
                    // One level, or more than two comma parts, gives a range of just the first
                    // level: "23" becomes (23, 23), while "21,25" becomes (21, 25).
                    String endApi = splits.length == 2 ? splits[1] : splits[0];
                    try {
                        apiLevels = new Pair<>(Integer.parseInt(startApi.trim()),
                                Integer.parseInt(endApi.trim()));
                    } catch (NumberFormatException e) {
                        // Unparseable levels fall back to the full range up to this device
                        apiLevels = new Pair<>(1, deviceApiLevel);
                    }
                }

                mSunsetConfigRule.mApiLevels.add(apiLevels);
            }

            return this;
        }

        public SunsetConfigRule.Builder showOnBlackdays(Boolean showOnBlackdays) {
            mSunsetConfigRule.mOptionalMetaDataFields.mShowOnBlackdays = showOnBlackdays;
            return this;
        }

        public SunsetConfigRule.Builder durationBetweenInterstitials(
                Duration durationBetweenInterstitials) {
            mSunsetConfigRule.mOptionalMetaDataFields.mDurationBetweenInterstitials =
                    durationBetweenInterstitials;
            return this;
        }

        public SunsetConfigRule.Builder networkTypeAllowed(List<String> networkTypeAllowed) {
            mSunsetConfigRule.mOptionalMetaDataFields.mNetworkTypeAllowed = networkTypeAllowed;
            return this;
        }

        public SunsetConfigRule.Builder customActivity(String customActivityName) {
            mSunsetConfigRule.mCustomActivity = customActivityName;
            return this;
        }

        /**
         * Returns the instance the setters wrote to, not a copy, so reusing the builder afterwards
         * alters rules already built.
         */
        public SunsetConfigRule build() {
            return mSunsetConfigRule;
        }

    }

    /**
     * Unlike MetaData, whose blackday flag defaults to false, these fields start null, so an
     * override that was never set reads as null rather than false.
     */
    private static class OptionalMetaDataFields {
        /**
         * Boolean value to indicate if experience should be shown on blackdays or not
         */
        private Boolean mShowOnBlackdays;

        /**
         * Duration to be used between different interstitial events.
         */
        private Duration mDurationBetweenInterstitials;
        /**
         * Allowed network types for interstitial to show.
         */
        private List<String> mNetworkTypeAllowed;

        @Override
        public String toString() {
            return " \n ShowOnBlackDays: " + mShowOnBlackdays
                    + "\n DurationBetweenInterstitials: " + mDurationBetweenInterstitials
                    + "\n NetworkTypeAllowed: " + mNetworkTypeAllowed;
        }
    }
}
