package com.amazon.mShop.sunsetting.control;

import android.content.Context;
import android.content.Intent;

import com.amazon.mShop.android.startupTask.api.ContextHolder;
import com.amazon.mShop.android.startupTask.api.StartupTask;
import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mShop.android.startupTask.api.TaskStateResolver;
import com.amazon.mShop.startup.sequence.api.StartupSequenceProvider;
import com.amazon.mShop.sunsetting.SunsetShopKitModule;
import com.amazon.mShop.weblab.Weblab;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A {@link StartupTask} to check if the app is ready to show Sunsetting Experience.
 */
public class SunsetStartupTask implements StartupTask {

    public static final String ID = SunsetStartupTask.class.getSimpleName();

    public SunsetStartupTask() {
        SunsetShopKitModule.getSubcomponent().inject(this);
    }

    @Override
    public void apply(TaskStateResolver taskStateResolver, ContextHolder contextHolder) {
        // The prompt is launched only for treatment "T1". The download below is still scheduled,
        // but it checks the treatment again.
        if ("T1".equals(Weblab.MSHOP_ENABLE_APPSUNSETTING.getWeblab()
                .getTreatmentAssignment())) {
            //Launch the Sunsetting experience if needed
            Context context = StartupSequenceProvider.getSequenceExecutor().getCurrentTopActivity();
            SunsettingExecutor sunsettingExecutor = new SunsettingExecutor(context);
            sunsettingExecutor.launchSunsettingIfNeeded(context);
        }

        /*
         * Kick off the app sunsetting downloading service here, as soon as the startup task completes.
         * To avoid any impact to the startup time of the app, we delay the triggering of the downloading
         * by 10 seconds.
         */
        final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                // Runs on a new single-thread scheduler, off the startup path.
                startDownloadService();
            }
        }, 10, TimeUnit.SECONDS);
        executor.shutdown();

        // Success is reported at once. The delayed download never holds up or fails this task.
        taskStateResolver.success();
    }

    /**
     * Creates an intent for {@link SunsetConfigDownloaderService} and starts it to download the configuration files.
     */
    private void startDownloadService() {
        // Re-read because the treatment is checked again 10 seconds after apply.
        if ("T1".equals(Weblab.MSHOP_ENABLE_APPSUNSETTING.getWeblab()
                .getTreatmentAssignment())) {
            final Context context = StartupSequenceProvider.getSequenceExecutor()
                    .getCurrentTopActivity();
            // If there is no top activity at that moment, the download is skipped for this run.
            // Nothing here retries it.
            if (null != context) {
                final Intent downloadConfigIntent = new Intent(context, SunsetConfigDownloaderService.class);
                context.startService(downloadConfigIntent);
            }
        }
    }

    /**
     * The task as plugins register it at the startup task registration point: it runs once the app is up and the
     * gateway shows, after the start's own tasks. The task is made when it runs, when the sunsetting module that
     * injects it is initialized.
     */
    public static class TaskDescriptor extends StartupTaskDescriptor {

        public TaskDescriptor() {
            super(ID, (taskStateResolver, contextHolder) -> new SunsetStartupTask().apply(taskStateResolver, contextHolder),
                    StartupTaskService.Priority.BACKGROUND, new String[] {"app_gateway_activity"}, new String[] {ID});
        }
    }
}
