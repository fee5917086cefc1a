package com.amazon.windowshop.jit;

import android.app.Activity;

//soft keys are hardware or software buttons usually found on Android devices in the lower portion of the screen
//Back, Menu and Home are three common soft keys
public interface SoftKeyVisibilityHelper {
    /**
     * Passing true hides the soft keys and false brings them back.
     */
    void setSoftKeysHidden(Activity activity, boolean hidden);
}
