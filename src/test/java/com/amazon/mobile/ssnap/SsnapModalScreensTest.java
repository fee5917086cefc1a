/*
 * Launches a feature through the SSNAP launch manager with the transparent-modal view type, then
 * builds the started activity from the captured intent to inspect its fragment and status bar. The
 * plain modal screen is built from an SsnapActivity intent whose component is redirected to the
 * modal class. Its action bar is then fetched from the chrome extension service.
 */
package com.amazon.mobile.ssnap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.amazon.mShop.chrome.extensions.ChromeExtensionService;
import com.amazon.mobile.ssnap.api.FeatureLaunchParameters;
import com.amazon.mobile.ssnap.api.SsnapConstants;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.platform.service.ShopKitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The modal SSNAP screens: a feature launched as a transparent modal (as the bottom sheet plugin
 * launches one) opens in SsnapTransparentModalActivity under a transparent status bar; the modal
 * screen hides the action bar. Starts the real app: runs in the surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class SsnapModalScreensTest {

    @Test
    public void modalScreensOpenTheFeatureWithoutTheActionBar() {
        // Drains work posted to the main looper during app start before the launch runs.
        shadowOf(Looper.getMainLooper()).idle();
        final Application app = RuntimeEnvironment.getApplication();
        final SsnapService ssnap = ShopKitProvider.getService(SsnapService.class);
        assertTrue(ssnap.getLaunchManager().launchFeature(app, new FeatureLaunchParameters.Builder()
                .launchBundle("ssnap-canary").launchPoint("test")
                .launchViewType(SsnapConstants.LaunchView.TRANSPARENT_MODAL).build()));
        final Intent started = shadowOf(app).getNextStartedActivity();
        // The TRANSPARENT_MODAL view type is the only builder field that differs from a plain
        // launch; the others name the feature and launch point.
        assertEquals(SsnapTransparentModalActivity.class.getName(), started.getComponent().getClassName());
        final SsnapTransparentModalActivity transparent =
                Robolectric.buildActivity(SsnapTransparentModalActivity.class, started).setup().get();
        assertTrue(transparent.getFragment() instanceof SsnapFragmentImpl);
        assertEquals(Color.TRANSPARENT, transparent.getWindow().getStatusBarColor());

        // Keeps the extras that SsnapActivity puts on its intent but swaps the component, so the
        // modal activity gets the same feature extras as a plain SSNAP launch.
        final Intent modalIntent = SsnapActivity.createIntent(app, "ssnap-canary", "test", null, false, null, null)
                .setClass(app, SsnapModalActivity.class);
        final SsnapModalActivity modal = Robolectric.buildActivity(SsnapModalActivity.class, modalIntent).setup().get();
        assertTrue(modal.getFragment() instanceof SsnapFragmentImpl);
        final View actionBar = ShopKitProvider.getService(ChromeExtensionService.class).getChromeActionBarManager()
                .provideActionBar(modal);
        // GONE is required, not INVISIBLE, so the hidden bar takes no layout space.
        assertEquals(View.GONE, actionBar.getVisibility());
    }
}
