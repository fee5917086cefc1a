package com.amazon.search.resources.log;

/**
 * What search's metric loggers add to each event.
 */
public class LogSettings {

    private String appVersion;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(final String appVersion) {
        this.appVersion = appVersion;
    }
}
