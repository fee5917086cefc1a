/*
 * Startup task that cleans the client stores when the SSNAP version saved in DataStore differs
 * from the running one, then saves the running version. It injects itself first and does nothing
 * unless Availability reports available. DataStore, ClientStore and SsnapPlatform are Lazy, so
 * none of them is obtained when that check fails.
 */
package com.amazon.mobile.ssnap.startup;

import com.amazon.mobile.ssnap.clientstore.ClientStore;
import com.amazon.mobile.ssnap.dagger.SsnapComponentProvider;
import com.amazon.mobile.ssnap.metrics.SsnapMetricName;
import com.amazon.mobile.ssnap.util.Availability;
import com.amazon.mobile.ssnap.util.DataStore;
import com.amazon.mobile.ssnap.util.Log;
import com.amazon.mobile.ssnap.util.SsnapPlatform;

import dagger.Lazy;

import javax.inject.Inject;

public class CleanStoresStartupTask extends TimedStartupTask {
    public static final String SSNAP_VERSION = "SSNAP_CURRENT_VERSION";
    public static final String ID = "SSNAP-" + CleanStoresStartupTask.class.getSimpleName();

    @Inject
    Availability mAvailability;

    @Inject Lazy<DataStore> mDataStore;
    @Inject Lazy<ClientStore> mClientStore;
    @Inject Lazy<SsnapPlatform> mSsnapPlatform;

    @Override
    public void applyTimed() {
      SsnapComponentProvider.create().getComponent().inject(this);
        if (mAvailability.isAvailable()) {
            // Clean all stores if SSNAP is upgraded.
            int curSsnapVersion = mSsnapPlatform.get().getSsnapVersion();
            DataStore dataStore = mDataStore.get();
            // -1 means no version has been stored yet, as on a first run, and must not trigger a
            // clean. For example, cached 3 with current 4 cleans and stores 4; cached -1 only
            // stores 4; cached 4 does nothing.
            int cachedVersion = dataStore.getInt(SSNAP_VERSION, -1);
            if (curSsnapVersion != cachedVersion && cachedVersion != -1) {
                // The clean runs before the new version is written, so if clean() throws, the old
                // version remains and the next start tries again.
                mClientStore.get().clean();
              dataStore.putInt(SSNAP_VERSION, curSsnapVersion);
              Log.d(ID, "Ssnap has been updated, performing cleanup");
            } else if (cachedVersion == -1) {
              dataStore.putInt(SSNAP_VERSION, curSsnapVersion);
            }
        }
    }

  @Override SsnapMetricName getDurationMetricName() {
    return SsnapMetricName.TASK_DURATION_CLEAN_STORES;
  }
}
