package com.amazon.dee.result.bif;

/**
 * The bucket a Score falls in, from the recognizer's own thresholds.
 */
public enum ConfidenceBin {

    /** Low confidence. */
    LOW,

    /** Medium confidence. */
    MEDIUM,

    /** High confidence. */
    HIGH,
}
