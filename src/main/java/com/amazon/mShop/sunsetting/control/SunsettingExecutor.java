/*
 * Reads three downloaded JSON configs from the app's files and lets RuleEvaluator pick either a
 * matching rule or an app-update condition, turning the result into a SunsetExperience. Only an
 * upgrade experience is acted on: its time, type, flags and app version are recorded in the sunset
 * preferences before the upgrade activity starts. Those stored values later rebuild the last shown
 * experience and tell whether a forced one is completed, by comparing the stored version with the
 * running one. A missing file, a null flavor-independent config or a caught parse or IO error
 * yields no experience.
 */
package com.amazon.mShop.sunsetting.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.amazon.mShop.sunsetting.model.FlavorIndependentConfig;
import com.amazon.mShop.sunsetting.model.SunsetConfig;
import com.amazon.mShop.sunsetting.model.SunsetConfigRule;
import com.amazon.mShop.sunsetting.model.SunsetExperience;
import com.amazon.mShop.sunsetting.utils.ApplicationInformationProvider;
import com.amazon.mShop.sunsetting.utils.SunsettingMetricLogger;

import java.io.IOException;

/**
 * Decides, from the downloaded configs, whether this app version must show the upgrade screen,
 * shows it, and remembers what it showed.
 */
public class SunsettingExecutor {
    private static final String TAG = SunsettingExecutor.class.getSimpleName();

    /**
     * The same SharedPreferences instance opened under this name is also handed to RuleEvaluator.
     */
    static final String PREFERENCES_NAME = "sunsetSharedPreferences";
    static final String SUNSET_CONFIG_FILE = "sunsetting-upgrade-config.json";
    static final String VERSION_UPDATE_CONFIG_FILE = "sunsetting-version-update-config.json";
    static final String BLACK_DAYS_CONFIG_FILE = "sunsetting-black-days-config.json";
    /**
     * Compared case-insensitively with an experience's type; any other type is not shown.
     */
    static final String EXPERIENCE_UPGRADE = "upgrade";

    private final Context mContext;
    private final SharedPreferences mPreferences;

    public SunsettingExecutor(final Context context) {
        mContext = context;
        // Preferences are opened once. mContext is used for files and preferences, while the
        // context passed to the launch methods only starts the activity.
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Shows the sunset experience that the configs give for this app version, if any.
     */
    public void launchSunsettingIfNeeded(final Context context) {
        final SunsetExperience experience = findSunsetExperience();
        if (experience != null) {
            launchSunsettingExperience(experience, context);
        }
    }

    SunsetExperience findSunsetExperience() {
        // Nothing to decide on until the download service has fetched all three configs.
        for (final String fileName : new String[] {SUNSET_CONFIG_FILE, VERSION_UPDATE_CONFIG_FILE, BLACK_DAYS_CONFIG_FILE}) {
            // The files live in the app's private files directory; one missing file is enough to
            // skip the decision.
            if (!mContext.getFileStreamPath(fileName).exists()) {
                return null;
            }
        }
        try {
            final SunsetJsonParser parser = new SunsetJsonParser(mContext);
            final SunsetConfig sunsetConfig = parser.parseSunsetConfig(SUNSET_CONFIG_FILE);
            final FlavorIndependentConfig flavorIndependentConfig =
                    parser.parseFlavorIndependentConfigs(VERSION_UPDATE_CONFIG_FILE, BLACK_DAYS_CONFIG_FILE);
            // A null flavor-independent config stops here without logging. The sunset config is
            // handed to the evaluator unchecked.
            if (flavorIndependentConfig == null) {
                return null;
            }
            final RuleEvaluator ruleEvaluator = new RuleEvaluator(mPreferences);
            final SunsetConfigRule rule = ruleEvaluator.evaluateRules(sunsetConfig, flavorIndependentConfig);
            // A matching rule takes precedence over the generic update check. For example, no rule
            // but met update conditions gives a non-forced, non-critical upgrade.
            if (rule != null) {
                return new SunsetExperience(rule);
            }
            if (ruleEvaluator.isAppUpdateConditionsSatisfied(sunsetConfig, flavorIndependentConfig)) {
                return new SunsetExperience(EXPERIENCE_UPGRADE, false, false);
            }
        } catch (final InvalidSunsettingConfigException | IOException e) {
            Log.e(TAG, "Could not read the sunsetting configs", e);
            SunsettingMetricLogger.recordErrorMetricEvent(TAG, e);
        }
        return null;
    }

    /**
     * Shows the experience ("upgrade" shows the upgrade screen; "pass" shows nothing) and remembers
     * it with this app version.
     */
    public void launchSunsettingExperience(final SunsetExperience experience, final Context context) {
        // For example, the type "UPGRADE" continues, while any other value returns here without
        // storing anything.
        if (!EXPERIENCE_UPGRADE.equalsIgnoreCase(experience.getExperienceType())) {
            return;
        }
        // The record is written before the activity starts. apply() persists asynchronously, but
        // reads within the same process already see the new values.
        mPreferences.edit()
                .putLong("interstitialLastShownTime", System.currentTimeMillis())
                .putString("lastShownExperienceType", experience.getExperienceType())
                .putBoolean("lastShownExperienceForced", experience.isForced())
                .putBoolean("lastShownExperienceCritical", experience.isCritical())
                .putString("lastAppVersion", getCurrentAppVersion())
                .apply();
        SunsetUpgradeActivity.startUpgradeActivity(context, experience.isForced(), experience.isCritical());
    }

    /**
     * A forced experience is completed once the app runs a version other than the one it was shown
     * on.
     */
    public boolean isForcedActionCompleted() {
        // When nothing is stored, the default is the current version itself, so the result is
        // false. For example, stored "1.0" while running "1.1" gives true.
        return !getCurrentAppVersion().equals(mPreferences.getString("lastAppVersion", getCurrentAppVersion()));
    }

    public SunsetExperience buildLastShownSunsetExperience() {
        // When nothing was stored, the defaults give a non-forced, non-critical upgrade.
        return new SunsetExperience(
                mPreferences.getString("lastShownExperienceType", EXPERIENCE_UPGRADE),
                mPreferences.getBoolean("lastShownExperienceForced", false),
                mPreferences.getBoolean("lastShownExperienceCritical", false));
    }

    private String getCurrentAppVersion() {
        // The version name, not the version code, is what gets stored and compared.
        return ApplicationInformationProvider.getApplicationInformation().getVersionName();
    }
}
