package com.amazon.android.address.lib.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;

import com.amazon.android.address.lib.api.IGetLocationRequest;
import com.amazon.android.address.lib.api.LocationCallback;
import com.amazon.android.address.lib.api.LocationStatus;
import com.amazon.android.address.lib.metrics.LibLocationAPIsMetricLogger;
import com.amazon.android.address.lib.metrics.MetricEventRecorderFactory;
import com.amazon.android.address.lib.util.DebugUtil;
import com.amazon.android.address.lib.util.LocationUtil;
import com.amazon.mShop.location.LocationClient;
import com.amazon.mShop.location.LocationErrorCode;
import com.amazon.mShop.location.LocationException;
import com.amazon.mShop.location.LocationRequestContext;
import com.amazon.mShop.location.LocationSettingsClient;
import com.amazon.mShop.location.LocationSettingsException;
import com.amazon.mShop.location.LocationSettingsRequestContext;
import com.amazon.mShop.location.LocationSettingsResponseContext;
import com.amazon.mShop.location.OnFailureListener;
import com.amazon.mShop.location.OnSuccessListener;
import com.google.common.base.Preconditions;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.annotation.Nullable;

/**
 * Request handler to request for location using location service through Location API Library.
 * It aggregates the request handling components from location service library to help request
 * location using location service.
 *
 */

public class LocationServiceHandler implements ILocationRequestHandler {

	private static final String TAG = LocationServiceHandler.class.getSimpleName();
	
	/**
	 * Shared by all instances. At most three blocking location requests run at once and further
	 * ones queue. Each worker stays blocked for up to the 10-second wait in requestLocationAsync.
	 */
	private static final Executor EXECUTOR = Executors.newFixedThreadPool(3);

	private LocationServiceProvider mLocationServiceProvider;
	
	/**
	 * Must be set through setNextHandler before process is called, or process throws
	 * IllegalStateException.
	 */
	private ILocationRequestHandler mNextHandler;
	
	LocationServiceHandler(LocationServiceProvider locationServiceProvider) {
		mLocationServiceProvider = locationServiceProvider;
	}

	@Override
	public void setNextHandler(ILocationRequestHandler nextHandler) {
		mNextHandler = nextHandler;
	}

	@Override
	public void process(final IGetLocationRequest locationRequest, 
			final LocationCallback locationCallback, 
			@Nullable final Activity activity, 
			final Context context) {
		// All checks run before any client is created, so a missing next handler fails the call
		// even when this handler could serve the request itself.
		Preconditions.checkArgument(locationRequest != null, "Location request can not be null");
		Preconditions.checkArgument(locationCallback != null, "Location callback can not be null");
		Preconditions.checkArgument(context != null, "Context can not be null");
		Preconditions.checkState(mNextHandler != null, "Next handler can not be null");
			
		DebugUtil.Log.d(TAG, "process(), handling location request using location service");
		
		// A null settings client means the provider threw LocationException. The request is then
		// passed unchanged to the next handler, including a null activity.
		LocationSettingsClient locationSettingsClient = getLocationSettingsClient(context, locationRequest.getClientKey());
		if (locationSettingsClient != null) {
			LocationConfigurationHelper locationConfigurationHelper = LocationConfigurationHelper.getInstance();
			// The status is captured now and reported only if the settings check fails. A null
			// status lets a failed check still go on to getCurrentPosition.
			final LocationStatus locationSettingStatus = locationConfigurationHelper.checkLocationSettingStatus(activity, locationRequest);
			checkLocationSettings(locationSettingsClient, locationRequest, locationCallback, locationSettingStatus, context);
		} else {
			// handover request to next handler when location client is not available
			DebugUtil.Log.d(TAG, "process(), sending request to next handler");
			mNextHandler.process(locationRequest, locationCallback, activity, context);
		}
	}
	
	private void checkLocationSettings(final LocationSettingsClient locationSettingsClient,
			final IGetLocationRequest locationRequest,
			final LocationCallback locationCallback, 
			@Nullable final LocationStatus locationSettingStatus, final Context context) {
		DebugUtil.Log.d(TAG, "checkLocationSettings(), start");
		
		LocationSettingsRequestContext locationSettingsRequestContext = mLocationServiceProvider.getLocationSettingsRequestContext(locationRequest);
		// Both listeners are attached in the same chain before checkLocationSettings is issued.
		locationSettingsClient.addOnSuccessListener(
				new OnSuccessListener<LocationSettingsResponseContext>() {
			  @Override
			  public void onSuccess(LocationSettingsResponseContext state) {
			    // All location settings in device are satisfied
				  handleLocationSettingsResponseCallback(locationRequest, locationCallback, context);
			  }})
			.addOnFailureListener(new OnFailureListener<LocationSettingsException>() {
				@Override
				public void onFailure(LocationSettingsException e) {
					handleLocationSettingsExceptionCallback(e, locationRequest, locationCallback, locationSettingStatus, context);
				}})
			.checkLocationSettings(locationSettingsRequestContext);
		DebugUtil.Log.d(TAG, "checkLocationSettings(), end");
	}

	private void handleLocationSettingsResponseCallback(final IGetLocationRequest locationRequest, 
			final LocationCallback locationCallback, final Context context) {
		DebugUtil.Log.d(TAG, "handleLocationSettingsResponseCallback(), location setting check success");
		// All location settings in device are satisfied
		getCurrentPosition(locationRequest, locationCallback, context);
	}
	
	/**
	 * A failed settings check does not end the request by itself. Only a non-null precomputed
	 * status is reported here; otherwise the device is still asked for a position.
	 */
	private void handleLocationSettingsExceptionCallback(final LocationSettingsException e,
		    final IGetLocationRequest locationRequest, final LocationCallback locationCallback, @Nullable final LocationStatus locationSettingStatus, final Context context) {
			DebugUtil.Log.d(TAG, "handleLocationSettingsExceptionCallback(), location setting check failed", e);
			// check whether basic location is possible, and send callback with error code
			if (locationSettingStatus != null) {
				DebugUtil.Log.d(TAG, "handleLocationSettingsExceptionCallback(), unable to get location settings to turn on");
				// device settings cannot fulfill location request because of location settings
				locationCallback.onLocationResult(locationSettingStatus, null);
			} else {
				DebugUtil.Log.d(TAG, "handleLocationSettingsExceptionCallback(), location settings on and getting current position");
				getCurrentPosition(locationRequest, locationCallback, context);
		    }
	}
	
	/**
	 *  To get current location, it first tries to get the last known location to provide the response instantaneously if available.
	 *  Otherwise, it starts to ask for a single update of location to location service, which may take time to provide location if 
	 *  the device doesn't have the latest location after rebooted for ex.
	 *  
	 *  Result, if succeeded, will be provided through LocationCallback.
	 *  
	 * @param locationRequest Request to get current position.
	 * @param locationCallback Callback to send location response.
	 * @param context Application context.
	 */
	private void getCurrentPosition(final IGetLocationRequest locationRequest, final LocationCallback locationCallback, 
			final Context context) {
		DebugUtil.Log.d(TAG, "getCurrentPosition(), start");
		
		// A client that cannot be created ends the request with LOCATION_NOT_FOUND instead of
		// handing it to the next handler.
		final LocationClient locationClient = getLocationClient(context, locationRequest.getClientKey());
		if (locationClient == null) {
			locationCallback.onLocationResult(LocationStatus.LOCATION_NOT_FOUND, null);
			return;
		}
		
		// create location request context to get location
		final LocationRequestContext locationRequestContext = mLocationServiceProvider.getLocationRequestContext(
				locationRequest);
		// Priority is taken from the context, not from the request.
		locationRequestContext.setPriority(
				LocationUtil.getRequestPriority(context));
		
		// request for last known location, and request single location update if last known location is null or stale
		locationClient.addOnSuccessListener(
				new OnSuccessListener<Location>() {
					
					@Override
					public void onSuccess(Location location) {
						// Logged before branching, so every last-known-location reply is counted
						// once whether or not it holds a location. The failure listener logs the
						// same call with found set to false.
						new LibLocationAPIsMetricLogger(context, "METRICS_CLIENT_ID_PLACEHOLDER", 
								new MetricEventRecorderFactory()).logGetLastKnownLocationApiMetric(true, location != null);
						
						// 300000 ms is five minutes. A missing fix, or one older than that,
						// triggers a fresh single request; for example, a fix taken six minutes
						// ago is not used.
						if (location == null || LocationUtil.isLocationTimestampStale(location.getTime(), 300000L)) {
							// request location again to get latest location
							requestLocation(locationClient, locationRequestContext, locationCallback);
						} else {
							// last known location is recent enough, so use it for the request
							handleLocationCallback(location, locationCallback);
						}
					}
				})
				.addOnFailureListener(new OnFailureListener<LocationException>() {
					
					@Override
					public void onFailure(LocationException e) {
						new LibLocationAPIsMetricLogger(context, "METRICS_CLIENT_ID_PLACEHOLDER", 
								new MetricEventRecorderFactory()).logGetLastKnownLocationApiMetric(true, false);
						
						// Only a task that failed with a null result is retried with a fresh
						// request. Every other error code ends with LOCATION_NOT_FOUND.
						if (LocationErrorCode.GENERIC_TASK_FAILED_WITH_NULL == e.getErrorCode()) {
							// request location again to get latest location
							requestLocation(locationClient, locationRequestContext, locationCallback);
						} else {
							handleLocationExceptionCallback(e, locationCallback);
						}
					}
				})
				.getLastKnownLocation();
		
		DebugUtil.Log.d(TAG, "getCurrentPosition(), end");
	}
	
	/**
	 * Hands off to EXECUTOR because requestLocationAsync blocks its thread for up to 10 seconds,
	 * and the listener thread must not be held that long.
	 */
	private void requestLocation(final LocationClient locationClient, final LocationRequestContext locationRequestContext,
			final LocationCallback locationCallback) {
		// Run on a worker thread, since the request blocks while waiting for the result
		EXECUTOR.execute(new Runnable() {
			
			@Override
			public void run() {
				requestLocationAsync(locationClient, locationRequestContext, locationCallback);
			}
		});
	}
	
	private void requestLocationAsync(final LocationClient locationClient, final LocationRequestContext locationRequestContext,
			final LocationCallback locationCallback) {
		DebugUtil.Log.d(TAG, "requestLocationAsync(), start");
		// request for location through location service
		// set callback and corresponding error code based on the result
		
		final NewLocationRequest locationRequest = new NewLocationRequest();
		locationClient.addOnSuccessListener(
			new OnSuccessListener<Location>() {
				
				@Override
				public void onSuccess(Location location) {
					synchronized (locationRequest) {
						if (locationRequest.isCompleted()) {
							return;
						}
						locationRequest.completed();
					}
					// handle location
					handleLocationCallback(location, locationCallback);
				}
			})
			.addOnFailureListener(new OnFailureListener<LocationException>() {
				
				@Override
				public void onFailure(LocationException e) {
					synchronized (locationRequest) {
						if (locationRequest.isCompleted()) {
							return;
						}
						locationRequest.completed();
					}
					// handle location failure
		    	    handleLocationExceptionCallback(e, locationCallback);
				}
			})
			.requestLocation(locationRequestContext);
		// Blocks this worker for at most 10000 ms (10 seconds) after the request is issued. If
		// neither listener has run by then, the caller gets LOCATION_NOT_FOUND.
		waitForLocationRequestTimeout(locationRequest, 10000L, locationCallback);
		DebugUtil.Log.d(TAG, "requestLocationAsync(), end");
	}
	
	/**
	 * A successful task with a null location is reported as LOCATION_NOT_FOUND, not as an error.
	 */
	private void handleLocationCallback(Location location, LocationCallback locationCallback) {
		LocationStatus locationStatus;
		if (location != null) {
			locationStatus = LocationStatus.SUCCESS;
			DebugUtil.Log.d(TAG, "handleLocationCallback(), location is found");
		} else {
			locationStatus = LocationStatus.LOCATION_NOT_FOUND;
			DebugUtil.Log.d(TAG, "handleLocationCallback(), location is not found");
		} 
		// send callback to notify status and provide location if location is found
		locationCallback.onLocationResult(locationStatus, location);
	}
	
	private void handleLocationExceptionCallback(LocationException exception, LocationCallback locationCallback) {
		DebugUtil.Log.d(TAG, "handleLocationExceptionCallback(), location is not found", exception);
		// location task is not completed successfully, location is not found so sending error code
		// For all exceptions from the service we send LOCATION_NOT_FOUND
		locationCallback.onLocationResult(LocationStatus.LOCATION_NOT_FOUND, null);
	}

	/**
	 * Returns null instead of propagating LocationException, so callers choose their own fallback.
	 */
	@Nullable
	private LocationSettingsClient getLocationSettingsClient(final Context context, final String clientKey) {
		LocationSettingsClient locationSettingsClient = null;
		try {
			locationSettingsClient = mLocationServiceProvider.getLocationSettingsClient(context, clientKey);
		} catch (LocationException ex) {
			DebugUtil.Log.e(TAG, "Unable to initialize LocationSettingsClient", ex);
		}
		return locationSettingsClient;
	}
	
	@Nullable
	private LocationClient getLocationClient(final Context context, final String clientKey) {
		LocationClient locationClient = null;
		try {
			locationClient = mLocationServiceProvider.getLocationClient(context, clientKey);
		} catch (LocationException ex) {
			DebugUtil.Log.e(TAG, "Unable to initialize LocationClient", ex);
		}
		return locationClient;
	}
	
	/**
	 * The flag is checked under the request's monitor, the same lock completed() takes, so a
	 * completion that lands before wait starts is seen through the flag. An interrupt ends the
	 * wait early and is handled like a timeout if the request has not completed.
	 */
	private void waitForLocationRequestTimeout(final NewLocationRequest locationRequest,
			final long maxRequestOnceTimeOut,
			final LocationCallback locationCallback) {
		boolean timedOut = false;
		synchronized (locationRequest) {
			try {
				// check to see if the requestLocation operation completed and if
				// not wait for max timeout.
				if (!locationRequest.isCompleted()) {
					locationRequest.wait(maxRequestOnceTimeOut);
				}
			} catch (InterruptedException e) {
				DebugUtil.Log.e(TAG, "Check for requestLocation API completion got interrupted", e);
			}
			if (!locationRequest.isCompleted()) {
				locationRequest.completed();
				timedOut = true;
			}
		}
		// If location request didn't complete within timeout then notify back
		if (timedOut) {
			locationCallback.onLocationResult(LocationStatus.LOCATION_NOT_FOUND, null);
			DebugUtil.Log.d(TAG, "waitForLocationRequestTimeout(), requestLocation timeout and notified through callback");
		}
	}
	
	/**
	 * Monitor-based completion flag for one location request. completed() sets the flag and wakes
	 * a thread waiting in waitForLocationRequestTimeout.
	 */
	private static class NewLocationRequest {
		private boolean mIsCompleted;
		
		boolean isCompleted() {
			return mIsCompleted;
		}
		
		synchronized void completed() {
			mIsCompleted = true; notify();
		}
	}
}
