/*
 * Builds a fixed, read-only map from string keys to tap handlers, each of which opens a debug or
 * developer screen when tapped. The map is filled only when DebugSettings.DEBUG_ENABLED is true;
 * otherwise it stays empty. Handlers reach their screens in one of five ways: by starting an
 * activity class directly, by loading an activity class from its name at tap time, by starting
 * RDCDebugSettingsActivity with a group and menu name, by calling a service's own debug entry
 * point, or by pushing a fragment through the navigation service. The two service fields are
 * resolved once in the constructor and shared by the handlers that need them.
 */
package com.amazon.mShop.navigation;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.amazon.core.services.debug.DebugConsole;
import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.debug.DebugSettingsActivity;
import com.amazon.mShop.fling.FlingUtils;
import com.amazon.mShop.fresh.FreshService;
import com.amazon.mShop.kiang.KiangDebugSettingsActivity;
import com.amazon.mShop.menu.rdc.debug.RDCDebugSettingsActivity;
import com.amazon.mShop.mobileads.DebugSettingsActivityForAds;
import com.amazon.mShop.search.SearchDebugSettingsActivity;
import com.amazon.mShop.sso.SSODebugSettingsActivity;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.util.NavigationOriginUtil;
import com.amazon.mShop.util.TreasureTruckUtils;
import com.amazon.mShop.web.MShopWebDebugSettingsActivity;
import com.amazon.mShop.weblab.MShopWeblabDebugActivity;
import com.amazon.mShop.wonderland.WonderlandDebugSettingsActivity;
import com.amazon.mbp.api.MBPService;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.mshopsearch.api.SearchService;
import com.amazon.platform.navigation.api.state.NavigationStackInfo;
import com.amazon.platform.service.ShopKitProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Navigation handlers for debug features.
 *
 * Handlers are only added if debug mode is enabled for this build.
 */
public class DebugNavigationHandlers {


    /**
     * Log tag used when an activity class named by string cannot be loaded.
     */
    private static final String TAG = DebugNavigationHandlers.class.getSimpleName();
    /**
     * Obtained with getServiceOrNull, so it may be null; the "betaProgramDebugSettings" handler
     * checks it before every use.
     */
    private final MBPService mMbpService;
    /**
     * Resolved once at construction and read later inside the "ssnapDebugSettings" handler, which
     * asks isAvailable() before launching anything.
     */
    private final SsnapService mSsnapService;
    /**
     * Unmodifiable view assigned once in the constructor; it is empty when debug mode is off.
     */
    private final Map<String, NavigationHandler> mHandlers;

    /**
     * No-argument injectable constructor; DebugNavigationHandlers_Factory calls it directly.
     */
    @Inject
    public DebugNavigationHandlers() {
        // Both services are looked up here rather than at tap time, so the handlers see whatever
        // was registered when this object was created.
        mMbpService = ShopKitProvider.getServiceOrNull(MBPService.class);
        mSsnapService = ShopKitProvider.getService(SsnapService.class);

        // Mutable working map that is wrapped at the end; each key is put once, and a repeated key
        // would silently replace the earlier handler.
        Map<String, NavigationHandler> handlers = new HashMap<>();
        // When this flag is false no handler is added, and getNavigationHandlers returns an empty
        // map.
        if (DebugSettings.DEBUG_ENABLED) {
            handlers.put("debugSettings", new NavigationHandler() {
                @Override
                public void handleTap(Context context) {
                    startActivity(context, DebugSettingsActivity.class);
                }
            });
            handlers.put("mobileAdsDebugSettings", new NavigationHandler() {
                @Override
                public void handleTap(Context context) {
                    startActivity(context, DebugSettingsActivityForAds.class);
                }
            });
            handlers.put("htmlDebugSettings", new NavigationHandler() {
                @Override
                public void handleTap(Context context) {
                    startActivity(context, MShopWebDebugSettingsActivity.class);
                }
            });
            handlers.put("weblabTreatmentOverrides", new NavigationHandler() {
                @Override
                public void handleTap(Context context) {
                    startActivity(context, MShopWeblabDebugActivity.class);
                }
            });
            handlers.put("ssoDebugSettings", new NavigationHandler() {
                @Override
                public void handleTap(Context context) {
                    startActivity(context, SSODebugSettingsActivity.class);
                }
            });
            handlers.put("searchDebugSettings", new NavigationHandler() {
                @Override
                public void handleTap(Context context) {
                    startActivity(context, SearchDebugSettingsActivity.class);
                }
            });
            handlers.put("searchWebviewDebug", new NavigationHandler() {
                @Override
                public void handleTap(Context context) {
                    // SearchService is fetched on each tap rather than cached in a field like the
                    // SSNAP and MBP services.
                    ShopKitProvider.getService(SearchService.class).openSearchWebviewDebugMenu(context);
                }
            });
            handlers.put("freshDebugSettings", new NavigationHandler() {
                @Override
                public void handleTap(Context context) {
                    // Looked up at tap time; if no FreshService is registered, the tap does
                    // nothing and shows no message.
                    final FreshService fresh = ShopKitProvider.getServiceOrNull(FreshService.class);
                    if (fresh != null) {
                        fresh.startFreshDebugActivity(context);
                    }
                }
            });
            handlers.put("kiangDebugSettings", new NavigationHandler() {
                @Override
                public void handleTap(Context context) {
                    startActivity(context, KiangDebugSettingsActivity.class);
                }
            });
            handlers.put("voiceDebugSettings", new NavigationHandler() {
                @Override
                public void handleTap(Context context) {
                    // Named by string and loaded by reflection, so this class has no compile-time
                    // reference to it; if the class is absent, the tap only logs an error.
                    startActivity(context, "com.amazon.mShop.voice.assistant.debug.DebugActivity");
                }
            });
            handlers.put("treasureTruckDebugSettings", new NavigationHandler() {
                @Override
                public void handleTap(Context context) {
                    TreasureTruckUtils.startTreasureDebugActivity(context);
                }
            });
            handlers.put("flingDebugSettings", new NavigationHandler() {
                @Override
                public void handleTap(Context context) {
                    // When Fling is unavailable, a short toast explains why instead of opening a
                    // screen.
                    if (FlingUtils.isAvailable()) {
                        FlingUtils.startFlingDebugActivity(context);
                    } else {
                        Toast.makeText(context, "Fling is not available in this flavor or marketplace", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            handlers.put("ssnapDebugSettings", new NavigationHandler() {
                @Override
                public void handleTap(Context context) {
                    if (mSsnapService.isAvailable()) {
                        mSsnapService.getLaunchManager().launchDebugMenu(context);
                    } else {
                        // Uses the application context for the toast rather than the tapped
                        // context, unlike the other toasts here.
                        Toast.makeText(context.getApplicationContext(), "SSNAP is not available.", Toast.LENGTH_LONG).show();
                    }
                }
            });
            handlers.put("scanItDebugSettings", new NavigationHandler() {
                @Override
                public void handleTap(Context context) {
                    startActivity(context, "com.amazon.vsearch.debug.ScanItDebugActivity");
                }
            });
            handlers.put("betaProgramDebugSettings", new NavigationHandler() {
                @Override
                public void handleTap(Context context) {
                    // Needed because mMbpService can be null; in that case the tap is ignored
                    // without feedback.
                    if (mMbpService != null) {
                        mMbpService.getActivityLauncher().launchDebugSettingsActivity(context);
                    }
                }
            });
            handlers.put("geofenceDebugSettings", new NavigationHandler() {
                @Override
                public void handleTap(Context context) {
                    startActivity(context, "com.amazon.mShop.goals.debug.GeofenceDebugActivity");
                }
            });
            handlers.put("alexaDebugSettings", new NavigationHandler() {
                @Override
                public void handleTap(Context context) {
                    startActivity(context, "com.amazon.mShop.alexa.debug.DebugActivity");
                }
            });
            handlers.put("wonderlandDebugSettings", new NavigationHandler() {
                @Override
                public void handleTap(Context context) {
                    startActivity(context, WonderlandDebugSettingsActivity.class);
                }
            });
            handlers.put("sunsettingDebugSettings", new NavigationHandler() {
                @Override
                public void handleTap(Context context) {
                    startActivity(context, "com.amazon.mShop.sunsetting.control.SunsetDebugActivity");
                }
            });
            handlers.put("mozartDebugSettings", new NavigationHandler() {
                @Override
                public void handleTap(Context context) {
                    startActivity(context, "com.amazon.mShop.mozart.MozartDebugSettingsActivity");
                }
            });
            handlers.put("mainMenuDebugSettings", new NavigationHandler() {
                @Override
                public void handleTap(Context context) {
                    // Opens RDCDebugSettingsActivity with extras groupName "AppNav" and menuName
                    // "nav_menu"; the other RDC handlers differ only in this pair.
                    startDebugRDCActivity(context, "AppNav", "nav_menu");
                }
            });
            handlers.put("oftDebugSettings", new NavigationHandler() {
                @Override
                public void handleTap(Context context) {
                    startActivity(context, "com.amazon.mShop.oft.OftDebugActivity");
                }
            });
            handlers.put("smileDebugSettings", new NavigationHandler() {
                @Override
                public void handleTap(Context context) {
                    startActivity(context, "com.amazon.mShop.smile.debug.SmileDebugActivity");
                }
            });
            handlers.put("mbpMenuDebugSettings", new NavigationHandler() {
                @Override
                public void handleTap(Context context) {
                    startDebugRDCActivity(context, "AppNav", "beta");
                }
            });
            handlers.put("subnavMenuDebugSettings", new NavigationHandler() {
                @Override
                public void handleTap(Context context) {
                    startDebugRDCActivity(context, "AppNav", "subnav");
                }
            });
            handlers.put("configChromeDebugSettings", new NavigationHandler() {
                @Override
                public void handleTap(Context context) {
                    // The only RDC handler whose group is "Chrome" rather than "AppNav".
                    startDebugRDCActivity(context, "Chrome", "chrome");
                }
            });
            handlers.put("hamburgerTabDebugSettings", new NavigationHandler() {
                @Override
                public void handleTap(Context context) {
                    startDebugRDCActivity(context, "AppNav", "anx_hamburger");
                }
            });
            handlers.put("meTabDebugSettings", new NavigationHandler() {
                @Override
                public void handleTap(Context context) {
                    startDebugRDCActivity(context, "AppNav", "anx_me");
                }
            });
            handlers.put("appxStoreModesDevTools", new NavigationHandler() {
                @Override
                public void handleTap(Context context) {
                    // Store Modes is shown only with bottom tabs on; it is pushed as a fragment
                    // onto the current navigation stack instead of being started as an activity.
                    if (ShopKitProvider.getService(BottomTabService.class).isTabsEnabled()) {
                        pushNativeDebugFragment("com.amazon.mShop.storemodes.devtools.StoreModesDevToolsFragment");
                    } else {
                        Toast.makeText(context, "Store Modes is only available when Bottom Tabs UX is enabled", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            handlers.put("deeplinkDebugSettings", new NavigationHandler() {
                @Override
                public void handleTap(Context context) {
                    startActivity(context, "com.amazon.mShop.deeplink.DeepLinkDebugActivity");
                }
            });
            handlers.put("debugConsole", new NavigationHandler() {
                @Override
                public void handleTap(Context c) {
                    // This handler names its parameter c but otherwise follows the same pattern as
                    // the service-delegating handlers.
                    ShopKitProvider.getService(DebugConsole.class).launchDebugConsole(c);
                }
            });
            handlers.put("oneClickEnvironmentSettings", new NavigationHandler() {
                @Override
                public void handleTap(Context context) {
                    startActivity(context, "com.amazon.mShop.environmentConfigService.OneClickEnvironmentSettingsActivity");
                }
            });
        }
        // The wrapper means any put or remove made through getNavigationHandlers throws
        // UnsupportedOperationException.
        mHandlers = Collections.unmodifiableMap(handlers);
    }

    /**
     * Returns the same map instance on every call; it never changes after construction.
     */
    public Map<String, NavigationHandler> getNavigationHandlers() {
        return mHandlers;
    }

    private void startActivity(Context context, Class<?> activityClass) {
        // Every activity launch in this class passes -1 as the helper's third argument.
        Intent intent = ActivityUtils.getStartActivityIntent(context, activityClass, -1);
        context.startActivity(intent);
    }

    /**
     * Overload for activities named by string; it resolves the class, then delegates to the
     * Class-based overload.
     */
    private void startActivity(Context context, String activityClassForName) {
        try {
            // Only ClassNotFoundException is caught; any exception thrown while starting the
            // resolved activity propagates to the caller.
            Class<?> activityClass = Class.forName(activityClassForName);
            startActivity(context, activityClass);
        } catch (ClassNotFoundException e) {
            DebugUtil.Log.e(TAG, "Failed to load class " + activityClassForName, e);
        }
    }

    /**
     * Shared by all RDC menu handlers; for example, ("AppNav", "beta") yields an intent whose
     * extras are groupName=AppNav and menuName=beta.
     */
    private void startDebugRDCActivity(Context context, String groupName, String menuName) {
        final Intent intent = ActivityUtils.getStartActivityIntent(
                context,
                RDCDebugSettingsActivity.class,
                -1);
        // Both values are attached as string extras under the keys "groupName" and "menuName".
        intent.putExtra("groupName", groupName);
        intent.putExtra("menuName", menuName);
        context.startActivity(intent);
    }

    /**
     * Wraps the fragment's class name in a NativeDebugFragmentGenerator, so the fragment is built
     * by the navigation service and not here.
     */
    private void pushNativeDebugFragment(final String debugFragment){
        final com.amazon.platform.navigation.api.NavigationService navigationService =
                ShopKitProvider.getService(com.amazon.platform.navigation.api.NavigationService.class);
        // Pushes onto the current stack, computing the origin from this class with a null first
        // argument; the final push argument is null.
        navigationService.push(new NativeDebugFragmentGenerator(debugFragment),
                NavigationStackInfo.CURRENT,
                NavigationOriginUtil.getNavigationOrigin(null, DebugNavigationHandlers.class),
                null);
    }
}
