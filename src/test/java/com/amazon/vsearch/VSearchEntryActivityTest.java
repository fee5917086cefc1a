package com.amazon.vsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mobile.mash.constants.WebConstants;
import com.amazon.vsearch.bottomchrome.A9VSAndroidFragment;
import com.amazon.vsearch.modes.Mode;
import com.amazon.vsearch.v2.StyleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The app opens the camera search (ActivityUtils.startScanIt); VSearchEntryActivity shows the
 * visual search fragment with the modes of res/xml/a9vs_default_modes.xml on its pager, the first
 * of them current. A product that the search hands on opens its detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class VSearchEntryActivityTest {

    @Test
    public void scanItOpensTheCameraSearchOnItsModes() {
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(Looper.getMainLooper()).idle();

        ActivityUtils.startScanIt(app, "ref_test", false);
        final Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VSearchEntryActivity.class.getName(), started.getComponent().getClassName());

        final ActivityController<VSearchEntryActivity> controller =
                Robolectric.buildActivity(VSearchEntryActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(controller.get().getFragment() instanceof A9VSAndroidFragment);
        final A9VSAndroidFragment fragment = (A9VSAndroidFragment) controller.get().getFragment();
        final List<Mode> modes = fragment.getModesManager().getModesList();
        assertEquals(1, modes.size());
        assertEquals(StyleFragment.class.getName(), modes.get(0).getFragmentClassName());
        assertNotNull(fragment.getCameraFragment());
        // The pager shows the first mode and the host takes it as the current mode.
        assertTrue(fragment.getCurrentFragment() instanceof StyleFragment);
        assertTrue(fragment.isCurrentStyle());

        fragment.forwardToActivity(new ProductController("B00TESTASIN", new ClickStreamTag("ref_test")));
        final Intent detail = shadowOf(app).getNextStartedActivity();
        assertTrue(detail.getStringExtra(WebConstants.getWebViewUrlKey()).startsWith("http://localhost/dp/B00TESTASIN"));
    }
}
