/*
 * Converts older payload formats into the flat d.-prefixed intent extras that the newer templates
 * read. For the event and single-asin templates, the first entry of d.images or d.asins supplies
 * the image, call-to-action and related fields. The first two entries of d.buttons supply the
 * primary and secondary button fields. Both methods write into the given intent in place and log
 * JSON errors instead of throwing, so a malformed entry keeps the extras written before it.
 */
package com.amazon.traffic.automation.notification.util;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;
import com.amazon.traffic.automation.notification.model.EventNotificationData;
import com.amazon.traffic.automation.notification.model.MultiAsinNotificationData;
import com.amazon.traffic.automation.notification.model.SingleAsinNotificationData;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * Util for maintaining backward compatibility for push notification clients.
 *
 */
public class PushNotificationBackwardCompabilityUtil {

    public static final String TAG = PushNotificationBackwardCompabilityUtil.class.getSimpleName();

    /**
     * Fetch asins for backward compatibility
     *
     * @param intent
     * 			which contains d.asins or d.images as extension
     * @param template
     * 			template of the layout used
     */
    public static void getIntentPopulatedWithAsinParametersForBackwardCompatibility(Intent intent,String template) {
        // Every failure here, including a null template or intent and a missing or malformed
        // array, is caught by the outer handler and only logged in debug.
        try {
            JSONArray json;
            JSONObject jsonObjItem;

            // Only the first array element is read. A template other than event or single-asin
            // leaves the intent unchanged.
            if(template.equals("event")){
                json = new JSONArray(intent.getStringExtra("d.images"));
                jsonObjItem = json.getJSONObject(0);
                intent.putExtra("d." + EventNotificationData.AdditionalRequiredParameters.image.name(), jsonObjItem.getString("uri"));
                intent.putExtra("d." + EventNotificationData.AdditionalRequiredParameters.imageCta.name(), jsonObjItem.getString("cta"));
                // gifImage is read with getString too, so an event without it throws here after
                // image and imageCta are already set.
                intent.putExtra("d." + EventNotificationData.OptionalParameters.gifImage.name(), jsonObjItem.getString(EventNotificationData.OptionalParameters.gifImage.name()));
            }else if(template.equals("single-asin")){
                json = new JSONArray(intent.getStringExtra("d.asins"));
                jsonObjItem = json.getJSONObject(0);
                // Required single-asin fields read their keys from
                // MultiAsinNotificationData.AsinParameters but write under
                // SingleAsinNotificationData names, so the cta key fills d.imageCta.
                intent.putExtra("d." + SingleAsinNotificationData.AdditionalRequiredParameters.image.name(), jsonObjItem.getString(MultiAsinNotificationData.AsinParameters.image.name()));
                intent.putExtra("d." + SingleAsinNotificationData.AdditionalRequiredParameters.imageCta.name(), jsonObjItem.getString(MultiAsinNotificationData.AsinParameters.cta.name()));
                intent.putExtra("d." + SingleAsinNotificationData.AdditionalRequiredParameters.title.name(), jsonObjItem.getString(MultiAsinNotificationData.AsinParameters.title.name()));

                // Each optional parameter is copied under its own enum name inside its own try, so
                // a missing one is skipped without stopping the rest.
                for(SingleAsinNotificationData.OptionalParameters singleAsinOptionalyParameters : SingleAsinNotificationData.OptionalParameters.class.getEnumConstants()){
                    try{
                        intent.putExtra("d." + singleAsinOptionalyParameters.name(), jsonObjItem.getString(singleAsinOptionalyParameters.name()));
                    }catch(Exception ex) {
                        if (DebugSettings.DEBUG_ENABLED) {
                            Log.d(TAG, "All parameters for Single Asin Layout is not present in the incoming data.", ex);
                        }
                    }
                }
            }
        }catch(Exception ex) {
            if (DebugSettings.DEBUG_ENABLED) {
                Log.d(TAG, "JSON data for the layout is not correct", ex);
            }
        }
    }

    /**
     * Change buttons to task specific param
     *
     * @param intent
     * 			which contains d.buttons as extension
     */
    public static void getIntentPopulatedWithButtons(Intent intent) {
        // A null intent is the only failure that escapes, as an IllegalArgumentException thrown
        // before the try.
        if (intent == null) {
            throw new IllegalArgumentException("Intent should not be null");
        }

        try {
            String buttons = intent.getStringExtra("d.buttons");
            // A missing or empty d.buttons extra means there is nothing to convert.
            if (TextUtils.isEmpty(buttons)) {
                return;
            }
            JSONArray json = new JSONArray(buttons);

            // Set first button parameters
            JSONObject jsonObjItem = json.getJSONObject(0);
            // text is required for each button; if it is missing, getString throws and everything
            // after it is skipped. cta and action are copied only when present.
            intent.putExtra("d."
                    + SingleAsinNotificationData.OptionalParameters.primaryButtonText.name(), jsonObjItem.getString(
                    "text"));
            if (jsonObjItem.has("cta")) {
                intent.putExtra("d."
                        + SingleAsinNotificationData.OptionalParameters.primaryButtonCta.name(), jsonObjItem.getString(
                        "cta"));
            }
            if (jsonObjItem.has("action")) {
                intent.putExtra("d."
                        + SingleAsinNotificationData.OptionalParameters.primaryButtonAction.name(), jsonObjItem.getString(
                        "action"));
            }

            // Set second button parameters
            jsonObjItem = json.getJSONObject(1);
            // A payload with only one button fails on getJSONObject(1) just before this, keeping
            // the primary extras and setting no secondary ones. Buttons past the second are
            // ignored.
            intent.putExtra("d."
                    + SingleAsinNotificationData.OptionalParameters.secondaryButtonText.name(), jsonObjItem.getString(
                    "text"));
            if (jsonObjItem.has("cta")) {
                intent.putExtra("d."
                        + SingleAsinNotificationData.OptionalParameters.secondaryButtonCta.name(), jsonObjItem.getString(
                        "cta"));
            }
            if (jsonObjItem.has("action")) {
                intent.putExtra("d."
                        + SingleAsinNotificationData.OptionalParameters.secondaryButtonAction.name(), jsonObjItem.getString(
                        "action"));
            }
        }catch(Exception ex) {
            if (DebugSettings.DEBUG_ENABLED) {
                Log.d(TAG, "JSON data for buttons of the template doen't contains all the fields.", ex);
            }
        }
    }
}
