package com.amazon.goals;

import com.amazon.goals.model.Callback;

/**
 * Stand-in for the GOALS region monitoring SDK's service (outside code, a location service that no
 * registry serves): the two calls that the app's React Native bridge makes. The SDK's own
 * implementation and its service registration are not part of this program, so none is written.
 */
public interface RegionMonitoringService {

    /** Refreshes the region monitors of the given client. */
    void refreshRegionMonitors(String clientId, Callback<Void> onSuccess, Callback<Object> onFailure);

    /** Looks up the application's GOALS id. */
    void getGOALSApplicationId(Callback<String> onSuccess, Callback<Object> onFailure);
}
