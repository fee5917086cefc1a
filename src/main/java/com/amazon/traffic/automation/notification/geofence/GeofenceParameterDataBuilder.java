/*
 * Turns geofence settings sent as JSON into a GeofenceParameterData. build reads the "d.geoData"
 * string extra of an intent and passes it to buildUsingJsonString, which deserializes it with a
 * Jackson ObjectMapper. Mapping and I/O errors are caught and logged only when debug settings
 * allow, and the method then returns null, so callers must check for null.
 */
package com.amazon.traffic.automation.notification.geofence;

import android.content.Intent;
import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class GeofenceParameterDataBuilder {
    public static final String TAG = GeofenceParameterDataBuilder.class.getSimpleName();

    public static GeofenceParameterData buildUsingJsonString(String geoData) {
        GeofenceParameterData object = null;
        ObjectMapper mapper = new ObjectMapper();
        // Extra JSON keys that GeofenceParameterData has no field for are skipped instead of
        // failing the whole parse.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            object = mapper.readValue(geoData, GeofenceParameterData.class);
        } catch (JsonMappingException Ex) {
            if(DebugSettings.DEBUG_ENABLED)Log.d(TAG, "Caught Exception mappin geojson object paramters", Ex);
        } catch (IOException Ex) {
            if(DebugSettings.DEBUG_ENABLED)Log.d(TAG, "Caught Exception handling geodata parameters", Ex);
        }
        // Still null here if either catch branch ran.
        return object;
    }

    public static GeofenceParameterData build(Intent intent) {
        String geoData = intent.getStringExtra("d.geoData");
        GeofenceParameterData geofenceParameterData = buildUsingJsonString(geoData);
        return geofenceParameterData;
    }
}
