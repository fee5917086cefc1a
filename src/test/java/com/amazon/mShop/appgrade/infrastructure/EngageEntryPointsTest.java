package com.amazon.mShop.appgrade.infrastructure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mShop.appgrade.R;
import com.amazon.mShop.appgrade.engine.Command;
import com.amazon.mShop.appgrade.ui.AppgradeKillSwitchActivity;
import com.amazon.mShop.appgrade.ui.AppgradeSsnapActivity;
import com.amazon.mShop.appgrade.ui.AppgradeWebViewActivity;
import com.amazon.mShop.permission.v2.ssnap.InternalPermissionServiceSSNAPModule;
import com.amazon.mShop.sunsetting.control.SunsetDebugActivity;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.wonderland.WonderlandDebugSettingsActivity;
import com.amazon.mobile.ssnap.components.MShopSsnapSharedComponentsReactPackage;
import com.amazon.mobile.ssnap.api.SsnapFragment;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry points of the engage part in the started app: a hard wall campaign command opens its page on the
 * marketplace's host in the appgrade web screen, or its SSNAP feature in the appgrade SSNAP screen, and a kill switch command closes the app to its own screen
 * until cancelled; the debug menu's Wonderland and sunsetting screens (a
 * treatment button locks the Wonderland weblab; the sunset screen offers the config environments), and the
 * permission service's React Native module, created by the shared package, answering whether a feature holds its
 * permissions. It starts the real app: surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class EngageEntryPointsTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    /** Starts the screen as the debug menu's handler does (the menu is empty unless the build is debuggable). */
    private <T extends android.app.Activity> T openAsTheDebugMenuDoes(final Class<T> screen) throws Exception {
        final Intent started = ActivityUtils.getStartActivityIntent(mApp, screen, -1);
        assertEquals(screen.getName(), mApp.getPackageManager().getActivityInfo(started.getComponent(), 0).name);
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @Test
    public void appgradeAndDebugScreensAndThePermissionModuleDoTheirJobs() throws Exception {
        final Command hardWall = CompositionRoot.createDeserializer(mApp).readValue(
                "{\"id\":\"c1\",\"type\":\"HARD_WALL_WEB_VIEW\",\"url\":\"/gp/appgrade\"}", Command.class);
        hardWall.execute();
        final Intent wall = shadowOf(mApp).getNextStartedActivity();
        final AppgradeWebViewActivity page = Robolectric.buildActivity(AppgradeWebViewActivity.class, wall).setup().get();
        final String host = ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getSecureWebViewHost();
        assertEquals(host + "/gp/appgrade", page.getFragment().getUrl());
        CompositionRoot.createDeserializer(mApp).readValue("{\"id\":\"s1\",\"type\":\"SSNAP_VIEW\",\"isSoftwall\":false,"
                + "\"featureName\":\"ssnap-canary\",\"applicationComponent\":\"test\"}", Command.class).execute();
        final AppgradeSsnapActivity article = Robolectric.buildActivity(AppgradeSsnapActivity.class,
                shadowOf(mApp).getNextStartedActivity()).setup().get();
        assertTrue(article.getSupportFragmentManager().findFragmentById(R.id.appgrade_ssnap_fragment_container)
                instanceof SsnapFragment);

        final WonderlandDebugSettingsActivity wonderland =
                openAsTheDebugMenuDoes(WonderlandDebugSettingsActivity.class);
        final LinearLayout treatments = wonderland.findViewById(com.amazon.mShop.chrome.R.id.wnd_debug_treatment_buttons);
        assertEquals(4, treatments.getChildCount());
        treatments.getChildAt(1).performClick();
        assertEquals("Treatment: T1",
                ((TextView) wonderland.findViewById(com.amazon.mShop.chrome.R.id.wnd_debug_weblab_text)).getText().toString());

        final SunsetDebugActivity sunset = openAsTheDebugMenuDoes(SunsetDebugActivity.class);
        assertEquals(sunset.getString(com.amazon.mShop.sunsetting.R.string.urlSunsetConfigDebug),
                sunset.findViewById(com.amazon.mShop.sunsetting.R.id.rbtn_sunset_config_debug_url).getTag());

        InternalPermissionServiceSSNAPModule permissions = null;
        for (final NativeModule module : new MShopSsnapSharedComponentsReactPackage()
                .createNativeModules(new ReactApplicationContext(mApp))) {
            if (InternalPermissionServiceSSNAPModule.NAME.equals(module.getName())) {
                permissions = (InternalPermissionServiceSSNAPModule) module;
            }
        }
        final List<Object> answers = new ArrayList<>();
        permissions.isGranted("credit_card_scan", "camera_permission", new PromiseImpl(args -> answers.add(args[0]), answers::add));
        permissions.getAndroidPermissionString("camera", new PromiseImpl(args -> answers.add(args[0]), answers::add));
        assertEquals("[false, android.permission.CAMERA]", answers.toString());

        // last, as it closes the app: the kill switch leaves only its own screen enabled, until it is cancelled
        final Command killSwitch = CompositionRoot.createDeserializer(mApp).readValue(
                "{\"id\":\"k1\",\"type\":\"KILL_SWITCH_WEB_VIEW\",\"url\":\"/gp/closed\"}", Command.class);
        final ComponentName main = new ComponentName(mApp, "com.amazon.mShop.navigation.MainActivity");
        killSwitch.execute();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, mApp.getPackageManager().getComponentEnabledSetting(main));
        final AppgradeKillSwitchActivity closed = Robolectric.buildActivity(AppgradeKillSwitchActivity.class,
                shadowOf(mApp).getNextStartedActivity()).setup().get();
        assertEquals(host + "/gp/closed",
                shadowOf((WebView) closed.findViewById(R.id.appgrade_kill_switch_webview)).getLastLoadedUrl());
        killSwitch.cancel();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, mApp.getPackageManager().getComponentEnabledSetting(main));
    }
}
