package com.amazon.traffic.automation.notification.validate.data;

import android.content.Intent;
import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.util.Util;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * For building validate data
 */
public class ValidateDataBuilder {

    public static final String TAG = ValidateDataBuilder.class.getSimpleName();

    /**
     * Gets the validate data from json string
     *
     * @param validate Json string containing validate data
     * @return validate data
     */
    public static ValidateData buildUsingJsonString(final String validate) {
        final ObjectMapper mapper = new ObjectMapper();
        // Ignore unknown fields so that payloads with extra properties still parse instead of
        // failing.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // JsonMappingException is a subclass of IOException, so its catch must stay first or the
        // code will not compile. Both paths log only in debug builds and then return null.
        try {
            return mapper.readValue(validate, ValidateData.class);
        } catch (final JsonMappingException jsonMappingException) {
            if (DebugSettings.DEBUG_ENABLED) {
                Log.d(TAG, "Caught Exception handling incoming new notification to device",
                        jsonMappingException);
            }
        } catch (final IOException ioException) {
            if (DebugSettings.DEBUG_ENABLED) {
                Log.d(TAG, "Caught Exception handling incoming new notification to device",
                        ioException);
            }
        }

        // Reached only when parsing failed, so callers must handle a null result.
        return null;
    }

    /**
     * Builds the validate data from the intent
     *
     * @param intent intent containing validate data
     * @return validate data
     */
    public static ValidateData build(final Intent intent) {
        // Uses the same extra key as isValidateDefined; keep the two in step.
        return buildUsingJsonString(intent.getStringExtra("d.validate"));
    }

    /**
     * Checks if validate is defined in intent
     *
     * @param intent that may have validate data
     * @return boolean indicating whether validate is defined
     */
    public static boolean isValidateDefined(final Intent intent) {
        final String validate = intent.getStringExtra("d.validate");
        // Check this before calling build so that an absent or empty extra is not handed to the
        // parser.
        return !Util.isEmpty(validate);
    }

}
