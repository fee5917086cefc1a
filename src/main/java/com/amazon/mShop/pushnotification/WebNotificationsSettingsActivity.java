/*
 * Shows the web notifications settings page, built from a debug URL override or a
 * marketplace-specific URL plus the app install id. When the navigation service is present and
 * enabled, onCreate starts the main activity, pushes the page there as a web fragment and finishes
 * itself. Otherwise the activity stays open, and the inherited web activity loads whatever getUrl
 * returns. Both paths build the URL through the same helper, so they always point at the same
 * page.
 */
package com.amazon.mShop.pushnotification;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.mShop.util.Util;
import com.amazon.mShop.web.MShopWebActivity;
import com.amazon.mShop.web.MShopWebFragmentGenerator;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.navigation.api.state.NavigationStackInfo;
import com.amazon.platform.navigation.api.state.NavigationStateChangeResultHandler;
import com.amazon.platform.service.ShopKitProvider;

/**
 * A MShopWebActivity subclass configured to display the web notifications settings page.
 */
public class WebNotificationsSettingsActivity extends MShopWebActivity {
    private static final boolean DEBUG = DebugSettings.DEBUG_ENABLED;

    /**
     * When the navigation service is enabled, launches the main activity, pushes a web fragment
     * with the notifications settings URL and finishes this activity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final NavigationService navigationService = ShopKitProvider.getService(NavigationService.class);
        // If the service is missing or disabled, finish is never called. This activity then shows
        // the page itself through getUrl.
        if (navigationService != null && navigationService.isEnabled()) {
            // MainActivity is started before the push, and this activity finishes right after it,
            // so the user is left in the main activity with the settings fragment rather than
            // here.
            launchMainActivity(this);
            final String url = createWebNotificationsSettingsUrl();
            navigationService.push(new MShopWebFragmentGenerator(NavigationParameters.get(url)), NavigationStackInfo.CURRENT,
                                   new NavigationOrigin(WebNotificationsSettingsActivity.class), new NavigationStateChangeResultHandler() {

                                       @Override
                                       public void onSuccess(Bundle result) {
                                           // nothing to do
                                       }

                                       @Override
                                       public void onError(Exception exception) {
                                           Log.e("MShopWebActivity", this.getClass().getSimpleName() +
                                                 " failed to invoke NavigationService.push for " + url, exception);
                                       }

                                   });
            finish();
        }

    }

    private void launchMainActivity(Activity activity) {
        Log.i("MShopWebActivity", "Launching MainActivity from WebNotificationsSettingsActivity");
        Intent intent = new Intent();
        ContextService contextService = ShopKitProvider.getService(ContextService.class);
        // MainActivity is named by string and resolved against the application context, so this
        // class needs no compile-time reference to it.
        intent.setClassName(contextService.getAppContext().getApplicationContext(),
                "com.amazon.mShop.navigation.MainActivity");
        activity.startActivity(intent);
    }

    @Override
    public String getUrl() {
        return createWebNotificationsSettingsUrl();
    }

    private String createWebNotificationsSettingsUrl() {
        // allow debug setting to work
        String targetUrl = AndroidPlatform.getInstance().getDataStore()
                .getString("CURRENT_HTML_NOTIFICATIONS_SETTING_DEBUG_URL");
        // A non-empty debug URL stored in the data store takes precedence, and the marketplace
        // string resource is used only when none is set.
        if (Util.isEmpty(targetUrl)) {
            targetUrl = ResourcesUtils.getMarketplaceSpecificString(
                    "com.amazon.mShop.android.lib:string/html_notifications_settings_web_page_url");
        }
        Uri.Builder builder = Uri.parse(targetUrl).buildUpon();

        // now add some query parameters
        // Application Install Id (aiid)
        final String aiid = NotificationUtil.getApplicationInstallId();
        // The builder encodes the value and appends it after any existing query. For example, base
        // becomes base?aiid=ID, and base?x=1 becomes base?x=1&aiid=ID.
        builder.appendQueryParameter("aiid", aiid);

        String url = builder.build().toString();
        // The full URL, including the install id, is logged verbosely only when debug settings are
        // enabled.
        if (DEBUG) {
            Log.v("MShopWebActivity", "html Notifications URL:" + url);
        }
        return url;
    }

}
