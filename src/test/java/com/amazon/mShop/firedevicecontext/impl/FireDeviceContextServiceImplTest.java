/*
 * Sets the build's manufacturer through Robolectric's shadow, creates the service and checks
 * whether it reports a matching device and which major OS version it gives. For the version check
 * the SDK level is forced to 28 and restored in finally, because Build.VERSION is shared by every
 * later test.
 */
package com.amazon.mShop.firedevicecontext.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

/**
 * A device made by Amazon is a Fire device, with the Fire OS version that its Android level is the
 * base of; any other device is not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FireDeviceContextServiceImplTest {

    @Test
    public void anAmazonDeviceIsAFireDeviceWithItsFireOSVersion() {
        ShadowBuild.setManufacturer("Amazon");
        final int sdk = Build.VERSION.SDK_INT;
        // At level 28 the reported major version is expected to be 7.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            final FireDeviceContextServiceImpl service = new FireDeviceContextServiceImpl();
            assertTrue(service.isFireDevice());
            assertEquals(7, service.getMajorOSVersion());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Created after SDK_INT is restored, with the manufacturer still set, the service reports
        // -1, so the level in force decides the version and not the manufacturer alone.
        assertEquals(-1, new FireDeviceContextServiceImpl().getMajorOSVersion());
    }

    @Test
    public void anotherMakersDeviceIsNot() {
        ShadowBuild.setManufacturer("Google");
        final FireDeviceContextServiceImpl service = new FireDeviceContextServiceImpl();
        assertFalse(service.isFireDevice());
        // Any other manufacturer gives -1 as well.
        assertEquals(-1, service.getMajorOSVersion());
    }
}
