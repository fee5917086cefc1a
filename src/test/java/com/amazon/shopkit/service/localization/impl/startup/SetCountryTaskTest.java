package com.amazon.shopkit.service.localization.impl.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mShop.startup.StartupLocalizationSelectionActivity;
import com.amazon.mShop.web.MShopWebMigrationActivity;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A first start in a country that has no store (Antarctica) falls back to the US store as a low-confidence match;
 * the start then shows the localization picker, once: the task clears the match and the picker's query, and closing
 * the picker ends the task. Runs in the surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rAQ")
public class SetCountryTaskTest {

    @Test
    public void aLowConfidenceFirstStartOpensThePickerOnce() throws Exception {
        final LocalizationPickerPreferences picker = new LocalizationPickerPreferences();
        assertTrue(picker.isLowConfidenceMatch());
        assertEquals("AQ", picker.getQueryString().get("c"));

        // the host starts each screen that the start asks for (launcher, gateway, ...) until the picker comes
        final Application app = RuntimeEnvironment.getApplication();
        Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        next.setClassName(app, app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        final List<String> started = new ArrayList<>();
        while (next != null && started.size() < 10 && !next.getComponent().getClassName().equals(StartupLocalizationSelectionActivity.class.getName())) {
            started.add(next.getComponent().getClassName());
            Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started.toString(), next);
        assertFalse(picker.isLowConfidenceMatch());
        assertTrue(picker.getQueryString().isEmpty());

        // the picker shows the store's customer preferences page; closing it ends the task, so the start's locale
        // condition is met
        final MShopWebMigrationActivity pickerScreen = Robolectric.buildActivity(StartupLocalizationSelectionActivity.class,
                next).setup().get();
        assertEquals(ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getSecureWebViewHost()
                + "/gp/customer-preferences", shadowOf(pickerScreen.getFragment().getWebView()).getLastLoadedUrl());
        final StartupTaskService tasks = ShopKitProvider.getService(StartupTaskService.class);
        assertFalse(tasks.isConditionSatisfied("app_locale"));
        pickerScreen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tasks.isConditionSatisfied("app_locale"));
    }
}
