/*
 * Runnable that calls executeCampaign on its Appgrade, so the campaign runs on whichever pool
 * thread picks it up.
 */
package com.amazon.mShop.appgrade.executor.task;

import com.amazon.mShop.appgrade.Appgrade;

/**
 * Runs in another thread
 */
public class ExecuteCampaignRunnable implements Runnable {

    private final Appgrade appgrade;

    public ExecuteCampaignRunnable(final Appgrade appgrade) {
        this.appgrade = appgrade;
    }

    @Override
    public void run() {
        appgrade.executeCampaign();
    }

}
