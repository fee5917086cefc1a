/*
 * Gson adapter for untyped values. read walks the token stream recursively: it builds ArrayLists
 * for arrays and LinkedTreeMaps for objects, and it returns strings, booleans, nulls, and numbers
 * as Long or Double according to their text. write reverses this with instanceof checks, recursing
 * into maps and lists, and it writes any other object as the JSON string of its toString.
 */
package com.amazon.mshop.storageservice.util;

import com.google.gson.TypeAdapter;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads stored JSON into maps, lists, strings, booleans and numbers, keeping whole numbers as
 * longs (Gson's own map reading turns every number into a double); writes them back as JSON.
 */
public class MapTypeAdapter extends TypeAdapter<Object> {

    @Override
    public Object read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(read(in));
                }
                in.endArray();
                return list;
            case BEGIN_OBJECT:
                // LinkedTreeMap keeps keys in insertion order; a repeated key overwrites the
                // earlier value.
                Map<String, Object> map = new LinkedTreeMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;
            case STRING:
                return in.nextString();
            case NUMBER:
                // Reading the number as text keeps its exact digits until a type is chosen.
                String number = in.nextString();
                // For example, "12" becomes Long 12, while "12.0" and "1e3" become Double 12.0 and
                // 1000.0. A whole number outside the long range makes Long.parseLong throw
                // NumberFormatException.
                if (number.contains(".") || number.contains("e") || number.contains("E")) {
                    return Double.parseDouble(number);
                }
                return Long.parseLong(number);
            case BOOLEAN:
                return in.nextBoolean();
            case NULL:
                in.nextNull();
                return null;
            default:
                // Reached for tokens such as END_ARRAY, NAME or END_DOCUMENT, when read is called
                // at a position where no value starts.
                throw new IllegalStateException("Unexpected JSON token " + token);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void write(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else if (value instanceof Map) {
            out.beginObject();
            // The unchecked cast assumes String keys. A map with other key types fails with
            // ClassCastException once a key is passed to name().
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                out.name(entry.getKey());
                write(out, entry.getValue());
            }
            out.endObject();
        } else if (value instanceof List) {
            out.beginArray();
            for (Object item : (List<Object>) value) {
                write(out, item);
            }
            out.endArray();
        } else if (value instanceof Boolean) {
            out.value((Boolean) value);
        } else if (value instanceof Number) {
            // Long 5 is written as 5 and reads back as a Long; Double 5.0 is written as 5.0 and
            // reads back as a Double.
            out.value((Number) value);
        } else {
            // Any other type, such as a Character or an enum, is written as its toString text and
            // reads back as a String.
            out.value(value.toString());
        }
    }
}
