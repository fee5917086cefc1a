/*
 * Turns the StyleSnap config object into one map of sections and hands it to
 * StyleSnapDetails.setElementsList. read picks out four top-level keys (header, failurePage,
 * cardList and imageCompressionFactor), gives each to its own parser, and skips every other value
 * whole. Each parser consumes exactly its own value from the shared JsonReader and leaves the
 * reader before the next name, so the loop in read can continue. The stored values are nested maps
 * and lists of strings under their JSON key.
 */
package com.amazon.vsearch.modes.v2.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * <code>TypeAdapter</code> implementation to parse and get
 * <code>StyleSnapDetails</code> out of the unbundled Json response
 */
public class StyleSnapAdapter extends TypeAdapter<StyleSnapDetails> {

    private static final String HEADER = "header";
    private static final String IMAGELIST = "imageList";
    private static final String FAILURE_PAGE = "failurePage";
    private static final String EXPLORE_LOOKS = "exploreLooks";
    private static final String CARDLIST = "cardList";
    private static final String CARDTYPE = "cardType";
    private static final String IMAGE_COMPRESSION = "imageCompressionFactor";

    @Override
    public void write(JsonWriter out, StyleSnapDetails value) throws IOException {
        // StyleSnapDetails objects will not be written
    }

    /**
     * A missing key in the result map means that section was absent from the JSON, and a repeated
     * section key replaces the value parsed earlier.
     */
    @Override
    public StyleSnapDetails read(JsonReader in) throws IOException {
        StyleSnapDetails styleSnapObject = new StyleSnapDetails();
        Map<String, Object> styleSnapDetails = new HashMap<String, Object>();
        String jsonKey;
        in.beginObject();
        while (in.hasNext()) {
            jsonKey = in.nextName();
            if (HEADER.equals(jsonKey)) {
                Map<String, Object> headerDetails = parseHeaderDetails(in);
                styleSnapDetails.put(jsonKey, headerDetails);
            } else if (FAILURE_PAGE.equals(jsonKey)) {
                // The parsers return Object, so these casts are unchecked; at runtime the values
                // are HashMap instances holding strings, lists or further maps.
                Map<String, Object> failureDetails = (Map<String, Object>) parseFailurePageDetails(in);
                styleSnapDetails.put(jsonKey, failureDetails);
            } else if (CARDLIST.equals(jsonKey)) {
                Map<String, Object> cards = (Map<String, Object>) parseCardDetails(in);
                styleSnapDetails.put(jsonKey, cards);
            } else if (IMAGE_COMPRESSION.equals(jsonKey)) {
                Map<String, String> imgComp = (Map<String, String>) parseImageCompressionFactor(in);
                styleSnapDetails.put(jsonKey, imgComp);
            } else {
                in.skipValue();
            }
        }
        in.endObject();
        styleSnapObject.setElementsList(styleSnapDetails);
        return styleSnapObject;
    }

    /**
     * imageList becomes a List of strings, and every other header key must have a string value.
     * One list is created per header, so a repeated imageList key appends to it rather than
     * starting a new list.
     */
    private Map<String, Object> parseHeaderDetails(JsonReader in) throws IOException {
        Map<String, Object> headerDetails = new HashMap<String, Object>();
        List<String> imageList = new LinkedList<String>();
        String jsonKey;

        in.beginObject();
        while (in.hasNext()) {
            jsonKey = in.nextName();
            if (IMAGELIST.equals(jsonKey)) {
                in.beginArray();
                while (in.hasNext()) {
                    imageList.add(in.nextString());
                }
                in.endArray();
                headerDetails.put(jsonKey, imageList);
            } else {
                headerDetails.put(jsonKey, in.nextString());
            }
        }
        in.endObject();

        return headerDetails;
    }

    /**
     * Expects a flat object; a nested object or array as a value makes nextString throw.
     */
    private Object parseFailurePageDetails(JsonReader in) throws IOException {
        Map<String, String> failurePageDetails = new HashMap<String, String>();

        in.beginObject();
        while (in.hasNext()) {
            String key = in.nextName();
            String value = in.nextString();
            failurePageDetails.put(key, value);
        }
        in.endObject();

        return failurePageDetails;
    }

    /**
     * Reads an array of card objects into a map keyed by each card's cardType. A card whose
     * cardType matches an earlier card replaces it, and a card without a cardType is stored under
     * a null key, which HashMap allows.
     */
    private Object parseCardDetails(JsonReader in) throws IOException {
        Map<String, Object> cards = new HashMap<String, Object>();
        in.beginArray();
        while (in.hasNext()) {
            in.beginObject();
            String cardType = null;
            Map<String, Object> cardDetails = new HashMap<String, Object>();
            while (in.hasNext()) {
                String key = in.nextName();
                if (key.equals(CARDTYPE)) {
                    cardType = in.nextString();
                } else if (key.equals(EXPLORE_LOOKS)) {
                    in.beginArray();
                    List<Map<String,Object>> exploreLooks = new LinkedList<Map<String, Object>>();

                    while(in.hasNext()){
                        in.beginObject();
                        Map<String,Object> look=new HashMap<String, Object>();
                        while(in.hasNext()){
                            look.put(in.nextName(),in.nextString());
                        }
                        exploreLooks.add(look);
                        in.endObject();
                    }
                    cardDetails.put(key,(Object)exploreLooks);
                    in.endArray();
                } else {
                    cardDetails.put(key, in.nextString());
                }
            }
            cards.put(cardType, cardDetails);
            in.endObject();
        }
        in.endArray();
        return cards;
    }

    /**
     * Has the same flat string-to-string shape as the failure page; for example {"low":"0.5"} maps
     * "low" to "0.5".
     */
    private Object parseImageCompressionFactor(JsonReader in) throws IOException {
        Map<String, String> imgCompValues = new HashMap<String, String>();
        in.beginObject();
        while (in.hasNext()) {
            String key = in.nextName();
            String value = in.nextString();
            imgCompValues.put(key, value);
        }
        in.endObject();
        return imgCompValues;
    }
}
