/*
 * Turns a JSON string into a ValidatorResponseData object with Jackson and returns null instead of
 * throwing when the text cannot be parsed or mapped.
 */
package com.amazon.traffic.automation.notification.validate.data;

import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * For building validate response data
 */
public class ValidateResponseDataBuilder {

    public static final String TAG = ValidateResponseDataBuilder.class.getSimpleName();

    /**
     * Gets the validate response data from json string
     *
     * @param jsonString
     *            Json string containing validate response data
     * @return validate response data
     */
    public static ValidatorResponseData buildUsingJsonString(final String jsonString) {
        final ObjectMapper mapper = new ObjectMapper();
        // Unknown JSON properties are ignored, so a payload with extra fields still maps instead
        // of failing.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        try {
            return mapper.readValue(jsonString, ValidatorResponseData.class);
        } catch (final JsonMappingException jsonMappingException) {
            if (DebugSettings.DEBUG_ENABLED) {
                Log.d(TAG, "Caught JsonMappingException building validate response data",
                    jsonMappingException);
            }
        } catch (final IOException ioException) {
            if (DebugSettings.DEBUG_ENABLED) {
                Log.d(TAG, "Caught Exception building validate response data", ioException);
            }
        }

        // Reached only after a caught failure, so callers must treat null as "no usable response
        // data".
        return null;
    }

}
