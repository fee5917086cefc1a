package com.amazon.weblab.mobile.settings;

import com.amazon.weblab.mobile.TooManyRegisteredWeblabsException;
import com.amazon.weblab.mobile.service.MobileWeblabDomain;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Represents Mobile Weblabs Client Attributes.
 */
public class MobileWeblabClientAttributes implements IMobileWeblabClientAttributes {
    private String mAppVersion;
    private String mAppName;
    private String mOsVersion;
    private MobileWeblabOS mOsName;
    private String mIdentifier;
    private MobileWeblabDomain mDomain;
    /**
     * Maps weblab name to treatment value. HashMap keeps no insertion order.
     */
    private final Map<String, String> mWeblabs = new HashMap<String, String>();
    private final Map<String, String> mClientAttr = new HashMap<String, String>();

    /**
     * Constructs a <see cref="MobileWeblabClientAttributes"/> instance for the production domain.
     *
     * @param identifier Client identifier
     * @param appName    Application name
     * @param appVersion Application version
     * @param osName     Operating system type
     * @param osVersion  Operating system version
     * @throws IllegalArgumentException If any argument is invalid (null / empty)
     */
    public MobileWeblabClientAttributes(String identifier, String appName, String appVersion, MobileWeblabOS osName,
            String osVersion) {
        this(identifier, appName, appVersion, osName, osVersion, MobileWeblabDomain.PROD);
    }

    /**
     * Constructs a <see cref="MobileWeblabClientAttributes"/> instance.
     *
     * @param identifier Client identifier
     * @param appName    Application name
     * @param appVersion Application version
     * @param osName     Operating system type
     * @param osVersion  Operating system version
     * @param domain     Weblab domain
     * @throws IllegalArgumentException If any argument is invalid (null / empty)
     */
    public MobileWeblabClientAttributes(String identifier, String appName, String appVersion, MobileWeblabOS osName,
            String osVersion, MobileWeblabDomain domain) {
        if (identifier == null || identifier.isEmpty()) {
            throw new IllegalArgumentException("identifier cannot be null nor empty");
        }
        if (domain == null) {
            throw new IllegalArgumentException("domain cannot be null");
        }
        mIdentifier = identifier;
        mDomain = domain;
        // Setters run in this order. With several invalid arguments, the version is reported
        // first, then the name, the OS name and the OS version.
        setApplicationVersion(appVersion);
        setApplicationName(appName);
        setOSName(osName);
        setOSVersion(osVersion);
    }

    /**
     * Copies the attributes and the weblabs of another instance.
     *
     * @param other Attributes to copy
     */
    public MobileWeblabClientAttributes(MobileWeblabClientAttributes other) {
        this(other.mIdentifier, other.mAppName, other.mAppVersion, other.mOsName, other.mOsVersion, other.mDomain);
        mWeblabs.putAll(other.mWeblabs);
    }

    /**
     * Sets the application version
     *
     * @param appVersion Application version
     * @throws IllegalArgumentException If {@code appVersion} is invalid (null / empty)
     */
    private void setApplicationVersion(String appVersion)
            throws IllegalArgumentException {
        if (appVersion == null) {
            throw new IllegalArgumentException("appVersion cannot be null");
        }
        if (appVersion.isEmpty()) {
            throw new IllegalArgumentException("appVersion cannot be empty");
        }

        mAppVersion = appVersion;
    }

    /**
     * Sets the application name
     *
     * @param appName Application name
     * @throws IllegalArgumentException If {@code appName} is invalid (null / empty)
     */
    private void setApplicationName(String appName)
            throws IllegalArgumentException {
        if (appName == null) {
            throw new IllegalArgumentException("appName cannot be null");
        }
        if (appName.isEmpty()) {
            throw new IllegalArgumentException("appName cannot be empty");
        }

        mAppName = appName;
    }

    /**
     * Sets the OS version
     *
     * @param osVersion Operating system version
     * @throws IllegalArgumentException If {@code osVersion} is invalid (null / empty)
     */
    private void setOSVersion(String osVersion)
            throws IllegalArgumentException {
        if (osVersion == null) {
            throw new IllegalArgumentException("osVersion cannot be null");
        }
        if (osVersion.isEmpty()) {
            throw new IllegalArgumentException("osVersion cannot be empty");
        }
        mOsVersion = osVersion;
    }

    /**
     * Sets the OS Name
     *
     * @param osName Operating system name
     * @throws IllegalArgumentException If {@code osName} is {@code null}
     */
    private void setOSName(MobileWeblabOS osName) throws IllegalArgumentException {
        if (osName == null) {
            throw new IllegalArgumentException("osName cannot be null");
        }
        mOsName = osName;
    }

    /**
     * Adds a new weblab name=value to the store
     *
     * @param name  Weblab name to be added
     * @param value Weblab value to be associated with {@code name} weblab.
     * @throws IllegalArgumentException If {@code name} is {@code null}
     * @throws IllegalArgumentException If {@code name} is empty
     * @throws IllegalArgumentException If {@code name} already exists
     * @throws IllegalArgumentException If {@code value} is {@code null}
     * @throws IllegalArgumentException If {@code value} is empty
     * @throws TooManyRegisteredWeblabsException If Maximum numbers of weblabs have been reached. No aditional weblabs can be added
     */
    @Override
    public void addWeblab(String name, String value)
            throws IllegalArgumentException, TooManyRegisteredWeblabsException {
        if (name == null) {
            throw new IllegalArgumentException("name cannot be null");
        }
        if (name.isEmpty()) {
            throw new IllegalArgumentException("name cannot be empty");
        }
        // The duplicate check runs before the value checks, so a repeated name fails with "name
        // already exists" even if the value is also invalid.
        if (mWeblabs.containsKey(name)) {
            throw new IllegalArgumentException("name already exists");
        }
        if (value == null) {
            throw new IllegalArgumentException("value cannot be null");
        }
        if (value.isEmpty()) {
            throw new IllegalArgumentException("value cannot be empty");
        }

        // At most 200 weblabs. The 201st add throws TooManyRegisteredWeblabsException, and only after its
        // arguments have passed all the checks above.
        if (mWeblabs.size() == 200) {
         throw new TooManyRegisteredWeblabsException("Maximum numbers of weblabs have been reached. No aditional weblabs can be added");
    }
        mWeblabs.put(name, value);
    }

    @Override
    public String getApplicationVersion() {
        return mAppVersion;
    }

    @Override
    public String getAppName() {
        return mAppName;
    }

    @Override
    public String getOSVersion() {
        return mOsVersion;
    }

    @Override
    public MobileWeblabOS getOSName() {
        return mOsName;
    }

    @Override
    public String getIdentifier() {
        return mIdentifier;
    }

    @Override
    public MobileWeblabDomain getDomain() {
        return mDomain;
    }

    @Override
    public Map<String, String> getWeblabs() {
        // A read-only view of the live map: callers cannot change it, and weblabs added later
        // still appear in it.
        return Collections.unmodifiableMap(mWeblabs);
    }
}
