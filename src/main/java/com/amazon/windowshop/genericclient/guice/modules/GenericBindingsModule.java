/*
 * Tells Guice which generic-client class to supply wherever the app injects one of eight shared
 * interfaces. Five of the bindings are singleton-scoped. The mShop service binding applies only to
 * injection points marked with CheckLogin.
 */
package com.amazon.windowshop.genericclient.guice.modules;

import com.amazon.mShop.android.account.UnsignedMShopService;
import com.amazon.rio.j2me.client.services.mShop.MShopService;
import com.amazon.windowshop.genericclient.pushnotification.AmazonLogoIconProvider;
import com.amazon.windowshop.genericclient.pushnotification.GCMNotificationProvider;
import com.amazon.windowshop.genericclient.ui.EmptyMenuManager;
import com.amazon.windowshop.genericclient.ui.GenericTypefaceFactory;
import com.amazon.windowshop.genericclient.ui.ShowMenuAmazonButtonClickManager;
import com.amazon.windowshop.genericclient.ui.dialog.NonUnifiedDialogFactory;
import com.amazon.windowshop.genericclient.util.GenericDataManager;
import com.amazon.windowshop.guice.CheckLogin;
import com.amazon.windowshop.pushnotification.NotificationProvider;
import com.amazon.windowshop.pushnotification.PushNotificationIconProvider;
import com.amazon.windowshop.ui.AmazonButtonClickManager;
import com.amazon.windowshop.ui.MenuManager;
import com.amazon.windowshop.ui.TypefaceFactory;
import com.amazon.windowshop.ui.dialog.DialogFactory;
import com.amazon.windowshop.util.PlatformSpecificDataManager;
import com.google.inject.AbstractModule;
import com.google.inject.Singleton;

/**
 * Guice bindings for the generic client.
 */
public class GenericBindingsModule extends AbstractModule {

    /**
     * Guice calls this once when the module is installed. Binding any of these keys again
     * elsewhere in the same injector makes injector creation fail.
     */
    @Override
    public void configure() {
        // Services annotated with CheckLogin get the unsigned mShop Service.
        bind(MShopService.class).annotatedWith(CheckLogin.class).to(UnsignedMShopService.class);

        // Singleton scope means one GenericTypefaceFactory instance is shared by every injection
        // point in the injector. The four bindings below use the same scope.
        bind(TypefaceFactory.class).to(GenericTypefaceFactory.class).in(Singleton.class);

        bind(PlatformSpecificDataManager.class).to(GenericDataManager.class).in(Singleton.class);

        bind(MenuManager.class).to(EmptyMenuManager.class).in(Singleton.class);

        bind(AmazonButtonClickManager.class).to(ShowMenuAmazonButtonClickManager.class).in(Singleton.class);

        bind(DialogFactory.class).to(NonUnifiedDialogFactory.class).in(Singleton.class);

        // No scope is set here. Unless the implementation class declares one, each injection
        // builds a new GCMNotificationProvider.
        bind(NotificationProvider.class).to(GCMNotificationProvider.class);
        // This binding is likewise unscoped, so each injection gets its own AmazonLogoIconProvider
        // unless that class declares a scope.
        bind(PushNotificationIconProvider.class).to(AmazonLogoIconProvider.class);

    }

}
