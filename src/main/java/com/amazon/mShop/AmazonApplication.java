package com.amazon.mShop;

import com.amazon.mShop.mash.MShopMASHApplication;
import com.amazon.mobile.mash.MASHApplicationFactory;
import android.app.Application;

import com.amazon.mShop.firedevicecontext.FireDeviceContextService;
import com.amazon.mShop.localization.ApplicationLocalizationSwitchListener;
import com.amazon.mShop.partner.ActivityLifecycleEventSupplier;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.applicationinformation.ApplicationInformation;
import com.amazon.shopkit.service.localization.Localization;

import javax.inject.Inject;

/**
 * Base of the phone app's Application: {@link #setUp(Application)} sets up the platform and the
 * activity lifecycle events that the rest of the app listens to.
 */
public class AmazonApplication extends Application {

    /**
     * The name the platform reports for this application.
     */
    public static final String APPLICATION_NAME = "Amazon.com";

    @Inject
    Localization mLocalization;
    @Inject
    FireDeviceContextService mFireDeviceContextService;
    @Inject
    ApplicationInformation mApplicationInformation;

    /**
     * Sets up the Android platform for the application and lets framework lifecycle callbacks be
     * registered through {@link #getActivityLifecycleEventSupplier()}.
     */
    public static void setUp(Application application) {
        ActivityLifecycleEventSupplier.INSTANCE.setApplication(application);
        AndroidPlatform.setUp(application, APPLICATION_NAME);
        MASHApplicationFactory.setInstance(new MShopMASHApplication());
        // The app's own switch listener runs last (its priority) and ends a marketplace or language switch: it
        // restarts the app on the switch's follow-up page and tells the app the locale changed.
        ShopKitProvider.getService(Localization.class)
                .registerMarketplaceSwitchListener(new ApplicationLocalizationSwitchListener(application));
    }

    public static ActivityLifecycleEventSupplier getActivityLifecycleEventSupplier() {
        return ActivityLifecycleEventSupplier.INSTANCE;
    }
}
