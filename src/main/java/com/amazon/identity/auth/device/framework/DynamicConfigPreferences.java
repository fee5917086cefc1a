/*
 * Exposes platform settings through the DynamicConfigurationStorage interface. Each getter builds
 * a setting object for the given key. It then waits for the PlatformSettingsCache initial sync
 * before reading, so a call can block its thread until that sync completes.
 */
package com.amazon.identity.auth.device.framework;

import android.content.Context;

import com.DraroRa.Identity.Common.DynamicConfigurationStorage;
import com.amazon.identity.platform.setting.PlatformSettingInteger;
import com.amazon.identity.platform.setting.PlatformSettingString;
import com.amazon.identity.platform.setting.PlatformSettingsCache;

import java.util.regex.Pattern;

public class DynamicConfigPreferences extends DynamicConfigurationStorage {

    private final Context mContext;
    private static final Pattern NAMESPACE_KEY_PATTERN = Pattern.compile("^([^/]+)/([^/]+)$");

    public DynamicConfigPreferences(final Context context) {
        mContext = context;
    }

    @Override
    public final String getString(final String keyAndValue) {
        final PlatformSettingString settings = PlatformSettingString.getInstance(null, keyAndValue, null);
        // Waiting after the lookup but before getValue means the read never sees a cache that has
        // not finished its first sync.
        PlatformSettingsCache.getInstance().waitForInitialSync();
        return settings.getValue();
    }

    @Override
    public final int getNum(final String keyAndNamespace, final int defaultValue) {
        final PlatformSettingInteger settings = PlatformSettingInteger.getInstance(keyAndNamespace, defaultValue);
        PlatformSettingsCache.getInstance().waitForInitialSync();
        return settings.getValue();
    }

}
