package com.amazon.mShop.sunsetting.control;

import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.util.Pair;

import com.amazon.mShop.net.NetInfo;
import com.amazon.mShop.sunsetting.SunsetShopKitModule;
import com.amazon.mShop.sunsetting.model.FlavorIndependentConfig;
import com.amazon.mShop.sunsetting.model.MetaData;
import com.amazon.mShop.sunsetting.model.SunsetAppVersion;
import com.amazon.mShop.sunsetting.model.SunsetConfig;
import com.amazon.mShop.sunsetting.model.SunsetConfigRule;
import com.amazon.mShop.sunsetting.utils.ApplicationInformationProvider;
import com.amazon.shopkit.service.localization.Localization;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTimeComparator;
import org.joda.time.Duration;
import org.joda.time.ReadableDuration;

/**
 * Class to evaluate all the conditions listed in the sunset config, to determine if the user
 * qualifies for that rule or not.
 */
public class RuleEvaluator {
    private static final String TAG = RuleEvaluator.class.getSimpleName();

    private final String mCurrentMarketplace;
    private final SharedPreferences mSunsetPref;
    private final long mCurrentTimeInMillis;
    private final SunsetAppVersion mCurrentAppVersion;
    private final Integer mCurrentApiLevel;

    @Inject
    Localization mLocalization;

    /**
     * Constructor to instantiate the mCurrentMarketplace, mSunsetPref and mCurrentTimeInMillis.
     *
     * @param sharedPreferences @sunsetSharedPreferences reference.
     */
    public RuleEvaluator(final SharedPreferences sharedPreferences) {
        // Injection must run before mLocalization is read a few lines below, or the marketplace
        // lookup fails.
        SunsetShopKitModule.getSubcomponent().inject(this);
        mCurrentAppVersion = new SunsetAppVersion(ApplicationInformationProvider.getApplicationInformation().getVersionName());
        mCurrentApiLevel = Build.VERSION.SDK_INT;
        mCurrentMarketplace = mLocalization.getCurrentMarketplace().getMarketplaceName();
        mSunsetPref = sharedPreferences;
        // The time is captured once, so every interval check on this instance measures against
        // construction time, not call time.
        mCurrentTimeInMillis = System.currentTimeMillis();
    }

    /**
     * Method to find the highest priority rule whose conditions are all satisfied.
     *
     * @param sunsetConfig               the parsed sunset config.
     * @param flavorIndependentConfig the parsed blackday config.
     * @return a matched rule or null, if no match was found.
     */
    public SunsetConfigRule evaluateRules(final SunsetConfig sunsetConfig, final FlavorIndependentConfig flavorIndependentConfig) {
        SunsetConfigRule matchedSunsetConfigRule = null;
        // Starting at -1 lets a priority-0 rule match, but negative priorities never can. Because
        // the comparison is strict, the earlier rule wins when priorities are equal.
        Integer currentMaxPriority = -1;

        final MetaData metaData = sunsetConfig.getMetaData();
        final String currentNetworkType = getNetworkType();

        for (final SunsetConfigRule sunsetConfigRule : sunsetConfig.getRules()) {

            final List<String> networkTypesAllowed = getNetworkTypesAllowed(metaData, sunsetConfigRule);
            final boolean showOnBlackDays = getShowOnBlackDays(metaData, sunsetConfigRule);
            final Duration durationBetweenInterstitials = getDurationBetweenInterstitials(metaData, sunsetConfigRule);

            // The && chain short-circuits, so lower-priority rules skip the remaining checks. A
            // forced rule ignores the interval since the last interstitial.
            if (isOnDesiredNetworkType(networkTypesAllowed, currentNetworkType)
                    && sunsetConfigRule.getPriority() > currentMaxPriority
                    && checkAppVersions(sunsetConfigRule.getAppVersions())
                    && checkApiLevels(sunsetConfigRule.getApiLevels())
                    && checkMarketplaces(sunsetConfigRule.getMarketplaces())
                    && isBlackDayConditionSatisfied(showOnBlackDays, flavorIndependentConfig.getBlackDays())
                    && (sunsetConfigRule.getForced() || canShowInterstitial(durationBetweenInterstitials))) {

                matchedSunsetConfigRule = sunsetConfigRule;
                currentMaxPriority = sunsetConfigRule.getPriority();
            }
        }
        return matchedSunsetConfigRule;
    }

    /**
     * Utility to get value of duration between two interstitials.
     *
     * @param metaData         metaData object from the parsed config.
     * @param sunsetConfigRule matched sunset config rule.
     * @return duration between interstitials.
     */
    Duration getDurationBetweenInterstitials(final MetaData metaData, final SunsetConfigRule sunsetConfigRule) {
        // A non-null per-rule value overrides the metadata default.
        return sunsetConfigRule.getDurationBetweenInterstitials() != null ? sunsetConfigRule.getDurationBetweenInterstitials() : metaData.getDurationBetweenInterstitials();
    }

    /**
     * Utility to get value of showOnBlackDays.
     *
     * @param metaData         metaData object from the parsed config.
     * @param sunsetConfigRule matched sunset config rule.
     * @return if we can show interstitial on this black day or not.
     */
    Boolean getShowOnBlackDays(final MetaData metaData, final SunsetConfigRule sunsetConfigRule) {
        // At least one of the two must be non-null, because evaluateRules unboxes the result into
        // a boolean.
        return sunsetConfigRule.getShowOnBlackdays() != null ? sunsetConfigRule.getShowOnBlackdays() : metaData.getShowOnBlackdays();
    }

    /**
     * Utility to get network types allowed.
     *
     * @param metaData         metaData object from the parsed config.
     * @param sunsetConfigRule matched sunset config rule.
     * @return types of network on which interstitial can be shown.
     */
    List<String> getNetworkTypesAllowed(final MetaData metaData, final SunsetConfigRule sunsetConfigRule) {
        // An empty rule list means "inherit", so a rule cannot disallow every network by listing
        // none. The rule's list must be non-null.
        return sunsetConfigRule.getNetworkTypesAllowed().isEmpty() ? metaData.getNetworkTypesAllowed() : sunsetConfigRule.getNetworkTypesAllowed();
    }

    /**
     * Method to check if predefined conditions for app update are satisfied or not.
     *
     * @param sunsetConfig               the parsed sunset config.
     * @param flavorIndependentConfig the parsed blackday config.
     * @return whether all conditions are satisfied or not.
     */
    public boolean isAppUpdateConditionsSatisfied(final SunsetConfig sunsetConfig, final FlavorIndependentConfig flavorIndependentConfig) {
        // This uses only metadata values, with no per-rule overrides and no network or marketplace
        // check.
        return mCurrentAppVersion.isLessThan(flavorIndependentConfig.getTargetVersion())
                && canShowInterstitial(sunsetConfig.getMetaData().getDurationBetweenInterstitials())
                && isBlackDayConditionSatisfied(sunsetConfig.getMetaData().getShowOnBlackdays(), flavorIndependentConfig.getBlackDays());
    }

    /**
     * Method to confirm if duration between two interstitial is sufficient.
     *
     * @param durationBetweenInterstitials duration between two interstitials.
     * @return if we can show interstitial or not.
     */
    boolean canShowInterstitial(final Duration durationBetweenInterstitials) {
        final long interstitialLastShownTime = mSunsetPref.getLong("interstitialLastShownTime", 0);
        // Zero means no interstitial has been recorded, so the first one is always allowed.
        if (interstitialLastShownTime == 0) {
            return true;
        } else {
            // The gap must be strictly longer. For example, shown at 10:00 with a 1 h spacing,
            // 10:30 gives false, 11:00 gives false and 11:01 gives true.
            final ReadableDuration durationBetweenPreviousAndCurrentInterstitial = new Duration(mCurrentTimeInMillis - interstitialLastShownTime);
            return durationBetweenPreviousAndCurrentInterstitial.isLongerThan(durationBetweenInterstitials);
        }
    }

    /**
     * Method to check if black days and meta data conditions are satisfied or not.
     *
     * @param showOnBlackDays whether we can show interstitial on black day or not.
     * @param blackDays       list of blackdays.
     * @return whether all conditions satisfied or not.
     */
    boolean isBlackDayConditionSatisfied(final boolean showOnBlackDays, final List<Date> blackDays) {
        return showOnBlackDays || !isBlackDay(blackDays);
    }

    /**
     * Method to check if current day is black day or not.
     *
     * @param blackDays list of blackdays.
     * @return whether or not current day is blackday.
     */
    boolean isBlackDay(final List<Date> blackDays) {
        // This uses the live clock in the default time zone, not mCurrentTimeInMillis. The
        // date-only comparator ignores the time of day. An empty list is never a black day.
        final Calendar calender = Calendar.getInstance();
        for (final Date blackDay : blackDays) {
            final DateTimeComparator dateTimeComparator = DateTimeComparator.getDateOnlyInstance();
            final boolean areDatesEqual = dateTimeComparator.compare(calender.getTime(), blackDay) == 0;
            if (areDatesEqual) {
                return true;
            }
        }
        return false;
    }

    /**
     * method to check if user is on desired network type or not.
     *
     * @param validNetworkTypes list of valid network types.
     * @param currentNetworkType current network type.
     * @return whether or not user is on desired network.
     */
    boolean isOnDesiredNetworkType(final List<String> validNetworkTypes, final String currentNetworkType) {
        for (final String validNetworkType : validNetworkTypes) {
            // Matching is case-insensitive, so "wifi" in a config matches "Wifi".
            if (validNetworkType.equalsIgnoreCase(currentNetworkType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Method to find the type of network which user is currently on.
     *
     * @return Wifi/Mobile/none
     */
    String getNetworkType() {
        final String netType = NetInfo.getNetworkType();
        // Any value other than "Wifi" or "none" counts as "Mobile". A null type makes the string
        // switch throw.
        switch (netType) {
            case "Wifi":
            case "none":
                return netType;
            default:
                return "Mobile";
        }
    }

    /**
     * Method to check whether current app version lies between any of the valid app versions or not.
     *
     * @param appVersions list of all valid app versions.
     * @return match found or not.
     */
    boolean checkAppVersions(final List<Pair<SunsetAppVersion, SunsetAppVersion>> appVersions) {
        // Bounds are inclusive. An empty list returns false, so a rule with no version ranges
        // never matches.
        boolean match = false;
        for (final Pair<SunsetAppVersion, SunsetAppVersion> appVersionRange : appVersions) {
            if (mCurrentAppVersion.isGreaterThanOrEquals(appVersionRange.first) && mCurrentAppVersion.isLessThanOrEquals(appVersionRange.second)) {
                match = true;
            }
        }
        return match;
    }

    /**
     * Method to check whether current api level lies between any of the valid api level or not.
     *
     * @param apiLevels list of all valid api versions.
     * @return match found or not.
     */
    boolean checkApiLevels(final List<Pair<Integer, Integer>> apiLevels) {
        boolean match = false;
        for (final Pair<Integer, Integer> apiRange : apiLevels) {
            // Both bounds are inclusive, e.g. range (21, 23) admits 21, 22 and 23. Null bounds
            // throw when unboxed.
            if (mCurrentApiLevel >= apiRange.first && mCurrentApiLevel <= apiRange.second) {
                match = true;
            }
        }
        return match;
    }

    /**
     * Method to check whether current marketplace lies between any of the valid marketplace or not.
     *
     * @param marketplaces list of all valid marketplace.
     * @return match found or not.
     */
    boolean checkMarketplaces(final List<String> marketplaces) {
        boolean match = false;
        for (final String marketplace : marketplaces) {
            if (marketplace.equals(mCurrentMarketplace)) {
                match = true;
            }
        }
        // An empty list throws on get(0). "All" is honoured only as the first entry and
        // case-insensitively, while names are compared case-sensitively.
        return marketplaces.get(0).equalsIgnoreCase("All") || match;
    }
}
