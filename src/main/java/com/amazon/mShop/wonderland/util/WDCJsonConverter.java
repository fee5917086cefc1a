/*
 * Converts a JSON object, given as text or as a JSONObject, into an Android Bundle by walking its
 * keys and handing each value to a setter looked up by the value's exact runtime class. Nested
 * objects become nested Bundles, and arrays become string lists or Bundle lists, with the array
 * setter calling back into the converter for object elements. Nulls, values whose class has no
 * setter, and values whose setter throws are skipped, so the result holds what could be converted
 * rather than failing as a whole.
 */
package com.amazon.mShop.wonderland.util;

import android.os.Bundle;

import com.amazon.mShop.util.DebugUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is to parse the JSON command string and turn it into Bundle object
 */
public class WDCJsonConverter {

    public static final String TAG = WDCJsonConverter.class.getSimpleName();

    /**
     * Stores one JSON value on the bundle; the converter argument lets a setter recurse into
     * nested objects.
     */
    public interface Setter {
        public void setOnBundle(Bundle bundle, String key, Object value, WDCJsonConverter converter) throws JSONException;
    }

    /**
     * Keyed by exact class and filled once in the static block; lookups use getClass, so a
     * subclass or any other Number type finds no entry.
     */
    private static final HashMap<Class, Setter> SETTERS = new HashMap<>();

    static {
        SETTERS.put(Boolean.class, new Setter() {
            @Override
            public void setOnBundle(final Bundle bundle, final String key, final Object value, WDCJsonConverter converter) throws JSONException {
                bundle.putBoolean(key, (Boolean) value);
            }
        });

        SETTERS.put(Integer.class, new Setter() {
            @Override
            public void setOnBundle(final Bundle bundle, final String key, final Object value, WDCJsonConverter converter) throws JSONException {
                bundle.putInt(key, (Integer) value);
            }
        });

        SETTERS.put(Long.class, new Setter() {
            @Override
            public void setOnBundle(final Bundle bundle, final String key, final Object value, WDCJsonConverter converter) throws JSONException {
                bundle.putLong(key, (Long) value);
            }
        });

        SETTERS.put(Double.class, new Setter() {
            @Override
            public void setOnBundle(final Bundle bundle, final String key, final Object value, WDCJsonConverter converter) throws JSONException {
                bundle.putDouble(key, (Double) value);
            }
        });

        SETTERS.put(String.class, new Setter() {
            @Override
            public void setOnBundle(final Bundle bundle, final String key, final Object value, WDCJsonConverter converter) throws JSONException {
                bundle.putString(key, (String) value);
            }
        });
        SETTERS.put(String[].class, new Setter() {
            @Override
            public void setOnBundle(final Bundle bundle, final String key, final Object value, WDCJsonConverter converter) throws JSONException {
                // String arrays are ignored
            }
        });
        SETTERS.put(JSONArray.class, new Setter() {
            @Override
            public void setOnBundle(final Bundle bundle, final String key, final Object value, WDCJsonConverter converter) throws JSONException {
                JSONArray arr = (JSONArray) value;
                ArrayList<String> list = new ArrayList<String>();
                ArrayList<Bundle> bundles = new ArrayList<Bundle>();
                // An empty array still produces an empty string list, so readers find the key with
                // no elements rather than no key.
                if (arr.length() == 0) {
                    bundle.putStringArrayList(key, list);
                } else {
                    for (int i = 0; i < arr.length(); i++) {
                        Object element = arr.get(i);

                        // String elements go to the string list and object elements are converted
                        // to Bundles; numbers, booleans, nulls and nested arrays are dropped.
                        if (element instanceof String) {
                            list.add((String) element);
                        } else if (element instanceof JSONObject) {
                            bundles.add(converter.convertToBundle((JSONObject) element));
                        }
                    }
                    if (list.size() > 0) {
                        bundle.putStringArrayList(key, list);
                    }
                    if (bundles.size() > 0) {
                        bundle.putParcelableArrayList(key, bundles);
                    }
                }
            }
        });
    }

    public WDCJsonConverter() {
    }

    public Bundle convertToBundle(final JSONObject jsonObject) throws JSONException {
        final Bundle bundle = new Bundle();
        Iterator<String> keys = jsonObject.keys();

        while (keys.hasNext()) {
            String key = keys.next();

            Object object = jsonObject.get(key);
            // JSONObject.NULL marks an explicit JSON null, which differs from a Java null, so both
            // are checked and such keys are left out.
            if (object == null || object == JSONObject.NULL) {
                continue;
            }
            if (object instanceof JSONObject) {
                // Handled here rather than through SETTERS, recursing so {"a":{"b":1}} yields a
                // bundle whose "a" entry is a bundle holding "b".
                bundle.putBundle(key, convertToBundle((JSONObject) object));
                continue;
            }

            try {
                Setter setter = SETTERS.get(object.getClass());
                if (setter != null) {
                    setter.setOnBundle(bundle, key, object, this);
                }
            } catch (Exception ex) {
                // values that cannot be set are skipped
            }
        }

        return bundle;
    }

    public Bundle convertStringToBundle(final String jsonStr) {
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // The assignment runs only after conversion succeeds, so on malformed text the method
            // returns the empty bundle created above and never null.
            bundle = convertToBundle(jsonObj);
        } catch (Exception e) {
            DebugUtil.Log.e(TAG, "Cannot convert JSON to Bundle", e);
        }
        return bundle;
    }

}
