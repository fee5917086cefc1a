package com.amazon.windowshop.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.amazon.mShop.PhoneAppHost;
import com.amazon.mShop.android.web.WindowshopWebView;
import com.amazon.windowshop.TabletAppRunner;
import com.amazon.windowshop.android.WindowshopApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The tablet app starts from its launcher (HomeLauncherActivity), through WindowshopApplication,
 * and reaches its home screen: the web activity loading the home page of the current store.
 */
@RunWith(TabletAppRunner.class)
public class TabletAppStartTest {
    @Test
    public void startsFromTheLauncherToTheHomeScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WindowshopApplication);
        final Activity screen = new PhoneAppHost().startFromLauncher();
        assertTrue(String.valueOf(screen), screen instanceof AppWebActivity);
        final WindowshopWebView webView = ((AppWebActivity) screen).getWebView();
        assertTrue(PhoneAppHost.viewTree(screen.getWindow().getDecorView()), webView.isShown());
        assertEquals(((AppWebActivity) screen).getLaunchUrl(), shadowOf(webView).getLastLoadedUrl());
    }
}
