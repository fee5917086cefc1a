/*
 * Exposes the settings states of a Play Services response through the app's own
 * LocationSettingsStatesContext, so callers handle no Play Services types. The response is held,
 * not copied, and is read only when getLocationSettingsStates is called.
 */
package com.amazon.mShop.location.impl;

import com.amazon.mShop.location.LocationSettingsResponseContext;
import com.amazon.mShop.location.LocationSettingsStatesContext;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStates;

/**
 * The settings states of a Play Services settings response.
 */
public class LocationSettingsResponseImpl implements LocationSettingsResponseContext {
    private final LocationSettingsResponse mResponse;

    LocationSettingsResponseImpl(LocationSettingsResponse response) {
        mResponse = response;
    }

    @Override
    public LocationSettingsStatesContext getLocationSettingsStates() {
        // The states are read once per call, and each call returns a new anonymous view over that
        // states object. Each of its eight getters forwards to the matching LocationSettingsStates
        // method. If the response has no states, a view is still returned, but its getters throw
        // NullPointerException when called.
        final LocationSettingsStates states = mResponse.getLocationSettingsStates();
        return new LocationSettingsStatesContext() {
            @Override
            public boolean isBlePresent() {
                return states.isBlePresent();
            }

            @Override
            public boolean isBleUsable() {
                return states.isBleUsable();
            }

            @Override
            public boolean isGpsPresent() {
                return states.isGpsPresent();
            }

            @Override
            public boolean isGpsUsable() {
                return states.isGpsUsable();
            }

            @Override
            public boolean isLocationPresent() {
                return states.isLocationPresent();
            }

            @Override
            public boolean isLocationUsable() {
                return states.isLocationUsable();
            }

            @Override
            public boolean isNetworkLocationPresent() {
                return states.isNetworkLocationPresent();
            }

            @Override
            public boolean isNetworkLocationUsable() {
                return states.isNetworkLocationUsable();
            }
        };
    }
}
