package com.amazon.core.services.debug;

/**
 * Represents a variable whose value might be set or unset.
 */
public interface Variable<T> {
    /**
     * Whether a value is present; check this before relying on getValue.
     */
    boolean isSet();
    T getValue();
}
