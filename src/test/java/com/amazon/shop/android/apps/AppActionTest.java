/*
 * Checks AppAction.launchApp from an activity that is also a ParentalControlsActivity, using
 * Robolectric's package manager shadow to choose which packages are installed. Its return value
 * only says whether the link was taken as an app download link; whether an activity actually
 * starts depends separately on the installed package.
 */
package com.amazon.shop.android.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.amazon.shop.android.parentalcontrols.ParentalControlsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A store link hands the customer to the app that sells the item, through parental controls: the
 * app opens on the item only when the device has it, and a link no app sells is left to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppActionTest {
    /**
     * A download link whose ASIN query value must reappear in the started intent's URI, under its
     * own scheme and a lowercase asin key.
     */
    private static final Uri APP_DOWNLOAD = Uri.parse("https://www.amazon.com/gp/mas/get/android?ASIN=B00EXAMPLE");

    @Test
    public void anAppStoreLinkOpensTheItemInTheAppStoreWhenTheDeviceHasIt() {
        final Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        final PackageInfo appStore = new PackageInfo();
        appStore.packageName = "com.amazon.venezia";
        // Installing this package is what lets the launch start an activity; the next test leaves
        // it out.
        shadowOf(screen.getPackageManager()).installPackage(appStore);

        // The extra passed as the second argument must arrive on the started intent under
        // AppProxy.EXTRA_REF.
        assertTrue(AppAction.launchApp(screen, "windowshop", APP_DOWNLOAD));

        final Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Uri.parse("amzn://apps/android?asin=B00EXAMPLE"), started.getData());
        assertEquals("windowshop", started.getStringExtra(AppProxy.EXTRA_REF));
    }

    @Test
    public void noAppOpensWhenTheDeviceLacksIt() {
        final Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        // Still true: the link is recognized even though nothing can start.
        assertTrue(AppAction.launchApp(screen, "windowshop", APP_DOWNLOAD));

        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aLinkThatNoAppSellsIsNotTaken() {
        final Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        // A product page link rather than the download path, so launchApp declines it and starts
        // nothing.
        assertFalse(AppAction.launchApp(screen, "windowshop", Uri.parse("https://www.amazon.com/dp/B00EXAMPLE")));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** A screen that starts guarded apps, as the tablet's screens do. */
    public static final class Screen extends Activity implements ParentalControlsActivity {
        @Override
        public Activity getActivity() {
            // Returns itself, so started intents are recorded on this activity's shadow, where the
            // tests look for them.
            return this;
        }

        /**
         * Left empty; the tests don't look at what parental controls hands over.
         */
        @Override
        public void setParentalControlsIntent(final Intent intent) {
        }
    }
}
