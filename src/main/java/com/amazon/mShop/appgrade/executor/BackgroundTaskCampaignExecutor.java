/*
 * Runs a background-task campaign by executing each of its commands in list order on the calling
 * thread, recording a started counter for each command id just before running it, and always
 * reports success. It keeps no last command, so cancelling does nothing and getController returns
 * null.
 */
package com.amazon.mShop.appgrade.executor;

import android.util.Log;

import com.amazon.mShop.appgrade.engine.Campaign;
import com.amazon.mShop.appgrade.engine.Command;
import com.amazon.mShop.appgrade.metrics.MetricName;
import com.amazon.mShop.appgrade.metrics.MetricsRecorder;
import com.amazon.mShop.appgrade.ui.controller.Controller;

public class BackgroundTaskCampaignExecutor implements CampaignExecutor {

    private final MetricsRecorder metricsRecorder;

    public BackgroundTaskCampaignExecutor(MetricsRecorder metricsRecorder) {
        this.metricsRecorder = metricsRecorder;
    }

    @Override
    public boolean execute(Campaign campaign) {
        Log.i("BGTaskCampaignExecutor", "Executing MShop Background Task Execution Campaign with Id : " + campaign.getId());
        for(Command command: campaign.getCommands()) {
            metricsRecorder.recordCounter(MetricName.COMMAND_STARTED.stringWithId(command.getId()));
            command.execute();
        }
        return true;
    }

    @Override
    public void cancelLastCommand() {

    }

    @Override
    public Controller getController() {
        return null;
    }

}
