package com.amazon.qtips.mshop.api;

import android.app.Activity;
import android.os.Bundle;

/**
 * The QTips feature as the app sees it: quick tips shown over a screen.
 */
public interface QTipsMShopAndroidClient {
    boolean isEnabled();

    /**
     * Shows the tips that apply to the activity's screen.
     */
    void display(Activity activity, Bundle parameters);

    /**
     * Takes down the tips shown over the activity, if any.
     */
    void dismiss(Activity activity);
}
