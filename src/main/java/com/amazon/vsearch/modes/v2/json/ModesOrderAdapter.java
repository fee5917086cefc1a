/*
 * Parses the modes ordering config, a top-level object keyed by country code in which the
 * "default" key supplies the fallback entry. parseModesOrderDetails turns each country's value
 * into a ModesOrderDetails. read then adds that result to ModesOrder either under the country or
 * as the default.
 */
package com.amazon.vsearch.modes.v2.json;

import android.util.Log;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * <code>TypeAdapter</code> implementation to parse and get
 * <code>ModesOrder</code> out of the unbundled Json response
 */
public class ModesOrderAdapter extends TypeAdapter<ModesOrder> {
    private static final String TAG = ModesOrderAdapter.class.getSimpleName();
    private static final String DEFAULT_COUNTRY = "default";
    private static final String DEFAULT_MODE_ID = "defaultModeId";

    @Override
    public void write(JsonWriter out, ModesOrder value) throws IOException {
        // ModesOrder objects will not be written
        Log.e(TAG, "Exception occurred");
    }

    @Override
    public ModesOrder read(JsonReader in) throws IOException {
        ModesOrder finalModesOrder = new ModesOrder();
        String country;
        in.beginObject();
        while (in.hasNext()) {
            country = in.nextName();
            // Any key that is not "default" is treated as a country, so its value must have the
            // same object shape as the default entry.
            if (!DEFAULT_COUNTRY.equals(country)) {
                finalModesOrder.addCountryBasedModesOrderDetails(country, parseModesOrderDetails(in));
            } else {
                finalModesOrder.addDefaultModesOrderdetailsString(parseModesOrderDetails(in));
            }
        }
        in.endObject();
        return finalModesOrder;
    }

    /**
     * Inside one country's object, "defaultModeId" must be a string and every other key must be an
     * array of strings; anything else makes the reader throw.
     */
    private ModesOrderDetails parseModesOrderDetails(JsonReader in) throws IOException {
        ModesOrderDetails modesOrder = new ModesOrderDetails();
        String jsonkey;
        in.beginObject();
        while (in.hasNext()) {
            jsonkey = in.nextName();
            if (!DEFAULT_MODE_ID.equals(jsonkey)) {
                // Strings from all such arrays go to the same ModesOrderDetails in document order,
                // whatever their key; {"a":["x","y"],"b":["z"]} passes x, y, then z to
                // addModesOrderList.
                in.beginArray();
                while (in.hasNext()) {
                    modesOrder.addModesOrderList(in.nextString());
                }
                in.endArray();
            } else {
                modesOrder.setDefaultModeId(in.nextString());
            }
        }
        in.endObject();
        return modesOrder;
    }
}
