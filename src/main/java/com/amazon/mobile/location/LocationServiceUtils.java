/*
 * Static helpers that turn location types into org.json objects with fixed key names, and that map
 * an int code onto a LocationRequestPriority. The converters share one approach: build nested
 * JSONObjects, fill them from getters, and group the values under keys such as coords,
 * settingsStates or placemarks. A field whose getter returns null is left out, because
 * JSONObject.put removes the key when given a null value. Each converter declares JSONException,
 * which put throws for non-finite doubles.
 */
package com.amazon.mobile.location;

import android.location.Address;
import android.location.Location;
import android.os.Build;

import com.amazon.internationalization.service.localization.locale.LanguageTag;
import com.amazon.mShop.location.LocationException;
import com.amazon.mShop.location.LocationRequestContext;
import com.amazon.mShop.location.LocationSettingsStatesContext;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationServiceUtils {

    /**
     * Convert LocationPriority instance from int
     */
    public static LocationRequestContext.LocationRequestPriority intToLocationRequestPriority(int priority) {
        // Codes 0 to 3 run from highest accuracy down to no power. Any other value, such as 4 or
        // -1, yields null, so callers must handle a missing priority.
        switch (priority) {
            case 0:
                return LocationRequestContext.LocationRequestPriority.PRIORITY_HIGH_ACCURACY;
            case 1:
                return LocationRequestContext.LocationRequestPriority.PRIORITY_BALANCED_POWER_ACCURACY;
            case 2:
                return LocationRequestContext.LocationRequestPriority.PRIORITY_LOW_POWER;
            case 3:
                return LocationRequestContext.LocationRequestPriority.PRIORITY_NO_POWER;
            default:
                return null;
        }
    }

    /**
     * Convert Location Exception into JSONObject
     */
    public static JSONObject locationExceptionToJSON(LocationException exception) throws JSONException {
        JSONObject exceptionObject = new JSONObject();
        // The code comes from the exception's error-code object, and the message from
        // getErrorMessage.
        exceptionObject.put("code", exception.getErrorCode().getErrorCode());
        exceptionObject.put("message", exception.getErrorMessage());
        return exceptionObject;
    }

    /**
     * Convert Location object into JSONObject
     */
    public static JSONObject locationToJSON(Location location) throws JSONException {
        JSONObject coordsObject = new JSONObject();
        coordsObject.put("latitude", location.getLatitude());
        coordsObject.put("longitude", location.getLongitude());
        coordsObject.put("altitude", location.getAltitude());
        // The float accuracy is explicitly widened to double before being stored.
        coordsObject.put("accuracy", (double)location.getAccuracy());

        // Vertical accuracy exists only from API 26 (O); on older devices altitudeAccuracy is
        // absent from coords.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            coordsObject.put("altitudeAccuracy", (double)location.getVerticalAccuracyMeters());
        }

        JSONObject data = new JSONObject();
        data.put("coords", coordsObject);
        // The fix time in milliseconds since the epoch, from Location.getTime, placed beside
        // coords rather than inside it.
        data.put("timestamp", location.getTime());
        return data;
    }

    /**
     * Convert LocationSettingsStatesContext into JSON object
     */
    public static JSONObject locationSettingsStatesToJSON(LocationSettingsStatesContext states) throws JSONException {
        JSONObject data = new JSONObject();
        // The eight present and usable flags are grouped under settingsStates, for example
        // {"settingsStates":{"isGpsPresent":true,...}}.
        JSONObject settingsStates = new JSONObject();

        settingsStates.put("isBlePresent", states.isBlePresent());
        settingsStates.put("isBleUsable", states.isBleUsable());
        settingsStates.put("isGpsPresent", states.isGpsPresent());
        settingsStates.put("isGpsUsable", states.isGpsUsable());
        settingsStates.put("isLocationPresent", states.isLocationPresent());
        settingsStates.put("isLocationUsable", states.isLocationUsable());
        settingsStates.put("isNetworkLocationPresent", states.isNetworkLocationPresent());
        settingsStates.put("isNetworkLocationUsable", states.isNetworkLocationUsable());

        data.put("settingsStates", settingsStates);

        return data;
    }

    /**
     * Convert address list to JSON object
     */
    public static JSONObject addressListToJSON(List<Address> addresses) throws JSONException {
        JSONObject data = new JSONObject();
        JSONArray placemarks = new JSONArray();

        // A null list still yields {"placemarks": []}, so the key is always present.
        if (addresses != null) {
            for (Address address : addresses) {
                JSONObject placemark = new JSONObject();

                // add a location object for the address
                JSONObject locationCoords = new JSONObject();
                // Each placemark carries location.coords in the same shape as locationToJSON, but
                // with only latitude and longitude.
                locationCoords.put("latitude", address.getLatitude());
                locationCoords.put("longitude", address.getLongitude());
                JSONObject locationWrapper = new JSONObject();
                locationWrapper.put("coords", locationCoords);
                placemark.put("location", locationWrapper);

                // add an address dict
                JSONObject addressDict = new JSONObject();
                // The address dictionary repeats several top-level fields under its own key names,
                // including the capitalized CountryCode and FormattedAddressLines.
                addressDict.put("subAdministrativeArea", address.getSubAdminArea());
                addressDict.put("CountryCode", address.getCountryCode());
                addressDict.put("subLocality", address.getSubLocality());
                addressDict.put("thoroughfare", address.getThoroughfare());
                JSONArray lines = new JSONArray();
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    lines.put(address.getAddressLine(i));
                }
                addressDict.put("FormattedAddressLines", lines);
                addressDict.put("subThoroughfare", address.getSubThoroughfare());
                addressDict.put("country", address.getCountryName());

                placemark.put("addressDictionary", addressDict);
                placemark.put("thoroughfare", address.getThoroughfare());
                placemark.put("subThoroughfare", address.getSubThoroughfare());
                placemark.put("locality", address.getLocality());
                placemark.put("subLocality", address.getSubLocality());
                placemark.put("administrativeArea", address.getAdminArea());
                placemark.put("subAdministrativeArea", address.getSubAdminArea());
                placemark.put("postalCode", address.getPostalCode());
                placemark.put("ISOcountryCode", address.getCountryCode());
                placemark.put("country", address.getCountryName());
                placemark.put("feature", address.getFeatureName());
                placemark.put("hasLatitude", address.hasLatitude());
                placemark.put("hasLongitude", address.hasLongitude());
                placemark.put("premises", address.getPremises());
                // The locale is written only when set, converted to a string by LanguageTag.
                if (address.getLocale() != null) {
                    placemark.put("locale", LanguageTag.toLocaleString(address.getLocale()));
                }
                // A null phone, url or extras drops its key instead of writing a JSON null.
                placemark.put("phone", address.getPhone());
                placemark.put("url", address.getUrl());
                // The extras Bundle is stored as an object itself, not converted into nested JSON
                // fields.
                placemark.put("extra", address.getExtras());

                placemarks.put(placemark);
            }
        }
        // Placemarks appear in the same order as the input list.
        data.put("placemarks", placemarks);

        return data;
    }
}
