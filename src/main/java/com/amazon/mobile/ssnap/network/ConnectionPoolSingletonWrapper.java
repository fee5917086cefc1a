package com.amazon.mobile.ssnap.network;

import com.amazon.mobile.ssnap.weblab.SsnapWeblab;

import okhttp3.ConnectionPool;

/**
 * The connection pool that the React network clients share while the connection pool experiment
 * is on.
 */
public final class ConnectionPoolSingletonWrapper {

    private static ConnectionPool sConnectionPool;

    private ConnectionPoolSingletonWrapper() {
    }

    public static synchronized ConnectionPool getConnectionPool() {
        if (sConnectionPool == null) {
            sConnectionPool = new ConnectionPool();
        }
        return sConnectionPool;
    }

    /**
     * @return the treatment of the connection pool experiment, appended to the client metrics.
     */
    public static String getWeblabState() {
        return SsnapWeblab.SSNAP_OKHTTP_REUSING_CONNECTION_POOL.getTreatment();
    }
}
