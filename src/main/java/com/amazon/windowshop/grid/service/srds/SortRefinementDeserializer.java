/*
 * Builds a SortRefinement from a sort JSON object by turning each entry of its "options" array
 * into one sort value.
 */
package com.amazon.windowshop.grid.service.srds;

import com.amazon.windowshop.grid.model.SortRefinement;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Iterator;

public final class SortRefinementDeserializer implements JsonDeserializer<SortRefinement> {
    @Override
    public SortRefinement deserialize(JsonElement src,
                                      Type typeOfT,
                                      JsonDeserializationContext context)
            throws JsonParseException {
        SortRefinement sortRefinement = new SortRefinement();

        // Expects "options" to be present and an array whose entries are objects that each have a
        // "link" object with "url" and "text".
        JsonArray call = src.getAsJsonObject().get("options").getAsJsonArray();
        Iterator<JsonElement> callIt = call.iterator();
        while (callIt.hasNext()) {
            JsonObject ret = callIt.next().getAsJsonObject();
            String option = ret.getAsJsonObject("link").get("url").getAsString();
            // The link URL is passed as both the first and the third argument, and "selected"
            // counts as false when absent. For example, {"link":{"url":"/s?s=p","text":"Price"}}
            // adds ("/s?s=p", "Price", "/s?s=p", false).
            sortRefinement.addValue(
                    option,
                    ret.getAsJsonObject("link").get("text").getAsString(),
                    option,
                    ret.has("selected") && ret.get("selected").getAsBoolean());
        }

        return sortRefinement;
    }
}
