package com.amazon.windowshop.ui;

import android.content.Context;

import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.windowshop.R;

/**
 * Provides suppression logic to prevent menu items from showing up.
 */
public final class MenuItemSuppressor {

    /**
     *
     * @param context
     * @return true if windowshop is compatible with sns, false otherwise.
     */
    public static boolean isSnsEnabled(final Context context) {
        // Either the config flag or the T1 path of the country expansion experiment turns the
        // feature on.
        return ConfigUtils.isEnabled(context, R.string.config_hasSns)
            || FeatureController.Experiment.Windowshop_SnS_Country_Expansion.getPath() == FeatureController.Path.T1;
    }
}
