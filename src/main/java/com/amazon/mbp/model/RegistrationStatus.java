/*
 * Maps registration state text to enum constants, where each constant's text equals its own name
 * and any lookup that finds no match falls back to UNKNOWN.
 */
package com.amazon.mbp.model;

public enum RegistrationStatus {
    REGISTERED("REGISTERED"),
    FAILED("FAILED"),
    EXPIRED("EXPIRED"),
    INVALID("INVALID"),
    UNKNOWN("UNKNOWN");

    private String mStatusValue;

    RegistrationStatus(String statusValue) {
        mStatusValue = statusValue;
    }

    public String getStatusValue() {
        return mStatusValue;
    }

    private void setStatusValue(String statusValue) {
        mStatusValue = statusValue;
    }

    /**
     * Scans values() with exact, case-sensitive equals, so "registered" yields UNKNOWN rather than
     * REGISTERED.
     */
    public static RegistrationStatus getRegistrationStatus(String statusValue) {
        for (RegistrationStatus s : RegistrationStatus.values()) {
            if (s.getStatusValue().equals(statusValue)) {
                return s;
            }
        }
        // Unmatched text, null included, maps to UNKNOWN, whose value stays "UNKNOWN".
        return RegistrationStatus.UNKNOWN;
    }

}
