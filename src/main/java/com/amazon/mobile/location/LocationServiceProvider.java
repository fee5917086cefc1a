/*
 * Exposes location, geocoder, localization and address-library services from ShopKitProvider
 * through one lazily created shared instance. Each client getter passes success and failure
 * listeners to a LocationService factory method and captures whatever they deliver in a holder. It
 * then throws the captured LocationException or returns the captured client. The holders are read
 * as soon as the factory call returns, so a result only counts if its listener ran before then.
 * The instance also owns a single LocationServiceMetricLogger, created together with it.
 */
package com.amazon.mobile.location;

import android.content.Context;

import com.amazon.android.address.lib.api.LocationAPI;
import com.amazon.mShop.location.GeocoderClient;
import com.amazon.mShop.location.LocationClient;
import com.amazon.mShop.location.LocationException;
import com.amazon.mShop.location.LocationRequestContext;
import com.amazon.mShop.location.LocationService;
import com.amazon.mShop.location.LocationSettingsClient;
import com.amazon.mShop.location.LocationSettingsRequestContext;
import com.amazon.mShop.location.OnFailureListener;
import com.amazon.mShop.location.OnSuccessListener;
import com.amazon.mobile.location.metrics.LocationServiceMetricLogger;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import javax.annotation.Nonnull;

public class LocationServiceProvider {
    private static LocationServiceProvider locationServiceProvider;
    /**
     * Package-private, so code in this package can replace it; the getter returns whatever is
     * currently set.
     */
    LocationServiceMetricLogger locationServiceMetricLogger;

    private LocationServiceProvider() {
        locationServiceMetricLogger = new LocationServiceMetricLogger();
    }

    /**
     * Created on the first call; every later call returns the same instance and the same metric
     * logger.
     */
    public static LocationServiceProvider getInstance() {
        if (locationServiceProvider == null) {
            locationServiceProvider = new LocationServiceProvider();
        }

        return locationServiceProvider;
    }

    public LocationServiceMetricLogger getLocationServiceMetricLogger() {
        return locationServiceMetricLogger;
    }

    public LocationClient getLocationClient(Context context, String weblabId, String weblabTreatment) throws LocationException {
        // Holders let the anonymous listeners hand results back, since those listeners can only
        // capture effectively final locals.
        final Wrapper<LocationClient> locationClientWrapper = new Wrapper<>();
        final Wrapper<LocationException> locationExceptionWrapper = new Wrapper<>();

        ShopKitProvider.getService(LocationService.class).createLocationClient(context,
                weblabId,
                weblabTreatment,
                new OnSuccessListener<LocationClient>() {
                    @Override
                    public void onSuccess(LocationClient client) {
                        locationClientWrapper.set(client);
                    }
                },
                new OnFailureListener<LocationException>() {
                    @Override
                    public void onFailure(@Nonnull LocationException exception) {
                        locationExceptionWrapper.set(exception);
                    }
                });

        // A reported failure takes precedence even if a client was also delivered.
        if (locationExceptionWrapper.isPresent()) {
            throw locationExceptionWrapper.get();
        }

        // This is null when neither listener ran before createLocationClient returned.
        return locationClientWrapper.get();
    }

    public LocationRequestContext getLocationRequestContext() {
        return ShopKitProvider.getService(LocationService.class).getLocationRequestContext();
    }

    public LocationSettingsClient getLocationSettingsClient(Context context, String weblabTreatment) throws LocationException {
        final Wrapper<LocationSettingsClient> locationSettingsClientWrapper = new Wrapper<>();
        // Same holder pattern as getLocationClient, this time for the settings client.
        final Wrapper<LocationException> locationExceptionWrapper = new Wrapper<>();

        ShopKitProvider.getService(LocationService.class).createSettingsClient(context,
                weblabTreatment,
                new OnSuccessListener<LocationSettingsClient>() {
                    @Override
                    public void onSuccess(LocationSettingsClient client) {
                        locationSettingsClientWrapper.set(client);
                    }
                },
                new OnFailureListener<LocationException>() {
                    @Override
                    public void onFailure(@Nonnull LocationException exception) {
                        locationExceptionWrapper.set(exception);
                    }
                });

        // A captured failure is thrown before any settings client is returned.
        if (locationExceptionWrapper.isPresent()) {
            throw locationExceptionWrapper.get();
        }

        // This is null if no listener ran before createSettingsClient returned.
        return locationSettingsClientWrapper.get();
    }

    public LocationSettingsRequestContext.Builder getLocationSettingsRequestBuilder() {
        return ShopKitProvider.getService(LocationService.class).getLocationSettingsRequestBuilder();
    }

    public GeocoderClient getGeocoderClient(Context context, String weblabTreatment) throws LocationException {
        // One-element arrays play the same role as Wrapper here, since the listeners can write
        // into them.
        final GeocoderClient[] geocoderClient = new GeocoderClient[1];
        final LocationException[] locationException = new LocationException[1];

        ShopKitProvider.getService(LocationService.class).createGeocoderClient(context,
                weblabTreatment,
                new OnSuccessListener<GeocoderClient>() {
                    @Override
                    public void onSuccess(GeocoderClient client) {
                        geocoderClient[0] = client;
                    }
                },
                new OnFailureListener<LocationException>() {
                    @Override
                    public void onFailure(@Nonnull LocationException exception) {
                        locationException[0] = exception;
                    }
                });

        // A failure takes precedence over a delivered geocoder client.
        if (locationException[0] != null) {
            throw locationException[0];
        }

        // This is null if no listener ran before createGeocoderClient returned.
        return geocoderClient[0];
    }

    public String getCurrentMarketplace() {
        return ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getObfuscatedId();
    }

    /**
     * Expose the AndroidAddressLibrary APIs.
     *
     * @return a LocationAPI instance for interacting with the Address library.
     */
    public LocationAPI getAndroidAddressLibLocationAPI() {
        return ShopKitProvider.getService(LocationAPI.class);
    }

    /**
     * Internal wrapper class for holding a result delivered through a callback.
     * @param <T> type of the wrapped result
     */
    private class Wrapper<T> {
        /**
         * Null means empty, so a listener that delivered null cannot be told apart from one that
         * never ran.
         */
        private T obj;

        public Wrapper() {

        }

        public boolean isPresent() {
            return (obj != null);
        }

        public T get() {
            return obj;
        }

        public void set(T obj) {
            this.obj = obj;
        }
    }
}
