/*
 * Registers, through addBinding calls in mapImplementations, the concrete class that stands for
 * each shared service type in the Kindle build. Each key type is paired with one Kindle, Gen6,
 * ADM, signed or stub class. Several bound classes are shown here: KindleLocaleManager,
 * KindleFireGen6Profile and Gen6SoftKeyVisibilityHelper.
 */
package com.amazon.windowshop.kindleclient.implementationprovider;

import com.amazon.rio.j2me.client.services.mShop.MShopService;
import com.amazon.windowshop.account.SignedMShopService;
import com.amazon.windowshop.crash.CrashManager;
import com.amazon.windowshop.crash.StubCrashManager;
import com.amazon.windowshop.demo.Gen6DemoManager;
import com.amazon.windowshop.demo.RetailDemoManager;
import com.amazon.windowshop.implementationprovider.ImplementationProvider;
import com.amazon.windowshop.jit.Gen6SoftKeyVisibilityHelper;
import com.amazon.windowshop.jit.SoftKeyVisibilityHelper;
import com.amazon.windowshop.kindleclient.android.KindleLocaleManager;
import com.amazon.windowshop.kindleclient.metrics.KindleFireGen6Profile;
import com.amazon.windowshop.kindleclient.pushnotification.ADMNotificationProvider;
import com.amazon.windowshop.kindleclient.pushnotification.KindleIconProvider;
import com.amazon.windowshop.kindleclient.ui.Gen6SoftKeyBarSuppressor;
import com.amazon.windowshop.kindleclient.ui.KindleTypefaceFactory;
import com.amazon.windowshop.kindleclient.ui.dialog.UnifiedAmazonDialogFactory;
import com.amazon.windowshop.kindleclient.util.KindleSpecficDataManager;
import com.amazon.windowshop.locale.LocaleManager;
import com.amazon.windowshop.metrics.Profiler;
import com.amazon.windowshop.pushnotification.NotificationProvider;
import com.amazon.windowshop.sipflow.KindleSipFlowIntegrator;
import com.amazon.windowshop.sipflow.SipFlowIntegrator;
import com.amazon.windowshop.ui.AppIconProvider;
import com.amazon.windowshop.ui.SoftKeyBarSuppressor;
import com.amazon.windowshop.ui.TypefaceFactory;
import com.amazon.windowshop.ui.dialog.DialogFactory;
import com.amazon.windowshop.util.PlatformSpecificDataManager;

/**
 * Key-Value mappings for implementation classes, which
 * only have 1 implementation.
 *
 */
public class KindleImplementationProvider extends ImplementationProvider {

    /**
     * Thirteen bindings are registered with no conditions. Each key type appears exactly once, so
     * no two bindings here compete for the same key.
     */
    @Override
    public final void mapImplementations() {
        // Create Map
        this.addBinding(MShopService.class, SignedMShopService.class, false);
        // The first six bindings pass false as the third argument; its effect is decided by
        // addBinding.
        this.addBinding(NotificationProvider.class, ADMNotificationProvider.class, false);
        this.addBinding(AppIconProvider.class, KindleIconProvider.class, false);
        // Gen6SoftKeyVisibilityHelper hides soft keys by setting system UI visibility 8 on the
        // content view, and restores them with 0.
        this.addBinding(SoftKeyVisibilityHelper.class, Gen6SoftKeyVisibilityHelper.class, false);
        this.addBinding(RetailDemoManager.class, Gen6DemoManager.class, false);
        this.addBinding(CrashManager.class, StubCrashManager.class, false);
        // From here on, all seven remaining bindings pass true instead of false.
        this.addBinding(TypefaceFactory.class, KindleTypefaceFactory.class, true);
        this.addBinding(PlatformSpecificDataManager.class, KindleSpecficDataManager.class, true);
        this.addBinding(DialogFactory.class, UnifiedAmazonDialogFactory.class, true);
        // Binds LocaleManager to KindleLocaleManager, which adds the Canadian language switch and
        // the one-time first-start locale default.
        this.addBinding(LocaleManager.class, KindleLocaleManager.class, true);
        // Profiler calls go to KindleFireGen6Profile, which sends start, end and event metrics to
        // a TLogger.
        this.addBinding(Profiler.class, KindleFireGen6Profile.class, true);
        this.addBinding(SoftKeyBarSuppressor.class, Gen6SoftKeyBarSuppressor.class, true);
        this.addBinding(SipFlowIntegrator.class, KindleSipFlowIntegrator.class, true);
    }

}
