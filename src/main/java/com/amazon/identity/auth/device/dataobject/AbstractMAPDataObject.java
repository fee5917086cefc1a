package com.amazon.identity.auth.device.dataobject;

import com.amazon.identity.auth.device.AuthError;

/**
 * Stand-in for the sign-in SDK's (Login with Amazon) stored-object base class: a record that
 * AbstractMAPDataSource writes as the string returned by getValueForInsert.
 */
public abstract class AbstractMAPDataObject {
    public abstract String getValueForInsert() throws AuthError;
}
