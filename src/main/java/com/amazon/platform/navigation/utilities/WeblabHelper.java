package com.amazon.platform.navigation.utilities;

import android.util.Log;

import com.amazon.platform.extension.weblab.Weblab;
import com.amazon.platform.extension.weblab.Weblabs;

/**
 * Provides Weblab related helper methods
 *
 */
public class WeblabHelper {

    private static final String TAG = WeblabHelper.class.getSimpleName();

    public WeblabHelper() {
    }

    /**
     * Fetches a weblab
     *
     * @param weblabId  identifier of the weblab to fetch
     * @return a weblab
     */
    public Weblab getWeblab(int weblabId) {
        return Weblabs.getWeblab(weblabId);
    }

    /**
     * Parses the treatment value into its digit
     *
     * @param treatment     a string value of the treatment (e.g. "T1")
     * @return treatment as an integer; 0 if it can not be parsed
     * <p>
     * Example
     * #1
     * treatmentRaw = T1
     * returns 1
     * #2
     * treatmentRaw = T0
     * returns 0
     * #3
     * treatmentRaw = T2
     * returns 2;
     */
    public int getWeblabTreatmentDigit(String treatment) {
        // Stays 0 for null input, input without a leading 'T', or digits that fail to parse.
        int treatmentInt = 0;

        try {
            // Drop the 'T' from the front
            if (treatment.startsWith("T")) {
                // Every 'T' is removed, not only the first: "TT2" gives 2, while "T" alone fails
                // to parse and leaves 0.
                treatmentInt = Integer.parseInt(treatment.replace("T", ""));
            }
        } catch (Exception e) {
            Log.w(TAG, "Failed to parse treatment int from: '" + treatment + "'", e);
        }

        return treatmentInt;
    }
}
