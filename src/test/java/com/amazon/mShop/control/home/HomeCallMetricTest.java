package com.amazon.mShop.control.home;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The home call of the first start tells Nexus so: the app's Nexus client logs a home-call message with the start's
 * flags. It runs in the started app: surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCallMetricTest {

    @Test
    public void theFirstStartsHomeCallLogsAHomeCallMessage() {
        assertTrue(HomeController.getInstance().phoneHome(true, true));

        String message = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MLS")) {
            if (item.msg.startsWith("mshop_core_metric.homecall.1 from mshop_core_android")) {
                message = item.msg;
            }
        }
        assertTrue(message, message != null && message.contains(
                "\"isStarted\":true,\"isFirstStart\":true,\"lastRunCrashed\":false"));
    }
}
