/*
 * Reacts to back and forward navigation only when the interaction-metrics weblab is T1. It tags
 * the target's pending interaction with its navigation type. When the page data comes from memory,
 * it also schedules the interaction to be logged after 30 seconds and runs a page-metrics script
 * on the host with the data source and first-paint time.
 */
package com.amazon.platform.experience;

import android.util.Log;

import com.amazon.platform.core.R;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.navigation.NavigationEvent;
import com.amazon.platform.navigation.NavigationHost;
import com.amazon.platform.navigation.NavigationListener;
import com.amazon.platform.util.Javascript;
import com.amazon.platform.util.Objects;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listener to receive onBack and onForward navigation and store redirect information for the
 * Interaction.
 */
public class InteractionNavigationListener implements NavigationListener {
    private static final String TAG = InteractionNavigationListener.class.getSimpleName();
    /**
     * 30,000 ms, i.e. 30 seconds before a pending interaction is logged anyway.
     */
    private static final long TIMEOUT_MS = 30000l;
    /**
     * Each listener has its own logger, but all loggers share the static scheduler.
     */
    private InteractionLogger mInteractionLogger = new InteractionLogger();

    void startMeasure(final NavigationHost nh, final JSONObject j) {
        final Interaction i = InteractionMonitor.getInstance().get(nh.getMonitor());
        try {
            mInteractionLogger.logLater(i, TIMEOUT_MS);
            // Hosts that are not a Javascript.Host get no script but still get the timed logging.
            final Javascript.Host h = Objects.as(Javascript.Host.class, nh);
            if (h != null) {
                h.evaluateJavascript(Javascript.withAsset("load_page_metrics.js").setArguments(j));
            }
        } catch (final IOException e) {
            // logLater was already scheduled, so the interaction is still logged, marked with this
            // tag.
            i.addTag("incompleteStatus", "ioException");
            Log.e(TAG, "Could not execute Javascript", e);
        }
    }

    @Override
    public void onBack(final NavigationEvent event) {
        Log.d(TAG, "Received back navigation");
        if (!"T1".equals(Weblabs.getWeblab(R.id.MSHOP_INTERACTION_METRICS).getTreatment())) {
            return;
        }
        final Interaction i = InteractionMonitor.getInstance().get(event.getTarget().getMonitor());
        // Replaces any earlier navigationType; if there was none, the event is marked as coming
        // from memory, so the first back navigation on a context always starts a measurement.
        boolean existed = i.removeTag("navigationType");
        i.addTag("navigationType", "back");
        if (!existed) {
            event.setDataSource("memory");
        }
        addDataIfMemoryCache(event);
    }

    @Override
    public void onForward(final NavigationEvent event) {
        Log.d(TAG, "Received forward navigation");
        if (!"T1".equals(Weblabs.getWeblab(R.id.MSHOP_INTERACTION_METRICS).getTreatment())) {
            return;
        }
        // Forward only appends, so repeated forwards can leave several navigationType tags.
        InteractionMonitor.getInstance().get(event.getTarget().getMonitor()).addTag("navigationType", "forward");
        addDataIfMemoryCache(event);
    }

    void addDataIfMemoryCache(final NavigationEvent event) {
        final JSONObject args;
        final String source;
        // source is assigned inside the condition, and only when a data source exists.
        if (event.hasDataSource() && "memory".equals(source = event.getDataSource())) {
            args = new JSONObject();
            try {
                args.put("dataSource", source);
                final Object paint = event.getMetadata("firstPaint");
                // Without firstPaint metadata, the current time in milliseconds is sent instead.
                args.put("firstPaint", paint == null ? Long.valueOf(System.currentTimeMillis()) : paint);
            } catch (final JSONException e) { // pragma: no cover
                // Measurement still starts with whatever arguments were set before the failure.
                Log.e(TAG, "Could not initialize arguments", e);
            }
            startMeasure(event.getTarget(), args);
        }
    }
}
