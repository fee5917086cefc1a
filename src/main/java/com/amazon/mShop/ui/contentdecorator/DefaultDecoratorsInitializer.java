/*
 * Registers four content view decorators with the ContentDecoratorService that ShopKitProvider
 * supplies, each under its own string key: two drawer decorators, an action bar decorator and a
 * lower navigation bar decorator. All of the work happens inside run(), so a caller can run it
 * directly or hand it to whatever runs Runnables.
 */
package com.amazon.mShop.ui.contentdecorator;

import com.amazon.mShop.actionBar.ActionBarDecorator;
import com.amazon.mShop.contentdecorator.service.ContentDecoratorService;
import com.amazon.mShop.gno.GNODrawerDecorator;
import com.amazon.mShop.gno.GNONewDrawerDecorator;
import com.amazon.mShop.lowerNaviBar.LowerNaviBarDecorator;
import com.amazon.platform.service.ShopKitProvider;

/** Responsible for initializing default ContentViewDecorators */
public class DefaultDecoratorsInitializer implements Runnable {
    ContentDecoratorService mContentDecoratorService;
    @Override
    public void run() {
        // The service is looked up on every call to run rather than kept, and each call builds new
        // decorator instances for the same four keys.
        ContentDecoratorService contentDecoratorService =
                ShopKitProvider.getService(ContentDecoratorService.class);
        // GNO Decorator
        contentDecoratorService.registerContentViewDecorator("gno",
                new GNODrawerDecorator());
        // New GNO Drawer Decorator
        contentDecoratorService.registerContentViewDecorator("new_gno",
                new GNONewDrawerDecorator());

        // Action Bar Decorator
        contentDecoratorService.registerContentViewDecorator("action_bar",
                new ActionBarDecorator());

        // Navi Bar Decorator
        contentDecoratorService.registerContentViewDecorator("lower_navi_bar",
                new LowerNaviBarDecorator());
    }
}
