/*
 * Startup task that injects a CookieWriter and calls its initialize(), reporting
 * TASK_DURATION_COOKIE_WRITER as its duration metric name.
 */
package com.amazon.mobile.ssnap.startup;

import com.amazon.mobile.ssnap.dagger.SsnapComponentProvider;
import com.amazon.mobile.ssnap.metrics.SsnapMetricName;
import com.amazon.mobile.ssnap.util.CookieWriter;

import javax.inject.Inject;

public class CookieWriterStartupTask extends TimedStartupTask {
  public static final String ID = "SSNAP-" + CookieWriterStartupTask.class.getSimpleName();

  @Inject
  CookieWriter mCookieWriter;

  @Override
  public void applyTimed() {
    // Injection must come first; mCookieWriter is null until this line runs.
    SsnapComponentProvider.create().getComponent().inject(this);
    mCookieWriter.initialize();
  }

  @Override SsnapMetricName getDurationMetricName() {
    return SsnapMetricName.TASK_DURATION_COOKIE_WRITER;
  }
}
