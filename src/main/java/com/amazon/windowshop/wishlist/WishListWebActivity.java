/*
 * Opens the mobile wish list web page in an app web activity and ties that page to the activity's
 * lifecycle. The static starter builds the page URL from the mobile service base and optional
 * bundle values, sets a theme cookie for it, and launches the activity with that URL and metrics
 * data in the intent. Once the web view is ready, a wish list JavaScript interface is attached. On
 * each resume the page's reappear hook is called.
 */
package com.amazon.windowshop.wishlist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.android.web.WindowshopWebView;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.windowshop.R;
import com.amazon.windowshop.util.Device;
import com.amazon.windowshop.util.WSAppUtils;
import com.amazon.windowshop.web.AppWebActivity;

public class WishListWebActivity extends AppWebActivity {
	@Override
	protected void onResume() {
		super.onResume();
		// The script's own try/catch keeps a page without an app object from raising a script
		// error.
		this.getWebFragment().loadUrl("javascript:try { app.willReappear(); } catch(e) {}");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// On non-Kindle devices running Android 5.x, finish this activity when it's paused
		if (!Device.isKindle() && Build.VERSION.RELEASE.startsWith("5"))
			finish();
	}

	// Builds the wish list URL and starts this Activity with it (including the ref marker)
	public static void startWishListWebActivity(Context context, Bundle bundle, Long timems, boolean fly_on) {
		Uri.Builder wishListMobileUrl = Uri.parse(WSAppUtils.getMobileServiceUrl(context)).buildUpon();
		String pageEncodedPath = "/gp/registry/mobile/";
		// Replaces any path on the service URL but keeps its scheme and host.
		wishListMobileUrl.encodedPath(pageEncodedPath);

		String registryId = null;
		if (bundle != null) registryId = bundle.getString("registryId", null);
		// Null and empty ids are treated alike, so the parameter is simply left out. The bundle
		// key is read as registryId and written as registryID.
		if (!TextUtils.isEmpty(registryId))
			wishListMobileUrl.appendQueryParameter("registryID", registryId);
		wishListMobileUrl.appendQueryParameter("displayWishListHeader", "1");

		String refmarker = null;
		if (bundle != null)
			refmarker = bundle.getString("INTENT_KEY_REFMARKER", null);
		if (!TextUtils.isEmpty(refmarker)){
			// The ref marker goes in as an extra path segment, not a query parameter. For example,
			// the path /gp/registry/mobile/ with marker abc becomes /gp/registry/mobile/ref=abc,
			// and the query still follows it.
			wishListMobileUrl.appendEncodedPath("ref=" + refmarker);
		}

		String queryParams = null;
		if (bundle != null)
            queryParams = bundle.getString("INTENT_KEY_QUERYPARAMS", null);
		// The extra query string from the bundle is passed as is, and may be null.
		addQueryParamsToUrl(wishListMobileUrl, queryParams);

		// Always use the light theme
		CookieManager.getInstance().setCookie(wishListMobileUrl.toString(), "isLightTheme=1");

		Intent intent = new Intent(context, WishListWebActivity.class);
		// The cookie above is set on this same final URL string, so it is set only after every
		// parameter has been appended.
		intent.putExtra(AppWebActivity.getIntentKeyUrl(), wishListMobileUrl.toString());
		intent.putExtra("com.amazon.windowshop.web.flingEnabled", false);
		// Uses the same Wishlist name that getMetricIdentifier returns.
		BaseActivity.addMetricsOverridesToIntent(intent, "Wishlist", timems);
		context.startActivity(intent);
	}

	@Override
    protected String getMetricIdentifier() {
	    return "Wishlist";
    }

	@Override
	protected boolean shouldRefreshAfterUserLogin() {
		// Returning false means the page is not reloaded after the user logs in.
		return false;
	}

	@Override
	public void onWebViewReady(WindowshopWebView webView) {
		super.onWebViewReady(webView);
        // Attached after the superclass setup so the interface is added to the ready web view.
        WishListJavascriptClientInterface.addWishListJavaScriptInterface(this, webView);
	}

	@Override
	public int getNavPaneMenu() {
		// Kindle devices get their own menu, and other devices keep the inherited one.
		return Device.isKindle() ? R.xml.gno_wishlist_nav_pane_menu : super.getNavPaneMenu();
	}

	protected void broadcastCMSIntent() {
		// To set/reset the CMS intent for adding the product to "Wish List"
		Intent globalIntent = new Intent();
		globalIntent.setAction("com.amazon.windowshop.kindleclient.mlt.AddWishlistIcon");
		sendBroadcast(globalIntent);
		// The first broadcast goes out on every call. The favorites broadcast goes out only while
		// the stored flag is false.
		if (!AndroidPlatform.getInstance().getDataStore()
				.getBoolean("WishListWebActivity.AddedCmsIcon")) {
			Intent favoritesIntent = new Intent();
			favoritesIntent.setAction("com.amazon.windowshop.kindleclient.mlt.AddWishlistIconFavorites");
			sendBroadcast(favoritesIntent);
			// Storing the flag after sending means later calls skip the favorites broadcast.
			AndroidPlatform.getInstance().getDataStore()
					.putBoolean("WishListWebActivity.AddedCmsIcon", true);
		}
	}
}
