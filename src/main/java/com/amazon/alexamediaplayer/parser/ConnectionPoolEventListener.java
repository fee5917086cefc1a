/*
 * Records a CONNECTION_POOL_HIT count for each finished call: 1.0 when no new connection was
 * started, and 0.0 when one was. connectStart sets a flag that callEnd reads. The Factory makes a
 * fresh listener for every call it is asked about, so the flag belongs to that one call.
 */
package com.amazon.alexamediaplayer.parser;

import com.amazon.alexamediaplayer.metrics.IMetricsManager;
import com.amazon.alexamediaplayer.metrics.Metrics;

import java.net.InetSocketAddress;
import java.net.Proxy;

import javax.annotation.ParametersAreNonnullByDefault;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Records whether or not a connection pool was hit by a call
 */
@ParametersAreNonnullByDefault
public class ConnectionPoolEventListener extends EventListener {
    private IMetricsManager metricsManager;
    /**
     * Starts false and only ever becomes true, so one instance can report for just one call.
     */
    private boolean requiredNewConnection = false;

    ConnectionPoolEventListener(IMetricsManager metricsManager) {
        this.metricsManager = metricsManager;
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        // OkHttp fires this only when it must open a socket, so reusing a pooled connection leaves
        // the flag false.
        requiredNewConnection = true;
    }

    @Override
    public void callEnd(Call call) {
        if (requiredNewConnection) {
            metricsManager.recordCount(Metrics.HttpMetric.CONNECTION_POOL_HIT, 0.0);
        } else {
            metricsManager.recordCount(Metrics.HttpMetric.CONNECTION_POOL_HIT, 1.0);
        }
    }

    public static class Factory implements EventListener.Factory {
        @Override
        public EventListener create(Call call) {
            // The metrics manager is looked up at creation, once per call.
            return new ConnectionPoolEventListener(Metrics.getMetricsManager());
        }
    }
}
