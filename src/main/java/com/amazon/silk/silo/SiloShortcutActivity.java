package com.amazon.silk.silo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * A simple activity class which launches a Silo when the activity starts
 * and then finishes itself.
 */
public class SiloShortcutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        {
          {
            // Without meta data nothing is launched, but the activity still finishes.
            final Bundle data = this.getMetaDataBundle();
            if (data != null) {
              safeStartSiloWithFallbackToSilk(
                SiloLauncher.createSilkSiloIntent(data));
            }
          }
          // Always finishes, so this activity never stays on screen or in the back stack.
          this.finish();
        }
    }

    /**
     * Starts the given Silo intent. If Silk's Silo activity cannot be found,
     * opens the site's URL with a plain view intent instead. Does nothing
     * when the intent is null.
     * @param intentToLaunchSilo The intent that launches the Silo, or null.
     */
    private void safeStartSiloWithFallbackToSilk(
      final Intent intentToLaunchSilo)
    {
      if (intentToLaunchSilo != null) {
        try {
            startActivity(intentToLaunchSilo);
        } catch (ActivityNotFoundException e) {
            // Meta data is read again here; the fallback opens the same site URL in whichever app
            // handles it.
            startActivity(SiloLauncher.createSilkWebIntent(this.getMetaDataBundle()));
        }
      }
    }

    /**
     * Returns null when the component cannot be resolved or it declares no meta-data entries.
     */
    private Bundle getMetaDataBundle() {
        Bundle result = null;
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(
                getComponentName(), PackageManager.GET_META_DATA);
            result = info.metaData;
        } catch (PackageManager.NameNotFoundException nnfe) {
            // Activity not found; no meta data is available.
        }
        return result;
    }
}
