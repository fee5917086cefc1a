package com.amazon.android.address.lib.location;

import android.app.Activity;
import android.content.Context;

import com.amazon.android.address.lib.api.IGetLocationRequest;
import com.amazon.android.address.lib.api.LocationCallback;

import javax.annotation.Nullable;

/**
 * One link of the chain that answers a location request: a handler that can't serve the request
 * hands it to the next one.
 */
interface ILocationRequestHandler {

    void setNextHandler(ILocationRequestHandler nextHandler);

    void process(IGetLocationRequest locationRequest, LocationCallback locationCallback, @Nullable Activity activity,
            Context context);
}
