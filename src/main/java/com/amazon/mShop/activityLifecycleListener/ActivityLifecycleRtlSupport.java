/*
 * On Android 7.0 and 7.1 (SDK levels N and N_MR1), when the current application locale's string
 * form is exactly "ar_AE", each newly created activity's decor view has its layout direction set
 * to follow the locale. The match is an exact string comparison, so "ar" or "ar_SA" does not
 * trigger it.
 */
package com.amazon.mShop.activityLifecycleListener;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.amazon.platform.extension.core.NoOpActivityLifecycleCallbacks;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

public class ActivityLifecycleRtlSupport extends NoOpActivityLifecycleCallbacks {

    private static final String AE_ARABIC_LOCALE = "ar_AE";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1)
                && ShopKitProvider.getService(Localization.class).getCurrentApplicationLocale().toString().equals(AE_ARABIC_LOCALE)) {
            Window window = activity.getWindow();
            // The window, and then the decor view, can be null, so each is checked before the
            // layout direction is set. On other versions or locales nothing is changed.
            View decorView = window != null ? window.getDecorView() : null;

            if (decorView != null) {
                decorView.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
            }
        }
    }
}
