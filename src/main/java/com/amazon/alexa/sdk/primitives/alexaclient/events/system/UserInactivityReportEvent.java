/*
 * Builds the event for the System namespace and the UserInactivityReport name, with a payload
 * holding the number of seconds the user has been inactive. Validation happens in the payload
 * constructor, so an out-of-range value stops the event from being created at all.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.events.system;

import com.amazon.alexa.sdk.primitives.alexaclient.events.Event;
import com.amazon.alexa.sdk.primitives.alexaclient.events.EventHeader;
import com.amazon.alexa.sdk.primitives.alexaclient.events.EventPayload;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Preconditions;

public class UserInactivityReportEvent extends Event {
    private static final String USER_INACTIVITY_NAMESPACE = "System";
    private static final String USER_INACTIVITY_NAME = "UserInactivityReport";

    private static class UserInactivityReportPayload extends EventPayload {
        /**
         * Serialized under the key inactiveTimeInSeconds; the long type allows values beyond the
         * int range.
         */
        @JsonProperty("inactiveTimeInSeconds")
        private long mInactiveTimeInSeconds;

        public UserInactivityReportPayload(final long inactiveTimeInSeconds) {
            // Guava throws IllegalArgumentException when the check fails: -1 is rejected, while 0
            // and any positive value are accepted.
            Preconditions.checkArgument(inactiveTimeInSeconds >= 0, "Inactive Time cannot be negative");
            mInactiveTimeInSeconds = inactiveTimeInSeconds;
        }

        public long getInactiveTimeInSeconds() {
            return mInactiveTimeInSeconds;
        }
    }

    /**
     * The constructor for {@link UserInactivityReportEvent} to report inactivity
     * of the Alexa user.
     *
     * @param inactiveTimeInSeconds time in seconds of how long the user has been inactive
     */
    public UserInactivityReportEvent(final long inactiveTimeInSeconds) {
        // The payload is created while the super call's arguments are evaluated, so a negative
        // time throws before any event object is returned.
        super(new EventHeader(USER_INACTIVITY_NAMESPACE, USER_INACTIVITY_NAME), new UserInactivityReportPayload(inactiveTimeInSeconds));
    }
}
