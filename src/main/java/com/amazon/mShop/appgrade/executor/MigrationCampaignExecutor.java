/*
 * Executes migration campaigns one command at a time and remembers the last one. A repeat of the
 * same still-active command is skipped, a different command first dismisses its predecessor, and
 * the last command's controller is handed to the UI.
 */
package com.amazon.mShop.appgrade.executor;

import com.amazon.mShop.appgrade.engine.Campaign;
import com.amazon.mShop.appgrade.engine.Command;
import com.amazon.mShop.appgrade.engine.KillSwitchCommand;
import com.amazon.mShop.appgrade.engine.UICommand;
import com.amazon.mShop.appgrade.metrics.MetricName;
import com.amazon.mShop.appgrade.metrics.MetricsRecorder;
import com.amazon.mShop.appgrade.ui.controller.Controller;

public class MigrationCampaignExecutor implements CampaignExecutor {

    private Command lastCommand;
    private final MetricsRecorder metricsRecorder;
    private final Controller defaultController;

    public MigrationCampaignExecutor(final MetricsRecorder metricsRecorder,
                                     final Controller defaultController) {
        this.metricsRecorder = metricsRecorder;
        this.defaultController = defaultController;
    }

    public boolean execute(final Campaign campaign) {
        // Only the first command of a migration campaign is executed
        final Command command = campaign.getCommands().get(0);
        // Returning false tells the caller nothing ran; the active command is left untouched.
        if (shouldSkip(command)) {
            return false;
        }

        // Dismissing before replacing matters: once the reference is overwritten, the old command
        // can no longer be dismissed or cancelled.
        dismissLastCommand();
        lastCommand = command;
        lastCommand.execute();
        // Recorded after execute, so a command whose execute throws gets no started counter.
        metricsRecorder.recordCounter(MetricName.COMMAND_STARTED.stringWithId(command.getId()));
        return true;
    }

    private boolean shouldSkip(final Command toBeExecuted) {
        // Skips only when the same id is still active; an inactive command with that id runs
        // again.
        return lastCommand != null
                && lastCommand.isActive() && lastCommand.getId().equals(toBeExecuted.getId());
    }

    private void dismissLastCommand() {
        if (lastCommand != null) {
            lastCommand.dismiss();
        }
    }

    public void cancelLastCommand() {
        if (lastCommand != null) {
            lastCommand.cancel();
        }
    }

    @Override
    public Controller getController() {
        // Non-UI commands, and the case where nothing has run yet, fall back to the default
        // controller and count that fallback.
        if(lastCommand instanceof UICommand) {
            return ((UICommand) lastCommand).getController();
        }
        metricsRecorder.recordCounter(MetricName.EXECUTE_RETURN_DEFAULT_CONTROLLER.toString());
        return defaultController;
    }

    /**
     * Replaces the last command without dismissing the previous one.
     */
    public void setKillSwitchToLastCommand(final KillSwitchCommand killSwitchCommand) {
        lastCommand = killSwitchCommand;
    }

}
