package com.amazon.windowshop.jit;

import android.app.Activity;

/**
 * Default implementation for SoftKeyVisibilityHelper.
 */

public class DefaultSoftKeyVisibilityHelper implements SoftKeyVisibilityHelper {

    /**
     * Devices without their own way to hide the soft keys leave them as they are.
     */
    @Override
    public void setSoftKeysHidden(Activity activity, boolean hidden) {
    }
}
