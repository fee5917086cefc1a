/*
 * Stand-in for the device metrics API of the Fire OS device platform (com.amazon.dcp), which no
 * package registry serves.
 */
package com.amazon.dcp.metrics;

/**
 * Names a metric: its domain, component and name, logged at a level.
 */
public class MetricIdentifier {
    /**
     * The logging level of a metric.
     */
    public enum Level {
        INFO, ERROR
    }

    private final Level mLevel;
    private final String mDomain;
    private final String mComponent;
    private final String mName;

    public MetricIdentifier(final String domain, final String component, final String name) {
        this(Level.INFO, domain, component, name);
    }

    public MetricIdentifier(final Level level, final String domain, final String component, final String name) {
        mLevel = level;
        mDomain = domain;
        mComponent = component;
        mName = name;
    }

    public Level getLevel() {
        return mLevel;
    }

    public String getDomain() {
        return mDomain;
    }

    public String getComponent() {
        return mComponent;
    }

    public String getName() {
        return mName;
    }
}
