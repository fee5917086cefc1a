/*
 * Tracks one command's display activity and whether it is visible. It records a COMMAND_RUNNING
 * counter on start and a COMMAND_FINISHED counter on pause, each tagged with the command id.
 * onCreate stores the activity and clears visibility. onStart sets visibility before recording,
 * and onPause records before clearing it, so both counters carry the real id instead of an empty
 * one. startView and closeView post their work to the UI thread through the platform. Subclasses
 * change how views start and how the lifecycle hooks behave.
 */
package com.amazon.mShop.appgrade.ui.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.amazon.mShop.appgrade.exceptions.ExceptionMessage;
import com.amazon.mShop.appgrade.metrics.MetricName;
import com.amazon.mShop.appgrade.metrics.MetricsRecorder;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.util.DebugUtil;

import javax.annotation.Nonnull;

/**
 * The Controller bridges an appgrade command and the Activity that displays
 * a WebPage or SSnap article.  It wires up lifecycle events so that
 * metrics can be recorded for the displayed command.
 */
public class Controller {
    private static final String TAG = Controller.class.getSimpleName();

    protected final Context context;
    protected final Platform platform;
    protected final MetricsRecorder metricsRecorder;
    protected final String commandId;

    protected Activity activity;
    /**
     * getCommandId reads this flag. The lifecycle hooks write it, and so does closeView from
     * whatever thread calls it.
     */
    protected boolean isVisible;

    public Controller(final Context context, final Platform platform, final MetricsRecorder metricsRecorder, final String commandId) {
        this.context = context;
        this.platform = platform;
        this.metricsRecorder = metricsRecorder;
        this.commandId = commandId;
    }

    public void recordViewError(final int errorCode, final String description, final String url) {
        DebugUtil.Log.e(TAG, String.format("AppgradeWebView error: errorCode=%s description=%s failingUrl=%s", errorCode, description, url));
        // For errorCode -2 the message is the WEB_VIEW_ERROR string, a colon, then -2.
        final String errorMessage = String.format("%s:%s", ExceptionMessage.WEB_VIEW_ERROR.toString(), errorCode);
        metricsRecorder.recordErrorCounter(errorMessage);
    }

    public void startView(final Intent intent) {
        platform.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                context.startActivity(intent);
            }
        });
    }

    public void closeView() {
        // Cleared at once, before the posted runnable runs, so getCommandId returns "" straight
        // away.
        isVisible = false;
        platform.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity can be null if onCreate has not run yet or the view was already
                // closed. In that case only the reference is cleared.
                if (activity != null) {
                    activity.finish();
                }
                activity = null;
            }
        });
    }

    public boolean isVisible() {
        return isVisible;
    }

    @Nonnull
    public String getCommandId() {
        // Counters recorded while the view is hidden carry an empty id instead of the command id.
        return (isVisible) ? commandId : "";
    }

    // Activity Lifecycle code
    public void onCreate(final Activity activity) {
        this.activity = activity;
        isVisible = false;
    }

    public void onStart() {
        // Visibility is set before recording, so COMMAND_RUNNING carries the command id.
        isVisible = true;
        metricsRecorder.recordCounter(MetricName.COMMAND_RUNNING.stringWithId(getCommandId()));
    }

    public void onResume() {
        ;
    }

    public void onPause() {
        // The counter is recorded before visibility is cleared. In the other order, getCommandId
        // would return "".
        metricsRecorder.recordCounter(MetricName.COMMAND_FINISHED.stringWithId(getCommandId()));
        isVisible = false;
    }

    public void onBackPressed() {
        ;
    }

    public void onStop() {
        ;
    }

}
