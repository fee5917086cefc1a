/*
 * Supplies a fresh callback for each asynchronous report call to the push front end. The callback
 * only logs: at debug level on success, and at error level with the exception on failure. Nothing
 * is retried, and no result is passed back to the code that made the call.
 */
package com.amazon.mshop.push.reporting.reportingservice;

import android.util.Log;

import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.ResultHandler;
import com.amazon.CoralAndroidClient.Exception.ClientException;

/**
 * This class provides the callback inner class to handle Report Event call results from the PFE client.
 */
class ResultHandlerConstructor {
    private static final String TAG = ResultHandlerConstructor.class.getSimpleName();

    ReportEventHandler createReportEventResultHandler() {
        return new ReportEventHandler();
    }

    class ReportEventHandler implements ResultHandler {
        @Override
        public void onSuccess(ClientOutput results) {
            Log.d(TAG, "ReportEvent call to PFE successful");
        }

        @Override
        public void onException(ClientException exception) {
            Log.e(TAG, "Exception on reportEvent call to PFE: " + exception.getMessage(), exception);
        }
    }
}
