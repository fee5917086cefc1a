package com.amazon.mShop.canary.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * A store used by canaries to persist the day of their executions and how many times they were executed.
 * 
 */
public class CanaryStore {
    /* Used to track the number of executions and the day of executions independently */
    private static final String KEY_CANARY_EXECUTION_DAY = "experiments_executed_day";
    private static final String KEY_CANARY_EXECUTION_COUNT = "experiments_executed_count";
    private static final String NAME_CANARY_PREF = "canary_pref";

    private Context mAppContext;

    public CanaryStore(final Context appContext) {
        mAppContext = appContext;
    }

    private SharedPreferences getSharedPreferences() {
        return mAppContext.getSharedPreferences(NAME_CANARY_PREF, Context.MODE_PRIVATE);
    }

    /**
     * Increments the execution counts and stores the current day of the month
     * as the day of execution, both overall and for the given variable.
     */
    public void setExecutionDayAsToday(final String variable) {
        // The count is incremented before the day is written. Each step saves through its own
        // apply(), so the keys are not updated together in one edit.
        incrementExecutionCount(variable);
        // Only the day of the month is stored and compared, for example 5 for a run on the 5th,
        // not a full date.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        getSharedPreferences()
                .edit()
                .putInt(KEY_CANARY_EXECUTION_DAY, day)
                .putInt(KEY_CANARY_EXECUTION_DAY + variable, day)
                .apply();
    }

    /**
     * Increments the execution count by 1, irrespective of the variable next to
     * the count.
     */
    private void incrementExecutionCount() {
        // Read, add one, write. A counter that was never stored starts from 0, so the first run
        // stores 1.
        int currentCount = getInt(KEY_CANARY_EXECUTION_COUNT, 0);
        getSharedPreferences()
                .edit()
                .putInt(KEY_CANARY_EXECUTION_COUNT, currentCount + 1)
                .apply();
    }

    /**
     * Increments the overall execution count and the execution count of a
     * particular variable by 1.
     */
    private void incrementExecutionCount(final String variable) {
        incrementExecutionCount();
        String key_CanaryExecutionCount = KEY_CANARY_EXECUTION_COUNT + variable;
        int currentCount = getInt(key_CanaryExecutionCount, 0);
        getSharedPreferences()
                .edit()
                .putInt(key_CanaryExecutionCount, currentCount + 1)
                .apply();
    }

    /**
     * Gives the number of times a canary was executed today, irrespective of
     * the variable next to the execution count.
     */
    public int getCountOfExecutionsDoneToday() {
        int count = getCountOfExecutionsDoneToday(KEY_CANARY_EXECUTION_DAY, KEY_CANARY_EXECUTION_COUNT);
        // A zero overall count means no run was recorded today. The whole preference file is then
        // cleared, including every per-variable day and count key.
        if (count == 0) {
            getSharedPreferences().edit().clear().apply();
        }
        return count;
    }

    /**
     * Gives the number of times a canary was executed today, respective to a particular variable.
     */
    public int getCountOfExecutionsDoneToday(final String variable) {
        return getCountOfExecutionsDoneToday(
                KEY_CANARY_EXECUTION_DAY + variable, KEY_CANARY_EXECUTION_COUNT + variable);
    }

    /**
     * Gives the number of times a canary was executed today, respective to the
     * given day and count keys.
     */
    private int getCountOfExecutionsDoneToday(final String day, final String count) {
        // The day is 1 to 31, so the default of 0 for a missing day key never matches and reads as
        // not executed today.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // If not executed today, reset the day and count
        if (getInt(day, 0) != today) {
            // Removing both keys makes the next increment for them start again at 1.
            getSharedPreferences().edit().remove(day).remove(count).apply();
            return 0;
        }

        return getInt(count, 0);
    }

    /**
     * Reads an int value from the shared preferences.
     */
    private int getInt(final String key, final int defaultValue) {
        return getSharedPreferences().getInt(key, defaultValue);
    }
}
