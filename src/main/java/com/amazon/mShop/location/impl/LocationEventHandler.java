/*
 * Bridges Play Services location callbacks to the LocationEventListener each client supplies. The
 * complete listener posts a success wrapping the whole Task under its task name, or a failure when
 * a successful task has a null result. The failure listener posts the exception fixed at
 * construction, not the one Play Services passes. The location callback posts every LocationResult
 * under the name requestLocationTask. The success listener only logs, so a result reaches the
 * client only when the complete listener is attached too.
 */
package com.amazon.mShop.location.impl;

import android.location.Location;
import android.util.Log;

import com.amazon.mShop.location.LocationErrorCode;
import com.amazon.mShop.location.LocationException;
import com.amazon.mShop.location.LocationTask;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import javax.annotation.Nonnull;

/**
 * Adapters from the Play Services callbacks to a client's {@link LocationEventListener}: a task
 * that completes with a result is posted as a success, a failed task or a null result as a
 * failure.
 */
final class LocationEventHandler {
    private static final String TAG = LocationEventHandler.class.getSimpleName();
    private static final String ERROR_MSG_NULL_RESULT = "Task completed without a result";

    private LocationEventHandler() {
    }

    /**
     * T is the success payload, never null when posted; E is the failure type. Every adapter in
     * this class uses LocationTask and LocationException.
     */
    interface LocationEventListener<T, E> {
        boolean postSuccess(@Nonnull T task);

        boolean postFailure(E exception);
    }

    /**
     * Success of the last known location task; the result is posted by the complete listener.
     */
    static class LocationOnSuccessListener implements OnSuccessListener<Location> {
        private final LocationEventListener<LocationTask, LocationException> mListener;

        LocationOnSuccessListener(LocationEventListener<LocationTask, LocationException> listener) {
            mListener = listener;
        }

        @Override
        public void onSuccess(Location location) {
            Log.d(TAG, "Location task succeeded for " + mListener.getClass().getSimpleName());
        }
    }

    static class LocationOnCompleteListener implements OnCompleteListener {
        private final LocationEventListener<LocationTask, LocationException> mListener;
        private final String mTaskName;

        LocationOnCompleteListener(LocationEventListener<LocationTask, LocationException> listener, String taskName) {
            mListener = listener;
            mTaskName = taskName;
        }

        @Override
        public void onComplete(@Nonnull Task task) {
            // A failed task is reported by the failure listener.
            if (!task.isSuccessful()) {
                return;
            }
            // A task can succeed yet carry no result. That case becomes a
            // GENERIC_TASK_FAILED_WITH_NULL failure, so postSuccess never sees an empty task.
            if (task.getResult() == null) {
                mListener.postFailure(new LocationException(ERROR_MSG_NULL_RESULT, null,
                        LocationErrorCode.GENERIC_TASK_FAILED_WITH_NULL));
            } else {
                // The posted LocationTask holds the Task itself, not its result, so the receiver
                // must call getResult on it again.
                mListener.postSuccess(new LocationTask(mTaskName, task));
            }
        }
    }

    static class LocationOnFailureListener implements OnFailureListener {
        private final LocationEventListener<LocationTask, LocationException> mListener;
        private final LocationException mException;

        /**
         * @param exception what the client reports when the task fails
         */
        LocationOnFailureListener(LocationEventListener<LocationTask, LocationException> listener, LocationException exception) {
            mListener = listener;
            mException = exception;
        }

        @Override
        public void onFailure(@Nonnull Exception e) {
            // The Play Services exception is only logged. The client always receives the prebuilt
            // mException, so every failure of this task reaches it with the same message and error
            // code.
            Log.d(TAG, "Location task failed", e);
            mListener.postFailure(mException);
        }
    }

    static class LocationClientCallback extends LocationCallback {
        private final LocationEventListener<LocationTask, LocationException> mListener;

        LocationClientCallback(LocationEventListener<LocationTask, LocationException> listener) {
            mListener = listener;
        }

        @Override
        public void onLocationResult(LocationResult locationResult) {
            // Called for each delivered update. Each one is posted as a separate success under the
            // fixed name, so the listener gets as many posts as updates arrive.
            mListener.postSuccess(new LocationTask("requestLocationTask", locationResult));
        }
    }
}
