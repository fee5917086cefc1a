/*
 * Reads the JSON string held in a push intent's d.schedule extra into ScheduleData. When Jackson
 * cannot map or read it, the builder returns null instead of throwing.
 */
package com.amazon.traffic.automation.notification.scheduler.data;

import android.content.Intent;
import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.util.Util;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * Creates an instance for {@link ScheduleData} from a string of Json type
 */
public class ScheduleDataBuilder {

    public static final String TAG = ScheduleDataBuilder.class.getSimpleName();

    /*
     * Creates an instance for {@link ScheduleData} from a string of Json type
     */
    public static ScheduleData buildUsingJsonString(String json) {
        ObjectMapper mapper = new ObjectMapper();
        // The same effect also comes from the ignoreUnknown annotation on ScheduleData. A fresh
        // mapper is built on every call.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            return mapper.readValue(json, ScheduleData.class);
        } catch (JsonMappingException e) {
            if (DebugSettings.DEBUG_ENABLED) {
                Log.d(TAG, "Caught Exception handling incoming new notification to device", e);
            }
        } catch (IOException e) {
            if (DebugSettings.DEBUG_ENABLED) {
                Log.d(TAG, "Caught Exception handling incoming new notification to device", e);
            }
        }
        return null;
    }

    public static ScheduleData build(Intent pushNotificationIntent) {
        String scheduleJsonString = pushNotificationIntent.getStringExtra("d.schedule");
        return buildUsingJsonString(scheduleJsonString);
    }

    /**
     * True when Util.isEmpty reports the d.schedule extra as not empty. CallBackScheduler removes
     * that extra, so an intent it has scheduled tests false afterwards.
     */
    public static boolean isNotificationScheduled(Intent pushNotificationIntent) {
        return !Util.isEmpty(pushNotificationIntent.getStringExtra("d.schedule"));
    }
}
