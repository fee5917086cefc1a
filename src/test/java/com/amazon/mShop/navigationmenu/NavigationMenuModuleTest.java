/*
 * Resolves the app's own launcher activity through its package manager, starts it with
 * Robolectric, then runs the main looper repeatedly with short sleeps so startup tasks, including
 * work finishing on other threads, can post back and run. It then searches the alarm manager's
 * scheduled alarms for one whose pending intent carries LinkTreeWarmerService.PREFETCH_INTENT as
 * its action, and checks that it repeats daily.
 */
package com.amazon.mShop.navigationmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.amazon.mShop.navigationmenu.linktree.LinkTreeWarmerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The app's start initializes the navigation menu module, whose startup task schedules the daily
 * link tree prefetch (LinkTreeWarmerService) once the account cookies are there.
 * Starts the real app: runs in the surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationMenuModuleTest {

    @Test
    public void startSchedulesTheLinkTreePrefetch() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The launcher's intent, limited to this package, so it resolves to the app's own entry
        // activity.
        final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        final ResolveInfo resolved = app.getPackageManager().resolveActivity(launcher, 0);
        Robolectric.buildActivity(Class.forName(resolved.activityInfo.name).asSubclass(android.app.Activity.class),
                launcher).setup();
        // 20 rounds of idling plus a 50 ms sleep, about one second in all; work posted from
        // background threads reaches the main looper between rounds.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm prefetch = null;
        for (final ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Alarms without a pending intent are skipped; if several match, the last one is kept.
            if (alarm.operation != null && LinkTreeWarmerService.PREFETCH_INTENT.equals(
                    shadowOf(alarm.operation).getSavedIntent().getAction())) {
                prefetch = alarm;
            }
        }
        // The message lists every scheduled alarm, so a failure shows what was scheduled instead.
        assertNotNull(alarms.getScheduledAlarms().toString(), prefetch);
        // The prefetch repeats once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, prefetch.getIntervalMs());
    }
}
