/*
 * Startup task that, when Experiments.isAbsWeblabEnabled() is true, injects its ClientStore and
 * initializes the ABS feature fetcher's client. Otherwise it does nothing. It reports
 * SSNAP_ABS_PING_DURATION as its duration metric name.
 */
package com.amazon.mobile.ssnap.startup;

import com.amazon.mobile.ssnap.clientstore.ClientStore;
import com.amazon.mobile.ssnap.dagger.SsnapComponentProvider;
import com.amazon.mobile.ssnap.metrics.SsnapMetricName;
import com.amazon.mobile.ssnap.weblab.Experiments;

import javax.inject.Inject;

public class AbsApplicationDomainPingTask extends TimedStartupTask {
  public static final String ID = "SSNAP-" + AbsApplicationDomainPingTask.class.getSimpleName();

  @Inject
  ClientStore mClientStore;

  boolean isWeblabEnabled() {
    return Experiments.isAbsWeblabEnabled();
  }

  void initABSClient() {
    mClientStore.getFeatureFetcherSelector().getAbsFeatureFetcher().initClient();
  }

  @Override
  public void applyTimed() {
    if (isWeblabEnabled()) {
      // Injection happens only inside this branch, so mClientStore stays null when the weblab is
      // off. initABSClient() relies on this line having run first.
      SsnapComponentProvider.create().getComponent().inject(this);
      initABSClient();
    }
  }

  @Override
  SsnapMetricName getDurationMetricName() {
    return SsnapMetricName.SSNAP_ABS_PING_DURATION;
  }
}
