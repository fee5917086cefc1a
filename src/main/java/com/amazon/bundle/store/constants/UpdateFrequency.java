package com.amazon.bundle.store.constants;

/**
 * When the bundle store checks for an updated bundle.
 */
public enum UpdateFrequency {
    APP_START(0),
    APP_RESUME(1),
    MANUAL(2);

    private final int value;

    UpdateFrequency(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * @return the frequency of the value, or null if the value names none
     */
    public static UpdateFrequency getFrequency(Integer value) {
        if (value != null) {
            for (UpdateFrequency frequency : values()) {
                if (frequency.value == value) {
                    return frequency;
                }
            }
        }
        return null;
    }
}
