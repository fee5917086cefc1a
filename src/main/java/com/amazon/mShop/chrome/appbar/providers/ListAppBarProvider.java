/*
 * Builds the list app bar from menu items loaded by a RemoteDataController that is configured with
 * bundled and remote-fetch settings, and keeps at most seven items from the "root" page.
 * createAppBar returns a bar only when the weblab is active, the page tags include
 * "list_action_bar", the user has an Amazon account and items are loaded. Each bar it builds
 * replaces a static field that ListAppBarEventHandler reads; the constructor registers that
 * handler with LocalBroadcastManager once per process. The controller is created on the first
 * createAppBar call that passes the checks, and later page updates replace the item list through
 * onUpdatePages.
 */
package com.amazon.mShop.chrome.appbar.providers;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.appbar.AppBar;
import com.amazon.mShop.chrome.appbar.AppBarProvider;
import com.amazon.mShop.chrome.appbar.AppBarServiceContext;
import com.amazon.mShop.chrome.appbar.ListAppBar;
import com.amazon.mShop.chrome.appbar.ListAppBarEventHandler;
import com.amazon.mShop.chrome.pagetag.PageTagService;
import com.amazon.mShop.menu.platform.NavMenuRequiredServicesConfig;
import com.amazon.mShop.menu.platform.config.NavMenuBundledConfig;
import com.amazon.mShop.menu.platform.config.NavMenuRemoteFetchConfig;
import com.amazon.mShop.menu.rdc.RemoteDataController;
import com.amazon.mShop.menu.rdc.config.RDCConfig;
import com.amazon.mShop.menu.rdc.model.Item;
import com.amazon.mShop.menu.rdc.model.Page;
import com.amazon.mShop.menu.rdc.model.Section;
import com.amazon.mShop.navigation.NavigationService;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mobile.mash.event.AmazonMASHNotificationReceiver;
import com.amazon.platform.service.ShopKitProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ListAppBarProvider implements AppBarProvider,  RemoteDataController.Listener {
    private static final String TAG = ListAppBarProvider.class.getSimpleName();
    /**
     * Static, so the event handler can reach it without a provider reference; replaced on every
     * successful createAppBar.
     */
    private static ListAppBar LIST_APP_BAR;
    NavigationService mNavigationService;
    private RemoteDataController mRemoteDataController;
    /**
     * Stays null until pages have been processed; never holds more than seven items.
     */
    private List<Item> mItems;
    /**
     * Static, so provider instances built separately (the factory makes a new one on each get)
     * register only one receiver between them.
     */
    private static boolean IS_REGISTERED_WITH_EVENT_HANDLER = false;

    @Inject
    public ListAppBarProvider() {
        mNavigationService = NavigationService.INSTANCE;
        registerEventHandler();
    }

    public void registerEventHandler() {
        if (!IS_REGISTERED_WITH_EVENT_HANDLER) {
            // The receiver is registered against the application context rather than a screen's
            // context.
            Context context = AndroidPlatform.getInstance().getApplicationContext();
            ListAppBarEventHandler listAppBarEventHandler = new ListAppBarEventHandler();
            LocalBroadcastManager
                    .getInstance(context)
                    .registerReceiver(listAppBarEventHandler, AmazonMASHNotificationReceiver.MASH_EVENT_INTENT_FILTER);
            IS_REGISTERED_WITH_EVENT_HANDLER = true;
        }
    }

    /**
     * create the AppBar for the provided context
     * @param appbarServiceContext
     * @return AppBar
     */
    @Override
    public AppBar createAppBar(final AppBarServiceContext appbarServiceContext) {
        // The cheap gating checks run first, so the remote data controller is created only for
        // eligible pages and users.
        if (!ListAppBar.listAppBarWeblabActive()) {
            return null;
        }
        if (!ShopKitProvider.getService(PageTagService.class).getPageTagContext(appbarServiceContext.getContext())
                .getTags().contains("list_action_bar") || !SSOUtil.hasAmazonAccount()) {
            return null;
        }

        // Lazy one-time setup per provider instance; it fills mItems synchronously if data is
        // already available.
        if (mRemoteDataController == null) {
            initializeProvider();
        }

        // If no data has arrived yet, no bar is built; a later call can succeed once onUpdatePages
        // has filled mItems.
        if (mItems == null || mItems.isEmpty()) {
            return null;
        }

        // The latest instance is kept statically so the event handler can reach it
        LIST_APP_BAR = new ListAppBar(appbarServiceContext.getContext(), mItems, mNavigationService);
        return LIST_APP_BAR;
    }

    /**
     * Returns null until the first successful createAppBar call.
     */
    public static ListAppBar getListAppBar() {
        return LIST_APP_BAR;
    }
    /**
     * This method is responsible to initialize all the required params and objects to fire the RDC call.
     */
    private void initializeProvider() {
        /**
         * Creating RDC Config.
         */
        Context context = AndroidPlatform.getInstance().getApplicationContext();
        // The same "list_action_bar" name is used for the bundled raw resource and the remote
        // fetch settings.
        RDCConfig rdcConfig =
                new RDCConfig(
                        context,
                        "list_action_bar",
                        "AppNav",
                        "list_action_bar",
                        new NavMenuRequiredServicesConfig(),
                        new NavMenuBundledConfig(R.raw.list_action_bar_us_en_us, "list_action_bar"),
                        new NavMenuRemoteFetchConfig("list_action_bar", "mshopAppnavAndroid"),
                        null);

        mRemoteDataController = new RemoteDataController(rdcConfig);
        // Data already available is processed before the listener is added, so the first
        // createAppBar can succeed immediately.
        processPages(mRemoteDataController.getMenuDataNow());
        // From here on, updated pages arrive through onUpdatePages.
        mRemoteDataController.addListener(this);
    }


    @Override
    public void onUpdatePages(@Nonnull final RemoteDataController controller, @Nullable final Map<String, Page> pages) {
        // Each update replaces the cached items; bars already built keep the items they were
        // created with.
        processPages(pages);
    }

    private void processPages(@Nullable Map<String, Page> pages) {
        // A null map or a missing "root" page leaves the previous items in place.
        if (pages == null) {
            return;
        }
        final Page rootPage = pages.get("root");
        if (rootPage == null) {
            return;
        }
        final List<Item> items = new ArrayList();
        // Items from all root sections are joined in section order.
        for (Section section : rootPage.getSections()) {
            items.addAll(section.getItems());
        }
        // Caps the list at seven; for example, 10 items keep the first 7 and 3 items keep all 3.
        // An empty result makes createAppBar return null.
        mItems = items.subList(0, Math.min(items.size(), 7));
    }
}
