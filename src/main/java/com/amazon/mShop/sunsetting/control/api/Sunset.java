package com.amazon.mShop.sunsetting.control.api;

import android.content.Context;

/**
 * The sunsetting service: keeps a customer on an app version that is being retired in front of the
 * upgrade screen.
 */
public interface Sunset {

    /**
     * Shows the last forced sunset experience again, unless the customer has completed it
     * (upgraded) since.
     */
    void startLastShownForcedExperienceIfNeeded(Context context);
}
