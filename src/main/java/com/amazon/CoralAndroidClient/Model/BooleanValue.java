package com.amazon.CoralAndroidClient.Model;

/**
 * Model value for booleans
 */
public class BooleanValue implements Value {
    private boolean mValue;

    public BooleanValue(boolean value) {
        mValue = value;
    }

    /**
     * The no-argument form holds false.
     */
    public BooleanValue() {
        this(false);
    }

    /**
     * Returns the value boolean.
     *
     * @return true if the value is true. false if the value is false.
     */
    public boolean getValue() {
        return mValue;
    }

    /**
     * Converts this object into boolean.
     *
     * @return boolean
     */
    @Override
    public Object toJsonInternal() {
        // The primitive is boxed to a Boolean, so ListValue can put it straight into a JSONArray
        // as JSON true or false.
        return getValue();
    }
}
