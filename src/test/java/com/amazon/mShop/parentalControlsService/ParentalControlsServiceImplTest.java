/*
 * Checks how ParentalControlsService.startAmazonApp decides whether to launch an intent, looking
 * the service up from a ShopKitProvider registry built for each test. DeviceInformation is a
 * dynamic proxy whose isFireDevice answer reads mFireDevice on every call, so the test can flip it
 * midway. The single test walks four states in order: package absent, package installed, BOOKS
 * category restricted, then device flag cleared. At each state it checks the returned boolean and
 * whether an activity was started.
 */
package com.amazon.mShop.parentalControlsService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.UserManager;

import com.amazon.core.services.deviceinformation.DeviceInformation;
import com.amazon.mShop.parentalControlsServiceApi.AppType;
import com.amazon.mShop.parentalControlsServiceApi.ParentalControlsService;
import com.amazon.platform.service.ShopKitProvider;

import java.lang.reflect.Proxy;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * On a Fire device, an Amazon app that a link opens starts only when its category isn't blocked
 * and its package is installed; elsewhere it starts at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParentalControlsServiceImplTest {
    private Application mContext;
    private boolean mFireDevice;

    @Before
    public void registerTheService() {
        mContext = RuntimeEnvironment.getApplication();
        // Binds the interface name to the implementation's class name, so
        // getService(ParentalControlsService.class) resolves to the class under test.
        ShopKitProvider.initServiceRegistry(Collections.singletonMap(
                "com.amazon.mShop.parentalControlsServiceApi.ParentalControlsService",
                "com.amazon.mShop.parentalControlsService.ParentalControlsServiceImpl"));
        // Any DeviceInformation method other than isFireDevice returns null from this proxy.
        new ShopKitProvider().seed(DeviceInformation.class, () -> (DeviceInformation) Proxy.newProxyInstance(
                DeviceInformation.class.getClassLoader(), new Class<?>[] {DeviceInformation.class},
                (proxy, method, args) -> "isFireDevice".equals(method.getName()) ? mFireDevice : null));
    }

    @After
    public void forgetTheService() {
        // Clears the static registry, so the next test's initServiceRegistry and seed start empty
        // rather than reusing this test's instances.
        ReflectionHelpers.setStaticField(ShopKitProvider.class, "sAppScopeRegistry", null);
    }

    private boolean openKindle() {
        return ShopKitProvider.getService(ParentalControlsService.class)
                .startAmazonApp(mContext, new Intent(Intent.ACTION_VIEW).setPackage("com.amazon.kindle"), AppType.BOOKS);
    }

    @Test
    public void blockedOrMissingAppsDontStartOnFireDevices() {
        mFireDevice = true;
        assertFalse(openKindle());
        // getNextStartedActivity takes the intent off the queue, so each later check sees only the
        // launch from its own call.
        assertNull(shadowOf(mContext).getNextStartedActivity());

        final PackageInfo kindle = new PackageInfo();
        kindle.packageName = "com.amazon.kindle";
        shadowOf(mContext.getPackageManager()).installPackage(kindle);
        assertTrue(openKindle());
        assertEquals("com.amazon.kindle", shadowOf(mContext).getNextStartedActivity().getPackage());

        final Bundle restrictions = new Bundle();
        // BOOKS_BLOCKED is set in the app's own application restrictions while the package stays
        // installed, so only the restriction causes the refusal below.
        restrictions.putBoolean("BOOKS_BLOCKED", true);
        shadowOf((UserManager) mContext.getSystemService(Context.USER_SERVICE))
                .setApplicationRestrictions(mContext.getPackageName(), restrictions);
        assertFalse(openKindle());
        assertNull(shadowOf(mContext).getNextStartedActivity());

        // With the flag cleared, the same restriction no longer stops the start.
        mFireDevice = false;
        assertTrue(openKindle());
        assertEquals("com.amazon.kindle", shadowOf(mContext).getNextStartedActivity().getPackage());
    }
}
