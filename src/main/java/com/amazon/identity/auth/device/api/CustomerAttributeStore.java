/*
 * Keeps per-account string attributes in one private SharedPreferences file, each under the key
 * "directedId#key". Reads and writes first ask the account service, reached through the wrapped
 * context, whether the account is registered. If it is not, they answer with an error bundle
 * carrying ERROR_NO_ACCOUNT. getAttribute wraps peekAttribute's bundle in a future that is settled
 * before it is returned, so the outcome is known as soon as the call ends. clear removes every key
 * under one account's prefix, registered or not.
 */
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.amazon.identity.auth.accounts.CentralAccountManagerCommunication;
import com.amazon.identity.auth.device.callback.CallbackFuture;
import com.amazon.identity.auth.device.framework.ServiceWrappingContext;

import java.util.EnumSet;
import java.util.Map;

/**
 * Attributes of a registered account (names, preferences, ...), kept on the device. A read of an
 * account that is not registered fails; a read of an unset attribute gives a bundle without value.
 */
public class CustomerAttributeStore {
    public static final String KEY_VALUE = "value_key";
    public static final String KEY_DEFAULT_VALUE = "default_value_key";
    public static final String KEY_ERROR_CODE = "error_code_key";
    public static final String KEY_ERROR_MESSAGE = "error_message_key";
    /** Error code: the account is not registered on this device. */
    public static final int ERROR_NO_ACCOUNT = 1;

    private static final String PREFS = "com.amazon.identity.auth.device.api.CustomerAttributeStore";
    /**
     * Process-wide instance built by the first getInstance call with that call's context; contexts
     * passed on later calls are ignored.
     */
    private static CustomerAttributeStore sInstance;

    public enum GetAttributeOptions {
        ForceRefresh
    }

    private final Context mContext;

    private CustomerAttributeStore(final Context context) {
        // Both accounts() and prefs() go through this wrapped context, so the account service
        // lookup and the preference file share it.
        mContext = ServiceWrappingContext.create(context);
    }

    public static synchronized CustomerAttributeStore getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new CustomerAttributeStore(context);
        }
        return sInstance;
    }

    public MAPFuture<Bundle> getAttribute(final String directedId, final String key, final Callback callback) {
        return getAttribute(directedId, key, callback, EnumSet.noneOf(GetAttributeOptions.class));
    }

    /** Values are local, so a forced refresh reads the same value. */
    public MAPFuture<Bundle> getAttribute(final String directedId, final String key, final Callback callback,
                                          final EnumSet<GetAttributeOptions> options) {
        final CallbackFuture future = new CallbackFuture(callback);
        final Bundle result = peekAttribute(directedId, key);
        // peekAttribute marks failure only by putting KEY_ERROR_CODE in the bundle, so that key
        // alone picks the error path. An unset attribute still succeeds, with a bundle that has no
        // KEY_VALUE.
        if (result.containsKey(KEY_ERROR_CODE)) {
            future.onError(result);
        } else {
            future.onSuccess(result);
        }
        return future;
    }

    public Bundle peekAttribute(final String directedId, final String key) {
        if (!accounts().isAccountRegistered(directedId)) {
            return error("Account is not registered");
        }
        final Bundle result = new Bundle();
        // The null default marks an unset attribute, leaving the result bundle empty.
        final String value = prefs().getString(prefKey(directedId, key), null);
        if (value != null) {
            result.putString(KEY_VALUE, value);
        }
        return result;
    }

    public MAPFuture<Bundle> setAttribute(final String directedId, final String key, final String value,
                                          final Callback callback) {
        final CallbackFuture future = new CallbackFuture(callback);
        if (!accounts().isAccountRegistered(directedId)) {
            future.onError(error("Account is not registered"));
            return future;
        }
        final SharedPreferences.Editor editor = prefs().edit();
        // A null value deletes the key instead of storing anything, so a later peek sees the
        // attribute as unset.
        if (value == null) {
            editor.remove(prefKey(directedId, key));
        } else {
            editor.putString(prefKey(directedId, key), value);
        }
        // commit() writes synchronously, so the value is on disk before success is reported.
        editor.commit();
        future.onSuccess(new Bundle());
        return future;
    }

    /** Forgets all attributes of an account. */
    public void clear(final String directedId) {
        final SharedPreferences prefs = prefs();
        final SharedPreferences.Editor editor = prefs.edit();
        // The prefix ends with the separator, e.g. "abc#" for id "abc". It therefore matches
        // "abc#name" but not "abcd#name", so only keys of this exact account are removed.
        final String prefix = prefKey(directedId, "");
        for (final Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().startsWith(prefix)) {
                editor.remove(entry.getKey());
            }
        }
        editor.commit();
    }

    /** The attribute's value, else its default value, else null. */
    public static String getValueOrAttributeDefault(final Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        final String value = bundle.getString(KEY_VALUE);
        // A bundle holding only default_value_key "x" yields "x"; when both keys are present,
        // value_key wins.
        return value != null ? value : bundle.getString(KEY_DEFAULT_VALUE);
    }

    private static String prefKey(final String directedId, final String key) {
        return directedId + "#" + key;
    }

    private static Bundle error(final String message) {
        final Bundle error = new Bundle();
        // Every error of this class carries ERROR_NO_ACCOUNT, the only code it defines.
        error.putInt(KEY_ERROR_CODE, ERROR_NO_ACCOUNT);
        error.putString(KEY_ERROR_MESSAGE, message);
        return error;
    }

    private CentralAccountManagerCommunication accounts() {
        return (CentralAccountManagerCommunication) mContext.getSystemService(ServiceWrappingContext.ACCOUNT_MANAGER_COMMUNICATOR);
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
