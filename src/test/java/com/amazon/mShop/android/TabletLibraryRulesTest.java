/*
 * Pins library behaviours the tablet screens use by their outputs: image URLs rewritten with size
 * and crop tags, the parameters a bitmap fetch keeps, locale lookup and sign-in pools, weblab
 * paths with stored overrides, the remaining-time format and the view stack of a screen. The
 * weblab test calls init twice to show an override set before the second call is read back, and
 * clears it again at the end.
 */
package com.amazon.mShop.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Rect;
import android.view.View;

import com.amazon.mShop.android.net.BitmapFetcher;
import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.util.ImageUtil;
import com.amazon.mShop.util.UIUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Rules of the library the tablet screens stand on: image sizes asked of the image server, the
 * tablet's locales and their sign-in pools, weblab paths with the debug overrides, the checkout timer,
 * the view stack of the stacked screens (checkout, your account).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabletLibraryRulesTest {
    /**
     * Source URL that already carries the _SL160_ tag, so each helper's handling of an existing
     * tag shows.
     */
    private static final String IMAGE = "https://images.example.com/images/I/51abc._SL160_.jpg";

    @Test
    public void imagesAreAskedForAtTheSizeTheyAreShown() {
        // For a 200-pixel square the existing _SL160_ tag is replaced by _SL200_.
        assertEquals("https://images.example.com/images/I/51abc._SL200_.jpg", ImageUtil.getSquareImageUrl(IMAGE, 200));
        // A width alone gives _SX482_; passing a crop rectangle instead gives _CR0,0,930,590_,
        // here from a 930 by 590 rectangle at the origin.
        assertEquals("https://images.example.com/images/I/51abc._SX482_.jpg",
                ImageUtil.getLargeImageUrl(IMAGE, 482, 0, null));
        assertEquals("https://images.example.com/images/I/51abc._CR0,0,930,590_.jpg",
                ImageUtil.getLargeImageUrl(IMAGE, 0, 0, new Rect(0, 0, 930, 590)));
        // Appending keeps _SL160_ and adds _SX30_SY20_ after it, whereas a URL with no tag gets
        // ._SX30_SY20_ put before its extension.
        assertEquals("https://images.example.com/images/I/51abc._SL160_SX30_SY20_.jpg",
                ImageUtil.getImageUrlAppendingTags(IMAGE, 30, 20));
        assertEquals("https://images.example.com/x._SX30_SY20_.png",
                ImageUtil.getImageUrl("https://images.example.com/x.png", 30, 20));
    }

    /**
     * The constructor's third argument becomes the tag, and the single size 400 fills width,
     * height and the _SL400_ URL tag.
     */
    @Test
    public void aFetchKeepsTheTagItsCallbackReadsBack() {
        // as the gallery asks for its third image: size 400, slot 2
        BitmapFetcher.BitmapFetcherParams params = new BitmapFetcher(IMAGE, 400, 2, null).getParams();
        assertEquals(2, params.getTag());
        assertEquals(400, params.getWidth());
        assertEquals(400, params.getHeight());
        assertEquals("https://images.example.com/images/I/51abc._SL400_.jpg", params.getUrl());
    }

    @Test
    public void localesComeFromTheirCodesAndShareSignInByRegion() {
        // fromCode maps a code to its constant and gives null for an unknown one; FR_CA shares the
        // sign-in pool of EN_US, while EN_GB and JA_JP do not share one.
        assertSame(AppLocale.FR_CA, AppLocale.fromCode("fr_CA"));
        assertEquals("fr_CA", AppLocale.FR_CA.toString());
        assertEquals("CA", AppLocale.FR_CA.country);
        assertNull(AppLocale.fromCode("xx_XX"));
        assertTrue(AppLocale.FR_CA.isSameAuthPool(AppLocale.EN_US));
        assertFalse(AppLocale.EN_GB.isSameAuthPool(AppLocale.JA_JP));
        assertSame(AppLocale.values()[AppLocale.DE_DE.ordinal()], AppLocale.DE_DE);
    }

    @Test
    public void experimentsRunControlUntilOverriddenAndTheOverrideOutlivesARestart() {
        // Without an override the cart experiment runs control C.
        FeatureController.init(RuntimeEnvironment.getApplication());
        FeatureController.Experiment cart = FeatureController.Experiment.Windowshop_HTML_Cart;
        assertSame(FeatureController.Path.C, cart.getPath());

        // The override is set, then init runs again and still sees T1 and the local override, so
        // the override is stored beyond the first init.
        cart.setPathOverride(FeatureController.Path.T1);
        FeatureController.init(RuntimeEnvironment.getApplication());
        assertSame(FeatureController.Path.T1, cart.getPath());
        assertTrue(FeatureController.getInstance().hasLocalOverride(cart));

        // Clearing the override sends the experiment back to C at once.
        FeatureController.getInstance().clearExperimentOverride(cart);
        assertSame(FeatureController.Path.C, cart.getPath());
    }

    @Test
    public void theCheckoutTimerShowsMinutesAndSecondsUnderAnHour() {
        // Under an hour the format is minutes and two-digit seconds, 5 giving 0:05 and 720 giving
        // 12:00; 3601 seconds adds hours, giving 1:00:01.
        assertEquals("0:05", UIUtils.getFormattedRemainingTime(5));
        assertEquals("12:00", UIUtils.getFormattedRemainingTime(720));
        assertEquals("1:00:01", UIUtils.getFormattedRemainingTime(3601));
    }

    /** A screen with a view stack, as the checkout and your-account screens are. */
    public static class StackScreen extends AmazonActivity {
    }

    @Test
    public void aStackedScreenShowsItsTopViewAndBackGoesDownToTheBase() {
        // Each pushed view goes on top, and the top one is the current view.
        StackScreen screen = Robolectric.buildActivity(StackScreen.class).setup().get();
        View base = new View(screen);
        View step = new View(screen);
        View newBase = new View(screen);
        screen.pushView(base);
        screen.pushView(step);
        assertSame(step, screen.getCurrentView());

        // the base view is replaced under the step on top
        screen.swapWithBaseView(newBase);
        assertSame(step, screen.getCurrentView());
        // Index 0 of the view animator holds the base view, now newBase.
        assertSame(newBase, screen.getViewAnimator().getChildAt(0));

        // Back pops the top view and leaves the screen open while a view remains under it.
        screen.onBackPressed();
        assertSame(newBase, screen.getCurrentView());
        assertFalse(screen.isFinishing());

        // popping the last view closes the screen
        screen.popView(false);
        assertTrue(screen.isFinishing());
    }
}
