/*
 * Runs the background task "taskStartFFSService", which waits five seconds, then builds
 * FFSStartupScheduler by reflection and runs it as a Runnable. Each run creates its own one-shot
 * java.util.Timer and cancels it once the delayed work finishes. When the scheduler class is
 * absent or cannot be built, the delayed work does nothing.
 */
package com.amazon.mShop.startup.task;

import android.util.Log;

import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;

import java.lang.reflect.Constructor;
import java.util.Timer;
import java.util.TimerTask;

public class FFSServiceTaskDescriptor extends StartupTaskDescriptor {

    private static final String TAG = FFSServiceTaskDescriptor.class.getName();

    public FFSServiceTaskDescriptor(final StartupTaskService.Priority priority) {
        // Empty arrays, not null, are passed for both name lists.
        super("taskStartFFSService", new StartFFSServiceTask("taskStartFFSService"), priority, new String [] {}, new String [] {});
    }

    private static Runnable getFFSStartupRunnableUsingReflection() {
        try {
            final Class<?> ffsStartupClass = Class.forName("com.amazon.whisperjoin.mshop.FFSStartupScheduler");
            final Constructor<?> ffsStartupConstructor = ffsStartupClass.getConstructor();
            // The class needs a public no-argument constructor and must implement Runnable. Any
            // failure, including a failed cast, returns null.
            return (Runnable) ffsStartupConstructor.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    private static class StartFFSServiceTask extends SingleExecutionStartupTask {

        StartFFSServiceTask(String name) {
            super(name);
        }

        @Override
        public void run() {
            Log.d(TAG, "scheduleFFSStart");
            final Timer timer = new Timer();
            // The delay is 5000 ms from this call, and run returns at once without waiting for it.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        // StartFFSTimerTask is called directly on the timer thread rather than
                        // scheduled, so its TimerTask base plays no part in the timing.
                        new StartFFSTimerTask().run();
                    } finally {
                        // Cancelling in finally stops the timer thread even when the FFS work
                        // throws. Without it, the non-daemon timer thread would stay alive.
                        timer.cancel();
                    }
                }
            }, 5000);
        }
    }

    private static class StartFFSTimerTask extends TimerTask {

        @Override
        public void run() {
            final Runnable ffsStartupScheduler = FFSServiceTaskDescriptor.getFFSStartupRunnableUsingReflection();
            if (ffsStartupScheduler == null) {
                return;
            }
            ffsStartupScheduler.run();
        }
    }

}
