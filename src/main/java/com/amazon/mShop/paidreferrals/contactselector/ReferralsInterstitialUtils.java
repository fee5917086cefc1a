package com.amazon.mShop.paidreferrals.contactselector;

import android.content.Context;
import android.util.Log;

import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.windowshop.util.PaidReferralsUtil;

/**
 * Contains all methods that deal with the referrals marketing interstitial.
 */
public final class ReferralsInterstitialUtils {
    // keys to datastore
    private static final String MARKETING_INTERSTITIAL_STATE_KEY = "REFERRALS_MARKETING_INTERSTITIAL_STATE_KEY";
    private static final String LAST_SHOWN_TIMESTAMP_KEY = "REFERRALS_LAST_SHOWN_TIMESTAMP_KEY";
    private static final String APP_BACKGROUND_COUNT_KEY = "REFERRALS_APP_BACKGROUND_COUNT_KEY";
    private static final String ONPAUSE_TIME_KEY = "REFERRALS_ON_PAUSE_TIME_KEY";
    /**
     * Minimum gap in milliseconds between a recorded pause and the next resume for that resume to
     * count as a new foreground.
     */
    private static final long LIFECYCLE_EVENT_TIME_DIFFERENCE = 1000L;

    // json keys
    public static final String REFERRALS_INTERSTITIAL_CONFIG_KEY = "marketingInterstitialConfig";
    public static final String FIRST_TRIGGER_APP_START_COUNT_JSON_KEY = "foregroundCount";
    public static final String REMIND_ME_LATER_DELAY_DAYS_JSON_KEY = "daysRemindLater";
    public static final String ABANDON_FLOW_RESHOW_COUNT_DAYS_JSON_KEY = "daysInviteAbandoned";
    public static final String COMPLETE_FLOW_RESHOW_COUNT_DAYS_JSON_KEY = "daysInviteCompleted";

    // datastore keys for tunables
    public static final String FIRST_TRIGGER_APP_START_COUNT_DATASTORE_KEY = "REFERRALS_FIRST_TRIGGER_DATASTORE_KEY";
    public static final String REMIND_ME_LATER_DELAY_MS_DATASTORE_KEY = "REFERRALS_REMIND_ME_LATER_DATASTORE_KEY";
    public static final String ABANDON_FLOW_RESHOW_COUNT_MS_DATASTORE_KEY = "REFERRALS_ABANDON_FLOW_RESHOW_COUNT_KEY";
    public static final String COMPLETE_FLOW_RESHOW_COUNT_MS_DATASTORE_KEY = "REFERRALS_COMPLETE_FLOW_RESHOW_COUNT_KEY";

    // number of times the app has to be foregrounded (by clicking on the app icon) before we
    // first show the marketing interstitial.
    public static final String FIRST_TRIGGER_APP_START_COUNT_OVERRIDE_KEY = "REFERRALS_BACKGROUND_COUNT_OVERRIDE_KEY";
    public static final int FIRST_TRIGGER_APP_START_COUNT_DEFAULT = 1;

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms.
     */
    public static final long DAY_IN_MS = 24L * 60 * 60 * 1000;

    // The time "to wait" before showing interstitial again if user has decided to "remind me later" in the interstitial
    public static final String REMIND_ME_LATER_DELAY_MS_OVERRIDE_KEY = "REFERRALS_REMIND_LATER_OVERRIDE_KEY";
    /**
     * 30 * 86,400,000 = 2,592,000,000 ms. This is above Integer.MAX_VALUE, so the 30L keeps the
     * product in long arithmetic.
     */
    public static final long REMIND_ME_LATER_DELAY_MS_DEFAULT = 30L * DAY_IN_MS;

    // The time "to wait" before showing interstitial again if user has abandoned the referrals flow
    // default to a hundred years
    public static final String ABANDON_FLOW_RESHOW_COUNT_MS_OVERRIDE_KEY = "REFERRALS_ABANDON_FLOW_OVERRIDE_KEY";
    /**
     * 100 * 365 * 86,400,000 = 3,153,600,000,000 ms, with leap days ignored. The leading 100L
     * keeps every partial product in long.
     */
    public static final long ABANDON_FLOW_RESHOW_COUNT_MS_DEFAULT = 100L * 365 * 24 * 60 * 60 * 1000;

    // The time "to wait" before showing interstitial again if user has completed the referrals flow
    public static final String COMPLETE_FLOW_RESHOW_COUNT_MS_OVERRIDE_KEY = "REFERRALS_COMPLETED_FLOW_OVERRIDE_KEY";
    public static final long COMPLETE_FLOW_RESHOW_COUNT_MS_DEFAULT = 30L * DAY_IN_MS;

    /**
     * Enum containing all possible states of the mshop referrals marketing interstitial screen.
     */
    private enum MarketingInterstitialState {
        /**
         * The state is stored by constant name and read back with valueOf. Renaming or removing a
         * constant makes an already stored value unreadable.
         */
        NEVER_SHOWN, REMIND_LATER, ABANDONED_FLOW, COMPLETED_FLOW, DONT_SHOW_AGAIN
    }

    /**
     * Class container for util methods. Private because this class is not meant to be instantiated.
     */
    private ReferralsInterstitialUtils() {
    }

    /**
     * Updates the marketing interstitial state machine based on the app background count and the
     * last onPause time, and shows the interstitial if it is due and may be shown.
     *
     * @param context             The activity context.
     * @param canShowInterstitial Flag to indicate whether the interstitial may be shown now.
     */
    public static void updateStateMachineAndShowInterstitialIfNecessary(final Context context,
                                                                        final boolean canShowInterstitial) {
        // When referrals are disabled, nothing is counted or shown.
        if (PaidReferralsUtil.isReferralsEnabled()) {
            //increasing the count only if enough time has passed since the last onPause.
            if (getMarketingInterstitialState().equals(MarketingInterstitialState.NEVER_SHOWN)) {
                // getLastOnPauseTime returns Long.MAX_VALUE when no pause is recorded, so the
                // difference is negative and nothing is counted. A resume within 1000 ms of the
                // last pause is not counted either.
                if ((System.currentTimeMillis() - getLastOnPauseTime()) > LIFECYCLE_EVENT_TIME_DIFFERENCE) {
                    AndroidPlatform.getInstance().getDataStore().putInt(ReferralsInterstitialUtils.APP_BACKGROUND_COUNT_KEY,
                            getAppBackgroundCount() + 1);
                }
                //setting back to MAX_VALUE after every onPause
                AndroidPlatform.getInstance().getDataStore().putLong(ReferralsInterstitialUtils.ONPAUSE_TIME_KEY,
                        Long.MAX_VALUE);
            }
            // The counters above are updated even when showing is not allowed, so a later call
            // with the flag set can still show.
            if (shouldShowMarketingInterstitial() && canShowInterstitial) {
                showMarketingInterstitial(context);
            }
        }
    }

    /**
     * Returns true if we need to display the marketing interstitial and returns false otherwise.
     *
     * @return boolean indicating whether or not the interstitial needs to be displayed.
     */
    private static boolean shouldShowMarketingInterstitial() {
        final MarketingInterstitialState marketingInterstitialState = getMarketingInterstitialState();
        // DONT_SHOW_AGAIN falls to the default branch and is never shown again by this check.
        switch (marketingInterstitialState) {
            case NEVER_SHOWN:
                // Strictly greater, so with the default of 1 the interstitial appears on the
                // second counted foreground: the count goes 0, then 1 (not > 1), then 2.
                return getAppBackgroundCount() > getFirstTriggerAppStartCount();
            case REMIND_LATER:
                // getInterstitialShownTime returns Long.MAX_VALUE when no time is stored, which
                // keeps the elapsed time negative and the result false.
                return (System.currentTimeMillis() - getInterstitialShownTime()) > getRemindMeLaterInterval();
            case ABANDONED_FLOW:
                return (System.currentTimeMillis() - getInterstitialShownTime()) > getAbandonFlowInterval();
            case COMPLETED_FLOW:
                return (System.currentTimeMillis() - getInterstitialShownTime()) > getCompletedFlowInterval();
            default:
                return false;
        }
    }

    /**
     * Starts the marketing interstitial activity and records the current time in the dataStore to
     * display the interstitial at the right frequency.
     *
     * @param context The activity context.
     */
    public static void showMarketingInterstitial(final Context context) {
        // Both flags must be set. With either off, nothing is recorded and no activity starts.
        if (PaidReferralsUtil.isReferralsEnabled() && PaidReferralsUtil.isMarketingInterstitialEnabled()) {
            // The stored state is left as it is. Only the timestamp and the foreground counters
            // restart here.
            saveLastShownTime();
            AndroidPlatform.getInstance().getDataStore().putInt(ReferralsInterstitialUtils.APP_BACKGROUND_COUNT_KEY, 0);
            AndroidPlatform.getInstance().getDataStore().putLong(ReferralsInterstitialUtils.ONPAUSE_TIME_KEY,
                    Long.MAX_VALUE);
            ReferralsActivityUtils.startMarketingInterstitialActivity(context);
        }
    }

    /**
     * Returns the marketing interstitial state that has been stored in the dataStore. Returns
     * NEVER_SHOWN if such a value is not present in the dataStore.
     *
     * @return {@link MarketingInterstitialState}
     */
    private static MarketingInterstitialState getMarketingInterstitialState() {
        final String state = AndroidPlatform.getInstance().getDataStore().getString(MARKETING_INTERSTITIAL_STATE_KEY);
        // A stored string that matches no constant name makes valueOf throw
        // IllegalArgumentException.
        return state == null ? MarketingInterstitialState.NEVER_SHOWN : MarketingInterstitialState.valueOf(state);
    }

    /**
     * Sets the state of the marketing interstitial state machine in the dataStore to REMIND_LATER,
     * unless the user has chosen not to see it again.
     */
    public static void setStateRemindLater() {
        // DONT_SHOW_AGAIN is sticky against this and the other two interval states. Only
        // setStateDontShowAgain and setStateNeverShown overwrite it.
        if (getMarketingInterstitialState() != MarketingInterstitialState.DONT_SHOW_AGAIN & PaidReferralsUtil.isReferralsEnabled()) {
            // The reshow interval is measured from this call, not from when the interstitial was
            // displayed.
            saveLastShownTime();
            AndroidPlatform.getInstance().getDataStore().putString(MARKETING_INTERSTITIAL_STATE_KEY,
                    MarketingInterstitialState.REMIND_LATER.toString());
        }
    }

    /**
     * Moves to ABANDONED_FLOW and restarts the reshow timer, unless the user chose not to see it
     * again.
     */
    public static void setStateAbandonedFlow() {
        if (getMarketingInterstitialState() != MarketingInterstitialState.DONT_SHOW_AGAIN & PaidReferralsUtil.isReferralsEnabled()) {
            saveLastShownTime();
            AndroidPlatform.getInstance().getDataStore().putString(MARKETING_INTERSTITIAL_STATE_KEY,
                    MarketingInterstitialState.ABANDONED_FLOW.toString());
        }
    }

    /**
     * Moves to COMPLETED_FLOW and restarts the reshow timer, unless the user chose not to see it
     * again.
     */
    public static void setStateCompletedFlow() {
        if (getMarketingInterstitialState() != MarketingInterstitialState.DONT_SHOW_AGAIN && PaidReferralsUtil.isReferralsEnabled()) {
            saveLastShownTime();
            AndroidPlatform.getInstance().getDataStore().putString(MARKETING_INTERSTITIAL_STATE_KEY,
                    MarketingInterstitialState.COMPLETED_FLOW.toString());
        }
    }

    /**
     * Overwrites any state. No timestamp is saved, because this state has no reshow interval.
     */
    public static void setStateDontShowAgain() {
        if (PaidReferralsUtil.isReferralsEnabled()) {
            AndroidPlatform.getInstance().getDataStore().putString(MARKETING_INTERSTITIAL_STATE_KEY,
                    MarketingInterstitialState.DONT_SHOW_AGAIN.toString());
        }
    }

    /**
     * Overwrites any state, including DONT_SHOW_AGAIN, and restarts the foreground count from 0.
     * The last-shown time is left in place.
     */
    public static void setStateNeverShown() {
        if (PaidReferralsUtil.isReferralsEnabled()) {
            AndroidPlatform.getInstance().getDataStore().putInt(APP_BACKGROUND_COUNT_KEY, 0);
            AndroidPlatform.getInstance().getDataStore().putString(MARKETING_INTERSTITIAL_STATE_KEY,
                    MarketingInterstitialState.NEVER_SHOWN.toString());
        }
    }

    private static void saveLastShownTime() {
        AndroidPlatform.getInstance().getDataStore().putLong(LAST_SHOWN_TIMESTAMP_KEY, System.currentTimeMillis());
    }

    /**
     * Returns the time at which the marketing interstitial was shown (stored in the dataStore). If
     * interstitial was never shown, simply return Long.MAX_VALUE.
     *
     * @return The last time when interstitial was shown, or Long.MAX_VALUE if that time cannot be
     * determined.
     */
    private static long getInterstitialShownTime() {
        final long shownTime = AndroidPlatform.getInstance().getDataStore().getLong(LAST_SHOWN_TIMESTAMP_KEY);
        // A zero or negative stored value maps to Long.MAX_VALUE, so the elapsed-time checks
        // cannot pass.
        return shownTime > 0 ? shownTime : Long.MAX_VALUE;
    }

    /**
     * Returns the number of times the app has been sent to background, as stored in the datastore.
     *
     * @return The number of times the app has been sent to background.
     */
    private static int getAppBackgroundCount() {
        final int backgroundCount = AndroidPlatform.getInstance().getDataStore().getInt(
                APP_BACKGROUND_COUNT_KEY);
        Log.e("UTIL", String.valueOf(backgroundCount));
        return backgroundCount;
    }

    /**
     * Pauses are recorded only while NEVER_SHOWN, the only state in which the foreground count is
     * used.
     */
    public static void setOnPauseTime() {
        if (getMarketingInterstitialState().equals(MarketingInterstitialState.NEVER_SHOWN) && PaidReferralsUtil.isReferralsEnabled()) {
            AndroidPlatform.getInstance().getDataStore().putLong(ONPAUSE_TIME_KEY, System.currentTimeMillis());
        }
    }

    /**
     * Returns the last onPause Time stored in the datastore.
     *
     * @return the last onPause Time stored in the datastore, or Long.MAX_VALUE if none is stored.
     */
    private static long getLastOnPauseTime() {
        final long lastOnPauseTime = AndroidPlatform.getInstance().getDataStore().getLong(ONPAUSE_TIME_KEY);
        // A zero or negative stored value maps to Long.MAX_VALUE, which the caller treats as "no
        // pause recorded".
        return lastOnPauseTime > 0 ? lastOnPauseTime : Long.MAX_VALUE;
    }

    /**
     * If the datastore has a value for number of times the app is to be opened (by the user action)
     * before showing the interstitial, use that. If none found, use the default value instead. Return
     * this value.
     *
     * @return The value of number of times the app is to be opened (by the user action) before
     * showing the interstitial.
     */
    public static int getFirstTriggerAppStartCount() {
        // Lookup order is the override key, then the tunable datastore key, then the default. A
        // value of zero or less at any step falls through, so zero cannot be configured.
        int count = AndroidPlatform.getInstance().getDataStore().getInt
                (FIRST_TRIGGER_APP_START_COUNT_OVERRIDE_KEY);
        if (count <= 0) {
            count = AndroidPlatform.getInstance().getDataStore().getInt(FIRST_TRIGGER_APP_START_COUNT_DATASTORE_KEY);
            if (count <= 0) {
                count = FIRST_TRIGGER_APP_START_COUNT_DEFAULT;
            }
        }
        return count;
    }

    /**
     * If the datastore has a value for the remindMeLater interval, use that value. If none found, use
     * the default value instead. Returns this value.
     *
     * @return The time interval (in milliseconds) to "wait" before showing the marketing interstitial
     * again if user has decided to "remind me later" in the interstitial.
     */
    public static long getRemindMeLaterInterval() {
        // Same lookup order and fall-through on zero or less as getFirstTriggerAppStartCount.
        long numInMilliseconds = AndroidPlatform.getInstance().getDataStore().getLong
                (REMIND_ME_LATER_DELAY_MS_OVERRIDE_KEY);
        if (numInMilliseconds <= 0) {
            numInMilliseconds = AndroidPlatform.getInstance().getDataStore().getLong(REMIND_ME_LATER_DELAY_MS_DATASTORE_KEY);
            if (numInMilliseconds <= 0) {
                numInMilliseconds = REMIND_ME_LATER_DELAY_MS_DEFAULT;
            }
        }
        return numInMilliseconds;
    }

    /**
     * If the datastore has a value for the abandon flow reshow interval, use that value. If none
     * found, use the default value instead. Returns this value.
     *
     * @return The time interval (in milliseconds) to "wait" before showing the marketing interstitial
     * again if user has abandoned the referral flow.
     */
    public static long getAbandonFlowInterval() {
        // Same lookup order and fall-through on zero or less as getFirstTriggerAppStartCount.
        long numInMilliseconds =
                AndroidPlatform.getInstance().getDataStore().getLong
                        (ABANDON_FLOW_RESHOW_COUNT_MS_OVERRIDE_KEY);
        if (numInMilliseconds <= 0) {
            numInMilliseconds = AndroidPlatform.getInstance().getDataStore().getLong(ABANDON_FLOW_RESHOW_COUNT_MS_DATASTORE_KEY);
            if (numInMilliseconds <= 0) {
                numInMilliseconds = ABANDON_FLOW_RESHOW_COUNT_MS_DEFAULT;
            }
        }
        return numInMilliseconds;
    }

    /**
     * If the datastore has a value for the completed flow reshow interval, use that value. If none
     * found, use the default value instead. Returns this value.
     *
     * @return The time interval (in milliseconds) to "wait" before showing the marketing interstitial
     * again if user has completed the referral flow.
     */
    public static long getCompletedFlowInterval() {
        // Same lookup order and fall-through on zero or less as getFirstTriggerAppStartCount.
        long numInMilliseconds =
                AndroidPlatform.getInstance().getDataStore().getLong
                        (COMPLETE_FLOW_RESHOW_COUNT_MS_OVERRIDE_KEY);
        if (numInMilliseconds <= 0) {
            numInMilliseconds = AndroidPlatform.getInstance().getDataStore().getLong(COMPLETE_FLOW_RESHOW_COUNT_MS_DATASTORE_KEY);
            if (numInMilliseconds <= 0) {
                numInMilliseconds = COMPLETE_FLOW_RESHOW_COUNT_MS_DEFAULT;
            }
        }
        return numInMilliseconds;
    }
}
