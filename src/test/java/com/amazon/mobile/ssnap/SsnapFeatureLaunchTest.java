package com.amazon.mobile.ssnap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.amazon.mShop.android.R;
import com.amazon.mShop.error.AmazonErrorBox;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.platform.service.ShopKitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Launching a feature through the app's SSNAP service opens SsnapActivity with the feature's
 * fragment. No JavaScript runs on this host, so the feature never renders and the fragment ends
 * on its sorry screen. Starts the real app: runs in the surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class SsnapFeatureLaunchTest {

    @Test
    public void launchOpensTheFeatureScreen() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final SsnapService ssnap = ShopKitProvider.getService(SsnapService.class);
        // The bottom tabs' Me and Explore hubs (CXINavigationGroup) launch this feature.
        assertTrue(ssnap.getLaunchManager().isFeatureAvailable("mshopappxhubjs"));
        assertTrue(ssnap.getLaunchManager().launchFeature(app, "ssnap-canary", "test", null));

        final Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SsnapActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("ssnap-canary", started.getStringExtra("launchFeature"));
        final SsnapActivity activity = Robolectric.buildActivity(SsnapActivity.class, started).setup().get();
        assertTrue(activity.getFragment() instanceof SsnapFragmentImpl);

        View sorry = null;
        for (int i = 0; i < 200 && sorry == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sorry = activity.getWindow().getDecorView().findViewWithTag("SSNAPSorryScreen");
            Thread.sleep(50);
        }
        assertNotNull(sorry);
        assertEquals(app.getString(R.string.mpres_default_error_something_wrong_will_fix_message),
                ((AmazonErrorBox) sorry).getMessage().toString());
    }
}
