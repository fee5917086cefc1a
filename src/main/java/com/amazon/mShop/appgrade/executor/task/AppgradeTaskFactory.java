package com.amazon.mShop.appgrade.executor.task;

import com.amazon.mShop.appgrade.Appgrade;

/**
 * Factory used to create tasks for the executor
 */
public class AppgradeTaskFactory {
    private final Appgrade appgrade;

    public AppgradeTaskFactory(final Appgrade appgrade) {
        this.appgrade = appgrade;
    }

    /**
     * Every task shares the same Appgrade instance, so campaign state lives there, not in the
     * task.
     */
    public ExecuteCampaignRunnable createTask() {
        return new ExecuteCampaignRunnable(appgrade);
    }

}
