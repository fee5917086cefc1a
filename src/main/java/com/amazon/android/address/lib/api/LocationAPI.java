package com.amazon.android.address.lib.api;

import android.app.Activity;
import android.content.Context;

/**
 * The address library's location service: finds the device's current location, asking the user for permission or
 * for location to be turned on where the request allows it (with an activity to ask from), and reports through the
 * callback.
 */
public interface LocationAPI {

    void getCurrentLocation(Context context, IGetLocationRequest locationRequest, Activity activity,
            LocationCallback locationCallback);
}
