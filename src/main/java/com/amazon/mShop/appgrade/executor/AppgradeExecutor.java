package com.amazon.mShop.appgrade.executor;

import com.amazon.mShop.appgrade.executor.task.AppgradeTaskFactory;
import com.amazon.mShop.appgrade.executor.task.ExecuteCampaignRunnable;

import java.util.concurrent.ExecutorService;

/**
 * This is the main API for the Appgrade executor module.
 *
 * Hands campaign execution tasks to the given executor service.
 */
public class AppgradeExecutor {
    /**
     * Holds the campaign execution thread pool and the factory whose tasks run campaigns on it.
     */
    private final AppgradeTaskFactory appgradeTaskFactory;
    private final ExecutorService executorService;

    public AppgradeExecutor(final AppgradeTaskFactory appgradeTaskFactory,
                            final ExecutorService executorService) {
        this.appgradeTaskFactory = appgradeTaskFactory;
        this.executorService = executorService;
    }

    /**
     * Creates a fresh task on every call. What happens while another task is still running depends
     * on the executor service: the one built by CompositionRoot discards it.
     */
    public void execute() {
        ExecuteCampaignRunnable task = appgradeTaskFactory.createTask();
        executorService.execute(task);
    }

}
