package com.amazon.sics;

/**
 * Priority at which tasks will be executed.
 */
enum Priority {
    /**
     * Values start at 1, not at the ordinal 0, and getValue returns them.
     */
    FIRST(1),
    SECOND(2),
    THIRD(3);

    private final int value;

    private Priority(int value) {
        this.value = value;
    }

    /**
     * Get the value associated with the priority
     * @return Value associated with the priority
     */
    public final int getValue() {
        return value;
    }
}
