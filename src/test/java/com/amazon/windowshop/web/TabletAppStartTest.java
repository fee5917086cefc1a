package com.amazon.windowshop.web;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.amazon.mShop.PhoneAppHost;
import com.amazon.mShop.android.web.WindowshopWebView;
import com.amazon.windowshop.R;
import com.amazon.windowshop.TabletAppRunner;
import com.amazon.windowshop.android.WindowshopApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The tablet app starts from its launcher (HomeLauncherActivity), through WindowshopApplication,
 * and reaches its home screen: the web activity, its web view under the fling tray.
 */
@RunWith(TabletAppRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land")
public class TabletAppStartTest {
    @Test
    public void startsFromTheLauncherToTheHomeScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WindowshopApplication);
        final Activity screen = new PhoneAppHost().startFromLauncher();
        assertTrue(String.valueOf(screen), screen instanceof AppWebActivity);
        final WindowshopWebView webView = ((AppWebActivity) screen).getWebView();
        assertTrue(PhoneAppHost.viewTree(screen.getWindow().getDecorView()), webView.isShown());
        assertTrue(screen.findViewById(R.id.fling_tray_list_view).isShown());
    }
}
