/*
 * Top-level Gson target for the camera ingress config JSON. It maps the "version" string and the
 * "WidgetConfig" object. Any key absent from the JSON leaves its field null.
 */
package com.amazon.vsearch.v2.iss.util;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ISSCameraIngressConfigParser {

    @SerializedName("WidgetConfig")
    @Expose
    private WidgetConfig widgetConfig;
    /**
     * The version
     */
    @SerializedName("version")
    @Expose
    private String version;

    /**
     * @return The version
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param version The version
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @return The widgetConfig
     */
    public WidgetConfig getWidgetConfig() {
        return widgetConfig;
    }

    /**
     * @param widgetConfig The WidgetConfig
     */
    public void setWidgetConfig(WidgetConfig widgetConfig) {
        this.widgetConfig = widgetConfig;
    }
}
