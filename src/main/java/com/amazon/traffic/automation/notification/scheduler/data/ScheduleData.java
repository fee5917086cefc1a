/*
 * Holds one notification schedule as read by Jackson from JSON. Unknown keys are ignored, and a
 * key left out keeps its field default. Because time has no default, it stays null when omitted
 * and CallBackScheduler then fails with a ParseException.
 */
package com.amazon.traffic.automation.notification.scheduler.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.Map;

/**
 * Contains data pertaining to scheduling of a Push Notification
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class ScheduleData {
    private String time;
    private String action = "sendPassedNotification";
    private String type = "NTN";
    /**
     * Param values stay raw JSON nodes; CallBackScheduler turns each into a string extra.
     */
    private Map<String, JsonNode> params = new HashMap<>();
    private JsonNode validate = null;
    private Boolean sOnly = true;

    public Boolean getsOnly() {
        return sOnly;
    }

    public JsonNode getValidate() {
        return validate;
    }

    public Map<String, JsonNode> getParams() {
        return params;
    }

    public String getTime() {
        return this.time;
    }

    public String getAction() {
        return this.action;
    }

    public String getType() {
        return this.type;
    }
}
