package com.amazon.weblab.mobile.settings;

import com.amazon.weblab.mobile.TooManyRegisteredWeblabsException;
import com.amazon.weblab.mobile.service.MobileWeblabDomain;

import java.util.Map;

/**
 * Immutable contract that defines the Mobile Weblabs Client Attributes.
 */
public interface IMobileWeblabClientAttributes {
    /**
     * Represents the Application name
     * @return Application name
     */
    String getAppName();

    /**
     * Represents the Treatment Assignments Attributes
     * @return Read-Only Dictionary [name=value] of Weblabs and Treatment Assignments
     */
    Map<String, String> getWeblabs();

    /**
     * Represents the Application Version
     * @return Application Version
     */
    String getApplicationVersion();

    /**
     * Represents the Operating System versions
     * @return Operating System versions
     */
    String getOSVersion();

    /**
     * Operating System Name
     * @return Operating System Name
     */
    MobileWeblabOS getOSName();

    /**
     * Identifier of the client, unique among the clients of the application
     * @return Client identifier
     */
    String getIdentifier();

    /**
     * Weblab domain whose treatments the client receives
     * @return Weblab domain
     */
    MobileWeblabDomain getDomain();

    /**
     * Adds a new weblab name=value to the store
     * @param name Weblab name to be added
     * @param value Default treatment of the weblab
     * @throws IllegalArgumentException If {@code name} or {@code value} is invalid or {@code name} already exists
     * @throws TooManyRegisteredWeblabsException If the maximum number of weblabs has been reached
     */
    void addWeblab(String name, String value) throws IllegalArgumentException, TooManyRegisteredWeblabsException;
}
