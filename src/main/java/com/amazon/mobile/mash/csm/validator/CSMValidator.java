/*
 * Static checks that reject CSM data before it is stored; each logs a warning and returns false
 * instead of throwing.
 */
package com.amazon.mobile.mash.csm.validator;

import android.text.TextUtils;
import android.util.Log;

import java.util.GregorianCalendar;

/**
 * Provides methods for assessing if data passed to Customer Side Metrics is valid.
 */
public final class CSMValidator {

    private static final String TAG = CSMValidator.class.getSimpleName();

    private CSMValidator() {
    }

    public static boolean isValidCSMStringData(final String csmStringData) {
        boolean isDataValid = true;
        // Null or empty fails; otherwise the whole string must consist of letters, digits,
        // underscore, hyphen, dot, colon or semicolon, so "page.load:1" passes and "page load"
        // fails on the space.
        if (TextUtils.isEmpty(csmStringData) || !csmStringData.matches(
                    "[A-Za-z0-9_\\-\\.\\:\\;]+")) {
            Log.w(TAG, String.format(
                    "Provided string data: %s does not match the accepted pattern [A-Za-z0-9_\\-\\.\\:\\;]+",
                    csmStringData));
            isDataValid = false;
        }
        return isDataValid;
    }

    private static final long MINIMUM_TIMESTAMP = new GregorianCalendar(2010, 1, 1).getTimeInMillis();

    public static boolean isValidCSMTimestampData(final long csmTimestamp) {
        boolean isTimestampValid = true;
        // A value equal to MINIMUM_TIMESTAMP is rejected too, as are zero and negatives.
        if (csmTimestamp <= MINIMUM_TIMESTAMP) {
            Log.w(TAG, String.format("Provided timestamp %d is older than 2010", csmTimestamp));
            isTimestampValid = false;
        }
        return isTimestampValid;
    }
}
