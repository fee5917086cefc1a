package com.amazon.mShop.kwl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.amazon.mobile.mash.constants.WebConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The kids experience opens the kids page in its own screen, which only its page can close (the
 * screen's finish is ignored; the experience fragment's closes it). Starts the real app: runs in the
 * surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class KidsWishlistExperienceTest {

    @Test
    public void experienceOpensTheKidsPageAndOnlyThePageClosesIt() {
        shadowOf(Looper.getMainLooper()).idle();
        final Application app = RuntimeEnvironment.getApplication();
        assertTrue(KidsWishlistController.getInstance().openKidsWishlistExperience("https://www.amazon.com/kids-xp", app));
        final Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(KidsWishlistExperienceMigrationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://www.amazon.com/kids-xp", started.getStringExtra(WebConstants.getWebViewUrlKey()));

        final KidsWishlistExperienceMigrationActivity screen =
                Robolectric.buildActivity(KidsWishlistExperienceMigrationActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(screen.getFragment()), screen.getFragment() instanceof KidsWishlistExperienceFragment);
        screen.finish();
        assertFalse(screen.isFinishing());
        ((KidsWishlistExperienceFragment) screen.getFragment()).finish();
        assertTrue(screen.isFinishing());
    }
}
