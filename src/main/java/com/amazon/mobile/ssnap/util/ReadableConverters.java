package com.amazon.mobile.ssnap.util;

import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts between the React Native bridge types, <code>org.json</code> types,
 * Java collections and {@link Bundle}s.
 */
public class ReadableConverters {
    private ReadableConverters() {
        // Uninstantiable.
    }

    /**
     * Converts a JS object (given as a Map from names to values) into its
     * native equivalent ({@link java.util.HashMap HashMap} for JSON objects and
     * {@link java.util.ArrayList ArrayList} for lists). {@code null} maps to
     * {@code null}; null values are kept as {@code null} entries.
     *
     * <p>Transitively converts all sub-objects.
     */
    @Nullable
    public static HashMap<String, Object> toHashMap(@Nullable ReadableMap arg) {
        // Iteration follows the key iterator. A ReadableType outside the handled cases throws
        // IllegalArgumentException and abandons the whole conversion.
        HashMap<String, Object> retval;

        if (arg == null) {
            retval = null;
        } else {
            ReadableMapKeySetIterator keyIter = arg.keySetIterator();

            retval = new HashMap<>();

            while (keyIter.hasNextKey()) {
                String key = keyIter.nextKey();
                switch (arg.getType(key)) {
                    // A null value keeps its key with a null entry, so containsKey stays true.
                    case Null:
                        retval.put(key, null);
                        break;
                    case Boolean:
                        retval.put(key, arg.getBoolean(key));
                        break;
                    case Number:
                        // Numbers are always doubles, but Java isn't smart enough to
                        // figure out the correct type automatically, so feed it a
                        // value typed as a Double.
                        retval.put(key, arg.getDouble(key));
                        break;
                    case String:
                        retval.put(key, arg.getString(key));
                        break;
                    // Nested maps and arrays recurse, so the result holds only HashMap, ArrayList,
                    // Double, Boolean, String and null.
                    case Map:
                        retval.put(key, toHashMap(arg.getMap(key)));
                        break;
                    case Array:
                        retval.put(key, toArrayList(arg.getArray(key)));
                        break;
                    default:
                        throw new IllegalArgumentException(
                                "Could not convert object with key: " + key + ".");
                }
            }
        }

        return retval;
    }

    /**
     * Converts a JS array (given as a ReadableArray) into its native equivalent
     * ({@link java.util.HashMap HashMap} for JSON objects and
     * {@link java.util.ArrayList ArrayList} for lists). {@code null} maps to
     * {@code null}; null elements are kept as {@code null} entries.
     *
     * <p>Transitively converts all sub-objects.
     */
    @Nullable
    public static ArrayList<Object> toArrayList(@Nullable ReadableArray arg) {
        final ArrayList<Object> retval;

        if (arg == null) {
            retval = null;
        } else {
            int len = arg.size();
            // Sized to len up front, since every index adds exactly one element.
            retval = new ArrayList<>(len);

            for (int i = 0; i < len; ++i) {
                switch (arg.getType(i)) {
                    case Null:
                        retval.add(null);
                        break;
                    case Boolean:
                        retval.add(arg.getBoolean(i));
                        break;
                    case Number:
                        // Numbers are always doubles, but Java isn't smart enough to
                        // figure out the correct type automatically, so feed it a
                        // value typed as a Double.
                        retval.add(arg.getDouble(i));
                        break;
                    case String:
                        retval.add(arg.getString(i));
                        break;
                    case Map:
                        retval.add(toHashMap(arg.getMap(i)));
                        break;
                    case Array:
                        retval.add(toArrayList(arg.getArray(i)));
                        break;
                    default:
                        throw new IllegalArgumentException(
                                "Could not convert object at index: " + i + ".");
                }
            }
        }

        return retval;
    }

    /**
     * Converts a <code>ReadableMap</code> into a <code>JSONObject</code>.
     *
     * @param arg The <code>ReadableMap</code> to convert.
     * @return The resulting <code>JSONObject</code>.
     * @throws JSONException If conversion fails.
     */
    @Nullable
    public static JSONObject toJSONObject(@Nullable ReadableMap arg) throws JSONException {
        final JSONObject retval;

        if (arg == null) {
            retval = null;
        } else {
            retval = new JSONObject();
            ReadableMapKeySetIterator keyIter = arg.keySetIterator();

            while (keyIter.hasNextKey()) {
                String key = keyIter.nextKey();
                ReadableType type = arg.getType(key);
                switch (type) {
                    // JSONObject.NULL keeps the key present; putting a plain null would remove it
                    // instead.
                    case Null:
                        retval.put(key, JSONObject.NULL);
                        break;
                    case Boolean:
                        retval.put(key, arg.getBoolean(key));
                        break;
                    case Number:
                        // Numbers are always doubles, but Java isn't smart enough to
                        // figure out the correct type automatically, so feed it a
                        // value typed as a Double.
                        retval.put(key, arg.getDouble(key));
                        break;
                    case String:
                        retval.put(key, arg.getString(key));
                        break;
                    case Map:
                        retval.put(key, toJSONObject(arg.getMap(key)));
                        break;
                    case Array:
                        retval.put(key, toJSONArray(arg.getArray(key)));
                        break;
                    default:
                        throw new IllegalArgumentException(
                                "Could not convert object with key: " + key + ".");

                }
            }
        }

        return retval;
    }

    /**
     * Converts a <code>ReadableArray</code> into a <code>JSONArray</code>.
     *
     * @param arg The <code>ReadableArray</code> to convert.
     * @return The resulting <code>JSONArray</code>.
     * @throws JSONException If conversion fails.
     */
    @Nullable
    private static JSONArray toJSONArray(@Nullable ReadableArray arg) throws JSONException {
        final JSONArray retval;

        if (arg == null) {
            retval = null;
        } else {
            retval = new JSONArray();

            for (int i = 0; i < arg.size(); ++i) {
                switch (arg.getType(i)) {
                    case Null:
                        retval.put(JSONObject.NULL);
                        break;
                    case Boolean:
                        retval.put(arg.getBoolean(i));
                        break;
                    case Number:
                        // Numbers are always doubles, but Java isn't smart enough to
                        // figure out the correct type automatically, so feed it a
                        // value typed as a Double.
                        retval.put(arg.getDouble(i));
                        break;
                    case String:
                        retval.put(arg.getString(i));
                        break;
                    case Map:
                        retval.put(toJSONObject(arg.getMap(i)));
                        break;
                    case Array:
                        retval.put(toJSONArray(arg.getArray(i)));
                        break;
                    default:
                        throw new IllegalArgumentException(
                                "Could not convert object at index: " + i + ".");
                }
            }
        }
        return retval;
    }

    /**
     * Converts a JSONObject into a WritableMap.
     * @param arg JSONObject to convert
     * @return In-bridge object.
     * @throws JSONException
     */
    @Nullable
    public static WritableMap toWritableMap(@Nullable JSONObject arg) throws JSONException {
        final WritableMap retval;

        if (arg == null) {
            retval = null;
        } else {
            retval = Arguments.createMap();
            Iterator<String> keys = arg.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                Object value = arg.get(key);
                // The checks run in this order, so an Integer stays an int. Only types matched by
                // none of them reach the toString fallback.
                if (value instanceof JSONObject) {
                    retval.putMap(key, toWritableMap((JSONObject) value));
                } else if (value instanceof JSONArray) {
                    retval.putArray(key, toWritableArray((JSONArray) value));
                } else if (value instanceof Boolean) {
                    retval.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    retval.putInt(key, (Integer) value);
                } else if (value instanceof Double) {
                    retval.putDouble(key, (Double) value);
                } else if (value instanceof Long) {
                    retval.putDouble(key, ((Long) value).doubleValue());
                } else if (value instanceof String) {
                    retval.putString(key, (String) value);
                } else if (!arg.isNull(key)) { // Don't throw exception for type:'null'
                    retval.putString(key, (value.toString()));
                } else {
                    retval.putNull(key);
                }
            }
        }
        return retval;
    }

    /**
     * Converts a JSONArray into a WritableArray.
     * @param arg JSONArray to convert
     * @return In-bridge object.
     * @throws JSONException
     */
    @Nullable
    public static WritableArray toWritableArray(@Nullable JSONArray arg) throws JSONException {
        final WritableArray retval;

        if (arg == null) {
            retval = null;
        } else {
            retval = Arguments.createArray();
            // Uses the same type order and conversions as toWritableMap, applied to each element.
            for(int i = 0; i < arg.length(); i++) {
                Object value = arg.get(i);
                if (value instanceof JSONObject) {
                    retval.pushMap(toWritableMap((JSONObject) value));
                } else if (value instanceof JSONArray) {
                    retval.pushArray(toWritableArray((JSONArray) value));
                } else if (value instanceof Boolean) {
                    retval.pushBoolean((Boolean) value);
                } else if (value instanceof Integer) {
                    retval.pushInt((Integer) value);
                } else if (value instanceof Double) {
                    retval.pushDouble((Double) value);
                } else if (value instanceof Long) {
                    // As in toWritableMap, values above 2^53 lose precision here.
                    retval.pushDouble(((Long) value).doubleValue());
                } else if (value instanceof String) {
                    retval.pushString((String) value);
                } else if (!arg.isNull(i)) { // Don't throw exception for type:'null'
                    retval.pushString(value.toString());
                } else {
                    retval.pushNull();
                }
            }
        }
        return retval;
    }

    /**
     * Converts a JS object (given as a Map from names to values) into its
     * native Bundle equivalent, storing each value as a Serializable.
     * {@code null} maps to {@code null}.
     *
     * <p>Transitively converts all sub-objects.
     */
    @Nullable
    public static Bundle toBundle(@Nullable final ReadableMap arg) {
        final Bundle retval;

        if (arg == null) {
            retval = null;
        } else {
            retval =  new Bundle();
            final Map<String, Object> map = toHashMap(arg);
            // Every value toHashMap yields (null, Boolean, Double, String, HashMap, ArrayList) is
            // Serializable, so this cast holds, including for nested maps and lists.
            for (Map.Entry<String, Object> e : map.entrySet()) {
                retval.putSerializable(e.getKey(), (Serializable) e.getValue());
            }
        }

        return retval;
    }
}
