package com.amazon.bundle.store.constants;

/**
 * When a downloaded bundle is loaded.
 */
public enum LoadBundleFrequency {
    MANUAL(0),
    IMMEDIATE(1),
    ON_APP_START(2),
    ON_APP_RESUME(3);

    private final int value;

    LoadBundleFrequency(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * @return the frequency of the value, or null if the value names none
     */
    public static LoadBundleFrequency getLoadBundleFrequency(Integer value) {
        if (value != null) {
            for (LoadBundleFrequency frequency : values()) {
                if (frequency.value == value) {
                    return frequency;
                }
            }
        }
        return null;
    }
}
