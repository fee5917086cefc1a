/*
 * Keeps untyped values in a key-to-object map filled by put and reads them back as boolean, long
 * or int, converting String or Double values, and returning the caller's default when the key is
 * absent or a cast fails, which is logged through Utils.d.
 */
package com.amazon.windowshop.storepicker;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds config values by key.
 */
public class Config implements Serializable {

    Map<String, Object> mValues = new HashMap<String, Object>();
    
    public void put(String key, Object value) {
        mValues.put(key, value);
    }
    
    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            if(mValues.containsKey(key)) {
                Object obj = mValues.get(key);
                // Boolean.valueOf yields true only for "true" in any letter case, so "yes" reads
                // as false.
                if(obj instanceof String)
                    return Boolean.valueOf((String) obj);
                return ((Boolean)obj).booleanValue();
            }
        } catch(ClassCastException ex) {
            Utils.d(String.format("Error casting bool %s. Exception: %S", key, ex.toString()));
        }
        return defaultValue;
    }
    
    public long getLong(String key, long defaultValue) {
        try {
            if(mValues.containsKey(key)) {
                Object obj = mValues.get(key);
                // Truncates toward zero, e.g. 3.9 gives 3 and -3.9 gives -3.
                if(obj instanceof Double)
                    return ((Double) obj).longValue();
                // A stored Integer fails this cast, so the catch returns the default.
                return ((Long)obj).longValue();
            }
        } catch(ClassCastException ex) {
            Utils.d(String.format("Error casting long %s. Exception: %S", key, ex.toString()));
        }
        return defaultValue;
    }
    
    public int getInteger(String key, int defaultValue) {
        try {
            if(mValues.containsKey(key)) {
                Object obj = mValues.get(key);
                if(obj instanceof Double)
                    return ((Double) obj).intValue();
                // Likewise a stored Long fails here and yields the default rather than being
                // narrowed.
                return ((Integer)obj).intValue();
            }
        } catch(ClassCastException ex) {
            Utils.d(String.format("Error casting integer %s. Exception: %S", key, ex.toString()));
        }
        return defaultValue;
    }
}
