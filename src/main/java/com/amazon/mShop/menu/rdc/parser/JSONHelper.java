/*
 * Converts Gson JSON trees into the menu's raw model types and reads fields from an item's "data"
 * object. An item node is expected to be an object whose "data" member holds its attributes.
 * getDataNodeFromNode finds that member, and the id and minAppVersion getters read strings from
 * it. getRawDataFromDataNode starts a recursive walk in which getPropertyFromJsonElement sends
 * each element to the primitive, object or array converter. The object and array converters call
 * it back for every child and drop JSON nulls.
 */
package com.amazon.mShop.menu.rdc.parser;

import com.amazon.mShop.menu.rdc.model.RawArray;
import com.amazon.mShop.menu.rdc.model.RawData;
import com.amazon.mShop.menu.rdc.model.RawMap;
import com.amazon.mShop.menu.rdc.model.RawProperty;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Defines helper methods for JSON parsing.
 */
public class JSONHelper {
    public static boolean isNull(@Nonnull final JsonObject node, @Nonnull final String key) {
        // True when the key is absent or its value is an explicit JSON null, so callers can treat
        // both cases alike.
        return node.isJsonNull() || !node.has(key) || node.get(key).isJsonNull();
    }

    @Nullable
    public static JsonObject getDataNodeFromNode(@Nullable final JsonElement elem) {
        JsonObject dataObject = null;

        // Yields null when elem is null or not an object, when "data" is missing, or when "data"
        // is not an object; for example, {"data": 5} gives null.
        if (elem != null && elem.isJsonObject()) {
            JsonObject node = elem.getAsJsonObject();

            if (node.has("data")) {
                JsonElement data = node.get("data");

                if (data.isJsonObject()) {
                    dataObject = data.getAsJsonObject();
                }
            }
        }

        return dataObject;
    }

    /**
     * this return null if no id was present
     * @param node JsonObject
     * @return the id of the item (String) or null if non existent
     */
    @Nullable
    public static String getItemIdFromNode(@Nonnull final JsonObject node) {
        String itemId = null;

        JsonObject dataObject = getDataNodeFromNode(node);
        // has only checks that the key exists, so an explicit null or object id reaches
        // getAsString, which Gson does not turn into a null return.
        if (dataObject != null && dataObject.has("id")){
            itemId = dataObject.get("id").getAsString();
        }

        return itemId;
    }

    @Nullable
    public static String getMinSupportedAppVersionFromNode(@Nonnull final JsonObject node) {
        String minAppVersion = null;
        JsonObject dataObject = getDataNodeFromNode(node);
        if (dataObject != null && dataObject.has("minAppVersion")){
            minAppVersion = dataObject.get("minAppVersion").getAsString();
        }

        return minAppVersion;
    }

    @Nonnull
    public static RawData getRawDataFromDataNode(final JsonObject dataNode) {
        RawProperty propertyObj = getPropertyFromJsonElement(dataNode);

        // propertyObj is null only for a JSON null element; a JsonObject dataNode always converts
        // to a MAP property, whose map backs the RawData.
        return propertyObj == null ? new RawData(null) : new RawData(propertyObj.getAsMap());
    }

    @Nonnull
    private static RawProperty getPropertyFromJsonPrimitive(final JsonPrimitive primitive) {
        // Numbers and real booleans are checked first; a string "TRUE" or "false" in any letter
        // case becomes a BOOLEAN, while "yes" stays a STRING.
        if (primitive.isNumber()) {
            return new RawProperty(RawProperty.ItemType.NUMBER, primitive.getAsNumber());
        } else if (primitive.isBoolean()) {
            return new RawProperty(RawProperty.ItemType.BOOLEAN, primitive.getAsBoolean());
        } else {
            String strObj = primitive.getAsString();

            if (strObj != null
                    && (strObj.equalsIgnoreCase("true")
                        || strObj.equalsIgnoreCase("false"))) {
                boolean boolVal = Boolean.parseBoolean(strObj);

                return new RawProperty(RawProperty.ItemType.BOOLEAN, boolVal);
            }

            return new RawProperty(RawProperty.ItemType.STRING, strObj);
        }
    }

    @Nonnull
    private static RawProperty getPropertyFromJsonObject(final JsonObject jsonObject) {
        RawMap dataMap = new RawMap();

        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            RawProperty rawProperty = getPropertyFromJsonElement(entry.getValue());

            // Members whose value is JSON null yield no property and are left out, so
            // {"a":1,"b":null} becomes a map holding only "a".
            if (rawProperty != null) {
                dataMap.put(entry.getKey(), rawProperty);
            }
        }

        return new RawProperty(RawProperty.ItemType.MAP, dataMap);
    }

    @Nonnull
    private static RawProperty getPropertyFromJsonArray(final JsonArray jsonArray) {
        RawArray arrObj = new RawArray();

        for (JsonElement elem : jsonArray) {
            RawProperty rawProperty = getPropertyFromJsonElement(elem);

            // Null elements are skipped rather than kept as placeholders, so [1,null,2] becomes
            // two items and later indices shift down.
            if (rawProperty != null) {
                arrObj.add(rawProperty);
            }
        }

        return new RawProperty(RawProperty.ItemType.ARRAY, arrObj);
    }

    @Nullable
    private static RawProperty getPropertyFromJsonElement(final JsonElement elem) {
        if (elem.isJsonPrimitive()) {
            return getPropertyFromJsonPrimitive(elem.getAsJsonPrimitive());
        }

        if (elem.isJsonObject()) {
            return getPropertyFromJsonObject(elem.getAsJsonObject());
        }

        if (elem.isJsonArray()) {
            return getPropertyFromJsonArray(elem.getAsJsonArray());
        }

        // Only JsonNull reaches this point, since the three checks above cover every other Gson
        // element type.
        return null;
    }
}
