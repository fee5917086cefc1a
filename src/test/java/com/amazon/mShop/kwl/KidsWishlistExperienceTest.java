/*
 * Exercises the real app in three steps. KidsWishlistController opens the kids URL. The screen is
 * then built from the captured intent, and it is shown to ignore its own finish while its
 * fragment's finish closes it. Last, a switch-account link runs through the navigation rule
 * engine, and the test waits for the screen to reopen at the link's return address. The main
 * looper is idled after steps that post work, because Robolectric's paused looper leaves posted
 * tasks unrun until then.
 */
package com.amazon.mShop.kwl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.amazon.identity.auth.device.storage.LocalTokenAccessor;
import com.amazon.mShop.mash.urlrules.NavigationRuleConfiguration;
import com.amazon.mobile.mash.constants.WebConstants;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The kids experience opens the kids page in its own screen, which only its page can close (the
 * screen's finish is ignored; the experience fragment's closes it). A switch-account link signs the
 * child in and then opens its return address there. Starts the real app: runs in the surefire
 * execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class KidsWishlistExperienceTest {

    @Test
    public void experienceOpensTheKidsPageAndOnlyThePageClosesIt() throws InterruptedException {
        // Runs the tasks that app start-up posted before the controller is used.
        shadowOf(Looper.getMainLooper()).idle();
        final Application app = RuntimeEnvironment.getApplication();
        // A true result means the controller handled the URL; its intent is then read back from
        // the shadow application.
        assertTrue(KidsWishlistController.getInstance().openKidsWishlistExperience("https://www.amazon.com/kids-xp", app));
        final Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(KidsWishlistExperienceMigrationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://www.amazon.com/kids-xp", started.getStringExtra(WebConstants.getWebViewUrlKey()));

        // Built from the captured intent, so the screen gets the same URL extra.
        final KidsWishlistExperienceMigrationActivity screen =
                Robolectric.buildActivity(KidsWishlistExperienceMigrationActivity.class, started).setup().get();
        // Runs the work the screen posted during setup before its fragment is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The message shows the actual fragment if the check fails.
        assertTrue(String.valueOf(screen.getFragment()), screen.getFragment() instanceof KidsWishlistExperienceFragment);
        screen.finish();
        // Still not finishing after its own finish() call.
        assertFalse(screen.isFinishing());
        ((KidsWishlistExperienceFragment) screen.getFragment()).finish();
        assertTrue(screen.isFinishing());

        // The child's account is on the device already, so its sign-in succeeds at once.
        LocalTokenAccessor.getInstance().setPrimaryAccountDirectedId("amzn1.account.CHILD");
        // A plain activity stands in for the page the link is followed from.
        final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Uri.encode keeps the return address whole inside the returnToURL query value; handle
        // must report the request as taken.
        assertTrue(NavigationRuleConfiguration.getNavigationRuleEngine(page).handle(new NavigationRequest(
                Uri.parse("https://www.amazon.com/kids/switchAccountApp?directedId=amzn1.account.CHILD&returnToURL="
                        + Uri.encode("https://www.amazon.com/kids-xp/wishlist")), NavigationType.USER_NAV, 0L, page)));
        // getNextStartedActivity returns each started intent once, and null until one exists.
        Intent returned = null;
        // Polls for up to 5 seconds, sleeping 10 ms and then idling the looper on each turn,
        // because the reopening follows the sign-in.
        for (long end = System.currentTimeMillis() + 5000; returned == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            returned = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("nothing opened after the child's sign-in", returned);
        assertEquals(KidsWishlistExperienceMigrationActivity.class.getName(), returned.getComponent().getClassName());
        // The encoded return address arrives decoded as the URL extra.
        assertEquals("https://www.amazon.com/kids-xp/wishlist", returned.getStringExtra(WebConstants.getWebViewUrlKey()));
    }
}
