/*
 * Schedules canary runs for pages on a background thread: launchCanary rejects a null page on the
 * caller's thread, then queues a task that reads the current CanaryConfig from ConfigProvider and
 * passes page and config to CanaryScheduler. The public constructor gathers collaborators from
 * service lookups and the extension registry. The package-private constructors let each
 * collaborator be passed in directly. Failures inside the task are logged, and in debug builds
 * rethrown on the worker thread.
 */
package com.amazon.mShop.canary;

import android.content.Context;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.canary.api.CanaryPage;
import com.amazon.mShop.canary.api.CanaryService;
import com.amazon.mShop.canary.config.CanaryConfig;
import com.amazon.mShop.canary.config.ConfigProvider;
import com.amazon.mShop.canary.metrics.CanaryMetricsReporter;
import com.amazon.mShop.canary.store.CanaryStore;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.runtimeconfig.api.RuntimeConfigService;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.weblab.RedstoneWeblabController;
import com.amazon.platform.extension.ConfigurationElement;
import com.amazon.platform.extension.RegistryFactory;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Preconditions;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The implementation of {@link CanaryService}
 */
public class CanaryServiceImpl implements CanaryService {
    private static final String TAG = CanaryServiceImpl.class.getSimpleName();

    /**
     * Receives each page together with its config and performs the run, backed by a CanaryStore
     * built from the app context.
     */
    private final CanaryScheduler mCanaryScheduler;
    private final ConfigProvider mConfigProvider;
    /**
     * A single-thread executor, so queued canary runs execute one at a time in submission order.
     */
    private final ExecutorService mExecutorService;
    /**
     * When true, background failures are rethrown instead of only logged.
     */
    private final boolean mIsDebugEnabled;

    /**
     * Constructor of {@link CanaryServiceImpl}
     */
    public CanaryServiceImpl() {
        // Executor configurations come from the registry extension point
        // "com.amazon.mShop.canary.api.executor" and are handed to CanaryScheduler.
        this(ShopKitProvider.getService(ContextService.class).getAppContext(),
                RedstoneWeblabController.getInstance(),
                RegistryFactory.getRegistry().getConfigurationElementsFor("com.amazon.mShop.canary.api.executor"),
                ShopKitProvider.getService(RuntimeConfigService.class),
                new CanaryMetricsReporter());
    }

    CanaryServiceImpl(final Context context, final RedstoneWeblabController weblabController,
                      final ConfigurationElement[] executorConfigs,
                      final RuntimeConfigService runtimeConfigService,
                      final CanaryMetricsReporter canaryMetricsReporter) {
        // The weblab controller is shared by the scheduler and the config provider.
        this(
                new CanaryScheduler(
                        executorConfigs,
                        weblabController,
                        new CanaryStore(context),
                        canaryMetricsReporter
                ),
                new ConfigProvider(
                        runtimeConfigService,
                        weblabController
                ),
                Executors.newSingleThreadExecutor(),
                DebugSettings.DEBUG_ENABLED
        );
    }

    CanaryServiceImpl(final CanaryScheduler scheduler, final ConfigProvider configProvider,
                      final ExecutorService executorService, final boolean isDebugEnabled) {
        mCanaryScheduler = scheduler;
        mConfigProvider = configProvider;
        mExecutorService = executorService;
        mIsDebugEnabled = isDebugEnabled;
    }

    @Override
    public void launchCanary(final CanaryPage canaryPage) {
        // Checked before queuing, so a null page throws IllegalArgumentException to the caller
        // rather than failing later on the worker thread.
        Preconditions.checkArgument(canaryPage != null, "Canary page can not be null");

        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Config is read inside the task on every launch, so each run uses the value
                    // current at that time.
                    CanaryConfig canaryConfig = mConfigProvider.getCanaryConfig();
                    mCanaryScheduler.run(canaryPage, canaryConfig);
                } catch (Throwable e) {
                    DebugUtil.Log.e(TAG, "Failed to run Canary " + e.getMessage());

                    if (mIsDebugEnabled) {
                        // Wrapping keeps the failure visible in debug builds, but it is thrown on
                        // the executor's worker thread, not to the launchCanary caller.
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }
}
