/*
 * When the weblab registrar asks for weblabs, registers every SsnapWeblab constant by name with
 * its default treatment. A failure on one entry is logged at debug level and the loop moves on to
 * the remaining constants.
 */
package com.amazon.mobile.ssnap.weblab;

import com.amazon.mobile.ssnap.util.Log;
import com.amazon.platform.extension.weblab.WeblabProvider;
import com.amazon.platform.extension.weblab.WeblabRegistrar;

public class SsnapWeblabProvider implements WeblabProvider {

    @Override
    public void onCreateWeblabs(WeblabRegistrar registrar) {
        for (SsnapWeblab ssnapWeblab : SsnapWeblab.values()) {
            try {
                registrar.addWeblab(ssnapWeblab.getName(), ssnapWeblab.getDefaultTreatment());
            }
            catch (Exception e) {
                Log.d("SsnapWeblabProvider", "addWeblab met error");
            }
        }

    }
}
