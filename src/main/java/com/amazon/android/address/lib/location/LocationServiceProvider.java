/*
 * Turns the location service's listener-based calls into plain returns: each client getter passes
 * a success and a failure listener that store their argument in a one-element array, then reads
 * the array once the create call returns and lets checked turn it into a client or an exception.
 * The request-context getters build the request from the caller's IGetLocationRequest, and the
 * settings context wraps that same kind of request, so both use its wait time. The service is
 * looked up again from ShopKitProvider on each call.
 */
package com.amazon.android.address.lib.location;

import android.content.Context;

import com.amazon.android.address.lib.api.IGetLocationRequest;
import com.amazon.mShop.location.LocationClient;
import com.amazon.mShop.location.LocationErrorCode;
import com.amazon.mShop.location.LocationException;
import com.amazon.mShop.location.LocationRequestContext;
import com.amazon.mShop.location.LocationService;
import com.amazon.mShop.location.LocationSettingsClient;
import com.amazon.mShop.location.LocationSettingsRequestContext;
import com.amazon.mShop.location.OnFailureListener;
import com.amazon.mShop.location.OnSuccessListener;
import com.amazon.platform.service.ShopKitProvider;

/**
 * The app's location service (ShopKit's {@link LocationService}) as the location service handler
 * uses it: clients are handed back directly, failures are thrown.
 */
class LocationServiceProvider {

    LocationClient getLocationClient(final Context context, final String clientKey) throws LocationException {
        // Holds whichever listener ran: the client on success, the LocationException on failure,
        // or null if neither has run yet.
        final Object[] result = new Object[1];
        locationService().createLocationClient(context, clientKey, new OnSuccessListener<LocationClient>() {
            @Override
            public void onSuccess(LocationClient client) {
                result[0] = client;
            }
        }, new OnFailureListener<LocationException>() {
            @Override
            public void onFailure(LocationException exception) {
                result[0] = exception;
            }
        });
        // Read right after createLocationClient returns: a listener that runs only later finds its
        // result unread, and checked then throws GENERIC_ERROR for the null.
        return (LocationClient) checked(result[0]);
    }

    @SuppressWarnings("unchecked")
    LocationSettingsClient getLocationSettingsClient(final Context context, final String clientKey)
            throws LocationException {
        final Object[] result = new Object[1];
        locationService().createSettingsClient(context, clientKey, new OnSuccessListener<LocationSettingsClient>() {
            @Override
            public void onSuccess(LocationSettingsClient client) {
                result[0] = client;
            }
        }, new OnFailureListener<LocationException>() {
            @Override
            public void onFailure(LocationException exception) {
                result[0] = exception;
            }
        });
        return (LocationSettingsClient) checked(result[0]);
    }

    /**
     * A single location request that waits no longer than the request's geo location timeout.
     */
    LocationRequestContext getLocationRequestContext(final IGetLocationRequest locationRequest) {
        // For example a request built with the default timeout gives a context whose maximum wait
        // is 5000 ms.
        return locationService().getLocationRequestContext().setMaxWaitTime(locationRequest.getFetchGeoLocationTimeout());
    }

    /**
     * The settings check for that request; the system's dialog to turn location on is shown only
     * when the request asks for it.
     */
    LocationSettingsRequestContext getLocationSettingsRequestContext(final IGetLocationRequest locationRequest) {
        return locationService().getLocationSettingsRequestBuilder()
                .addLocationRequest(getLocationRequestContext(locationRequest))
                .setAlwaysShow(locationRequest.shouldAutoRequestEnableLocation())
                .build();
    }

    private static LocationService locationService() {
        return ShopKitProvider.getService(LocationService.class);
    }

    /**
     * An exception from the failure listener is rethrown as it is; a null means no listener
     * delivered anything. Anything else is returned for the caller to cast to the client type it
     * asked for.
     */
    private static Object checked(final Object result) throws LocationException {
        if (result instanceof LocationException) {
            throw (LocationException) result;
        }
        if (result == null) {
            throw new LocationException("The location service created no client", null, LocationErrorCode.GENERIC_ERROR);
        }
        return result;
    }
}
