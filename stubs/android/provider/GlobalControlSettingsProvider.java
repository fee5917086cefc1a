/*
 * Stand-in for the device's parental-controls settings (android.provider.GlobalControlSettingsProvider on the
 * maker's tablets), which no registry serves: whether a parental-controls PIN is set, whether the device's controls
 * are on and whether they protect a permission, from the device's global settings.
 */
package android.provider;

import android.content.Context;

public class GlobalControlSettingsProvider {

    static final String PIN_ON = "parental_controls_pin_on";
    static final String DEVICE_POLICY_ENABLED = "parental_controls_enabled";
    static final String PERMISSION_PREFIX = "parental_controls_";

    private final Context mContext;

    public GlobalControlSettingsProvider(Context context) {
        mContext = context;
    }

    public boolean isPINOn() {
        return Settings.Global.getInt(mContext.getContentResolver(), PIN_ON, 0) == 1;
    }

    public boolean isDevicePolicyEnabled() {
        return Settings.Global.getInt(mContext.getContentResolver(), DEVICE_POLICY_ENABLED, 0) == 1;
    }

    /** Whether the controls protect the permission (e.g. "protect.kindlestore"). */
    public boolean getPermissionValue(String permissionName) {
        return Settings.Global.getInt(mContext.getContentResolver(), PERMISSION_PREFIX + permissionName, 0) == 1;
    }
}
