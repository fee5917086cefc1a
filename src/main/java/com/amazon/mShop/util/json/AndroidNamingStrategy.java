package com.amazon.mShop.util.json;

import com.google.gson.FieldNamingStrategy;

import java.lang.reflect.Field;

/**
 * Names JSON members after Android-style fields without their "m" prefix: mPageId is written
 * as "pageId". A field without the prefix (origin, mode) keeps its name.
 */
public class AndroidNamingStrategy implements FieldNamingStrategy {

    @Override
    public String translateName(final Field field) {
        final String name = field.getName();
        if (name.length() > 1 && name.charAt(0) == 'm' && Character.isUpperCase(name.charAt(1))) {
            return Character.toLowerCase(name.charAt(1)) + name.substring(2);
        }
        return name;
    }
}
