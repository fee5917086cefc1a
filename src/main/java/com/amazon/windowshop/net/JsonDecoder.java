/*
 * Base class for turning a gson JsonReader stream into objects. Subclasses decode one value in
 * createFromJsonReader, and createArrayFromJsonReader repeats that for the rest of an array. The
 * static helpers coerce loosely typed tokens to boolean or int, and read any object into a HashMap
 * of Serializable values, with arrays as ArrayList, numbers as Double and JSON null as null. They
 * also map badge objects onto BadgeInfo. JSON_BUNDLE_DECODER copies named members into an Android
 * Bundle. The helpers expect the reader to sit at a value, and they return defaults when the
 * current container has no more values.
 */
package com.amazon.windowshop.net;

import android.os.Bundle;

import com.amazon.mShop.util.Util;
import com.amazon.rio.j2me.client.services.mShop.Badge;
import com.amazon.rio.j2me.client.services.mShop.BadgeInfo;
import com.amazon.rio.j2me.client.services.mShop.HyperText;
import com.amazon.rio.j2me.client.services.mShop.RichMessage;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class JsonDecoder<T> {
    public abstract T createFromJsonReader(JsonReader json) throws IOException;

    /**
     * Decodes each remaining element of the array that the reader is inside; the caller opens and closes the
     * array.
     */
    public List<T> createArrayFromJsonReader(final JsonReader json) throws IOException {
        final List<T> values = new ArrayList<T>();
        while (json.hasNext()) {
            values.add(createFromJsonReader(json));
        }
        return values;
    }

    /**
     * Returns false without consuming anything when the container is exhausted. Strings go through
     * Boolean.parseBoolean, so only "true" in any case gives true and "yes" gives false. Any other
     * token goes through coerceToInt, so 2 gives true and 0.4 truncates to 0 and gives false.
     */
    public static boolean coerceToBoolean(final JsonReader reader) throws IOException {
        boolean value = false;
        if (reader.hasNext()) {
            JsonToken token = reader.peek();

            if (Util.isEqual(token, JsonToken.BOOLEAN)) {
                value = reader.nextBoolean();
            } else if (Util.isEqual(token, JsonToken.STRING)) {
                value = Boolean.parseBoolean(reader.nextString());
            } else {
                value = (coerceToInt(reader) != 0);
            }
        }
        return value;
    }

    /**
     * Numbers are read as double and truncated toward zero, so 3.9 gives 3 and -3.9 gives -3.
     * Values beyond int range clamp to Integer.MAX_VALUE or MIN_VALUE. Null, object and array
     * tokens are skipped and give 0.
     */
    public static int coerceToInt(final JsonReader reader) throws IOException {
        int value = 0;

        if (reader.hasNext()) {
            JsonToken token = reader.peek();

            if (Util.isEqual(token, JsonToken.NUMBER)) {
                value = Double.valueOf(reader.nextDouble()).intValue();
            } else if (Util.isEqual(token, JsonToken.BOOLEAN)) {
                value = reader.nextBoolean() ? 1 : 0;
            } else if (Util.isEqual(token, JsonToken.STRING)) {
                // nextString consumes the token before parsing, so "abc" still leaves the reader
                // past the value and returns 0, while "12.7" gives 12.
                try {
                    String s = reader.nextString();
                    value = Double.valueOf(s).intValue();
                } catch (NumberFormatException nfe) {
                    // do nothing
                }
            } else {
                reader.skipValue();
            }
        }

        return value;
    }

    /**
     * Reads a badge object under the names of BadgeInfo's fields: {"badge": {"type": ..., "meta": message},
     * "prominentMessage": message, "detailedMessage": message}, a message being {"imageUrl": ..., "messages":
     * [{"text": ..., "lineBreak": ...}]}. Consumes the value whenever one is present; anything but an object gives
     * null.
     */
    public static BadgeInfo coerceToBadgeInfo(final JsonReader reader) throws IOException {
        // An exhausted container returns null without consuming anything; a non-object value is
        // skipped so the caller stays in step.
        if (!reader.hasNext()) {
            return null;
        }
        if (!Util.isEqual(reader.peek(), JsonToken.BEGIN_OBJECT)) {
            reader.skipValue();
            return null;
        }
        // Nested objects come back as maps and arrays as lists, so every field below is checked by
        // type before use.
        final Map<String, Serializable> object = readObject(reader);
        final BadgeInfo badgeInfo = new BadgeInfo();
        badgeInfo.prominentMessage = toRichMessage(object.get("prominentMessage"));
        badgeInfo.detailedMessage = toRichMessage(object.get("detailedMessage"));
        // badgeInfo.badge stays unset unless "badge" holds an object; a non-string "type" leaves
        // badge.type null.
        if (object.get("badge") instanceof Map<?, ?>) {
            final Map<?, ?> badgeObject = (Map<?, ?>) object.get("badge");
            final Badge badge = new Badge();
            badge.type = badgeObject.get("type") instanceof String ? (String) badgeObject.get("type") : null;
            badge.meta = toRichMessage(badgeObject.get("meta"));
            badgeInfo.badge = badge;
        }
        return badgeInfo;
    }

    /**
     * Anything but a map gives null. messages is set only when the value is a list, and non-object
     * entries in it are dropped. lineBreak is true only for a JSON boolean true, because the
     * string "true" stays a String here.
     */
    private static RichMessage toRichMessage(final Object value) {
        if (!(value instanceof Map<?, ?>)) {
            return null;
        }
        final Map<?, ?> object = (Map<?, ?>) value;
        final RichMessage message = new RichMessage();
        message.imageUrl = object.get("imageUrl") instanceof String ? (String) object.get("imageUrl") : null;
        if (object.get("messages") instanceof List<?>) {
            message.messages = new ArrayList<HyperText>();
            for (final Object entry : (List<?>) object.get("messages")) {
                if (entry instanceof Map<?, ?>) {
                    final HyperText text = new HyperText();
                    text.text = ((Map<?, ?>) entry).get("text") instanceof String ? (String) ((Map<?, ?>) entry).get("text") : null;
                    text.lineBreak = Boolean.TRUE.equals(((Map<?, ?>) entry).get("lineBreak"));
                    message.messages.add(text);
                }
            }
        }
        return message;
    }

    /**
     * JsonReader doesn't have a way to interpolate general java objects.  This stands well
     * enough in for our purposes.
     */
    private static Serializable readValue(final JsonReader reader) throws IOException {
        // Recursive counterpart of readObject: [1, "a", null] becomes an ArrayList of 1.0, "a" and
        // null, and nested objects become HashMaps.
        Serializable o = null;
        switch (reader.peek()) {
            case BEGIN_ARRAY:
                ArrayList<Serializable> list = new ArrayList<Serializable>();
                reader.beginArray();
                while (reader.hasNext()) {
                    switch (reader.peek()) {
                        case BEGIN_ARRAY:
                        case BEGIN_OBJECT:
                        case BOOLEAN:
                        case NULL:
                        case NUMBER:
                        case STRING:
                            list.add(readValue(reader));
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
                reader.endArray();
                o = list;
                break;
            case BEGIN_OBJECT:
                o = readObject(reader);
                break;
            case BOOLEAN:
                o = reader.nextBoolean();
                break;
            case NULL:
                // nextNull must consume the token, or the caller's loop would see the same null
                // again; o stays null.
                reader.nextNull();
                break;
            case NUMBER:
                o = reader.nextDouble();
                break;
            case STRING:
                o = reader.nextString();
                break;
            default:
                reader.skipValue();
                break;
        }

        return o;
    }

    /**
     * The reader must be at BEGIN_OBJECT, or beginObject throws. Each value is stored under the
     * last name read, and the name is then cleared. A repeated key keeps its last value.
     */
    public static HashMap<String, Serializable> readObject(final JsonReader reader)
            throws IOException {
        HashMap<String, Serializable> entries = new HashMap<String, Serializable>();
        String name = null;

        reader.beginObject();

        while (reader.hasNext()) {
            switch (reader.peek()) {
                case NAME:
                    name = reader.nextName();
                    break;
                case BEGIN_ARRAY:
                case BEGIN_OBJECT:
                case BOOLEAN:
                case NULL:
                case NUMBER:
                case STRING:
                    entries.put(name, readValue(reader));
                    name = null;
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }

        reader.endObject();

        return entries;
    }

    /**
     * Lenient decoder that reads members of the current container until it ends, and stops early,
     * without consuming, at any token that is neither a name nor a value. An unnamed object is
     * flattened into the bundle, so a response [{"a":1},{"a":2,"b":3}] passed in by JsonFetcher
     * yields a=2.0 and b=3.0. An unnamed non-object value is stored under a null key.
     */
    public static final JsonDecoder<Bundle> JSON_BUNDLE_DECODER = new JsonDecoder<Bundle>() {
        @SuppressWarnings("unchecked")
        @Override
        public Bundle createFromJsonReader(final JsonReader reader) throws IOException {
            reader.setLenient(true);

            Bundle bundle = new Bundle();
            String name = null;

            while (reader.hasNext()) {

                JsonToken token = reader.peek();

                switch (token) {
                    case NAME:
                        name = reader.nextName();
                        break;
                    case BEGIN_ARRAY:
                    case BEGIN_OBJECT:
                    case BOOLEAN:
                    case NULL:
                    case NUMBER:
                    case STRING:
                        Serializable s = readValue(reader);
                        // The unchecked cast holds because readValue builds objects only through
                        // readObject, whose keys are Strings.
                        if (name == null && s instanceof Map<?, ?>) {
                            // an unnamed object is flattened into the bundle
                            Map<String, Serializable> map = (Map<String, Serializable>) s;
                            for (String key : map.keySet()) {
                                bundle.putSerializable(key, map.get(key));
                            }
                        } else {
                            bundle.putSerializable(name, s);
                            name = null;
                        }
                        break;
                    default:
                        return bundle;
                }
            }

            return bundle;
        }
    };
}
