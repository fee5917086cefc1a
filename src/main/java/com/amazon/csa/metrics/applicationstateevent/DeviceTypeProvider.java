/*
 * Walks from the logging library's configuration singleton to its event metadata snapshot and
 * takes the DeviceType entry from the snapshot's map.
 */
package com.amazon.csa.metrics.applicationstateevent;

import com.amazon.mls.config.ConfigurationApi;
import com.amazon.mls.config.metadata.CommonMetadataKeys;
import com.amazon.mls.config.metadata.EventMetadataSnapshot;

/**
 * Reads the device type from the logging library's event metadata, or "" while there is none.
 */
class DeviceTypeProvider {
    String getDeviceType() {
        final ConfigurationApi configuration = ConfigurationApi.getInstance();
        // A null configuration or null event metadata gives a null snapshot. getEventMetadata is
        // called twice, once to test it and once to read the snapshot.
        final EventMetadataSnapshot snapshot = configuration == null || configuration.getEventMetadata() == null
                ? null : configuration.getEventMetadata().getMetadataSnapshot();
        final String deviceType = snapshot == null ? null
                : snapshot.getMetadata().get(CommonMetadataKeys.DeviceType.getKeyValue());
        // A missing snapshot or a missing entry both end here as the empty string.
        return deviceType == null ? "" : deviceType;
    }
}
