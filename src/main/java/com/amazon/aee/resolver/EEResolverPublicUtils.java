/*
 * Reads and writes export configuration domain values kept in one private preferences file, and
 * reports whether the stored current domain is "exports". Reads fall back to "retailwebsite" when
 * a key is absent. Overloads without a Context get the app context from the ContextService
 * registered under R.id.AEE_RESOLVER, and the Context overloads do the actual work. Every write
 * goes through writeUpdatedConfigDomainToDeviceStorage. Each origin and current pair is stored
 * under both the ais keys and the legacy US keys, and migrateConfigDomainKey copies legacy values
 * onto the ais keys.
 */
package com.amazon.aee.resolver;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.core.services.context.ContextService;
import com.amazon.platform.service.ShopKitProvider;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

public final class EEResolverPublicUtils {

    /**
     * Reads aisCurrentConfigDomain, so a device where it was never written reads as
     * "retailwebsite" and this returns false.
     */
    public static boolean isExportMode() {
        return isExportsConfigDomain(readConfigDomainFromDeviceStorage("aisCurrentConfigDomain"));
    }

    /**
     * Ignores its argument and delegates to {@link #isExportMode()}.
     * @return true if the app is in export mode, false otherwise
     */
    public static boolean isExportMode(@Nullable final Boolean dontUse) {
        return isExportMode();
    }

    public static boolean isExportsConfigDomain(@Nullable final String configDomain) {
        // StringUtils.equals is null-safe, so a null domain gives false instead of throwing, and
        // the match is case-sensitive.
        return StringUtils.equals(configDomain, "exports");
    }

    public static String readConfigDomainFromDeviceStorage(@Nonnull final String configDomainKey) {
        return readConfigDomainFromDeviceStorage(
            ShopKitProvider.getService(ContextService.class, R.id.AEE_RESOLVER).getAppContext(), configDomainKey);
    }

    public static String readConfigDomainFromDeviceStorage(@Nonnull final Context context, @Nonnull final String configDomainKey) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(
                "com.amazon.aee.resolver.SHARED_PREFERENCES_FILE", Context.MODE_PRIVATE);

        // The default applies only when the key is absent; any stored value is returned unchanged.
        return sharedPreferences.getString(configDomainKey, "retailwebsite");
    }

    public static void writeUpdatedConfigDomainToDeviceStorage(@Nonnull final Context context,
            @Nonnull final String configDomainKey, @Nullable final String configDomainValue) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(
                "com.amazon.aee.resolver.SHARED_PREFERENCES_FILE", Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // On Android, putString with a null value removes the key, so a later read of that key
        // falls back to "retailwebsite".
        editor.putString(configDomainKey, configDomainValue);
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // a read right after this sees the new value.
        editor.apply();
    }

    public static void writeConfigDomainFromDeviceStorage(@Nullable final String originConfigDomain,
            @Nullable final String currentConfigDomain) {
        writeConfigDomainFromDeviceStorage(
            ShopKitProvider.getService(ContextService.class, R.id.AEE_RESOLVER).getAppContext(), originConfigDomain,
            currentConfigDomain);
    }

    public static void writeConfigDomainFromDeviceStorage(@Nonnull final Context context,
            @Nullable final String originConfigDomain, @Nullable final String currentConfigDomain) {
        // Each value is written through its own editor and apply, so the four keys are not updated
        // as one atomic change.
        writeUpdatedConfigDomainToDeviceStorage(context, "aisOriginConfigDomain", originConfigDomain);
        writeUpdatedConfigDomainToDeviceStorage(context, "aisCurrentConfigDomain", currentConfigDomain);

        // Also written under the legacy US keys
        writeUpdatedConfigDomainToDeviceStorage(context, "originConfigDomain_US", originConfigDomain);
        writeUpdatedConfigDomainToDeviceStorage(context, "configDomain_US", currentConfigDomain);
    }

    public static void updateAppFirstStartUserInfo(final boolean firstStartUserInfo) {
        final Context context = ShopKitProvider.getService(ContextService.class, R.id.AEE_RESOLVER).getAppContext();
        final SharedPreferences sharedPreferences = context.getSharedPreferences(
                "com.amazon.aee.resolver.SHARED_PREFERENCES_FILE", Context.MODE_PRIVATE);
        final SharedPreferences.Editor sharedEditor = sharedPreferences.edit();
        sharedEditor.putBoolean("appFirstStartUser", firstStartUserInfo);
        sharedEditor.apply();
    }

    // Copies values stored under the legacy US keys to the current keys
    public static void migrateConfigDomainKey(@Nonnull final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(
                "com.amazon.aee.resolver.SHARED_PREFERENCES_FILE", Context.MODE_PRIVATE);

        // The contains checks stop a missing legacy key from writing null, which would remove the
        // current ais key instead of leaving it alone.
        if (sharedPreferences.contains("originConfigDomain_US")) {
            writeUpdatedConfigDomainToDeviceStorage(context, "aisOriginConfigDomain",
                sharedPreferences.getString("originConfigDomain_US", null));
        }

        if (sharedPreferences.contains("configDomain_US")) {
            writeUpdatedConfigDomainToDeviceStorage(context, "aisCurrentConfigDomain",
                sharedPreferences.getString("configDomain_US", null));
        }
    }
}
