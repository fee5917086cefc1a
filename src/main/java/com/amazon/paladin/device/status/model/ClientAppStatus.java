package com.amazon.paladin.device.status.model;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

/**
 * Represents the status of a Client App
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class ClientAppStatus {
    /**
     * Whether Smile mode is enabled or not
     */
    private boolean smileModeEnabled;

    /**
     * Subscription period ID
     */
    @NonNull
    private UUID subscriptionPeriod;

    /**
     * Field representing the sequence number of the request. Sequence number identifies order on request
     * at the time of processing. Higher ordered request is processed after lower ordered request. Supports Long Maxium
     * Value.
     */
    private long requestSequenceNumber;
}
