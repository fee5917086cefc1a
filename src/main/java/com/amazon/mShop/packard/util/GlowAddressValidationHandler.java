/*
 * Copies the address fields of a GlowViewModel's customer intent into a JSON payload. It then
 * sends the payload as the MASH event "glow.customerAddressInfo" with the given context.
 */
package com.amazon.mShop.packard.util;

import android.content.Context;

import com.amazon.mShop.packard.model.CustomerIntentModel;
import com.amazon.mShop.packard.model.GlowViewModel;
import com.amazon.mobile.mash.api.MASHEventPlugin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GlowAddressValidationHandler {

    public void broadcastCustomerAddressInfo(GlowViewModel glowViewModel, Context applicationContext) {
        // Does nothing when the model, its customer intent or the context is null, so callers may
        // pass a model that has no address data.
        if (glowViewModel != null && glowViewModel.getCustomerIntent() != null && applicationContext != null) {
            CustomerIntentModel customerIntentModel = glowViewModel.getCustomerIntent();
            // MASH broadcast of the customer address info
            Map<String, Object> eventPayload = new HashMap<>();
            // Values go into the payload exactly as the getters return them.
            eventPayload.put("addressId", customerIntentModel.getAddressId());
            eventPayload.put("countryCode", customerIntentModel.getCountryCode());
            eventPayload.put("zipCode", customerIntentModel.getZipCode());
            eventPayload.put("city", customerIntentModel.getCity());
            eventPayload.put("state", customerIntentModel.getState());
            eventPayload.put("district", customerIntentModel.getDistrict());
            eventPayload.put("locationType", customerIntentModel.getLocationType());
            MASHEventPlugin.sendMASHEventBroadcast("glow.customerAddressInfo", new JSONObject(eventPayload), applicationContext);
        }
    }
}
