/*
 * Turns a JSON answer into model objects by reflection. parse reads the text, convert dispatches
 * on the target Java type, and object builds a bean and passes each key's value, converted
 * recursively, to the matching one-argument setter. Lists take their item type from the setter's
 * generic parameter. Any JSON or runtime error ends as an IOException from parse.
 */
package com.amazon.searchapp.retailsearch.client.web;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a service's JSON answer into the search model: each key of an object goes to the setter of
 * the same name ("displayAlias" to setDisplayAlias). A model interface (package ...model) is read
 * into its entity class (package ...entity, name + "Entity"). Keys without a setter are skipped;
 * with validation on, a value of the wrong kind is an error, otherwise it is skipped too.
 */
public class ObjectParser {

    /**
     * When true, a key whose value cannot be converted or passed to its setter fails the whole
     * parse; when false, that key is left unset.
     */
    private final boolean validateObjects;

    public ObjectParser(final boolean validateObjects) {
        this.validateObjects = validateObjects;
    }

    public <T> T parse(final InputStream stream, final Class<T> type) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        for (int n; (n = stream.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return parse(bytes.toString("UTF-8"), type);
    }

    public <T> T parse(final String json, final Class<T> type) throws IOException {
        try {
            final Object value = new JSONTokener(json).nextValue();
            return type.cast(convert(value, type, null));
        } catch (JSONException | RuntimeException e) {
            throw new IOException("Cannot read " + type.getSimpleName() + ": " + e.getMessage(), e);
        }
    }

    private Object convert(final Object value, final Class<?> type, final Type generic) throws IOException {
        // Both Java null and JSON null give null. A primitive setter handed null then throws
        // IllegalArgumentException, which object treats as a bad value.
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (type == String.class) {
            return String.valueOf(value);
        }
        if (type == int.class || type == Integer.class) {
            // number parses text values as double, so "12" and 12.9 both give 12 here, because
            // intValue truncates.
            return number(value).intValue();
        }
        if (type == long.class || type == Long.class) {
            return number(value).longValue();
        }
        if (type == double.class || type == Double.class) {
            return number(value).doubleValue();
        }
        if (type == float.class || type == Float.class) {
            return number(value).floatValue();
        }
        if (type == boolean.class || type == Boolean.class) {
            // A non-boolean value is true only when its text is true, ignoring case; "1" or "yes"
            // give false.
            return value instanceof Boolean ? value : Boolean.valueOf(String.valueOf(value));
        }
        if (List.class.isAssignableFrom(type)) {
            final JSONArray array = (JSONArray) value;
            final Type item = generic instanceof ParameterizedType
                    ? ((ParameterizedType) generic).getActualTypeArguments()[0] : String.class;
            final List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.opt(i), raw(item), item));
            }
            return list;
        }
        if (Map.class.isAssignableFrom(type)) {
            final JSONObject object = (JSONObject) value;
            final Map<String, Object> map = new LinkedHashMap<String, Object>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                final String key = keys.next();
                // Map values are kept as text: a nested object or array becomes its JSON string.
                map.put(key, object.isNull(key) ? null : String.valueOf(object.opt(key)));
            }
            return map;
        }
        // Anything else must be a JSON object. A mismatch raises ClassCastException, which object
        // catches for a nested value and parse catches at the top.
        return object((JSONObject) value, type);
    }

    private Object object(final JSONObject json, final Class<?> type) throws IOException {
        final Object target;
        try {
            target = implementation(type).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IOException("Cannot create " + type.getName(), e);
        }
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            final String key = keys.next();
            // Keys with no setter on the created class are dropped silently, whatever the
            // validation flag.
            final Method setter = setter(target.getClass(), key);
            if (setter == null) {
                continue;
            }
            try {
                setter.invoke(target, convert(json.opt(key), setter.getParameterTypes()[0],
                        setter.getGenericParameterTypes()[0]));
            } catch (ClassCastException | ReflectiveOperationException | IllegalArgumentException e) {
                // NumberFormatException, an IllegalArgumentException, lands here too. An
                // IOException from a nested object, such as a missing entity class, still
                // propagates.
                if (validateObjects) {
                    throw new IOException("Bad value for " + key + " in " + type.getSimpleName(), e);
                }
            }
        }
        return target;
    }

    private static Class<?> implementation(final Class<?> type) throws IOException {
        if (!type.isInterface()) {
            return type;
        }
        // Example: com.x.model.Product becomes com.x.entity.ProductEntity; a name without .model.
        // only gets Entity appended.
        final String name = type.getName().replace(".model.", ".entity.") + "Entity";
        try {
            return Class.forName(name, true, type.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IOException("No entity class for " + type.getName(), e);
        }
    }

    private static Method setter(final Class<?> type, final String key) {
        // Example: the key displayAlias looks for setDisplayAlias. An empty key makes charAt
        // throw, which parse reports as an IOException.
        final String name = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
        for (Method m : type.getMethods()) {
            // Only public methods, inherited ones included, are searched. With overloads, the
            // first one getMethods returns wins, and Java does not fix that order.
            if (m.getName().equals(name) && m.getParameterTypes().length == 1) {
                return m;
            }
        }
        return null;
    }

    private static Class<?> raw(final Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }

    private static Number number(final Object value) {
        return value instanceof Number ? (Number) value : Double.valueOf(String.valueOf(value));
    }
}
