/*
 * Turns records into MLS events and forwards both records and events to a wrapped Logger, which by
 * default comes from LoggingApi.
 */
package com.amazon.mobile.kyc.logger;

import android.util.Log;

import com.amazon.mls.api.LoggingApi;
import com.amazon.mls.api.events.Event;
import com.amazon.mls.api.loggers.Logger;
import com.amazon.mobile.kyc.entity.KycRecord;

import org.json.JSONException;

public class KycMlsLogger implements Logger, IKycLogger {
    private static final String TAG = KycMlsLogger.class.getSimpleName();
    private Logger mLogger;

    public KycMlsLogger() {
        this(LoggingApi.getLogger());
    }

    /**
     * Package-private so that another Logger can be injected in place of the LoggingApi one.
     */
    KycMlsLogger(Logger logger) { mLogger = logger; }

    @Override
    public void log(KycRecord kycRecord) {
        if (kycRecord == null) {
            return;
        }

        try {
            Event event = new KycMlsEvent(kycRecord);
            log(event);
        } catch (JSONException e) {
            Log.d(TAG, "Failed to generate MLS event for record!");
        }
    }

    @Override
    public void log(Event event) {
        if(event != null) {
            mLogger.log(event);
        }
    }
}
