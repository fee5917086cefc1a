/*
 * Fills a debug screen with the values this device registers for push notifications. onCreate
 * inflates the layout, pushes it as the activity's content, then fills four text views through
 * show: the build's version name, the device id from the device information service, the OS
 * release and the UBID cookie.
 */
package com.amazon.mShop.kiang;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amazon.core.services.deviceinformation.DeviceInformation;
import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.R;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.util.BuildUtils;
import com.amazon.platform.service.ShopKitProvider;

/**
 * Debug screen of the push notification registration (KiaNG): the values this device registers
 * with, i.e. the application version, the hardware identifier, the OS version and the UBID.
 */
public class KiangDebugSettingsActivity extends AmazonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View content = LayoutInflater.from(this).inflate(R.layout.kiang_debug_settings, null);
        pushView(content);

        final Context context = getApplicationContext();
        show(content, R.id.debug_kiang_applicationVersion, BuildUtils.getVersionName(context));
        show(content, R.id.debug_kiang_hardwareIdentifier,
                ShopKitProvider.getService(DeviceInformation.class).getDeviceId());
        show(content, R.id.debug_kiang_osversion, Build.VERSION.RELEASE);
        show(content, R.id.debug_kiang_ubid, CookieBridge.getUbidCookie(context));
    }

    /**
     * The found view is cast to TextView, so an id missing from the layout throws a
     * NullPointerException. A null value shows as empty text.
     */
    private static void show(View content, int id, String value) {
        ((TextView) content.findViewById(id)).setText(value);
    }
}
