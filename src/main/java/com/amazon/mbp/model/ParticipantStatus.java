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
        // The unmatched text is stored on the shared UNKNOWN constant, so UNKNOWN's value is
        // whatever was looked up last.
        ParticipantStatus.UNKNOWN.setStatusValue(statusValue);
        return ParticipantStatus.UNKNOWN;
    }

}
