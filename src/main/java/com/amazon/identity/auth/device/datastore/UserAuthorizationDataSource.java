package com.amazon.identity.auth.device.datastore;

import android.content.Context;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.dataobject.UserAuthorization;

import org.json.JSONException;

/**
 * Stand-in for the sign-in SDK's (Login with Amazon) store of user authorizations: records kept by
 * AbstractMAPDataSource under the account's customer attributes, read back as UserAuthorization.
 */
public class UserAuthorizationDataSource extends AbstractMAPDataSource<UserAuthorization> {
    private static UserAuthorizationDataSource sInstance;

    private UserAuthorizationDataSource(final Context context) {
        super(context);
    }

    public static synchronized UserAuthorizationDataSource getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new UserAuthorizationDataSource(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public UserAuthorization valueToObject(final String value) throws AuthError {
        try {
            return new UserAuthorization(value);
        } catch (final JSONException e) {
            throw new AuthError("Error while decoding JSON from datastore", e, AuthError.ERROR_TYPE.ERROR_JSON);
        }
    }
}
