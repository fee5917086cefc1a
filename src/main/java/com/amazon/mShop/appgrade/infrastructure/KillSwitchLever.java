/*
 * Reports the kill switch as on only when the kill-switch activity's component is explicitly
 * enabled through PackageManager; the default state counts as off.
 */
package com.amazon.mShop.appgrade.infrastructure;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.amazon.mShop.appgrade.ui.AppgradeKillSwitchActivity;

public class KillSwitchLever {

    private Context context;

    public KillSwitchLever(Context context) {
        this.context = context;
    }

    public boolean isOn() {
        return PackageManager.COMPONENT_ENABLED_STATE_ENABLED == context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, AppgradeKillSwitchActivity.class));
    }

}
