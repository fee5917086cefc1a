package com.amazon.mbp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * A status value that the service sends is looked up by its text; text that names no status maps
 * to UNKNOWN, and no lookup changes what a status reports.
 */
public class StatusLookupTest {
    @Test
    public void unrecognizedRegistrationStatusesLeaveUnknownAsItIs() {
        assertSame(RegistrationStatus.UNKNOWN, RegistrationStatus.getRegistrationStatus(null));
        assertSame(RegistrationStatus.UNKNOWN, RegistrationStatus.getRegistrationStatus("PENDING"));
        assertEquals("UNKNOWN", RegistrationStatus.UNKNOWN.getStatusValue());
        assertSame(RegistrationStatus.EXPIRED, RegistrationStatus.getRegistrationStatus("EXPIRED"));
    }

    @Test
    public void unrecognizedParticipantStatusesLeaveUnknownAsItIs() {
        assertSame(ParticipantStatus.UNKNOWN, ParticipantStatus.getParticipantStatus(null));
        assertSame(ParticipantStatus.UNKNOWN, ParticipantStatus.getParticipantStatus("PAUSED"));
        assertEquals("UNKNOWN", ParticipantStatus.UNKNOWN.getStatusValue());
        assertSame(ParticipantStatus.DEACTIVE, ParticipantStatus.getParticipantStatus("DEACTIVE"));
    }
}
