package com.amazon.mobile.notifications.spear.reportingservice;

import android.util.Log;

import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.ResultHandler;
import com.amazon.CoralAndroidClient.Exception.ClientException;

/**
 * Class that creates Result Handlers for use with async AsyncTask calls to PFE services.
 */
class ResultHandlerConstructor {
    private static final String TAG = ResultHandlerConstructor.class.getSimpleName();

    /**
     * Creates an instance of ReportEventHandler.
     *
     * @return Instance of ReportEventHandler.
     */
    ReportEventHandler createReportEventResultHandler() {
        // A new handler per call; it holds no per-request state.
        return new ReportEventHandler();
    }

    /**
     * Implements ResultHandler for PFE reportEvent calls.
     */
    class ReportEventHandler implements ResultHandler {
        /**
         * Both callbacks only log. A failed report is not requeued, so the client's max retry
         * setting is the only retry.
         */
        @Override
        public void onException(ClientException clientException) {
            Log.e(TAG, "Exception on reportEvent call to PFE: " +
                    clientException.getMessage(), clientException);
        }

        @Override
        public void onSuccess(ClientOutput clientOutput) {

            Log.d(TAG, "ReportEvent call to PFE successful");
        }
    }
}
