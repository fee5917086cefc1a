package com.amazon.mShop.sunsetting.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.amazon.mShop.sunsetting.R;
import com.amazon.mShop.sunsetting.model.SunsetExperience;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sunsetting experience "upgrade" shows the upgrade screen: an optional upgrade can be left for later; a forced
 * one leaves only "Update now" when no browser can open the marketplace's mobile site, and a critical one says so.
 * It runs in the started app (once a process, so one test method): surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class SunsetUpgradeTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    private SunsetUpgradeActivity show(final boolean forced, final boolean critical) {
        new SunsettingExecutor(mApp).launchSunsettingExperience(new SunsetExperience("upgrade", forced, critical), mApp);
        final Intent started = shadowOf(mApp).getNextStartedActivity();
        return Robolectric.buildActivity(SunsetUpgradeActivity.class, started).setup().get();
    }

    private static String messageOf(final SunsetUpgradeActivity screen) {
        return ((TextView) screen.findViewById(R.id.upgrade_message)).getText().toString();
    }

    @Test
    public void optionalUpgradeCanWaitForcedCriticalOneCannot() {
        final SunsetUpgradeActivity screen = show(false, false);
        assertEquals(mApp.getString(R.string.upgrade_prompt_description), messageOf(screen));

        screen.findViewById(R.id.continue_shopping).performClick();
        assertTrue(screen.isFinishing());

        final SunsetUpgradeActivity forced = show(true, true);
        assertEquals(mApp.getString(R.string.critical_update_description), messageOf(forced));
        assertEquals(View.GONE, forced.findViewById(R.id.continue_shopping).getVisibility());
        assertTrue(forced.findViewById(R.id.update_now).isShown());
    }
}
