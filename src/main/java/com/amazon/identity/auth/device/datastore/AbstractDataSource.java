package com.amazon.identity.auth.device.datastore;

/**
 * Stand-in for the sign-in SDK's (Login with Amazon) data source base class; AbstractMAPDataSource
 * names it only as its log tag.
 */
public abstract class AbstractDataSource {
}
