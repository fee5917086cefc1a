package com.amazon.shopkit.service.localization.startup;

import java.util.Map;

/**
 * The data used localization picker restart
 * (restarting the app with a different marketplace)
 * Contains the necessary data that to be passed that are used to determine the locale of the marketplace
 */
public interface LocalizationPickerData {

    /**
     * Current built query string
     * The key of the Map will be the parameter name
     * The values of the Map contains the string representation of the value of that parameter
     *
     * This should always only contain only the most recent or in-effect parameters and
     * will be overwritten if the same key of the current built query string is passed.
     *
     * @return The current built query string
     */
    public Map<String, String> getQueryString();

    /**
     * Determines if a localization picker task has been added
     * for the phase where the state of the app is being restored
     *
     * @return true iff a localization picker task has been added
     * for the phase where the state of the app is being restored
     * false otherwise
     */
    public boolean isLocalizationPickerTaskAdded();

}
