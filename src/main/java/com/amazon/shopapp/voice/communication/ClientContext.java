/*
 * Mutable model of the client behind a voice request: a time zone id, a profile id, a string-keyed
 * parameter map and an app context, each null until its setter runs. Jackson ignores unknown JSON
 * properties when reading it.
 */
package com.amazon.shopapp.voice.communication;

import com.amazon.shopapp.voice.communication.v1.AppContext;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

/**
 * The client context model.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClientContext {

    /**
     * This is a fixed profile id value; setProfileId accepts any string, not only this one.
     */
    public static final String PROFILE_1_5 = "voice1.5";

    /**
     * Set only by the constructor, to "1", and this class has no accessor for it.
     */
    private final String version;

    /**
     * The setter keeps the map reference it is given, and the getter returns that same map.
     */
    private Map<String, String> clientParameters;
    private String timeZoneId;
    private String profileId;
    private AppContext appContext;

    public ClientContext() {
        this.version = "1";
    }

    public String getTimeZoneId() {
        return this.timeZoneId;
    }

    public void setTimeZoneId(final String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(final String profileId) {
        this.profileId = profileId;
    }

    public Map<String, String> getClientParameters() {
        return clientParameters;
    }

    public void setClientParameters(final Map<String, String> clientParameters) {
        this.clientParameters = clientParameters;
    }

    public AppContext getAppContext() {
        return appContext;
    }

    public void setAppContext(final AppContext appContext) {
        this.appContext = appContext;
    }
}
