/*
 * Sends error-level messages to the retail search logger and, only while debug mode is on,
 * forwards every message to an AndroidLog built over the same AppLog.
 */
package com.amazon.retailsearch.log;

import android.util.Log;

import com.amazon.retailsearch.android.api.log.RetailSearchLogger;
import com.amazon.retailsearch.android.api.log.RetailSearchLoggingProvider;
import com.amazon.retailsearch.di.RetailSearchDaggerGraphController;
import com.amazon.search.resources.debug.DebugMode;
import com.amazon.search.resources.log.AbstractMessageRecorder;
import com.amazon.search.resources.log.AndroidLog;
import com.amazon.search.resources.log.AppLog;
import com.amazon.search.resources.log.MessageLogger;
import com.amazon.search.resources.log.MessageRecorder;

public class SearchLog extends AbstractMessageRecorder {
    /**
     * Assigned from the logging provider when the field initialiser runs, which is before the
     * constructor body makes its injection call with this instance.
     */
    private RetailSearchLogger searchLogger = RetailSearchLoggingProvider.getInstance().getRetailSearchLogger();
    private final MessageRecorder delegate;

    public SearchLog(final AppLog log) {
        super(log);
        // Runs after super(log), so the base recorder is already set up when the component
        // receives this instance.
        RetailSearchDaggerGraphController.getRetailSearchComponent().injectRetailSearchLogger(this);
        delegate = new AndroidLog(log);
    }

    @Override
    public void log(final MessageLogger messageLogger, final int level, final String message, final Throwable error) {
        // Errors always go to the search logger; everything is echoed to logcat only in debug mode.
        if (searchLogger != null && level >= Log.ERROR) {
            searchLogger.error(message, error);
        }
        if (delegate != null && DebugMode.enabled()) {
            delegate.log(messageLogger, level, message, error);
        }
    }
}
