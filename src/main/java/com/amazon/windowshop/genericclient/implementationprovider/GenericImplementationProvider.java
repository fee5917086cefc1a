/*
 * Maps the app's service interfaces to the implementations this generic client uses, calling
 * addBinding once per interface inside mapImplementations. Each call names the interface, the
 * class to supply for it and a flag. The first eight bindings pass false and the last seven pass
 * true, split into the groups the inline comments name. Several targets are stubs or shared
 * defaults, such as CMSManagerStub, StubDemoManager and DefaultSoftKeyVisibilityHelper.
 */
package com.amazon.windowshop.genericclient.implementationprovider;

import com.amazon.mShop.android.account.UnsignedMShopService;
import com.amazon.rio.j2me.client.services.mShop.MShopService;
import com.amazon.windowshop.advertising.AdvertisingManager;
import com.amazon.windowshop.cms.CMSManager;
import com.amazon.windowshop.cms.CMSManagerStub;
import com.amazon.windowshop.crash.CrashManager;
import com.amazon.windowshop.demo.RetailDemoManager;
import com.amazon.windowshop.genericclient.advertising.GenericAdvertisingManager;
import com.amazon.windowshop.genericclient.crash.GenericCrashManager;
import com.amazon.windowshop.genericclient.pushnotification.AmazonLogoIconProvider;
import com.amazon.windowshop.genericclient.pushnotification.GCMNotificationProvider;
import com.amazon.windowshop.genericclient.ui.GenericSoftKeyBarSuppressor;
import com.amazon.windowshop.genericclient.ui.GenericTypefaceFactory;
import com.amazon.windowshop.genericclient.ui.StubDemoManager;
import com.amazon.windowshop.genericclient.ui.dialog.NonUnifiedDialogFactory;
import com.amazon.windowshop.genericclient.util.GenericDataManager;
import com.amazon.windowshop.implementationprovider.ImplementationProvider;
import com.amazon.windowshop.jit.DefaultSoftKeyVisibilityHelper;
import com.amazon.windowshop.jit.SoftKeyVisibilityHelper;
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

public class GenericImplementationProvider extends ImplementationProvider {

    @Override
    public void mapImplementations() {

        // MShopService is served by UnsignedMShopService and carries the false flag, although it
        // sits above the comment that opens that group.
        addBinding(
                MShopService.class,
                UnsignedMShopService.class,
                false);

        // Bindings for the generic client
        addBinding(
                NotificationProvider.class,
                GCMNotificationProvider.class,
                false);

        // AmazonLogoIconProvider also implements the push icon interface, but only its
        // AppIconProvider role is bound here. Push notifications themselves go to
        // GCMNotificationProvider, bound just above.
        addBinding(
                AppIconProvider.class,
                AmazonLogoIconProvider.class,
                false);

        addBinding(
                RetailDemoManager.class,
                StubDemoManager.class,
                false);

        addBinding(
                SoftKeyVisibilityHelper.class,
                DefaultSoftKeyVisibilityHelper.class,
                false);

        // This binding is what routes crash setup through GenericCrashManager.init, with its
        // MAPOAuthHelper tokens and RTLA collectors.
        addBinding(
                CrashManager.class,
                GenericCrashManager.class,
                false);

        // CMS calls resolve to a stub, as the demo manager calls above do.
        addBinding(
                CMSManager.class,
                CMSManagerStub.class,
                false);

        addBinding(
                AdvertisingManager.class,
                GenericAdvertisingManager.class,
                false);


        // Bindings that need to be replaced
        addBinding(
                TypefaceFactory.class,
                GenericTypefaceFactory.class,
                true);

        addBinding(
                PlatformSpecificDataManager.class,
                GenericDataManager.class,
                true);

        // LocaleManager, and Profiler below, are bound to their own class, so the interface and
        // the implementation are the same type while still carrying the true flag.
        addBinding(
                LocaleManager.class,
                LocaleManager.class,
                true);

        addBinding(
                Profiler.class,
                Profiler.class,
                true);

        addBinding(
                DialogFactory.class,
                NonUnifiedDialogFactory.class,
                true);

        // GenericSoftKeyBarSuppressor stands in for the shared suppressor, alongside the
        // DefaultSoftKeyVisibilityHelper bound earlier.
        addBinding(
                SoftKeyBarSuppressor.class,
                GenericSoftKeyBarSuppressor.class,
                true);

        // The shared screens ask every client for a sip flow integrator; its only one finds no Nitro off Saturn devices.
        addBinding(
                SipFlowIntegrator.class,
                KindleSipFlowIntegrator.class,
                true);
    }
}
