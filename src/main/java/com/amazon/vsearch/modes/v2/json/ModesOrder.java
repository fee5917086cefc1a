package com.amazon.vsearch.modes.v2.json;

import java.util.HashMap;
import java.util.Map;

/**
 * The order of the modes per country, with the order used where no country matches.
 */
public class ModesOrder {

    private final Map<String, ModesOrderDetails> mCountryBasedModesOrderDetails = new HashMap<String, ModesOrderDetails>();
    private ModesOrderDetails mDefaultModesOrderDetails;

    public void addCountryBasedModesOrderDetails(final String country, final ModesOrderDetails details) {
        mCountryBasedModesOrderDetails.put(country, details);
    }

    public void addDefaultModesOrderdetailsString(final ModesOrderDetails details) {
        mDefaultModesOrderDetails = details;
    }

    /**
     * @return the details of the country, else the default details
     */
    public ModesOrderDetails getModesOrderDetails(final String country) {
        final ModesOrderDetails details = mCountryBasedModesOrderDetails.get(country);
        return details != null ? details : mDefaultModesOrderDetails;
    }
}
