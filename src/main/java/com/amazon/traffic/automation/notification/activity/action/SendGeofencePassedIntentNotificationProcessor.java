/*
 * Turns a geofence-passed callback into a push notification. process unwraps the stored push
 * intent, copies the "validate" value onto it, may rewrite its template and parameters, strips its
 * geo data and sends it through EnrichPushNotificationManager. The "geoTemplate" extra on the
 * callback intent selects the mode. "modify" parses the "override" JSON object and copies each
 * top-level field into a "d."-prefixed extra on the push intent.
 */
package com.amazon.traffic.automation.notification.activity.action;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.mShop.util.Util;
import com.amazon.traffic.automation.notification.EnrichPushNotificationManager;
import com.amazon.traffic.automation.notification.util.JSONUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

public class SendGeofencePassedIntentNotificationProcessor implements NotificationReceiveActionInterface {

    private static final String TAG = SendGeofencePassedIntentNotificationProcessor.class.getSimpleName();
    private Intent intent;
    private Context context;


    public Map<String, String> parameterKeysMap = new HashMap<>();

    public SendGeofencePassedIntentNotificationProcessor(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    /**
     * The callback intent must carry extras holding a parcelable Intent under "pintent", because
     * every later step writes into that intent.
     */
    @Override
    public void process() {
        // we received geopassed notification,

        Intent pushIntent = (Intent) intent.getExtras().getParcelable("pintent");
        String validateString = intent.getStringExtra("validate");

        // Add d.validate to pushIntent
        if (!Util.isEmpty(validateString)){
            // The value goes under "d.validate", the same "d." prefix that override fields get.
            pushIntent.putExtra("d.validate", validateString);
        }

        modifyIntentBasedOnGeoParameters(pushIntent);

        // remove GEO DATA Information from intent
        pushIntent.removeExtra("d.geoData");

        // A new manager is created for each geofence event; nothing is kept between calls.
        EnrichPushNotificationManager enrichPushNotificationManager = new EnrichPushNotificationManager();
        enrichPushNotificationManager.sendPushNotification(context, pushIntent);

    }


    /**
     * Get the desired template to use and the key value mapping
     */
    public void modifyIntentBasedOnGeoParameters(Intent pushIntent){

        // "exist", a missing value or any other string leaves the push intent's template and
        // parameters as they are; only "modify" rewrites them.
        String geoTemplate = intent.getStringExtra("geoTemplate");
        if("exist".equals(geoTemplate)){
            return;
        }else if("modify".equals(geoTemplate)){

            String overrideJsonStr = intent.getStringExtra("override");
            try{

                // Overrides are written before the template. A parse failure therefore also skips
                // the template change, while fields copied before a failure midway through the
                // loop stay on the intent.
                overrideParametersFromModifyObjectIfExists(overrideJsonStr, pushIntent);
                // A missing "newTemplate" extra stores a null "template" value rather than keeping
                // the old one.
                pushIntent.putExtra("template", intent.getStringExtra("newTemplate"));

            }catch (Exception e){
                // Failures are only logged, so process still goes on to send the push intent
                // unmodified or partly modified.
                Log.d(TAG,"Error while modification parameters : " + e);
            }
        }

    }


    /**
     * Example: an override of {"title":"Hi","count":3} adds extras "d.title" and "d.count", each
     * holding the string JSONUtil.getString makes from that node. A null override or JSON that is
     * not an object makes readValue throw, and the caller catches it.
     */
    private void overrideParametersFromModifyObjectIfExists(String overrideString, Intent pushIntent) throws Exception {

        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        Map<String,JsonNode> payloadRootObjectMap = objectMapper.readValue(overrideString,
                new TypeReference<Map<String, JsonNode>>() {
                });

        for(String key : payloadRootObjectMap.keySet()){
            pushIntent.putExtra("d." + key, JSONUtil.getString(payloadRootObjectMap.get(key)));
        }

    }
}
