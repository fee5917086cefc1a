package com.amazon.identity.auth.device.datastore;

import android.content.Context;
import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;
import com.amazon.identity.auth.device.api.MAPFuture;
import com.amazon.identity.auth.device.dataobject.AbstractMAPDataObject;
import com.amazon.identity.auth.device.dcp.SSOUtils;
import com.amazon.identity.auth.map.device.utils.MAPLog;

import java.util.Locale;
import java.util.concurrent.ExecutionException;

/** The AbstractMAPDataSource class provides methods which allow all datastore
 *  objects to be accessed in the same way, backed by the customer attribute
 *  store.
 */
public abstract class AbstractMAPDataSource<K extends AbstractMAPDataObject> {

    private static String LOG_TAG = AbstractDataSource.class.getName();

    private final Context mContext;

    private final CustomerAttributeStore mCustomerAttributeStore;

    /**
     * Converts a raw value stored in the attributeStore into an object.
     * @return the object built from the value.
     */
    public abstract K valueToObject(final String value)
            throws AuthError;

    /**
     * The context is kept for looking up the current directed id on every read and write.
     */
    public AbstractMAPDataSource(Context context) {
        mContext = context;
        mCustomerAttributeStore = CustomerAttributeStore.getInstance(context);
    }

    /**
     * Finds a {@link K} from the Datastore based on the primary key
     * provided.
     * @param primaryKey primary key for the {@link AbstractMAPDataObject}
     * @return The {@link K} that matches the primary key
     * null if doesn't exist
     */
    public K findByPrimaryKey(final String primaryKey) {
        // With no directed id there is no account to read under, and null is returned without
        // touching the store.
        final String directedId = SSOUtils.getDirectedId(mContext);
        if (directedId != null) {
            final String key = generateKey(primaryKey);
            final MAPFuture<Bundle> future =
                    mCustomerAttributeStore.getAttribute(
                            directedId, key, null);
            try {
                // Blocks the calling thread until the attribute store answers, so this is not for
                // use on a thread that must not wait.
                final Bundle result = future.get();
                final String data =
                        CustomerAttributeStore.getValueOrAttributeDefault(result);
                // A missing value yields null, the same as every failure below; callers cannot
                // tell "absent" from "error".
                if ( data != null ) {
                    return valueToObject( data );
                }
            } catch (MAPCallbackErrorException e) {
                MAPLog.e(LOG_TAG,
                        "Failed to read data from datastore at key = " + key,
                        e);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                MAPLog.e(LOG_TAG,
                        "InterruptedException while attempting to read from datastore.",
                        e);
            } catch (ExecutionException e) {
                MAPLog.e(LOG_TAG,
                        "ExecutionException while attempting to read from datastore.",
                        e);
            } catch (AuthError e) {
                MAPLog.e(LOG_TAG,
                        "AuthError while attempting to read from datastore.");
                MAPLog.e(LOG_TAG, String.format(Locale.ENGLISH,
                        "Error Type: %s, Error Message: %s",
                        e.getType(),
                        e.getMessage()
                ), e);
            }
        }
        // Reached on no account, no stored value, or any caught failure.
        return null;
    }

    /**
     * Builds the attribute store key for the given primary key.
     * Only valid on a {@link UserAuthorizationDataSource}.
     */
    public String generateKey(final String primaryKey) {
        // Throws ClassCastException for any subclass other than UserAuthorizationDataSource.
        final UserAuthorizationDataSource source = (UserAuthorizationDataSource) this;
        // The key is a fixed prefix followed by the primary key unchanged, e.g. primary key "abc"
        // gives the prefix + "abc". Changing the prefix orphans records already stored.
        return "com.amazon.dcp.sso.property.account.extratokens.com.amazon.identity.auth.device.datastore.UserAuthorizationDataSource_app_id_"
                + primaryKey;
    }

    /**
     * Inserts a {@link K} into the Datastore based on the primary key
     * provided.
     * @param primaryKey primary key for the {@link AbstractMAPDataObject}
     * @param obj The {@link K} to insert
     * @return true if record successfully inserted
     */
    public boolean insertByPrimaryKey(
            final String primaryKey, final K obj) {
        // Serialization below runs even when there is no directed id, so an encoding failure
        // returns false before the account check.
        final String directedId = SSOUtils.getDirectedId(mContext);

        String valueToSet = null;
        // A null object is passed to the store as a null value rather than skipped.
        if ( obj != null ) {
            try {
                valueToSet = obj.getValueForInsert();
            } catch (AuthError e) {
                MAPLog.e(LOG_TAG,
                        "AuthError while attempting to set data in datastore.");
                MAPLog.e(LOG_TAG, String.format(Locale.ENGLISH,
                        "Error Type: %s, Error Message: %s",
                        e.getType(),
                        e.getMessage()
                ), e);
                // Nothing is written when the object cannot be encoded.
                return false;
            }
        }

        if (directedId != null) {
            final String key = generateKey(primaryKey);
            final MAPFuture<Bundle> future =
                    mCustomerAttributeStore.setAttribute(
                            directedId, key, valueToSet, null);
            try {
                // Waits for the store to finish; true means the store reported completion without
                // an exception.
                future.get();
                return true;
            } catch (MAPCallbackErrorException e) {
                MAPLog.e(LOG_TAG, "Failed to set data in datastore at key = " + key);
                MAPLog.e(LOG_TAG,
                        String.format("MAPCallbackErrorException Error Message: %s", e.getMessage()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                MAPLog.e(LOG_TAG, "Failed to set data in datastore at key = " + key);
                MAPLog.e(LOG_TAG,
                        String.format("InterruptedException Error Message: %s", e.getMessage()));
            } catch (ExecutionException e) {
                MAPLog.e(LOG_TAG, "Failed to set data in datastore at key = " + key);
                MAPLog.e(LOG_TAG,
                        String.format("ExecutionException Error Message: %s", e.getMessage()));
            }
        }
        // Reached on no directed id or any caught write failure.
        return false;
    }

    /**
     * Updates a {@link K} in the Datastore based on the primary key
     * provided.
     * @param primaryKey primary key for the {@link AbstractMAPDataObject}
     * @param obj The {@link K} to update
     * @return true if record successfully updated
     * false if record was not successfully updated
     */
    public boolean updateByPrimaryKey(
            final String primaryKey, final K obj) {
        // No existence check is made; an update writes to the same key exactly as an insert does.
        return insertByPrimaryKey( primaryKey, obj );
    }
}
