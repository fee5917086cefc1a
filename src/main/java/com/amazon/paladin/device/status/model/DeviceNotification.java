package com.amazon.paladin.device.status.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Represents a notification to be sent to a device
 */
@Data
@AllArgsConstructor
@Builder
@NoArgsConstructor
public class DeviceNotification {
    /**
     * An ID that identifies a notification
     */
    @SerializedName("id")
    private UUID id;

    /**
     * How the notification should be displayed
     */
    @SerializedName("displayType")
    private DeviceNotificationDisplayType displayType;

    /**
     * Parameters to include with the notification
     */
    @SerializedName("additionalParameters")
    private Map<String, String> additionalParameters;
}
