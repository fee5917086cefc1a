/*
 * Uses the ActivityChaser singleton together with a separate lifecycle listener that is fed pause,
 * start and resume calls for one activity by hand. The queued task queues a second task itself.
 * The test checks that the second task runs only at the following resume, not inside the same
 * start callback.
 */
package com.amazon.mShop.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.google.common.base.Predicate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Tasks queued for an activity run when a qualifying activity starts; a task that a queued task asks for while no
 * activity is current waits for the next pass.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityChaserTest {

    @Test
    public void aTaskQueuedByAQueuedTaskRunsWhenTheActivityResumes() {
        final ActivityChaser chaser = ActivityChaser.getInstance();
        final ActivityChaser.ActivityLifeCycleListener lifecycle = new ActivityChaser.ActivityLifeCycleListener();
        final Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // The first pause leaves no current activity, so the task queued next has to wait for a
        // start.
        lifecycle.onActivityPaused(activity);

        final Predicate<Activity> anyActivity = candidate -> true;
        final List<String> ran = new ArrayList<>();
        chaser.runForActivity(anyActivity, false, first -> {
            ran.add("first");
            chaser.runForActivity(anyActivity, false, second -> ran.add("second"));
        });

        lifecycle.onActivityStarted(activity);
        assertEquals(Arrays.asList("first"), ran);
        lifecycle.onActivityResumed(activity);
        assertEquals(Arrays.asList("first", "second"), ran);
        // The final pause leaves the singleton, which outlives this test, in the same state it
        // started in.
        lifecycle.onActivityPaused(activity);
    }
}
