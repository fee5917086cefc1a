/*
 * Stand-in for the repackaged Jackson 1 type reference (com.amazon.org.codehaus.jackson, no registry serves this
 * package): captures the generic type of an anonymous subclass, as Jackson's own does.
 */
package com.amazon.org.codehaus.jackson.type;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeReference<T> {

    private final Type mType;

    protected TypeReference() {
        mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return mType;
    }
}
