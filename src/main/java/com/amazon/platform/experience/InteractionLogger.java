/*
 * Turns an Interaction into a log event and posts it through LogManager, either at once or after a
 * delay on a single-thread scheduler. Both paths call setSent first, so each interaction is logged
 * at most once, whichever path gets there first. Commit listeners run before serialising, so any
 * changes they make appear in the payload.
 */
package com.amazon.platform.experience;

import android.util.Log;

import com.amazon.platform.core.R;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.logging.LogEvent;
import com.amazon.platform.logging.LogManager;
import com.amazon.platform.logging.LogSchema;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs interaction events.
 *
 */
class InteractionLogger {
    private static final String TAG = InteractionLogger.class.getSimpleName();
    /**
     * Static, so every logger instance shares one scheduler thread.
     */
    private static ScheduledExecutorService sExecutor;

    private void logActual(final Interaction i) {
        InteractionLifecycleListeners.getInstance().fireOnCommit(i);
        final LogEvent log = LogManager.getInstance().createEvent(LogSchema.of("urn:mshop-nexus:generic"));
        // The producer name switches when the test-automation weblab is T1, matching the schema
        // switch in Interaction.produce.
        log.putMetaData("producer", "T1".equals(Weblabs.getWeblab(R.id.MSHOP_TEST_AUTOMATION_METRICS).getTreatment()) ? "mshopcoreandroid_interaction-tests" : "mshopcoreandroid");
        final JSONObject payload = new JSONObject();
        try {
            i.produce(payload);
            log.setPayload(payload);
            LogManager.getInstance().post(log);
        } catch (final JSONException e) {
            Log.e(TAG, "Could not produce event", e);
        }
    }

    void log(final Interaction i) {
        if (i.setSent()) {
            logActual(i);
        } else { // pragma: no cover
            Log.w(TAG, "Already sent: " + this);
        }
    }

    /**
     * If log has already sent the interaction, the task does nothing; otherwise it logs it and
     * also removes it from the monitor, since this path does not go through flush.
     */
    void logLater(final Interaction i, final long timeMs) {
        getExecutor().schedule(new Runnable() {
            @Override
            public void run() {
                if (i.setSent()) {
                    logActual(i);
                    InteractionMonitor.getInstance().remove(i);
                }
            }
        }, timeMs, TimeUnit.MILLISECONDS);
    }

    /**
     * Synchronized lazy creation, so concurrent first calls cannot make two executors.
     */
    private static synchronized ScheduledExecutorService getExecutor() {
        if (sExecutor == null) {
            sExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        return sExecutor;
    }
}
