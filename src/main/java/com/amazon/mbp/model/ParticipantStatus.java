package com.amazon.mbp.model;

/**
 * Status of a beta program participant. Unrecognized values map to UNKNOWN.
 */
public enum ParticipantStatus {
    ACTIVE("ACTIVE"),
    /**
     * Matches only the literal text "UNRECOGNIZED"; other unknown text maps to UNKNOWN instead.
     */
    UNRECOGNIZED("UNRECOGNIZED"),
    DEACTIVE("DEACTIVE"),
    UNKNOWN("UNKNOWN");

    private String mStatusValue;

    ParticipantStatus(String statusValue) {
        mStatusValue = statusValue;
    }

    public String getStatusValue() {
        return mStatusValue;
    }

    private void setStatusValue(String statusValue) {
        mStatusValue = statusValue;
    }

    /**
     * Matching is exact and case-sensitive, checking constants in declaration order.
     */
    public static ParticipantStatus getParticipantStatus(String statusValue) {
        for (ParticipantStatus s : ParticipantStatus.values()) {
            if (s.getStatusValue().equals(statusValue)) {
                return s;
            }
        }
        // Unmatched text, null included, maps to UNKNOWN, whose value stays "UNKNOWN".
        return ParticipantStatus.UNKNOWN;
    }

}
