/*
 * Names the metrics the feature records; each constant carries the string used as the metric name,
 * returned by toString, and stringWithId appends an identifier to it.
 */
package com.amazon.mShop.appgrade.metrics;

public enum MetricName {

    BACKGROUND_TIME("appBackgroundTime"),

    //AppGrade metrics
    EXECUTE_CAMPAIGN_SUCCESS("ExecuteCampaignSuccess"),
    EXECUTE_CAMPAIGN_SKIPPED("ExecuteCampaignSkipped"),
    EXECUTE_RETURN_DEFAULT_CONTROLLER("ExecuteReturnedDefaultController"),
    FETCH_CAMPAIGN_LATENCY("FetchCampaignLatency"),
    CAMPAIGN_CANCELLED("CampaignCancelled"),
    DISMISS_HARDWALL("DismissHardwall"),
    DISMISS_SOFTWALL("DismissSoftwall"),

    //Command metrics
    COMMAND_STARTED("CommandStarted"),
    COMMAND_RUNNING("CommandRunning"),
    COMMAND_EXECUTION_FAILED("CommandExecutionFailed"),
    COMMAND_FINISHED("CommandFinished"),

    //Display after gateway command metrics
    DISPLAY_AFTER_GW_COMMAND_ABORTED("DisplayAfterGWCommandAborted"),
    DISPLAY_AFTER_GW_COMMAND_STARTED("DisplayAfterGWCommandStarted"),
    DISPLAY_AFTER_GW_COMMAND_INTERRUPTED("DisplayAfterGWCommandsInterrupted"),
    DISPLAY_AFTER_GW_COMMAND_TIMEOUT("DisplayAfterGWCommandsTimeout"),
    DISPLAY_AFTER_GW_COMMAND_LATE("DisplayAfterGWCommandLate");


    /**
     * The string does not always mirror the constant, e.g. DISPLAY_AFTER_GW_COMMAND_INTERRUPTED
     * maps to the plural "DisplayAfterGWCommandsInterrupted".
     */
    private String name;

    MetricName(final String name){
        this.name = name;
    }

    /**
     * Joins name and id with a colon; COMMAND_STARTED.stringWithId("42") gives
     * "CommandStarted:42".
     */
    public String stringWithId(String id){
        return this.name+":"+id;
    }

    @Override
    public String toString() {
        return name;
    }
}
