package com.amazon.mShop.appgrade.ui.controller;

import android.content.Context;
import android.content.Intent;

import com.amazon.mShop.appgrade.metrics.MetricName;
import com.amazon.mShop.appgrade.metrics.MetricsRecorder;
import com.amazon.mShop.platform.Platform;

/**
 * The HardWallController bridges an appgrade command and the Activity that displays
 * a hard-wall WebPage or SSnap article.  It wires up lifecycle events so that
 * a back press is recorded as a hard-wall dismissal.
 */
public class HardWallController extends Controller {
    public interface Factory {
        HardWallController createController(final String commandId);
    }

    public HardWallController(final Context context, final Platform platform, final MetricsRecorder metricsRecorder, final String commandId) {
        super(context, platform, metricsRecorder, commandId);
    }

    @Override
    public void startView(final Intent intent) {
        // setFlags replaces any flags already on the intent. CLEAR_TASK with NEW_TASK clears the
        // existing task, leaving the hard wall as its only activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        super.startView(intent);
    }

    /**
     * There is no super call. commandId is read directly, so the dismissal carries the id even
     * when getCommandId would return "".
     */
    @Override
    public void onBackPressed() {
        // Record the back press as a dismissal of the hard-wall interstitial.
        metricsRecorder.recordCounter(MetricName.DISMISS_HARDWALL.stringWithId(commandId));
    }

    @Override
    public void onStop() {
        // Intentionally does nothing.
    }
}
