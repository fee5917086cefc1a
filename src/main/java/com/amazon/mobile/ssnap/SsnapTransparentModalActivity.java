/*
 * Shows an Ssnap fragment as a transparent fullscreen activity. It reuses the SsnapActivity setup,
 * then makes the status bar transparent on Lollipop and later. Pushed views become the whole
 * content view, and the base load-time log plus a second timer are recorded on the first resume.
 */
package com.amazon.mobile.ssnap;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.amazon.mobile.ssnap.metrics.SsnapMetricEvent;
import com.amazon.mobile.ssnap.metrics.SsnapMetricName;

/**
 * Ssnap activity shown as a transparent fullscreen modal, with a transparent
 * status bar and the fragment's view set directly as content.
 */
public class SsnapTransparentModalActivity extends SsnapActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Records the start time before SsnapActivity.onCreate does, and that method's own call
        // then keeps this earlier value.
        setActivityCreationStartTime();
        super.onCreate(savedInstanceState);

        // Make Transparent Status Bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void pushView(View view, boolean animated) {
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // super.onResume passes SsnapActivity.class, whose simple name differs from this class's
        // name, so only this call logs.
        logActivityLoadTimeIfCurrentActivitysOnResumeCalled(SsnapTransparentModalActivity.class);
    }

    @Override
    protected void logActivityLoadTime(long activityLoadTime, String activityClassSimpleName) {
        // The super call already logs the same metric name with the same time, so one resume emits
        // the timer twice.
        super.logActivityLoadTime(activityLoadTime, activityClassSimpleName);
        SsnapMetricEvent mrmsActivityLoadTimer = new SsnapMetricEvent.Builder(SsnapMetricName.SSNAP_ACTIVITY_LOAD_TIME)
                .appendToMetricName(activityClassSimpleName)
                .build();
        mMetricsHelper.logTimer(mrmsActivityLoadTimer, activityLoadTime);
    }
}
