package com.amazon.shopkit.service.localization.util;

import org.json.JSONObject;

/**
 * Takes the startup action of the localization configuration, and runs a saved one at start.
 */
public interface LocalizationStartupService {
    /**
     * Runs the action now if it must, otherwise saves it for the next start.
     */
    void configureStartupAction(JSONObject jsonObject);

    void executeSavedStartupActionAndDelete();
}
