package com.amazon.paladin.device.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A service request that can also be sent as a ping, which the service answers without acting.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PingableRequest {
    private boolean ping;
}
