/*
 * Declares a MAPWeblabClient implementation that holds only a log tag and has no methods of its
 * own.
 */
package com.amazon.csm.map;

import com.amazon.identity.platform.weblab.MAPWeblabClient;

/**
 * Implementation of {@link MAPWeblabClient}.
 */

public class AppMAPWeblabClient implements MAPWeblabClient {
    private static final String TAG = AppMAPWeblabClient.class.getSimpleName();
}
