package com.amazon.client.metrics.nexus;

/**
 * Hears that a {@link RunContext} changed (sign-in, marketplace switch).
 */
public interface RunContextListener {

    void onContextUpdate();
}
