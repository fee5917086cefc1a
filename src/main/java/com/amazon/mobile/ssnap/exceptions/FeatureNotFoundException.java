/*
 * Checked exception whose message names the feature profile that could not be found, formatted
 * with the US locale.
 */
package com.amazon.mobile.ssnap.exceptions;

import java.util.Locale;

public class FeatureNotFoundException extends Exception {


    public FeatureNotFoundException(final String profileName) {
        super(String.format(Locale.US, "Profile for '%s' not found. Has this feature been registered in SSNAP?", profileName));
    }

}
