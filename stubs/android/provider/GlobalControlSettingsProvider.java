/*
 * Stand-in for the device's parental-controls settings (android.provider.GlobalControlSettingsProvider on the
 * maker's tablets), which no registry serves: whether a parental-controls PIN is set, from the device's global
 * settings.
 */
package android.provider;

import android.content.Context;

public class GlobalControlSettingsProvider {

    static final String PIN_ON = "parental_controls_pin_on";

    private final Context mContext;

    public GlobalControlSettingsProvider(Context context) {
        mContext = context;
    }

    public boolean isPINOn() {
        return Settings.Global.getInt(mContext.getContentResolver(), PIN_ON, 0) == 1;
    }
}
