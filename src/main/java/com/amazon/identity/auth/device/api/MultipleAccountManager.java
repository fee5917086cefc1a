package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.identity.auth.accounts.CentralAccountManagerCommunication;
import com.amazon.identity.auth.device.framework.ServiceWrappingContext;

import java.util.Map;

/**
 * Ties accounts to mappings (the device's primary user, a package, a custom key), so that several
 * signed-in accounts can be told apart. The primary user always maps to the primary account.
 */
public class MultipleAccountManager {
    private static final String PREFS = "com.amazon.identity.auth.device.api.MultipleAccountManager";

    /** One mapping: a kind and a value, such as a package name or a custom key. */
    public abstract static class AccountMappingType {
        private final String mType;
        private final String mValue;

        protected AccountMappingType(final String type, final String value) {
            mType = type;
            mValue = value;
        }

        String key() {
            return mType + ":" + mValue;
        }
    }

    public static class PrimaryUserMappingType extends AccountMappingType {
        public PrimaryUserMappingType() {
            super("primary_user", "0");
        }
    }

    public static class PackageMappingType extends AccountMappingType {
        public PackageMappingType(final String packageName) {
            super("package", packageName);
        }

        public static PackageMappingType createCurrentPackageMapping(final Context context) {
            return new PackageMappingType(context.getPackageName());
        }
    }

    public static class CustomKeyMappingType extends AccountMappingType {
        public CustomKeyMappingType(final String customKey) {
            super("custom_key", customKey);
        }
    }

    private final Context mContext;

    public MultipleAccountManager(final Context context) {
        mContext = ServiceWrappingContext.create(context);
    }

    /** The account of the first mapping that has one, or null. */
    public String getAccountForMapping(final AccountMappingType[] mappings) {
        for (final AccountMappingType mapping : mappings) {
            final String account = mapping instanceof PrimaryUserMappingType
                    ? accounts().getPrimaryAccount() : prefs().getString(mapping.key(), null);
            if (account != null) {
                return account;
            }
        }
        return null;
    }

    /** Maps each mapping to directedId; false when the account is not registered. */
    public boolean setAccountMappings(final String directedId, final AccountMappingType[] mappings) {
        if (!accounts().isAccountRegistered(directedId)) {
            return false;
        }
        final SharedPreferences.Editor editor = prefs().edit();
        for (final AccountMappingType mapping : mappings) {
            editor.putString(mapping.key(), directedId);
        }
        return editor.commit();
    }

    /** Removes the mappings that point at directedId; others are left alone. */
    public boolean removeAccountMappings(final String directedId, final AccountMappingType[] mappings) {
        final SharedPreferences prefs = prefs();
        final SharedPreferences.Editor editor = prefs.edit();
        for (final AccountMappingType mapping : mappings) {
            if (directedId != null && directedId.equals(prefs.getString(mapping.key(), null))) {
                editor.remove(mapping.key());
            }
        }
        return editor.commit();
    }

    /** Drops every mapping of an account that is deregistered. */
    public void removeAllMappings(final String directedId) {
        final SharedPreferences prefs = prefs();
        final SharedPreferences.Editor editor = prefs.edit();
        for (final Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getValue() != null && entry.getValue().equals(directedId)) {
                editor.remove(entry.getKey());
            }
        }
        editor.commit();
    }

    private CentralAccountManagerCommunication accounts() {
        return (CentralAccountManagerCommunication) mContext.getSystemService(ServiceWrappingContext.ACCOUNT_MANAGER_COMMUNICATOR);
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
